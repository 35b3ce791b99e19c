/*
 * Shows the routes or regions of the "current" save in a tab and lets the user record encounters
 * and add, hide, search and delete entries. When the view is created, the save's version picks one
 * of two setups. Version 1.2 lists regions split into visible and hidden lists with a region menu.
 * Version 2.0 lists the routes of the save's first region with a route menu. Every change opens a
 * fresh Save, edits it and calls saveFile, then rebuilds the affected list, recreates the activity
 * or clicks a refresh view in the activity.
 */
package com.calrinia.routechartpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class Tab1 extends Fragment {
	/**
	 * Preferences file that holds the "app_first_opening" flag and the "showing_routes" mode
	 * ("default" or "all"), both read and written through this one name.
	 */
	private static final String MY_PREFS_NAME = "com.calrinia.yourtravel";
	/**
	 * Request code that ties RegionClick's launch of RoutesActivity to the result check in
	 * onActivityResult.
	 */
	private static final int REQ_CODE_ROUTES = 2;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.tab1_layout, container, false);

		// Setup runs only once the first-opening flag has been stored as false; an absent flag
		// reads as true, so a fresh install returns the bare inflated layout with no lists or
		// menus wired.
		if (!(getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("app_first_opening", true))){
			String r = null;
			Save check = new Save(getContext(), "current");
			// Starts at 1.2 so that a save whose version can't be read falls back to the region
			// layout; r stays null if the first region can't be read.
			double save_version = 1.2;
			try {
				save_version = check.getSaveVersion();
				r = check.getRegionAt(0);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			// display regions ListView based on save_version
			// use plus menu based on save_version:
			if(save_version == 1.2) {
				setListView(rootView);
				setMenuFab(rootView);
			}
			else if (save_version == 2.0) {
				// Version 2.0 uses only the route list, so the hidden-regions list is taken out of
				// the layout here.
				ListView regions = rootView.findViewById(R.id.regions_listView);
				regions.setVisibility(View.VISIBLE); // set up view regions listview by default
				ListView hidden_regions = rootView.findViewById(R.id.hidden_regions_listView);
				hidden_regions.setVisibility(View.GONE);

				// r is the first region's name; jsonRoutes does nothing when it is null.
				jsonRoutes(r, rootView);
				setFab(rootView);
			}
		}

		return rootView;
	}

	/**
	 * Fills the route list for region r and attaches its click handlers. It is called again after
	 * every route change and replaces the adapter and listeners each time, so the list is always
	 * rebuilt from the saved file.
	 */
	@SuppressWarnings("unchecked")
    private void jsonRoutes(final String r, final View rootView) {
		if(r != null) {
			// setup region listview
			ListView lv = rootView.findViewById(R.id.regions_listView);

			// insert data to ArrayList
			ArrayList<Route> routes_list = getRoutes(r);

			// The adapter holds the list as read now; later save edits appear only after
			// jsonRoutes runs again.
			ArrayAdapter<Route> adapter = new routesArrayAdapter(getContext(), R.layout.route_layout, routes_list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					View line = v.findViewById(R.id.route_line_cross);
					// The cross line is made visible only for routes with an encounter (see
					// routesArrayAdapter), so a tap opens the encounter dialog only for routes
					// still marked "empty".
					if (line.getVisibility() == View.GONE) {
						TextView TV = v.findViewById(R.id.area_TV);
						String route = TV.getText().toString().trim();

						// Encounter Dialogue Box
						encounterDialogueBox(route, rootView);
					}
				}
			});

			// get first region from json
			Save save = new Save(getContext(), "current");
			try {
				// The returned name is unused; the call selects the first region before
				// isDeletable is asked, since every query on Save in this file follows a region
				// selection.
				save.getRegionAt(0);
				// Long click to delete route listener:
				if (save.isDeletable() || save.getSaveVersion() == 2.0) {
					lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
							View line = v.findViewById(R.id.route_line_cross);
							if (line.getVisibility() == View.GONE) {
								TextView TV = v.findViewById(R.id.area_TV);
								String areaName = TV.getText().toString();

								// long click option to delete selected route
								routeDeleteDialog(areaName, r, rootView);
							}
							// Returning true consumes the long click even on an encountered row,
							// so no short click follows it.
							return true;
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects the names of routes in the region whose encounter status is "empty", in save order;
	 * search uses this list both for suggestions and for row positions. On a JSONException the
	 * names gathered so far are returned.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String> getRouteNames(String region) {
		ArrayList<String> array_routes = new ArrayList<>();
		Save save = new Save(getContext(), "current");
		try {
			save.getRegion(region);
			for (int i = 0; i < save.getRoutesSize(); ++i) { // go through routes array
				save.getRouteAt(i);
				String encounterStatus = save.getRouteEncounterStatus();
				if (encounterStatus.equals("empty")) {
					String routeName = save.getRouteName();
					array_routes.add(routeName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_routes;
	}
	/**
	 * Builds the Route rows for the list according to "showing_routes". In "all" every route is
	 * kept and flagged as encountered unless its status is "empty". In "default" only routes with
	 * status "empty" are kept, all unflagged. Any other mode yields an empty list.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<Route> getRoutes(String region) {
		ArrayList<Route> array_routes = new ArrayList<>();
		Save save = new Save(getContext(), "current");
		// get current routes viewing status from shared preferences
		String routes_status = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("showing_routes", null);
		// A missing mode is stored as "default" so the view-all toggle in setFab later finds a
		// value it knows how to flip.
		if (routes_status == null){
			SharedPreferences.Editor editor = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
			editor.putString("showing_routes", "default");
			editor.apply();
			routes_status = "default";
		}
		try {
			// The region is selected before the loop, as every route query in this file follows a
			// region selection.
			save.getRegion(region);
			for (int i = 0; i < save.getRoutesSize(); ++i) { // go through routes array
				save.getRouteAt(i);
				if (routes_status.equals("all")){
					String routeName = save.getRouteName();
					String encounter_status = save.getRouteEncounterStatus();
					boolean encountered = true;
					if (encounter_status.equals("empty")){
						encountered = false;
					}
					array_routes.add(new Route(routeName, encountered));
				}
				else if (routes_status.equals("default")){
					String encounter_status = save.getRouteEncounterStatus();
					if (encounter_status.equals("empty")){
						String routeName = save.getRouteName();
						array_routes.add(new Route(routeName, false));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_routes;
	}

	/**
	 * First step of recording an encounter: Caught and Lost both lead to nameDialogueBox with the
	 * outcome "caught" or "lost", and Cancel closes without changes.
	 */
	private void encounterDialogueBox(final String route, final View rootView){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage("Encounter for " + route);
		builder.setCancelable(true);
		builder.setPositiveButton(
				"Caught",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Go on to alertbox to choose pokemon caught and nickname
						nameDialogueBox(route, "caught", rootView);
					}
				}
		);
		builder.setNegativeButton(
				"Lost",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nameDialogueBox(route, "lost", rootView);
					}
				}
		);
		builder.setNeutralButton("Cancel", null);
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Asks for the encountered name, plus an optional nickname when caught. It then writes the
	 * outcome to the route in the save's first region and triggers a tab refresh.
	 */
	private void nameDialogueBox(final String route, final String lost_or_caught, final View view){
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		if (lost_or_caught.equals("lost")) {
			builder.setMessage("Enter Lost Encounter");
		}
		else if(lost_or_caught.equals("caught")) {
			builder.setMessage("Enter Captured Encounter");
		}
		builder.setTitle("Encounter");

		// Suggestions come from the name string-array resource, in resource order.
		ArrayList<String> pkmnNames = getPkmnNames();
		ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, pkmnNames);

		final AutoCompleteTextView atv = new AutoCompleteTextView(getContext());
		atv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		atv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

		atv.setAdapter(adapter);

		atv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				atv.clearFocus();
				imm.hideSoftInputFromWindow(atv.getWindowToken(), 0);
			}
		});
		// The nickname field is created in both cases but added to the layout only for "caught";
		// for "lost" it stays empty, so nickname_str is empty and no nickname is stored.
		final EditText nickname = new EditText(getContext());
		LinearLayout ll = new LinearLayout(getContext());

		if (lost_or_caught.equals("caught")) {
			ll.setOrientation(LinearLayout.VERTICAL);
			nickname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			// Nicknames are capped at 15 characters.
			nickname.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
			nickname.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			nickname.setHint("Nickname (Optional)");

			ll.addView(atv);
			ll.addView(nickname);

			builder.setView(ll);
		}
		else {
			builder.setView(atv);
		}

		builder.setPositiveButton(
				"Save",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pkmn_name = atv.getText().toString().trim();
						String nickname_str = nickname.getText().toString().trim(); // get nickname string

						// Detect and convert special pokemon names
						if (pkmn_name.contains(" (Alolan)")) {
							pkmn_name = pkmn_name.replace(" (Alolan)", "_alola");
						}
						if (pkmn_name.contains(" (Galarian)")) {
							pkmn_name = pkmn_name.replace(" (Galarian)", "_galarian").replace(" ", "_");
						}
						else if (pkmn_name.contains(" ")){
							pkmn_name = pkmn_name.replace(" ", "_");
						}

						// add to save/update
						Save save = new Save(getContext(), "current");
						try {
							// Running totals are read before the region and route are selected.
							// The incremented total becomes this route's catch or fail number, so
							// with 3 earlier catches a new catch stores 4 both as the total and on
							// the route.
							int totalCatches = save.getTotalCatches();
							int totalFails = save.getTotalFails();

							// The route is looked up in the first region, the same region
							// jsonRoutes listed it from.
							save.getRegionAt(0);
							save.getRoute(route);
							if (lost_or_caught.equals("caught")) {
								totalCatches += 1;
								save.setTotalCatches(totalCatches);

								save.setRouteEncounterStatus("success");
								save.setRouteCatchNum(totalCatches);
								save.setRoutePkmnState("alive");
								if(!nickname_str.isEmpty()) {
									save.setRoutePkmnNickname(nickname_str);
								}
							}
							else if (lost_or_caught.equals("lost")){
								totalFails += 1;
								save.setTotalFails(totalFails);

								save.setRouteEncounterStatus("failed");
								save.setRouteFailNum(totalFails);
							}
							// The name is stored for both outcomes; the "alive" state and the
							// nickname apply only to catches.
							save.setRoutePkmnCaught(pkmn_name);

							save.saveFile();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The list is not rebuilt here directly; the refresh comes from clicking
						// the activity's refresh_tab_1_2 view, so that view must exist in the
						// hosting activity.
						getActivity().findViewById(R.id.refresh_tab_1_2).performClick();
					}
				}
		);
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
	/**
	 * Copies the name array resource into a modifiable list, keeping its order.
	 */
	private ArrayList<String> getPkmnNames(){
		ArrayList<String> pkmnNames = new ArrayList<>();
		String[] nameArray = getResources().getStringArray(R.array.PokemonNames);
		for (int i = 0; i < nameArray.length; ++i){
			pkmnNames.add(i, nameArray[i]);
		}
		return pkmnNames;
	}
	/**
	 * Confirms, then deletes one route from the given region, saves and rebuilds the route list;
	 * jsonRoutes passes the row's text as route and its r as region.
	 */
	private void routeDeleteDialog(final String route, final String region, final View rootView){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Delete: " + route);
		builder.setMessage("Are you sure you want to delete " + route + " from this save?");
		builder.setCancelable(true);

		builder.setNeutralButton("Cancel", null);
		builder.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Save save = new Save(getContext(), "current");
						try {
							save.getRegion(region);
							save.getRoute(route);
							save.removeRoute();
							save.saveFile();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even when the removal threw, so the list is redrawn from whatever
						// the file holds.
						jsonRoutes(region, rootView);
					}
				});
		builder.show();
	}
	/**
	 * Wires the version 2.0 menu by showing fab_menu_2 and hiding the 1.2 fab_menu. The first
	 * region is read once here, so all three buttons act on the region that was first at setup.
	 */
	private void setFab(final View rootView){
		final FloatingActionButton view = rootView.findViewById(R.id.menu_item_view_2);
		final FloatingActionButton add = rootView.findViewById(R.id.menu_item_add_2);
		final FloatingActionButton view_all = rootView.findViewById(R.id.menu_item_view_all);
		final FloatingActionMenu fabMenu2 = rootView.findViewById(R.id.fab_menu_2);
		final FloatingActionMenu fabMenu = rootView.findViewById(R.id.fab_menu);

		/* starting set up save version 2.0 plus menu */
		fabMenu2.setVisibility(View.VISIBLE);
		fabMenu.setVisibility(View.GONE);
		String r = null;
		Save check = new Save(getContext(), "current");
		try {
			r = check.getRegionAt(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String finalR = r;
		// The button held in view opens addRoute and the one held in add opens searchDialogBox;
		// each closes the menu first.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabMenu2.close(true);
				addRoute(finalR, rootView);
			}
		});

		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabMenu2.close(true);
				searchDialogBox(finalR, rootView);
			}
		});

		// Flips "showing_routes" between "default" and "all", then rebuilds the list; an absent
		// value counts as "default" and becomes "all", and any other stored value is left as it
		// is.
		view_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				fabMenu2.close(true);

				SharedPreferences prefs = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
				String routes_status = prefs.getString("showing_routes", "default");

				SharedPreferences.Editor editor = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
				if (routes_status.equals("default")){
					editor.putString("showing_routes", "all");
				}
				else if (routes_status.equals("all")){
					editor.putString("showing_routes", "default");
				}
				editor.apply();

				jsonRoutes(finalR, rootView);
			}
		});
	}
	/**
	 * Prompts for a route name and appends it to the region. A name that is already present shows
	 * an error dialog and nothing is saved.
	 */
	private void addRoute(final String region, final View rootView){
		// add route to region by creating new name
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Add New Route");
		builder.setMessage("");

		builder.setCancelable(true);

		builder.setNeutralButton("Cancel", null);
		final EditText editText = new EditText(getContext());
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		builder.setView(editText);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String newRoute = editText.getText().toString().trim();

				// store new route entered to json file
				Save save = new Save(getContext(), "current");
				// Blank input closes the dialog without touching the save or the list; any other
				// input rebuilds the list afterward, even when the name was a duplicate.
				if (newRoute.trim() != null && newRoute.length() > 0) {
					try {
						save.getRegion(region);
						if (save.isDuplicateRoute(newRoute)){
							duplicateDialogBox("Error", newRoute + " already exists in " + region + ".");
						}
						else {
							save.addRoute(newRoute);
							save.saveFile();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// refresh route list
					jsonRoutes(region, rootView);
				}
			}
		});
		builder.setNeutralButton("Cancel", null);
		builder.show();
	}
	/**
	 * Offers autocomplete over routes not yet encountered and scrolls the route list to the one
	 * chosen.
	 */
	private void searchDialogBox(final String currentRegion, final View rootView) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Search");
		builder.setMessage("");

		final ArrayList<String> routes = getRouteNames(currentRegion);

		ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, routes);
		final AutoCompleteTextView atv = new AutoCompleteTextView(getContext());
		atv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		atv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		atv.setAdapter(adapter);
		builder.setView(atv);

		// Maps each name to its row in the route list as shown; if two routes share a name, the
		// later row wins.
		final ArrayList<Route> rows = getRoutes(currentRegion);
		@SuppressLint("UseSparseArrays") final HashMap<String, Integer> routes_index = new HashMap<>();
		for (int i = 0; i < rows.size(); ++i){
			routes_index.put(rows.get(i).getRoute(), i);
		}

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// show() returns the dialog, which is kept so that the suggestion listener can dismiss it
		// after scrolling.
		final AlertDialog dialog = builder.show();
		atv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView routes_view = rootView.findViewById(R.id.regions_listView);
				String selected = atv.getText().toString();
				// The listener fires only when a suggestion is chosen, so the text is a key of
				// routes_index and get returns an index.
				int index = routes_index.get(selected);
				// The chosen row is placed about five rows below the top: index 12 scrolls so that
				// row 7 is first, while indexes 0 to 4 scroll to the top.
				if(index <= 4){
					routes_view.setSelection(0);
				}
				else {
					routes_view.setSelection(index - 5);
				}
				dialog.dismiss();
			}
		});

	}
	/**
	 * Draws each Route as route_layout with its name and shows the cross line when the route has
	 * an encounter; the click handlers in jsonRoutes read that line to tell rows apart.
	 */
	private class routesArrayAdapter extends ArrayAdapter<Route> {
		private Context context;
		@SuppressWarnings("rawtypes")
		private List data = null;

		@SuppressWarnings("unchecked")
		routesArrayAdapter(Context context, int resource, @SuppressWarnings("rawtypes") List data) {
			super(context, resource, data);
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Route item = (Route) this.data.get(position);
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call instead of reusing view, so a cross line set for
			// one route never carries over to another row.
			@SuppressLint("ViewHolder") final View routeItem = inflater.inflate(R.layout.route_layout, null);
			TextView TV = routeItem.findViewById(R.id.area_TV);
			View line = routeItem.findViewById(R.id.route_line_cross);

			String route = item.getRoute();
			if (item.isEncountered()){
				line.setVisibility(View.VISIBLE);
			}
			TV.setText(route);
			return routeItem;
		}
	}
	/**
	 * Rebuilds the whole activity when RoutesActivity, started by RegionClick, returns RESULT_OK;
	 * other request codes and results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refresh activity when RoutesActivity returns OK
		if (requestCode == REQ_CODE_ROUTES) {
			if (resultCode == Activity.RESULT_OK) {
				getActivity().recreate();
			}
		}
	}
	/* start set up file menu version 1.2 */
	private void setListView(final View rootView){
		// Builds the version 1.2 region lists. Regions marked "visible" go to the shown list and
		// "hidden" ones to the other, in save order; any other mark is left out of both. It is
		// called again after each hide or unhide to refresh both adapters.
		final ListView visible_regions = rootView.findViewById(R.id.regions_listView);
		final ListView hidden_regions = rootView.findViewById(R.id.hidden_regions_listView);

		final ArrayList<String> all_visible_regions = new ArrayList<>();
		final ArrayList<String> all_hidden_regions = new ArrayList<>();

		// get region data from json, store data into ArrayList
		Save save = new Save(getContext(), "current");
		try {
			String region, visible;
			int regionsSize = save.getRegionsSize();
			for (int i = 0; i < regionsSize; ++i){
				// go through regions array
				region = save.getRegionAt(i);
				visible = save.getRegionVisibility();
				if (visible.equals("visible")){
					all_visible_regions.add(region);
				}
				else if (visible.equals("hidden")){
					all_hidden_regions.add(region);
				}
			}
		}
		catch (JSONException JE){
			JE.printStackTrace();
		}

		// Both adapters put the name into region_TV in their row layouts, which the click handlers
		// below read back.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.regions_ui, R.id.region_TV, all_visible_regions);
		ArrayAdapter<String> hidden = new ArrayAdapter<>(getContext(), R.layout.hidden_regions_ui, R.id.region_TV, all_hidden_regions);
		visible_regions.setAdapter(adapter);
		hidden_regions.setAdapter(hidden);
		// OnItemClicked Listener
		visible_regions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView RT = view.findViewById(R.id.region_TV);
				String region = RT.getText().toString();
				// Opens RoutesActivity for the tapped region.
				RegionClick(region); // call method RegionClick
			}
		});
		// A long press opens an edit dialog with Hide always and with Delete only when the region
		// reports itself deletable; a deletion asks for a second confirmation.
		visible_regions.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				TextView RT = view.findViewById(R.id.region_TV);
				final String region = RT.getText().toString();
				final Save checkSave = new Save(getContext(), "current");
				final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("Edit " + region);
				builder.setCancelable(true);

				builder.setPositiveButton(
						"Hide",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Save hideSave = new Save(getContext(), "current");
								try {
									hideSave.getRegion(region);
									hideSave.setRegionVisibility("hidden");
									hideSave.saveFile();

								} catch (JSONException e) {
									e.printStackTrace();
								}
								setListView(rootView); // Refresh list
							}
						}
				);
				try {
					checkSave.getRegion(region);
					if (checkSave.isDeletable()) {
						builder.setNegativeButton(
								"Delete",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
										builder.setTitle("Warning");
										builder.setMessage("Deleting this region will also delete any routes and encounters made here");

										builder.setCancelable(true);

										builder.setPositiveButton(
												"Delete",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Save delete = new Save(getContext(), "current");
														try {
															delete.getRegion(region);
															delete.removeRegion();
															delete.saveFile();

														} catch (JSONException e) {
															e.printStackTrace();
														}
														// Deletion recreates the whole activity instead of
														// calling setListView, so every list built from the
														// save is redrawn.
														getActivity().recreate(); // Refresh activity for all lists;
													}
												});
										builder.setNeutralButton("Cancel", null);
										builder.show();
									}
								}
						);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				builder.setNeutralButton("Cancel", null);
				builder.show();
				return true;
			}
		});
		// Tapping a hidden region marks it visible again and refreshes both lists.
		hidden_regions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView RT = view.findViewById(R.id.region_TV);
				String region = RT.getText().toString();
				Save save = new Save(getContext(), "current");
				try {
					save.getRegion(region);
					save.setRegionVisibility("visible");
					save.saveFile();

				}
				catch (JSONException e){
					e.printStackTrace();
				}
				setListView(rootView); // Refresh list
			}
		});
	}
	/**
	 * Launches RoutesActivity with the region name as the "Region" extra, using REQ_CODE_ROUTES so
	 * onActivityResult can recreate the activity on success.
	 */
	public void RegionClick(String region){
		Intent routeIntent = new Intent(getActivity(), RoutesActivity.class);
		routeIntent.putExtra("Region", region);
		startActivityForResult(routeIntent, REQ_CODE_ROUTES);
	}
	/**
	 * Wires the version 1.2 menu by showing fab_menu and hiding fab_menu_2, then sets up the
	 * add-region and switch-list buttons.
	 */
	private void setMenuFab(final View rootView){
		final FloatingActionButton addButton = rootView.findViewById(R.id.menu_item_add);
		final FloatingActionButton view_regions = rootView.findViewById(R.id.menu_item_view);
		final FloatingActionMenu fabMenu = rootView.findViewById(R.id.fab_menu);
		final FloatingActionMenu fabMenu2 = rootView.findViewById(R.id.fab_menu_2);

			/* setup save version 1.2 plus menu */
		fabMenu.setVisibility(View.VISIBLE);
		fabMenu2.setVisibility(View.GONE);


		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fabMenu.close(true);
				// add region by creating new name
				final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("New Region");
				builder.setMessage("");

				builder.setCancelable(true);

				final EditText editText = new EditText(getContext());
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				builder.setView(editText);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String newRegion = editText.getText().toString().trim();

						// store new region entered to json file
						Save save = new Save(getContext(), "current");
						// Blank names are ignored. A duplicate shows an error dialog and leaves
						// the save untouched, and the list is refreshed in either non-blank case.
						if (newRegion.trim() != null && newRegion.length() > 0) {
							try {
								if (save.isDuplicateRegion(newRegion)){
									duplicateDialogBox("Error", newRegion + " already exists.");
								}
								else {
									save.addRegion(newRegion);
									save.saveFile();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// refresh region list
							setListView(rootView);

						}
					}
				});
				builder.setNeutralButton("Cancel", null);
				builder.show();
			}
		});

		view_regions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabMenu.close(true);
				// The lists are looked up from the window's root view rather than from rootView.
				View regionsView = v.getRootView();
				ListView activeRegions = regionsView.findViewById(R.id.regions_listView);
				ListView hiddenRegions = regionsView.findViewById(R.id.hidden_regions_listView);

				// Toggles which region list is shown; the label names the list the next tap will
				// show, for example "View Regions" while the hidden regions are on screen.
				if (activeRegions.getVisibility() == View.VISIBLE){
					view_regions.setLabelText("View Regions");
					activeRegions.setVisibility(View.GONE);
					hiddenRegions.setVisibility(View.VISIBLE);
				}
				else if (activeRegions.getVisibility() == View.GONE){
					view_regions.setLabelText("View Hidden");
					activeRegions.setVisibility(View.VISIBLE);
					hiddenRegions.setVisibility(View.GONE);
				}
			}
		});
	}
	/* end set up menu save version 1.2 */
	private void duplicateDialogBox(String title, String msg){
		// Plain message dialog with one OK button, used here for duplicate region and route names.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setPositiveButton("OK", null);
		builder.show();
	}
	/**
	 * Row data for the route list: a route name and whether an encounter has been recorded for it,
	 * both fixed at construction.
	 */
	class Route{
		private String name;
		private boolean encountered;

		public Route(String name, boolean encountered){
			this.name = name;
			this.encountered = encountered;
		}

		String getRoute(){
			return name;
		}
		boolean isEncountered(){
			return encountered;
		}
	}
}
