/*
 * Creates a new save from one screen. The user picks a built-in game or a template region found in
 * stored saves, or picks CUSTOM to build a blank region or an imported one under a new name.
 * saveClick checks the inputs and stores the choice in the activity's flag fields, and
 * checkUsedNames rejects bad names. A confirm dialog then calls writeNewSave, which cuts a bundled
 * blueprint JSON down to the wanted region and writes it to app storage. On success the file name
 * is recorded, first opening is marked done, and the activity finishes with RESULT_OK.
 */
package com.calrinia.routechartpro;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSaveActivity extends AppCompatActivity {

    /**
     * Same value as Constants.MY_PREFS_NAME; this preferences file holds app_first_opening,
     * current_save and current_save_full.
     */
    private static final String MY_PREFS_NAME = "com.calrinia.yourtravel";

    /**
     * Filled by populateSpinner with every game spinner entry: built-in games, template regions
     * and CUSTOM. saveClick rejects custom names already in this list and uses list indexes to
     * decide isCustom.
     */
    ArrayList<String> default_custom_games_list = new ArrayList<>();

    /**
     * These flags and the two strings below are set by saveClick and read by writeNewSave, which
     * picks its region-building branch from them.
     */
    boolean isCustom = false;

    boolean isBlank = false;

    boolean isImport = false;

    String toImport = null;

    String customName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_save);

        // The import spinner lists only the built-in games from R.array.Games, not template
        // regions, so an import always copies a blueprint region.
        Spinner import_spinner = findViewById(R.id.custom_import_spinner);
        String[] games_arr = getResources().getStringArray(R.array.Games);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.regions_ui, R.id.region_TV, games_arr);
        import_spinner.setAdapter(adapter);

        editTextListener();
        populateSpinner();
        // setImportButton runs last; it may open the storage dialog over the fully built screen.
        setRadioButtons();
        setImportButton();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finishAffinity closes every activity in the task while
        // no save exists yet. On first run, back therefore leaves the app instead of returning to
        // the caller.
        super.onBackPressed();
        SharedPreferences saves_sp = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        boolean isFirst = saves_sp.getBoolean("app_first_opening", true);
        if (isFirst) {
            finishAffinity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Walks the permission/result pairs. Only a granted write permission for the clean-import
        // request code re-runs setImportButton, so the existing-save check can now read external
        // storage.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED && requestCode == Constants.REQ_CODE_CLEAN_IMPORT_PERMISSION) {
                    setImportButton();
                }
            }
        }
    }

    private void setImportButton() {
        SharedPreferences saves_sp = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        boolean isFirst = saves_sp.getBoolean("app_first_opening", true);
        final MyUtils myUtils = new MyUtils(getApplicationContext());
        //		without storage permission, explain it first and request it once the dialog is dismissed
        if (!myUtils.checkPermissionForWriteExternalStorage()) {
            AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
            alert_builder.setTitle("Welcome to Route Chart :)");
            alert_builder.setMessage("Storage permission will be prompted in order to check for existing save files.");
            AlertDialog alert = alert_builder.create();
            // The dialog has no buttons, so the permission request is made from the cancel
            // callback, which fires on back or an outside tap.
            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!myUtils.checkPermissionForWriteExternalStorage()) {
                        myUtils.requestPermissionForWriteExternalStorage(CreateSaveActivity.this, Constants.REQ_CODE_CLEAN_IMPORT_PERMISSION);
                    }
                }
            });
            alert.show();
        }
        // This check runs at once, before the user answers the permission prompt; a later grant
        // re-enters this method through onRequestPermissionsResult.
        if (isFirst && myUtils.externalSavesExist()) {
            Button importButton = findViewById(R.id.import_button);
            TextView tv = findViewById(R.id.saves_detected_tv);
            importButton.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils u = new MyUtils(getApplicationContext());
                    u.importSaves("clean");
                    // Clearing app_first_opening stops onBackPressed from closing the task and
                    // keeps this button hidden on later visits.
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putBoolean("app_first_opening", false);
                    editor.apply();

                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });
        }
    }

    public void saveClick(View view) {
        String EditTextName = ((EditText) findViewById(R.id.save_name_input)).getText().toString().trim();
        String CustomGameName = ((EditText) findViewById(R.id.custom_game_name)).getText().toString().trim();
        LinearLayout custom_options = findViewById(R.id.custom_options);
        RadioGroup rb_group = findViewById(R.id.radio_group);
        Spinner import_options = findViewById(R.id.custom_import_spinner);
        Spinner games_spinner = findViewById(R.id.choose_game_spinner);
        // error starts true; only a branch that finds every required input clears it.
        boolean error = true;
        // The custom options are visible only while CUSTOM is selected in the game spinner (see
        // populateSpinner).
        if (custom_options.getVisibility() == View.VISIBLE) {
            this.isCustom = true;
            if (rb_group.getCheckedRadioButtonId() == R.id.rb_blank) {
                this.isBlank = true;
                this.isImport = false;
                // The name must be non-empty and must not equal any spinner entry, so names like
                // "CUSTOM" or an existing game name are rejected.
                if (CustomGameName.length() > 0 && !default_custom_games_list.contains(CustomGameName)) {
                    this.customName = CustomGameName;
                    error = false;
                }
            } else if (rb_group.getCheckedRadioButtonId() == R.id.rb_import) {
                this.isImport = true;
                this.isBlank = false;
                if (CustomGameName.length() > 0 && !default_custom_games_list.contains(CustomGameName)) {
                    this.customName = CustomGameName;
                    // The import spinner is visible only while rb_import is checked, and an import
                    // source must be selected.
                    if (import_options.getVisibility() == View.VISIBLE && import_options.getSelectedItem().toString().trim().length() > 0) {
                        this.toImport = import_options.getSelectedItem().toString().trim();
                        error = false;
                    }
                }
            }
        } else {
            // Entries with list index above 17 count as custom: index 18 gives isCustom true,
            // index 17 false. With isBlank and isImport false, writeNewSave then copies a stored
            // template region.
            this.isCustom = default_custom_games_list.indexOf(games_spinner.getSelectedItem().toString()) > 17;
            error = false;
            this.isBlank = false;
            this.customName = null;
            this.isImport = false;
            this.toImport = null;
        }
        // The error dialog does not return early; checkUsedNames still runs and may show its own
        // dialog as well.
        if (error) {
            setDialogueBox("Error: Missing Information or new game name already exists", null, "OK", null, 0);
        }
        // checkUsedNames returns true and shows its own dialog when the name is rejected.
        boolean taken = checkUsedNames(EditTextName);
        if (!taken && !error) {
            // Mode 1 makes the Yes button write the save under EditTextName.
            setDialogueBox("Call this Nuzlocke " + EditTextName + "?", EditTextName, "Yes", "Cancel", 1);
        }
    }

    private void editTextListener() {
        final EditText input_name = findViewById(R.id.save_name_input);
        final Button save_button = findViewById(R.id.save_button);
        // The Save button is enabled only while the trimmed name is non-empty. beforeTextChanged
        // sees the old text and onTextChanged the new, so the later call decides. For example,
        // typing "  " disables the button.
        input_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().trim().length() == 0) {
                    save_button.setEnabled(false);
                } else {
                    save_button.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() == 0) {
                    save_button.setEnabled(false);
                } else {
                    save_button.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Mode 0 just closes the dialog; mode 1 writes the save named saveName. Passing null for
     * neg_but leaves out the negative button.
     */
    private void setDialogueBox(String message, final String saveName, String pos_but, String neg_but, final int mode) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        alert_builder.setMessage(message);
        alert_builder.setCancelable(true);

        alert_builder.setPositiveButton(
                pos_but,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mode == 0) {
                            dialog.cancel();
                        } else if (mode == 1) {
                            // writeNewSave returns 0 on success and 1 when the file name is
                            // rejected; only 0 records the save and closes the screen.
                            int status = writeNewSave(saveName);
                            if (status == 0) {
                                // Rebuilds the same save_<name>__<yyyy-MM-dd>.json name that
                                // writeNewSave formats from the current date.
                                Date currentTime = Calendar.getInstance().getTime();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String dateToStr = sdf.format(currentTime);

                                SharedPreferences saves_sp = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor editor_names = getSharedPreferences(Constants.SAVE_NAME_PREFS, MODE_PRIVATE).edit();
                                // Each save is keyed by its full file name with the status
                                // "ongoing"; checkUsedNames scans these keys for clashes.
                                editor_names.putString("save_" + saveName + "__" + dateToStr + ".json", "ongoing");
                                editor_names.apply();
                                boolean isFirst = saves_sp.getBoolean("app_first_opening", true);
                                // Only the first save becomes current_save automatically; after
                                // that, creating a save leaves the current save unchanged.
                                if (isFirst) {
                                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putBoolean("app_first_opening", false);
                                    editor.putString("current_save", saveName);
                                    editor.putString("current_save_full", "save_" + saveName + "__" + dateToStr + ".json");
                                    editor.apply();
                                }
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        }
                    }
                });

        if (neg_but != null) {
            alert_builder.setNegativeButton(
                    neg_but,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        }

        AlertDialog alert = alert_builder.create();
        alert.show();
    }

    /**
     * Reads the raw save_blueprint into one string, edits its Save.Regions array according to the
     * flags, and writes the result as save_<name>__<date>.json. It returns 1 only when
     * openFileOutput rejects the name, otherwise 0. If the JSON cannot be parsed, the unedited
     * blueprint text is written.
     */
    private int writeNewSave(String saveName) {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateToStr = sdf.format(currentTime);

        try {
            InputStream is = getResources().openRawResource(R.raw.save_blueprint);
            Scanner sc = new Scanner(is);
            String scanned = "";
            while (sc.hasNext()) scanned = scanned.concat(sc.nextLine());

            Spinner spi = findViewById(R.id.choose_game_spinner);
            try {
                JSONObject obj = new JSONObject(scanned);
                JSONObject saveObj = obj.getJSONObject("Save");
                JSONArray regionsArr = saveObj.getJSONArray("Regions");
                String game = spi.getSelectedItem().toString();
                int size = regionsArr.length();
                // Built-in game: removes every region whose name differs from the selection. i--
                // re-checks the slot a removal shifted down. Trace for [A,B,C] with game B: A is
                // removed, B is kept at i=0, and C is removed at i=1, leaving one region, so the
                // loop breaks with [B].
                if (!isCustom) {
                    for (int i = 0; i < size; i++) {
                        if (!regionsArr.getJSONObject(i).getString("Region").equals(game)) {
                            regionsArr.remove(i);
                            i--;
                            if (regionsArr.length() == 1) break;
                        }
                    }
                } else if (this.isCustom && this.isBlank) {
                    JSONObject main_reg = regionsArr.getJSONObject(0);
                    main_reg.remove("Badges");
                    main_reg.put("Region", this.customName);
                    JSONArray routes = main_reg.getJSONArray("Routes");
                    int routesSize = routes.length();
                    // routesSize never changes; the loop removes the first route repeatedly and
                    // leaves through the break once none remain.
                    while (routesSize > 0) {
                        routes.remove(0);
                        if (routes.length() == 0) break;
                    }
                    main_reg.put("Routes", routes);
                    while (size > 0) {
                        regionsArr.remove(0);
                        if (regionsArr.length() == 0)
                            break;
                    }
                    // The array is empty at this point, so index 0 makes main_reg its single
                    // element.
                    regionsArr.put(0, main_reg);
                } else if (this.isCustom && this.isImport && !this.toImport.equals(null)) {
                    for (int i = 0; i < size; i++) {
                        JSONObject current_region = regionsArr.getJSONObject(i);
                        if (!current_region.getString("Region").equals(this.toImport)) {
                            regionsArr.remove(i);
                            i--;
                            // When one region remains it is renamed if it is still the source;
                            // this covers a source region that sits last, for example [A,B]
                            // importing B.
                            if (regionsArr.length() == 1) {
                                JSONObject last_obj = regionsArr.getJSONObject(0);
                                if (last_obj.getString("Region").equals(this.toImport)) {
                                    last_obj.put("Region", this.customName);
                                }
                                break;
                            }
                        } else {
                            current_region.put("Region", this.customName);
                        }
                    }
                } else if (this.isCustom && !this.isImport && !this.isBlank) {
                    String[] files = getFilesDir().list();
                    boolean done = false;
                    // done stops the file scan at the first matching template, so later files with
                    // the same region name are ignored.
                    for (int k = 0; k < files.length; k++) {
                        if (files[k].contains(".json")) {
                            Save tempSave = new Save(this, files[k]);
                            int numRegions = tempSave.getRegionsSize();
                            for (int m = 0; m < numRegions; m++) {
                                try {
                                    if (tempSave.getRegionAt(m).equals(game) && tempSave.isTemplate()) {
                                        int regionsArrLength = regionsArr.length();
                                        while (regionsArrLength > 0) {
                                            regionsArr.remove(0);
                                            if (regionsArr.length() == 0) break;
                                        }
                                        regionsArr.put(tempSave.resetRegionRoutes(tempSave.getRegionsArray().getJSONObject(m)));
                                        done = true;
                                        break;
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    break;
                                }
                            }
                        }
                        if (done) {
                            break;
                        }
                    }
                }
                // The edited array is put back into the object; scanned is replaced only when
                // every step above succeeded.
                saveObj.put("Regions", regionsArr);
                obj.put("Save", saveObj);
                scanned = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sc.close();
            Scanner sc2 = new Scanner(scanned);
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any existing file of that name. openFileOutput throws
                // IllegalArgumentException for a name containing a path separator, which the catch
                // below turns into an error dialog.
                fos = openFileOutput("save_" + saveName + "__" + dateToStr + ".json", MODE_PRIVATE);
                PrintStream printStream = new PrintStream(fos);

                while (sc2.hasNext()) {

                    printStream.print(sc2.nextLine());

                }
                printStream.close();
            } catch (IllegalArgumentException e1) {
                setDialogueBox("Error creating a file with this name :(", null, "OK", null, 0);
                // Returning 1 makes the confirm handler skip recording the save and keep the
                // screen open.
                return 1;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns true, after showing a dialog, when the name cannot be used; returns false when it is
     * free.
     */
    private boolean checkUsedNames(String saveName) {
        // Underscores would blur the "_" and "__" separators of the file name, for example "a__b"
        // in save_a__b__<date>.json.
        if (saveName.contains("_")) {
            setDialogueBox("Name cannot contain \"_\"", null, "OK", null, 0);
            return true;
        }
        SharedPreferences names_sp = getSharedPreferences(Constants.SAVE_NAME_PREFS, MODE_PRIVATE);
        // Pattern.quote makes the name match literally, so "a.b" matches only keys for "a.b", not
        // keys for "axb".
        String regex = "(^save_)" + Pattern.quote(saveName) + "(__)(.*)(.json)";
        try {
            for (String key : names_sp.getAll().keySet()) {
                if (key.matches(regex)) {
                    setDialogueBox(saveName + " already exists as a save", null, "OK", null, 0);
                    return true;
                }
            }
        } catch (PatternSyntaxException e) {
            setDialogueBox("Error creating a file with this name :(", null, "OK", null, 0);
            return true;
        }
        return false;
    }

    private void populateSpinner() {
        final Spinner games_spinner = findViewById(R.id.choose_game_spinner);
        ArrayList<String> saved_games = new ArrayList<>();

        String[] games_arr = getResources().getStringArray(R.array.Games);
        for (int i = 0; i < games_arr.length; i++) {
            saved_games.add(games_arr[i]);
        }
        // Every .json file in app storage is opened as a Save and its regions are checked for
        // template regions.
        String[] files = getFilesDir().list();

        for (int i = 0; i < files.length; i++) {
            if (files[i].contains(".json")) {
                Save tempSave = new Save(this, files[i]);
                try {
                    for (int j = 0; j < tempSave.getRegionsSize(); j++) {
                        tempSave.getRegionAt(j);
//					adds template regions from stored saves that aren't listed yet
                        if (tempSave.isDeletable() && tempSave.isTemplate() && !saved_games.contains(tempSave.getRegionName())) {
                            saved_games.add(tempSave.getRegionName());
                        } else if (tempSave.isTemplate() && !saved_games.contains(tempSave.getRegionName()) && tempSave.getSaveVersion() >= 2.0) {
                            saved_games.add(tempSave.getRegionName());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // CUSTOM is always added last, after every built-in game and template region.
        String custom_name = "CUSTOM";
        saved_games.add(custom_name);
//		list containing all default games + template regions found in the stored saves,
//		used later to check whether or not new custom game names conflict with existing names
        this.default_custom_games_list = saved_games;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.regions_ui, R.id.region_TV, saved_games);
        games_spinner.setAdapter(adapter);
        games_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LinearLayout custom_options = findViewById(R.id.custom_options);
                Spinner import_spinner = findViewById(R.id.custom_import_spinner);
                RadioGroup rb_group = findViewById(R.id.radio_group);
                String selectedName = games_spinner.getSelectedItem().toString();
                if (selectedName == "CUSTOM") {
                    String message = "Creating a custom game gives you the option of creating a new default (re-usable) game by either importing another game's routes and modifying them, or starting a blank game and adding all areas individually.";
                    // The explanation dialog opens each time CUSTOM is selected; its Cancel button
                    // moves the selection back to the first entry.
                    CustomGameDialogueBox(message, "OK");
                    custom_options.setVisibility(View.VISIBLE);
                    // The import spinner follows the current radio choice, so it shows only when
                    // rb_import is already checked.
                    if (rb_group.getCheckedRadioButtonId() == R.id.rb_import) {
                        import_spinner.setVisibility(View.VISIBLE);
                    } else {
                        import_spinner.setVisibility(View.GONE);
                    }
                } else {
                    custom_options.setVisibility(View.GONE);
                    import_spinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setRadioButtons() {
        Spinner import_options = findViewById(R.id.custom_import_spinner);
        RadioGroup rb_group = findViewById(R.id.radio_group);
        // rb_blank hides the import spinner and rb_import shows it; any other id leaves it
        // unchanged.
        rb_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_blank) {
                    import_options.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_import) {
                    import_options.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void CustomGameDialogueBox(String message, String pos_but) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);
        alert_builder.setMessage(message);
        alert_builder.setCancelable(true);

        // A null listener means OK only dismisses the dialog and keeps CUSTOM selected.
        alert_builder.setPositiveButton(pos_but, null);

        alert_builder.setNeutralButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Spinner) findViewById(R.id.choose_game_spinner)).setSelection(0);
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alert_builder.create();
        alert.show();
    }


}
