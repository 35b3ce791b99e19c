/*
 * The activity lists the routes of the region named by the "Region" intent extra, reading and
 * writing them through a Save object opened on "current". Tapping a route opens a Caught/Lost
 * dialog, then a name-entry dialog. That dialog bumps a counter, stamps the result onto the route,
 * saves, and rebuilds the list. Every Save use follows one order: construct, getRegion to select a
 * region, optionally getRoute or getRouteAt to select a route, read or mutate, then saveFile to
 * persist. What save.isDeletable() reports for the region decides the options menu, long-press
 * deletion and which floating buttons appear.
 */
package com.calrinia.routechartpro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class RoutesActivity extends AppCompatActivity {
    private static final String MY_PREFS_NAME = "com.calrinia.yourtravel";
    /**
     * Request code for TemplatesActivity, matched again in onActivityResult to tell its result
     * apart from any other.
     */
    private static final Integer REQ_CODE_TEMPLATES = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routes);

        // The region comes only from the launching intent; the menu, dialogs and list rebuilds all
        // re-read or receive this same value.
        String region = getIntent().getStringExtra("Region");

        // Must run after setContentView, because it looks up the list view from the inflated
        // layout.
        jsonRoutes(region);

        setMenuFab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // A null data Intent is ignored even with RESULT_OK, so TemplatesActivity has to return an
        // Intent for its success to be passed on.
        if (data != null && requestCode == REQ_CODE_TEMPLATES) {
            if (resultCode == RESULT_OK) {
                // Passes success on to whoever started this activity and closes it, so the user
                // goes straight back past this screen.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        Save save = new Save(RoutesActivity.this,"current");

        try {
            // getRegion selects the region before isDeletable is asked; on a JSONException no menu
            // is inflated but the call still returns normally.
            save.getRegion(getIntent().getStringExtra("Region"));
            if(save.isDeletable()){
                inflater.inflate(R.menu.menu_custom_routes, menu);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both items change the template flag of the region shown here; any other item is left to
        // the superclass.
        switch(item.getItemId()){
            case R.id.app_bar_remove_template:
                setRegionAsTemplate(getIntent().getStringExtra("Region"),false);
                break;
            case R.id.app_bar_set_template:
                setRegionAsTemplate(getIntent().getStringExtra("Region"),true);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a fresh Save, selects the region, then either marks it as a template or clears that
     * mark, and toasts the outcome.
     */
    private void setRegionAsTemplate(String region, boolean set){
        Save save = new Save(RoutesActivity.this,"current");
        try {
            save.getRegion(region);
            if(set) {

                // A true return from setRegionTemplate(true) is taken to mean the region was
                // already a template; in that case nothing is saved.
                if(save.setRegionTemplate(set)){
                    String message = "A region named " + region + " is already a template.";

                    Toast.makeText(RoutesActivity.this, message,
                            Toast.LENGTH_SHORT).show();
                }else {
                    save.saveFile();
                    String message = region + " is now a template";

                    Toast.makeText(RoutesActivity.this, message,
                            Toast.LENGTH_SHORT).show();
                }
            }else{
                // On removal the return value is ignored and the file is always saved.
                save.setRegionTemplate(set);
                save.saveFile();
                String message = "Removed";

                Toast.makeText(RoutesActivity.this, message,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a text dialog; on OK a non-blank, non-duplicate name is added to the region and saved,
     * then the list is rebuilt.
     */
    private void addRoute(final String region){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Add New Route");
        builder.setMessage("");
        builder.setCancelable(true);
        builder.setNeutralButton("Cancel", null);

        final EditText editText = new EditText(RoutesActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        builder.setView(editText);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString().trim();
                Save save = new Save(getApplicationContext(),"current");

                // Input that trims to an empty string is rejected silently: the dialog closes and
                // nothing is saved or refreshed.
                if (name.trim() != null && name.length() > 0 ){

                    try {
                        save.getRegion(region);

                        // A duplicate name only raises an error dialog; nothing is written.
                        if(save.isDuplicateRoute(name)){
                            duplicateDialogBox("Error",name + " already exists in " + region + ".");
                        }else{
                            save.addRoute(name);
                            save.saveFile();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Rebuilds the list after both the duplicate and the saved case, and after a
                    // JSONException too.
                    jsonRoutes(region);
                }
            }
        });

        builder.setNeutralButton("Cancel", null);
        builder.show();
    }
    //builds dialog with OK button
    private void duplicateDialogBox(String title, String msg){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(title);
        builder1.setMessage(msg);
        builder1.setCancelable(true);
        builder1.setPositiveButton("OK", null);

        builder1.show();
    }
    //builds search dialog with AutoCompleteTextView that provides suggestions
    private void searchDialogBox(final String region){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Search");
        builder.setMessage("");

        ArrayList<String> list = getRouteNames(region);
        ArrayAdapter<String> namesAdapter;
        namesAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, list);
        final AutoCompleteTextView atv = new AutoCompleteTextView(this);
        atv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        atv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        atv.setAdapter(namesAdapter);
        builder.setView(atv);
        // Maps each route name to its row; if two routes share a name, the later index wins.
        final HashMap<String,Integer> routesIndex = new HashMap<>();
        for(int i = 0;i < list.size();i++){
            routesIndex.put(list.get(i),i);
        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Keeps the shown dialog so the item listener can dismiss it after scrolling.
        final AlertDialog dialog = builder.show();
        atv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView routesListView = findViewById(R.id.routes_listView);
                // The text here is the suggestion just picked from the adapter, which was built
                // from the same list as routesIndex.
                String key = atv.getText().toString();
                int value = routesIndex.get(key);
                int item = 0;
                // Scrolls so the chosen route sits SHOW rows below the top when possible: index 3
                // gives top row 0 (no room above), index 12 gives top row 7, leaving the route as
                // the sixth visible row.
                int SHOW = 5;
                if(value <= (SHOW - 1)) {
                    routesListView.setSelection(item);
                }else{
                    item = value - SHOW;
                    routesListView.setSelection(item);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Re-reads the region's routes and replaces the adapter each call, so any change saved
     * elsewhere appears after calling this again.
     */
    private void jsonRoutes(final String region){
        ListView routesListView = findViewById(R.id.routes_listView);
        final ArrayList<String> routes;

        routes = getRouteNames(region);

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(RoutesActivity.this, R.layout.route_layout, R.id.area_TV, routes);
        routesListView.setAdapter(adapter);
        routesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView nameView = view.findViewById(R.id.area_TV);
                // The displayed, trimmed name is what the encounter dialogs later use to select
                // the route by name.
                String route = nameView.getText().toString().trim();

                encounterDialogueBox(route);
            }
        });

        Save save = new Save(RoutesActivity.this,"current");
        try {
            save.getRegion(region);
            // Long-press deletion is only wired when the region reports deletable; otherwise long
            // presses do nothing.
            if(save.isDeletable()){
                routesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView nameView = view.findViewById(R.id.area_TV);
                        String name = nameView.getText().toString();

                        routeDeleteDialog(name, region);

                        return true;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirms deletion of one route by name, then removes it, saves and rebuilds the list.
     */
    private void routeDeleteDialog(final String route_name, final String region){
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Delete: " + route_name);
        builder1.setMessage("Are you sure you want to delete " + route_name + " from this region?");
        builder1.setCancelable(true);
        builder1.setNeutralButton("Cancel", null);

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Save save = new Save(getApplicationContext(),"current");

                        try {
                            save.getRegion(region);
                            // getRoute selects the route by name, and removeRoute acts on that
                            // selection, so the two calls must stay in this order.
                            save.getRoute(route_name);

                            save.removeRoute();
                            save.saveFile();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonRoutes(region);
                    }
                });

        builder1.show();
    }
    //dialog provides options for setting status of route. User is required to select or enter name of encountered Pokemon
    //and that pokemon's status
    private void nameDialogueBox(final String route_name, final String lost_or_caught) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Only "lost" and "caught" are passed in; any other value would leave the dialog without a
        // message.
        if (lost_or_caught.equals("lost")){
            builder.setMessage("Enter Lost Encounter");
        }else if(lost_or_caught.equals("caught")){
            builder.setMessage("Enter Captured Encounter");
        }

        builder.setTitle("Encounter");

        // Suggestions come from the full name array resource, not from anything in the save.
        ArrayList<String> list = getPkmnNames();
        ArrayAdapter<String> namesAdapter;
        namesAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, list);
        final AutoCompleteTextView atv = new AutoCompleteTextView(this);
        atv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        atv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        atv.setAdapter(namesAdapter);
        // Picking a suggestion drops focus and hides the soft keyboard so the Save button is not
        // covered.
        atv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                atv.clearFocus();
                //hide screen keyboard on select
                in.hideSoftInputFromWindow(atv.getWindowToken(), 0);
            }
        });

        builder.setView(atv);

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name;
                name = atv.getText().toString();

                // Normalises the typed name before storing it: "Vulpix (Alolan)" becomes
                // "Vulpix_alola", while "Mr. Mime (Alolan)" keeps its inner space as "Mr.
                // Mime_alola". Other names get every space turned into an underscore, such as "Mr.
                // Mime" to "Mr._Mime".
                if(name.contains(" (Alolan)")){
                    name = name.replace(" (Alolan)", "_alola");
                } else{
                    if(name.contains(" ")) {
                        name = name.replace(" ", "_");
                    }
                }

                String region = getIntent().getStringExtra("Region");

                Save save = new Save(getApplicationContext(),"current");

                try {
                    // Both totals are read before any region is selected, so they are counters
                    // held by the save rather than by the region shown here.
                    int catches = save.getTotalCatches();
                    int fails = save.getTotalFails();
                    save.getRegion(region);
                    save.getRoute(route_name);
                    if (lost_or_caught.equals("caught")){
                        // Pre-increment means a total of 0 becomes 1, and that same new total is
                        // stamped on the route as its catch number.
                        save.setTotalCatches(++catches);
                        save.setRouteEncounterStatus("success");
                        save.setRouteCatchNum(catches);
                        save.setRoutePkmnState("alive");
                    } else if (lost_or_caught.equals("lost")){
                        // Likewise the new fail total becomes the route's fail number; lost
                        // encounters set no pokemon state.
                        save.setTotalFails(++fails);
                        save.setRouteEncounterStatus("failed");
                        save.setRouteFailNum(fails);
                    }
                    // The name is stored for both outcomes, even if the text is empty.
                    save.setRoutePkmnCaught(name);
                    save.saveFile();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Marks the result OK for the caller but does not finish, so the user can keep
                // logging encounters.
                setResult(Activity.RESULT_OK);
                // After the status changes from "empty" the route no longer passes getRouteNames'
                // filter, so it drops out of the rebuilt list.
                jsonRoutes(getIntent().getStringExtra("Region"));
            }
        });

        builder.setNegativeButton("Cancel",null);

        builder.show();
    }
    //The dialog for displaying status options. Pokemon name is required so tapping a positive will direct to nameDialogueBox
    //after determining if route was caught or lost.
    private void encounterDialogueBox(final String route_name){

        // Caught and Lost both hand off to nameDialogueBox with the matching outcome string;
        // Cancel just closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Encounter for " + route_name);
        builder.setCancelable(true);

        builder.setPositiveButton("Caught",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                nameDialogueBox(route_name,"caught");
            }
        });

        builder.setNegativeButton("Lost", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                nameDialogueBox(route_name,"lost");
            }
        });
        builder.setNeutralButton("Cancel", null);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Copies the name array resource into an ArrayList in the same order for the suggestion
     * adapter.
     */
    private ArrayList<String> getPkmnNames(){
        ArrayList<String> POKEMON_NAMES = new ArrayList<>();
        String[] pkmnNames = getResources().getStringArray(R.array.PokemonNames);
        for(int i=0;i<pkmnNames.length;i++){
            POKEMON_NAMES.add(i,pkmnNames[i]);
        }
        return POKEMON_NAMES;
    }

    /**
     * Selects the region, then steps through its routes by index with getRouteAt, keeping only
     * names whose encounter status is "empty". On a JSONException the names gathered so far are
     * returned.
     */
    private ArrayList<String> getRouteNames(final String region){
        ArrayList<String> routes = new ArrayList<>();
        Save save = new Save(this,"current");
        try {
            save.getRegion(region);
            for (int i = 0; i < save.getRoutesSize(); i++) {
                save.getRouteAt(i);
                String status = save.getRouteEncounterStatus();

                if (status.equals("empty")) {
                    routes.add(save.getRouteName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return routes;
    }

    private void setMenuFab(){
        FloatingActionButton add_route = findViewById(R.id.menu_item_add_route);
        FloatingActionButton search = findViewById(R.id.menu_item_search);
        FloatingActionButton templates = findViewById(R.id.menu_item_import);
        final FloatingActionMenu fabMenu = findViewById(R.id.fab_menu);
        FloatingActionButton searchButton = findViewById(R.id.search);

        final String region = getIntent().getStringExtra("Region");

        Save save = new Save(this,"current");
        try {
            // isDeletable is asked right after the region whose name matches, and break stops at
            // the first match; if none matches, the layout's default visibility is kept.
            for(int i = 0;i<save.getRegionsSize();i++){
                if(save.getRegionAt(i).equals(region)) {
                    if (!save.isDeletable()) {
                        // A region that is not deletable loses the add, search and import menu and
                        // gets the standalone search button instead.
                        fabMenu.setVisibility(View.GONE);
                        searchButton.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        add_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu button closes the floating menu with animation before opening its own
                // dialog or screen.
                fabMenu.close(true);

                addRoute(region);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                searchDialogBox(region);
            }
        });

        templates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    fabMenu.close(true);

                    // The result of TemplatesActivity returns through onActivityResult, keyed by
                    // REQ_CODE_TEMPLATES.
                    Intent intent = new Intent(getApplicationContext(),TemplatesActivity.class);
                    intent.putExtra("Region",region);
                    startActivityForResult(intent,REQ_CODE_TEMPLATES);
            }
        });

        // The standalone search button opens the same search dialog as the menu entry.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                searchDialogBox(region);
            }
        });
    }
}
