/*
 * Lists every distinct region name marked as a template across the .json save files in app
 * storage, and on a confirmed tap copies that template's routes into the current save's region
 * named by the launching intent's Region extra. A successful copy ends the activity with
 * RESULT_OK, while a JSON error shows a toast and leaves it open.
 */
package com.calrinia.routechartpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;

public class TemplatesActivity extends AppCompatActivity {
    private static final String MY_PREFS_NAME = "com.calrinia.yourtravel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates);

        setTemplatesLV();
    }

    private void setTemplatesLV() {
        ListView templatesList = findViewById(R.id.templates_listView);

        ArrayList<String> listOfTemplates = new ArrayList<>();

        // getFilesDir lists internal app storage; only names containing .json are opened, and each
        // is split on a double underscore, so such a name must hold that separator to be read.
        String[] tempFileNames = getFilesDir().list();
        for (String tempFileName : tempFileNames) {
            if (tempFileName.contains(".json")) {

                String[] saveInfoArray = tempFileName.split("__");
                String saveName = saveInfoArray[0].replace("save_", "");
                String saveGame = saveInfoArray[1].replace(".json", "");

                Save file = new Save(TemplatesActivity.this, tempFileName);

                try {
                    for (int i = 0; i < file.getRegionsSize(); i++) {
                        file.getRegionAt(i);

                        // A template region found in several files is listed only once; the list
                        // holds bare names, and the copy step receives only that name.
                        if (file.isTemplate() && !listOfTemplates.contains(file.getRegionName())) {
                            listOfTemplates.add(file.getRegionName());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ArrayAdapter<String> templatesAdapter = new ArrayAdapter<String>(this, R.layout.regions_ui, R.id.region_TV, listOfTemplates);
        templatesList.setAdapter(templatesAdapter);

        templatesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView templateName = view.findViewById(R.id.region_TV);
                // The name is read back from the row's text view, which the adapter fills with the
                // list entry at that position.
                String region_to_copy_from = templateName.getText().toString();

                warningDialog(region_to_copy_from);
            }
        });
    }

    private void warningDialog(final String region_to_copy_from) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TemplatesActivity.this);
        builder.setTitle("Warning");
        // Cancel, the back key and a tap outside all close the dialog without copying; only OK
        // starts the copy.
        builder.setMessage("Importing the routes from this region will delete any existing routes in " + getIntent().getStringExtra("Region"));
        builder.setCancelable(true);

        builder.setNeutralButton("Cancel", null);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setRoutes(region_to_copy_from);
            }
        });
        builder.show();
    }

    private void setRoutes(String region_from) {
        Save save = new Save(TemplatesActivity.this, "current");

        try {
            // The target region must be selected first, because setRegionRoutesFrom acts on that
            // selection; saveFile then writes the change before the result is set.
            save.getRegion(getIntent().getStringExtra("Region"));
            save.setRegionRoutesFrom(region_from);
            save.saveFile();
            Toast.makeText(TemplatesActivity.this, "Template has been copied", Toast.LENGTH_SHORT).show();

            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(TemplatesActivity.this, "Error copying the template", Toast.LENGTH_SHORT).show();
        }
    }
}
