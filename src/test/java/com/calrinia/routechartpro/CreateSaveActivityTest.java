package com.calrinia.routechartpro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateSaveActivityTest {

    private Save file(String name) {
        return new Save(Driver.context(), "save_" + name + "__" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".json");
    }

    @Test
    public void newSaveHoldsTheChosenGameOnly() throws Exception {
        CreateSaveActivity activity = Robolectric.buildActivity(CreateSaveActivity.class).setup().get();
        Button save = activity.findViewById(R.id.save_button);
        assertFalse(save.isEnabled());
        ((EditText) activity.findViewById(R.id.save_name_input)).setText("my_run");
        assertTrue(save.isEnabled());
        ((EditText) activity.findViewById(R.id.save_name_input)).setText("  ");
        assertFalse(save.isEnabled());
        assertEquals(19, ((Spinner) activity.findViewById(R.id.choose_game_spinner)).getCount());
        ((EditText) activity.findViewById(R.id.save_name_input)).setText("my_run");
        save.performClick();
        Driver.idle();
        assertEquals("Name cannot contain \"_\"", Driver.message());

        activity = Driver.createSave("Gold", "HeartGold/SoulSilver");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Save gold = file("Gold");
        assertEquals(1, gold.getRegionsSize());
        assertEquals("HeartGold/SoulSilver", gold.getRegionAt(0));
        assertEquals("Route 29", gold.getRouteAt(0));
        assertEquals(16, gold.getBadges().size());
        assertEquals("off", gold.getBadges().get("rising"));
        assertEquals("Gold", Driver.prefs().getString("current_save", null));
        assertEquals(gold.getFileName(), Driver.prefs().getString("current_save_full", null));
        assertEquals("ongoing", Driver.context().getSharedPreferences(Constants.SAVE_NAME_PREFS, Context.MODE_PRIVATE).getString(gold.getFileName(), null));

        Driver.createSave("Gold", "Crystal");
        assertEquals("Gold already exists as a save", Driver.message());
        Driver.createSave("Red", "Red/Blue");
        assertEquals(1, file("Red").getRegionsSize());
        assertEquals("Red/Blue", file("Red").getRegionAt(0));
        assertEquals("Gold", Driver.prefs().getString("current_save", null));
    }

    @Test
    public void customGamesBlankImportedAndReused() throws Exception {
        Driver.createCustom("First", "", null);
        assertEquals("Error: Missing Information or new game name already exists", Driver.message());
        Driver.createCustom("First", "Crystal", null);
        assertEquals("Error: Missing Information or new game name already exists", Driver.message());

        Driver.createCustom("First", "Sevii", null);
        Save blank = file("First");
        assertEquals(1, blank.getRegionsSize());
        assertEquals("Sevii", blank.getRegionAt(0));
        assertEquals(0, blank.getRoutesSize());
        assertFalse(blank.containsBadges());

        CreateSaveActivity blankTried = Driver.createCustom("Second", "", null);
        assertEquals("Error: Missing Information or new game name already exists", Driver.message());
        Driver.custom(blankTried, "Galar Plus", "Sword/Shield");
        Save imported = file("Second");
        assertEquals(1, imported.getRegionsSize());
        assertEquals("Galar Plus", imported.getRegionAt(0));
        assertEquals("Route 1", imported.getRouteAt(0));
        assertEquals(8, imported.getBadges().size());
        imported.setRouteEncounterStatus("success");
        imported.setRouteCatchNum(1);
        imported.setBadge(0, "on");
        imported.saveFile();

        CreateSaveActivity activity = Driver.createSave("Third", "Galar Plus");
        Spinner games = activity.findViewById(R.id.choose_game_spinner);
        assertEquals(21, games.getCount());
        assertEquals("CUSTOM", games.getItemAtPosition(20));
        Save reused = file("Third");
        assertEquals("Galar Plus", reused.getRegionAt(0));
        assertEquals("Route 1", reused.getRouteAt(0));
        assertEquals("empty", reused.getRouteEncounterStatus());
        assertEquals(-1, reused.getRouteCatchNum());
        assertEquals("off", reused.getBadges().get("grass"));
    }

    @Test
    public void firstOpeningImportsTheSavesFound() throws Exception {
        CreateSaveActivity activity = Robolectric.buildActivity(CreateSaveActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.import_button).getVisibility());
        Driver.dialog().cancel();
        Driver.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Constants.REQ_CODE_CLEAN_IMPORT_PERMISSION, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        Constants.external_dir.mkdirs();
        Driver.write(new File(Constants.external_dir, "save_Old__2019-01-01.json"), "{\"Save\": {\"Regions\": [" + Driver.region("Kanto", "visible", false, false, "Route 1") + "]}}");
        Driver.write(new File(Constants.external_dir, "save_Newer__2020-02-02.json"), "{\"Save\": {\"Regions\": [" + Driver.region("Hoenn", "visible", false, false, "Route 101") + "]}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saves_detected_tv).getVisibility());
        activity.findViewById(R.id.import_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(Driver.context().getFilesDir(), "save_Old__2019-01-01.json").exists());
        assertEquals("save_Newer__2020-02-02.json", Driver.prefs().getString("current_save_full", null));
        assertEquals("Newer", Driver.prefs().getString("current_save", null));
        assertEquals(2, Driver.context().getSharedPreferences(Constants.SAVE_NAME_PREFS, Context.MODE_PRIVATE).getAll().size());
        assertEquals("[Hoenn]", Driver.rows((android.widget.ListView) Driver.launch().get().findViewById(R.id.regions_listView)).toString());
    }
}
