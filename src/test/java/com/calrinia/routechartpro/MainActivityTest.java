package com.calrinia.routechartpro;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private String firstRoute(ActivityController<MainActivity> main) {
        return Driver.rows((ListView) main.get().findViewById(R.id.regions_listView)).get(0);
    }

    @Test
    public void startOpensCreateSaveFirstThenTheTabsOnTheCurrentSave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateSaveActivity.class.getName(), next.getComponent().getClassName());
        CreateSaveActivity create = Robolectric.buildActivity(CreateSaveActivity.class, next).setup().get();
        create.onBackPressed();
        assertTrue(create.isFinishing());

        create = Driver.createSave("Blue", "Red/Blue");
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        Driver.idle();
        assertTrue(main.isDestroyed());

        ActivityController<MainActivity> started = Driver.launch();
        assertNull(shadowOf(started.get()).getNextStartedActivity());
        assertEquals("Blue", ((Toolbar) started.get().findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = started.get().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Route 1", firstRoute(started));
    }

    @Test
    public void savesMenuMakesAndSwitchesSaves() {
        Driver.createSave("Blue", "Red/Blue");
        ActivityController<MainActivity> main = Driver.launch();
        shadowOf(main.get()).clickMenuItem(R.id.action_new_save);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CreateSaveActivity.class.getName(), next.getComponent().getClassName());
        CreateSaveActivity create = Driver.createSave("Gold", "Gold/Silver");
        shadowOf(main.get()).receiveResult(next, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        Driver.idle();
        assertEquals("Route 1", firstRoute(main));

        switchTo(main, "Gold");
        assertEquals("Gold", Driver.prefs().getString("current_save", null));
        assertEquals("Route 29", firstRoute(main));
        assertEquals("Gold", ((Toolbar) main.get().findViewById(R.id.toolbar)).getTitle());
        switchTo(main, "Blue");
        assertEquals("Route 1", firstRoute(main));
    }

    private void switchTo(ActivityController<MainActivity> main, String save) {
        shadowOf(main.get()).clickMenuItem(R.id.action_saves);
        ListView saves = Driver.dialog().getListView();
        String[] names = {saves.getItemAtPosition(0).toString(), saves.getItemAtPosition(1).toString()};
        int position = Arrays.asList(names).indexOf(save);
        saves.performItemClick(saves.getChildAt(position), position, position);
        Driver.idle();
    }
}
