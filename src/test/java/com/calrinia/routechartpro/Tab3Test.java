/*
 * Checks the third tab of MainActivity, which shows encounter counts, image rows for team, boxed
 * and graveyard Pokémon, and up to sixteen badge slots. Each test writes a save through Driver,
 * opens the tab with stats, and counts the badge slots that show an image. Badge clicks are read
 * back from the reloaded save as "on" or "off". The cases cover a standard game, an Alola game,
 * custom games made from another game or from nothing, and a save whose last region was deleted.
 */
package com.calrinia.routechartpro;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Tab3Test {

    private View stats() {
        MainActivity main = Driver.launch().get();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(2);
        Driver.idle();
        return main.findViewById(R.id.tab3_team_image_view_array).getRootView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A slot counts only when it is visible and has a drawable, so hidden or empty slots from
     * badge_1 to badge_16 are skipped.
     */
    private int shown(View root) {
        int shown = 0;
        for (int i = 0; i < 16; i++) {
            int id = root.getResources().getIdentifier("badge_" + (i + 1), "id", root.getContext().getPackageName());
            if (root.findViewById(id).getVisibility() == View.VISIBLE && ((android.widget.ImageView) root.findViewById(id)).getDrawable() != null) shown++;
        }
        return shown;
    }

    @Test
    public void badgesToggleAndStatsCount() throws Exception {
        Driver.createSave("Blue", "Red/Blue");
        Driver.encounter("Red/Blue", "Route 1", "Pidgey", "team", 1, -1, -1);
        Driver.encounter("Red/Blue", "Route 22", "Rattata", "alive", 2, -1, -1);
        Driver.encounter("Red/Blue", "Route 2", "Caterpie", "dead", 3, -1, 1);
        Driver.encounter("Red/Blue", "Viridian Forest", "Weedle", "empty", -1, 1, -1);
        View root = stats();
        // Team, alive and dead encounters all count as captured, which makes 3. The empty Weedle
        // with a fail number counts as failed, and Alive is team plus alive, which makes 2.
        assertEquals("Captured: 3", text(root, R.id.captured_stat_TV));
        assertEquals("Failed: 1", text(root, R.id.lost_stat_TV));
        assertEquals("Deaths: 1", text(root, R.id.dead_stat_TV));
        assertEquals("Alive: 2", text(root, R.id.alive_stat_TV));
        assertEquals(1, ((LinearLayout) root.findViewById(R.id.tab3_team_image_view_array)).getChildCount());
        assertEquals(1 + 1, ((LinearLayout) root.findViewById(R.id.tab3_boxed_image_view_array)).getChildCount());
        assertEquals(1, ((LinearLayout) root.findViewById(R.id.tab3_graveyard_image_view_array)).getChildCount());
        // Red/Blue shows eight badges, and opening the tab records the game under "save_game" in
        // preferences.
        assertEquals(8, shown(root));
        assertEquals("Red/Blue", Driver.prefs().getString("save_game", null));

        // badge_2 stands for "cascade". Each click flips it and saves at once, so a second click
        // sets it back to "off".
        root.findViewById(R.id.badge_2).performClick();
        Map<String, String> badges = Driver.current().getBadges();
        assertEquals("on", badges.get("cascade"));
        assertEquals("off", badges.get("boulder"));
        root.findViewById(R.id.badge_2).performClick();
        assertEquals("off", Driver.current().getBadges().get("cascade"));
    }

    @Test
    public void alolaShowsTheKahunasApart() throws Exception {
        Driver.createSave("Moon", "Sun/Moon");
        View root = stats();
        // Sun/Moon shows eleven badges with badge_8 gone, and badge_9 stands for "hala".
        assertEquals(11, shown(root));
        assertEquals(View.GONE, root.findViewById(R.id.badge_8).getVisibility());
        root.findViewById(R.id.badge_9).performClick();
        assertEquals("on", Driver.current().getBadges().get("hala"));
    }

    @Test
    public void customGameShowsTheBadgesItWasMadeFrom() throws Exception {
        // A custom game made from Gold/Silver shows all sixteen slots, and badge_9 there is
        // "boulder".
        Driver.createCustom("Gold", "Johto Plus", "Gold/Silver");
        View root = stats();
        assertEquals(16, shown(root));
        root.findViewById(R.id.badge_9).performClick();
        assertEquals("on", Driver.current().getBadges().get("boulder"));

        // as on a first opening, the new save becomes the current one
        Driver.prefs().edit().putBoolean("app_first_opening", true).apply();
        Driver.createCustom("Galar", "Galar Plus", "Sword/Shield");
        assertEquals(8, shown(stats()));
    }

    @Test
    public void noBadgesOnceTheLastRegionIsDeleted() {
        Driver.oldSave("Old", Driver.region("Sevii", "visible", true, false, "Kindle Road"));
        ListView regions = Driver.launch().get().findViewById(R.id.regions_listView);
        Driver.press(regions, "Sevii");
        Driver.click(AlertDialog.BUTTON_NEGATIVE);
        Driver.click(AlertDialog.BUTTON_POSITIVE);
        // Deleting the only region removes every badge from the stats tab.
        assertEquals(0, shown(stats()));
    }

    @Test
    public void blankCustomGameShowsNoBadges() {
        // A custom game with no base game shows no badges.
        Driver.createCustom("Blank", "Sevii", null);
        assertEquals(0, shown(stats()));
    }
}
