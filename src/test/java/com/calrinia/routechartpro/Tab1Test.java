/*
 * Drives the first tab of MainActivity through Robolectric. That tab shows the routes of a new
 * save's game, the visible and hidden regions of an older save, and menus for adding, viewing all,
 * searching and deleting. Each test seeds save files through Driver and launches the activity. It
 * then taps or long-presses rows and menu items, answers the dialogs that open, and checks both
 * the rows shown and the reloaded Save. Row taps open an encounter dialog. The positive button
 * records a catch and the negative button records a failure.
 */
package com.calrinia.routechartpro;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Tab1Test {

    /**
     * Looks the list up again on each call instead of keeping one reference. regionsOfAnOldSave
     * re-reads the regions list after a deletion before checking its rows.
     */
    private ListView list(ActivityController<MainActivity> main, int id) {
        return main.get().findViewById(id);
    }

    @Test
    public void encounterOnARouteOfANewSave() throws Exception {
        Driver.createSave("Blue", "Red/Blue");
        ActivityController<MainActivity> main = Driver.launch();
        Driver.tap(list(main, R.id.regions_listView), "Route 22");
        Driver.click(BUTTON_POSITIVE);
        // The displayed form "Raichu (Alolan)" is stored as "Raichu_alola", and "Mr. Mime" is
        // later stored as "Mr._Mime".
        Driver.answer(BUTTON_POSITIVE, "Raichu (Alolan)", "Sky");
        Driver.tap(list(main, R.id.regions_listView), "Route 2");
        Driver.click(BUTTON_NEGATIVE);
        Driver.answer(BUTTON_POSITIVE, "Mr. Mime");

        Save caught = Driver.route("Red/Blue", "Route 22");
        assertEquals("success", caught.getRouteEncounterStatus());
        assertEquals("Raichu_alola", caught.getRoutePkmnCaught());
        assertEquals("Sky", caught.getRoutePkmnNickname());
        assertEquals("alive", caught.getRoutePkmnState());
        assertEquals(1, caught.getRouteCatchNum());
        assertEquals(1, caught.getTotalCatches());
        Save lost = Driver.route("Red/Blue", "Route 2");
        assertEquals("failed", lost.getRouteEncounterStatus());
        assertEquals("Mr._Mime", lost.getRoutePkmnCaught());
        assertEquals(1, lost.getRouteFailNum());
        assertEquals(1, lost.getTotalFails());
        ListView routes = list(main, R.id.regions_listView);
        // Route 22 and Route 2 now have encounters, so they leave the default list. That list
        // shows only routes without one, and the first five of them are checked.
        assertEquals("[Route 1, Viridian Forest, Route 3, Mt. Moon, Route 4]", Driver.rows(routes).toString());

        Driver.press(main.get().getWindow().getDecorView(), R.id.menu_item_view_all);
        // View all brings encountered routes back in game order. The Route 22 row shows its cross
        // line, while the first row, Route 1, keeps it hidden.
        assertEquals("[Route 1, Route 22, Route 2, Viridian Forest, Route 3]", Driver.rows(routes).toString());
        View struck = routes.getChildAt(Driver.position(routes, "Route 22"));
        assertEquals(View.VISIBLE, struck.findViewById(R.id.route_line_cross).getVisibility());
        assertEquals(View.GONE, routes.getChildAt(0).findViewById(R.id.route_line_cross).getVisibility());

        // with every route shown, search scrolls to the row of the route among them all
        search(main, "Route 24");
        // In the full Red/Blue order, Route 24 comes after Route 1, Route 22, Route 2, Viridian
        // Forest, Route 3, Mt. Moon and Route 4, which puts it at index 7. The list is expected to
        // start five rows above it, at 2.
        assertEquals(7 - 5, routes.getFirstVisiblePosition());
    }

    /**
     * Opens the search dialog, types the route and fires the item click directly with position 0,
     * null views and id 0, then idles so posted work such as the scroll runs.
     */
    private void search(ActivityController<MainActivity> main, String route) {
        Driver.press(main.get().getWindow().getDecorView(), R.id.menu_item_add_2);
        AutoCompleteTextView search = Driver.find(Driver.dialog().getWindow().getDecorView(), AutoCompleteTextView.class).get(0);
        search.setText(route);
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Driver.idle();
    }

    @Test
    public void addViewAllSearchAndDeleteRoutes() throws Exception {
        Driver.createSave("Blue", "Red/Blue");
        ActivityController<MainActivity> main = Driver.launch();
        View root = main.get().getWindow().getDecorView();
        Driver.press(root, R.id.menu_item_view_2);
        // A blank name is answered first. The later count of 13 shows it added nothing, just like
        // the rejected duplicate that follows.
        Driver.answer(BUTTON_POSITIVE, " ");
        Driver.press(root, R.id.menu_item_view_2);
        Driver.answer(BUTTON_POSITIVE, "Route 1");
        assertEquals("Route 1 already exists in Red/Blue.", Driver.message());
        Driver.press(root, R.id.menu_item_view_2);
        Driver.answer(BUTTON_POSITIVE, "Pallet Town");
        Save save = Driver.current();
        save.getRegionAt(0);
        // The Red/Blue template starts with twelve routes, so the new route is appended at index
        // 12.
        assertEquals(13, save.getRoutesSize());
        assertEquals("Pallet Town", save.getRouteAt(12));

        search(main, "Route 24");
        ListView routes = list(main, R.id.regions_listView);
        // This save has no encounters, so the default list already holds every route and Route 24
        // lands at the same 7 - 5 position.
        assertEquals(7 - 5, routes.getFirstVisiblePosition());

        Driver.press(routes, "Route 4");
        // A long press opens a dialog whose positive button deletes the route, leaving twelve.
        Driver.click(BUTTON_POSITIVE);
        save = Driver.current();
        save.getRegionAt(0);
        assertFalse(save.isDuplicateRoute("Route 4"));
        assertEquals(12, save.getRoutesSize());
    }

    @Test
    public void regionsOfAnOldSave() throws Exception {
        // Johto is written as hidden and without routes. Only Kanto and Sevii appear in the
        // visible list.
        Driver.oldSave("Old", Driver.region("Kanto", "visible", false, false, "Route 1") + ", "
                + Driver.region("Sevii", "visible", true, false, "Kindle Road") + ", "
                + Driver.region("Johto", "hidden", true, false));
        ActivityController<MainActivity> main = Driver.launch();
        View root = main.get().getWindow().getDecorView();
        ListView visible = list(main, R.id.regions_listView);
        ListView hidden = list(main, R.id.hidden_regions_listView);
        assertEquals("[Kanto, Sevii]", Driver.rows(visible).toString());

        Driver.press(root, R.id.menu_item_add);
        Driver.answer(BUTTON_POSITIVE, "Johto");
        // The duplicate check also covers hidden regions, so Johto is refused even though it is
        // not listed.
        assertEquals("Johto already exists.", Driver.message());
        Driver.press(root, R.id.menu_item_add);
        Driver.answer(BUTTON_POSITIVE, "Orange Islands");
        assertEquals("[Kanto, Sevii, Orange Islands]", Driver.rows(visible).toString());

        Driver.press(visible, "Kanto");
        // Kanto's long-press dialog hides the negative button, while Sevii's later shows one. The
        // positive button moves Kanto to the hidden list.
        assertFalse(Driver.dialog().getButton(BUTTON_NEGATIVE).isShown());
        Driver.click(BUTTON_POSITIVE);
        assertEquals("[Sevii, Orange Islands]", Driver.rows(visible).toString());
        Driver.press(root, R.id.menu_item_view);
        // The view menu reveals the hidden list, which now holds Kanto followed by Johto. Tapping
        // a hidden row makes that region visible again.
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertEquals("[Kanto, Johto]", Driver.rows(hidden).toString());
        Driver.tap(hidden, "Johto");
        Save save = Driver.current();
        save.getRegion("Johto");
        assertEquals("visible", save.getRegionVisibility());

        Driver.press(root, R.id.menu_item_view);
        Driver.press(visible, "Sevii");
        Driver.click(BUTTON_NEGATIVE);
        // For Sevii the negative button first shows a warning, and the positive button on that
        // warning confirms the deletion.
        assertEquals("Deleting this region will also delete any routes and encounters made here", Driver.message());
        Driver.click(BUTTON_POSITIVE);
        assertFalse(Driver.current().isDuplicateRegion("Sevii"));
        visible = list(main, R.id.regions_listView);
        assertEquals("[Johto, Orange Islands]", Driver.rows(visible).toString());

        Driver.tap(visible, "Johto");
        // Tapping a visible region starts another activity carrying the region name in the
        // "Region" extra.
        assertEquals("Johto", shadowOf(main.get()).getNextStartedActivity().getStringExtra("Region"));
    }
}
