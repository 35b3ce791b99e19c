/*
 * Drives the second tab of MainActivity, whose menu switches between several encounter lists:
 * encounters, lost, team, caught and graveyard. Only one list is visible at a time, and the tab
 * title follows the choice. The setup writes a Red/Blue save with five encounters in different
 * states and fixed totals, then launches the activity. The tests check row text and order, then
 * use each row's popup dialog to rename, kill, revive, move to and from the team, evolve, annotate
 * and remove. Results are read back through Driver.route, and the refresh button reloads the lists
 * after the file is changed behind the activity. A last test checks that notes edited in
 * DetailsActivity land in the encounter's own region.
 */
package com.calrinia.routechartpro;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Tab2Test {

    private ActivityController<MainActivity> main;

    @Before
    public void save() throws Exception {
        Driver.createSave("Blue", "Red/Blue");
        // The fifth argument orders the lists. Rattata's 1 puts it before Pidgey's 3, and the last
        // argument, 1 for Weedle, is its death number.
        Driver.encounter("Red/Blue", "Route 1", "Pidgey", "alive", 3, -1, -1);
        Driver.encounter("Red/Blue", "Route 22", "Rattata", "alive", 1, -1, -1);
        Driver.encounter("Red/Blue", "Route 2", "Caterpie", "empty", -1, 1, -1);
        Driver.encounter("Red/Blue", "Viridian Forest", "Weedle", "dead", 2, -1, 1);
        Driver.encounter("Red/Blue", "Route 3", "Spearow", "team", 4, -1, -1);
        Save save = Driver.current();
        // The totals are set to match the seeded encounters: four caught and one dead. A new death
        // is therefore numbered 1 + 1 = 2.
        save.setTotalCatches(4);
        save.setTotalDeaths(1);
        save.saveFile();
        main = Driver.launch();
    }

    private ListView list(int id) {
        return main.get().findViewById(id);
    }

    /**
     * Presses a menu item through the root view of the activity window, which owns the menu.
     */
    private void show(int fab) {
        Driver.press(main.get().findViewById(R.id.encounters_listView).getRootView(), fab);
    }

    private String tab() {
        return ((TabLayout) main.get().findViewById(R.id.tabs)).getTabAt(1).getText().toString();
    }

    @Test
    public void listsSortedByStateAndOrderNumbers() throws Exception {
        // The default list shows only "alive" encounters: team Spearow, lost Caterpie and dead
        // Weedle are absent.
        assertEquals("[Route 22 Rattata, Route 1 Pidgey]", Driver.rows(list(R.id.encounters_listView)).toString());
        show(R.id.menu_item_view_lost_encounters);
        assertEquals(View.GONE, list(R.id.encounters_listView).getVisibility());
        assertEquals("[Route 2 Caterpie]", Driver.rows(list(R.id.lost_listView)).toString());
        assertEquals("Lost Encounters", tab());
        show(R.id.menu_item_view_team);
        assertEquals("[Route 3 Spearow]", Driver.rows(list(R.id.team_listView)).toString());
        show(R.id.menu_item_view_caught);
        // The caught list puts team members first, then alive ones by number (Rattata 1, Pidgey
        // 3), then the dead.
        assertEquals("[Route 3 Spearow, Route 22 Rattata, Route 1 Pidgey, Viridian Forest Weedle]", Driver.rows(list(R.id.caught_listView)).toString());
        show(R.id.menu_item_view_graveyard);
        assertEquals("Graveyard", tab());
        // The chosen list is stored in preferences under "encounters_shown" as "dead".
        assertEquals("dead", Driver.prefs().getString("encounters_shown", null));

        Driver.encounter("Red/Blue", "Route 1", "Pidgey", "team", 3, -1, -1);
        Driver.encounter("Red/Blue", "Route 22", "Rattata", "team", 1, -1, -1);
        // Both encounters are rewritten as team in the file, and a refresh reloads them. The
        // graveyard stays selected, and the team list then orders numbers 1, 3, 4.
        main.get().findViewById(R.id.refresh_tab_1_2).performClick();
        Driver.idle();
        assertEquals("Graveyard", tab());
        assertEquals(View.VISIBLE, list(R.id.dead_listView).getVisibility());
        assertEquals("[Viridian Forest Weedle]", Driver.rows(list(R.id.dead_listView)).toString());
        show(R.id.menu_item_view_team);
        assertEquals("[Route 22 Rattata, Route 1 Pidgey, Route 3 Spearow]", Driver.rows(list(R.id.team_listView)).toString());
        show(R.id.menu_item_view_encounters);
        assertEquals("Encounters", tab());
    }

    private void popup(int list, String name) {
        Driver.tap(list(list), name);
    }

    @Test
    public void popupActions() throws Exception {
        popup(R.id.encounters_listView, "Pidgey");
        Driver.click(BUTTON_POSITIVE);
        // The positive button asks for a nickname, and the row text gains it after the Pokémon
        // name.
        Driver.answer(BUTTON_POSITIVE, "Birdy");
        assertEquals("Birdy", Driver.route("Red/Blue", "Route 1").getRoutePkmnNickname());
        assertEquals("[Route 22 Rattata, Route 1 Pidgey Birdy]", Driver.rows(list(R.id.encounters_listView)).toString());
        popup(R.id.encounters_listView, "Pidgey");
        Driver.click(BUTTON_POSITIVE);
        assertEquals("Edit Pidgey's nickname", Driver.message());
        Driver.click(BUTTON_NEGATIVE);
        // Opening the rename dialog again and pressing negative clears the nickname, which is
        // stored as "empty".
        assertEquals("empty", Driver.route("Red/Blue", "Route 1").getRoutePkmnNickname());

        popup(R.id.encounters_listView, "Pidgey");
        Driver.click(BUTTON_NEGATIVE);
        Save dead = Driver.route("Red/Blue", "Route 1");
        assertEquals("dead", dead.getRoutePkmnState());
        // Death number 2 is the total of 1 plus one. The total rises to 2 and a toast names the
        // move to the graveyard.
        assertEquals(2, dead.getRouteDeathNum());
        assertEquals(2, dead.getTotalDeaths());
        assertEquals("Moved Pidgey to the Graveyard", ShadowToast.getTextOfLatestToast());
        show(R.id.menu_item_view_graveyard);
        assertEquals("[Viridian Forest Weedle, Route 1 Pidgey]", Driver.rows(list(R.id.dead_listView)).toString());
        popup(R.id.dead_listView, "Pidgey");
        // In the graveyard the negative button brings the encounter back to "alive".
        Driver.click(BUTTON_NEGATIVE);
        assertEquals("alive", Driver.route("Red/Blue", "Route 1").getRoutePkmnState());

        show(R.id.menu_item_view_encounters);
        popup(R.id.encounters_listView, "Rattata");
        // The team button moves an alive encounter onto the team. The same button on the team list
        // sets it back to "alive".
        Driver.dialog().findViewById(R.id.team_button).performClick();
        Driver.idle();
        assertEquals("team", Driver.route("Red/Blue", "Route 22").getRoutePkmnState());
        assertEquals("Rattata added to Team", ShadowToast.getTextOfLatestToast());
        show(R.id.menu_item_view_team);
        popup(R.id.team_listView, "Rattata");
        Driver.dialog().findViewById(R.id.team_button).performClick();
        Driver.idle();
        assertEquals("alive", Driver.route("Red/Blue", "Route 22").getRoutePkmnState());

        show(R.id.menu_item_view_encounters);
        popup(R.id.encounters_listView, "Rattata");
        Driver.dialog().findViewById(R.id.evolve_button).performClick();
        Driver.idle();
        assertEquals("Enter the evolution to Rattata", Driver.message());
        // The evolution is entered in its displayed form. It is stored as "Raticate_alola" and
        // shown in the row as "Raticate - A".
        Driver.answer(BUTTON_POSITIVE, "Raticate (Alolan)");
        assertEquals("Raticate_alola", Driver.route("Red/Blue", "Route 22").getRoutePkmnCaught());
        assertEquals("[Route 22 Raticate - A, Route 1 Pidgey]", Driver.rows(list(R.id.encounters_listView)).toString());

        popup(R.id.encounters_listView, "Pidgey");
        ((EditText) Driver.dialog().findViewById(R.id.details_notes)).setText(" Caught at dusk ");
        Driver.dialog().dismiss();
        Driver.idle();
        assertEquals("Caught at dusk", Driver.route("Red/Blue", "Route 1").getRouteNotes());

        Driver.press(list(R.id.encounters_listView), "Pidgey");
        assertEquals("Remove encounter for Route 1", Driver.message());
        // Long-pressing asks to remove the encounter, and the negative button resets the route.
        // The status becomes "empty", the catch number -1 and the notes "".
        Driver.click(BUTTON_NEGATIVE);
        Save removed = Driver.route("Red/Blue", "Route 1");
        assertEquals("empty", removed.getRouteEncounterStatus());
        assertEquals(-1, removed.getRouteCatchNum());
        assertEquals("", removed.getRouteNotes());
    }

    @Test
    public void teamHoldsSixAtMost() throws Exception {
        String[] routes = {"Route 4", "Route 24", "Route 25", "Route 5", "Route 6"};
        for (int i = 0; i < routes.length; i++) {
            // Five Oddish join with numbers 5 to 9. Together with Spearow the team holds six.
            Driver.encounter("Red/Blue", routes[i], "Oddish", "team", 5 + i, -1, -1);
        }
        main.get().findViewById(R.id.refresh_tab_1_2).performClick();
        Driver.idle();
        popup(R.id.encounters_listView, "Pidgey");
        Driver.dialog().findViewById(R.id.team_button).performClick();
        Driver.idle();
        assertEquals("Team already has 6 members", ShadowToast.getTextOfLatestToast());
        // The seventh addition is refused with a toast, and Pidgey stays "alive".
        assertEquals("alive", Driver.route("Red/Blue", "Route 1").getRoutePkmnState());
    }

    @Test
    public void detailsKeepNotesInTheEncountersRegion() throws Exception {
        // Both regions hold a Route 1, so notes are only correct if they go to the region of the
        // chosen encounter.
        Driver.oldSave("Old", Driver.region("Kanto", "visible", false, false, "Route 1") + ", "
                + Driver.region("Sevii", "visible", true, false, "Route 1"));
        Driver.encounter("Kanto", "Route 1", "Pidgey", "alive", 1, -1, -1);
        Driver.encounter("Sevii", "Route 1", "Vulpix_alola", "alive", 2, -1, -1);
        main = Driver.launch();
        // The stored "Vulpix_alola" is shown as "Vulpix - A".
        popup(R.id.encounters_listView, "Vulpix - A");
        Driver.dialog().findViewById(R.id.expand_icon).performClick();
        Driver.idle();
        ActivityController<DetailsActivity> details = Driver.next(main.get(), DetailsActivity.class);
        assertEquals("Route 1 Vulpix - A", Driver.text(details.get().findViewById(R.id.encounter_ui_parent_layout)));
        ((EditText) details.get().findViewById(R.id.editText_large)).setText("Found at night");
        // Pausing the details screen writes the notes to Sevii's Route 1, leaving Kanto's Route 1
        // empty.
        details.pause();
        assertEquals("Found at night", Driver.route("Sevii", "Route 1").getRouteNotes());
        assertEquals("", Driver.route("Kanto", "Route 1").getRouteNotes());
    }
}
