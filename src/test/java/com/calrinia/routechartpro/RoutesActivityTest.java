package com.calrinia.routechartpro;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutesActivityTest {

    private ActivityController<MainActivity> main;

    @Before
    public void saves() throws Exception {
        Driver.createSave("Blue", "Red/Blue");
        Save blue = Driver.route("Red/Blue", "Route 1");
        blue.setRouteEncounterStatus("success");
        blue.setRoutePkmnCaught("Pidgey");
        blue.setRouteCatchNum(1);
        blue.saveFile();
        Driver.oldSave("Old", Driver.region("Kanto", "visible", false, false, "Route 1") + ", "
                + Driver.region("Sevii", "visible", true, false, "Kindle Road", "Treasure Beach", "Cape Brink"));
        main = Driver.launch();
    }

    private RoutesActivity open(String region) {
        Driver.tap((ListView) main.get().findViewById(R.id.regions_listView), region);
        return Driver.next(main.get(), RoutesActivity.class).get();
    }

    @Test
    public void encountersAndRoutesOfARegion() throws Exception {
        RoutesActivity routes = open("Sevii");
        ListView list = routes.findViewById(R.id.routes_listView);
        assertEquals("[Kindle Road, Treasure Beach, Cape Brink]", Driver.rows(list).toString());
        Driver.tap(list, "Kindle Road");
        Driver.click(BUTTON_POSITIVE);
        Driver.answer(BUTTON_POSITIVE, "Vulpix (Alolan)");
        Save caught = Driver.route("Sevii", "Kindle Road");
        assertEquals("Vulpix_alola", caught.getRoutePkmnCaught());
        assertEquals("alive", caught.getRoutePkmnState());
        assertEquals(1, caught.getRouteCatchNum());
        assertEquals(Activity.RESULT_OK, shadowOf(routes).getResultCode());
        assertEquals("[Treasure Beach, Cape Brink]", Driver.rows(list).toString());

        Driver.press(routes.getWindow().getDecorView(), R.id.menu_item_add_route);
        Driver.answer(BUTTON_POSITIVE, "Cape Brink");
        assertEquals("Cape Brink already exists in Sevii.", Driver.message());
        Driver.press(routes.getWindow().getDecorView(), R.id.menu_item_add_route);
        Driver.answer(BUTTON_POSITIVE, "Bond Bridge");
        assertEquals("[Treasure Beach, Cape Brink, Bond Bridge]", Driver.rows(list).toString());

        Driver.press(list, "Treasure Beach");
        Driver.click(BUTTON_POSITIVE);
        assertEquals("[Cape Brink, Bond Bridge]", Driver.rows(list).toString());
        Save save = Driver.current();
        save.getRegion("Sevii");
        assertEquals(3, save.getRoutesSize());

        Driver.press(routes.getWindow().getDecorView(), R.id.menu_item_search);
        AutoCompleteTextView search = Driver.find(Driver.dialog().getWindow().getDecorView(), AutoCompleteTextView.class).get(0);
        search.setText("Bond Bridge");
        search.getOnItemClickListener().onItemClick(null, null, 1, 0);
        assertFalse(Driver.dialog().isShowing());
    }

    @Test
    public void templateMenuAndALockedRegion() throws Exception {
        RoutesActivity routes = open("Sevii");
        shadowOf(routes).clickMenuItem(R.id.app_bar_set_template);
        assertEquals("Sevii is now a template", ShadowToast.getTextOfLatestToast());
        Save save = Driver.current();
        save.getRegion("Sevii");
        assertTrue(save.isTemplate());
        shadowOf(routes).clickMenuItem(R.id.app_bar_set_template);
        assertEquals("A region named Sevii is already a template.", ShadowToast.getTextOfLatestToast());
        shadowOf(routes).clickMenuItem(R.id.app_bar_remove_template);
        save = Driver.current();
        save.getRegion("Sevii");
        assertFalse(save.isTemplate());

        routes = open("Kanto");
        assertEquals(View.GONE, routes.findViewById(R.id.fab_menu).getVisibility());
        assertEquals(View.VISIBLE, routes.findViewById(R.id.search).getVisibility());
        assertFalse(shadowOf(routes).getOptionsMenu().hasVisibleItems());
    }

    @Test
    public void copyATemplateIntoARegion() throws Exception {
        RoutesActivity routes = open("Sevii");
        Driver.press(routes.getWindow().getDecorView(), R.id.menu_item_import);
        TemplatesActivity templates = Driver.next(routes, TemplatesActivity.class).get();
        ListView list = templates.findViewById(R.id.templates_listView);
        assertEquals("[Red/Blue]", Driver.rows(list).toString());
        Driver.tap(list, "Red/Blue");
        assertEquals("Importing the routes from this region will delete any existing routes in Sevii", Driver.message());
        Driver.click(BUTTON_POSITIVE);
        assertTrue(templates.isFinishing());

        Save save = Driver.route("Sevii", "Route 1");
        assertEquals(12, save.getRoutesSize());
        assertEquals("empty", save.getRouteEncounterStatus());
        assertEquals(-1, save.getRouteCatchNum());
        shadowOf(routes).receiveResult(shadowOf(routes).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        assertTrue(routes.isFinishing());
        MainActivity before = main.get();
        shadowOf(before).receiveResult(shadowOf(before).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(routes).getResultIntent());
        Driver.idle();
        assertTrue(before.isDestroyed());
        assertEquals("[Kanto, Sevii]", Driver.rows((ListView) main.get().findViewById(R.id.regions_listView)).toString());
    }
}
