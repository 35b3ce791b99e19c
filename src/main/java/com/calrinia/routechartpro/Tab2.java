/*
 * Builds the second tab, which lists the run's recorded route encounters in five alternative
 * lists: alive, dead, failed, team and all caught. jsonEncounters reads every region and route
 * from the "current" Save, sorts each route into vectors by its state and its order numbers, and
 * binds them to the list views through encounterArrayAdapter. Tapping a row opens popupDialog,
 * which loads that route from the save again and wires the nickname, death, team, evolve, notes
 * and expand actions. Each action writes the save and then either rebuilds the lists directly or
 * clicks the activity's refresh control. Which list is visible is kept in shared preferences, set
 * by the floating menu in setFab and restored in onCreateView.
 */
package com.calrinia.routechartpro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

public class Tab2 extends Fragment {

    /**
     * Name of the shared preferences file that holds the "app_first_opening" flag and the
     * "encounters_shown" choice of visible list.
     */
    private static final String MY_PREFS_NAME = "com.calrinia.yourtravel";

	/**
	 * Inflates the tab and, once the app has been opened before, fills the lists, wires the
	 * floating menu and restores the last chosen list with its matching tab title.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View myFragmentView = inflater.inflate(R.layout.tab2_layout, container, false);
		
		SharedPreferences prefs = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // The flag defaults to true, so on a first opening nothing is loaded and the lists stay
        // empty.
        if(!prefs.getBoolean("app_first_opening", true)){
            jsonEncounters(myFragmentView);
            setFab(myFragmentView);

            ListView encountersLV = myFragmentView.findViewById(R.id.encounters_listView);
            ListView deadLV = myFragmentView.findViewById(R.id.dead_listView);
            ListView lostLV = myFragmentView.findViewById(R.id.lost_listView);
            ListView teamLV = myFragmentView.findViewById(R.id.team_listView);
            ListView caughtLV = myFragmentView.findViewById(R.id.caught_listView);

            // The default "" matches no case, so the layout's own visibility and tab title stay in
            // place; "alive" only sets the title and relies on the layout for which list shows.
            String encounters_shown = prefs.getString("encounters_shown", "");
            // Tab index 1 is relabelled with the same titles the floating menu buttons in setFab
            // use, so a restored choice looks the same as a freshly picked one.
            TabLayout tablayout = getActivity().findViewById(R.id.tabs);
            switch (encounters_shown) {
                case("alive"): {
                    tablayout.getTabAt(1).setText("Encounters");
                    break;
                }
                case("dead"): {
                    encountersLV.setVisibility(View.GONE);
                    lostLV.setVisibility(View.GONE);
                    deadLV.setVisibility(View.VISIBLE);
                    teamLV.setVisibility(View.GONE);
                    caughtLV.setVisibility(View.GONE);
                    tablayout.getTabAt(1).setText("Graveyard");
                    break;
                }
                case("failed") : {
                    encountersLV.setVisibility(View.GONE);
                    lostLV.setVisibility(View.VISIBLE);
                    deadLV.setVisibility(View.GONE);
                    teamLV.setVisibility(View.GONE);
                    caughtLV.setVisibility(View.GONE);
                    tablayout.getTabAt(1).setText("Lost Encounters");
                    break;
                }
                case("team") : {
                    encountersLV.setVisibility(View.GONE);
                    lostLV.setVisibility(View.GONE);
                    deadLV.setVisibility(View.GONE);
                    teamLV.setVisibility(View.VISIBLE);
                    caughtLV.setVisibility(View.GONE);
                    tablayout.getTabAt(1).setText("Team");
                    break;
                }
                case("caught") : {
                    encountersLV.setVisibility(View.GONE);
                    lostLV.setVisibility(View.GONE);
                    deadLV.setVisibility(View.GONE);
                    teamLV.setVisibility(View.GONE);
                    caughtLV.setVisibility(View.VISIBLE);
                    tablayout.getTabAt(1).setText("All");
                    break;
                }
            }
        }



		return myFragmentView;
	}
	
	/**
	 * Rebuilds all five lists from the save and re-attaches adapters and row listeners to the list
	 * views found under v. It runs on creation and again after nickname edits and, for older
	 * saves, after a removal, so each call replaces the previous adapters with fresh vectors.
	 */
	private void jsonEncounters(View v) {
	    final ListView encountersLV = v.findViewById(R.id.encounters_listView);
	    final ListView deadLV = v.findViewById(R.id.dead_listView);
	    final ListView lostLV = v.findViewById(R.id.lost_listView);
	    final ListView teamLV = v.findViewById(R.id.team_listView);
        final ListView caughtLV = v.findViewById(R.id.caught_listView);
        // Each vector is filled by a 1-based order number from the save (catch, death or fail
        // number), so an entry sits at index number - 1 and unused slots stay null until they are
        // removed below.
        @SuppressWarnings("MismatchedReadAndWriteOfArray") final Vector<Encounter> encounters = new Vector<>();
        @SuppressWarnings("MismatchedReadAndWriteOfArray") final Vector<Encounter> deadEncounters = new Vector<>();
        @SuppressWarnings("MismatchedReadAndWriteOfArray") final Vector<Encounter> failedEncounters = new Vector<>();
        @SuppressWarnings("MismatchedReadAndWriteOfArray") final Vector<Encounter> teamEncounters = new Vector<>();
        final Vector<Encounter> caughtEncounters = new Vector<>();

        final Context cont = getContext();
        // Opened under the name "current"; every read and write in this tab goes through a Save
        // opened this way.
        Save save = new Save(cont, "current");
	    try {
	        // As used here, getRegionAt and getRouteAt select a region and route, and the size and
	        // getter calls that follow read from that selection, so the route loop must run inside
	        // the region selection.
	        for (int i = 0, reg_length = save.getRegionsSize(); i < reg_length; i++) {
                save.getRegionAt(i);
                for(int j = 0, route_length = save.getRoutesSize(); j < route_length; j++) {
                    save.getRouteAt(j);

                    int catch_num = save.getRouteCatchNum();
                    int fail_num = save.getRouteFailNum();
                    // A route whose catch and fail numbers are both -1 has no encounter;
                    // editEncounterDialogueBox resets a route to exactly this pair.
                    if(catch_num == -1 && fail_num == -1) continue;

                    String area = save.getRouteName();
                    String pokemon = save.getRoutePkmnCaught();
                    String state = save.getRoutePkmnState();
                    String nickname = save.getRoutePkmnNickname();
                    String result = save.getRouteEncounterStatus();
                    int death_num = save.getRouteDeathNum();
                    int pkmn_color = save.getRoutePkmnColor();

                    // A colour of -1 means none has been worked out yet, so it is computed from
                    // the icon once and written back; a result of 0 (no icon) is stored too and is
                    // not recomputed later because only -1 triggers this.
                    if(pkmn_color == -1) {
                        pkmn_color = averageColorBackground(pokemon);
                        save.setRoutePkmnColor(pkmn_color);
                        save.saveFile();
                        // Re-selects region i and route j after the save so the getRegionName
                        // calls below read from the same route as before.
                        save.getRegionAt(i);
                        save.getRouteAt(j);
                    }
                    // Alive entries are placed by catch number; for example catch_num 3 with a
                    // vector of size 1 grows it to size 3 (two nulls padded) and sets index 2.
                    if(state.equals("alive")){
                        Encounter encounter = new Encounter(save.getRegionName(), area, pokemon, state, nickname, catch_num, fail_num, pkmn_color);
                        if(catch_num > encounters.size()) encounters.setSize(catch_num);
                        encounters.set(catch_num - 1 ,encounter);
                    }
                    else if(state.equals("dead")){
                        Encounter encounter = new Encounter(save.getRegionName(), area, pokemon, state, nickname, catch_num, fail_num, pkmn_color);
                        if(death_num > deadEncounters.size()) deadEncounters.setSize(death_num);
                        deadEncounters.set(death_num-1, encounter);
                    }
                    else if (!result.equals("failed")) {
                        if(state.equals("team")){
                            Encounter encounter = new Encounter(save.getRegionName(), area, pokemon, state, nickname, catch_num, fail_num, pkmn_color);
                            // Team entries are placed by catch number, as alive entries are.
                            if(catch_num > teamEncounters.size()) teamEncounters.setSize(catch_num);
                            teamEncounters.set(catch_num - 1, encounter);
                        }
                    }
                    else {
                        Encounter encounter = new Encounter(save.getRegionName(), area, pokemon, state, nickname, catch_num, fail_num, pkmn_color);
                        if(fail_num > failedEncounters.size()) failedEncounters.setSize(fail_num);
                        failedEncounters.set(fail_num - 1, encounter);
                    }
                }

            }

	    } catch (JSONException e) {
	        e.printStackTrace();
	    }

        // The All list is team first, then alive, then dead; it is built before null removal, so
        // padding nulls are copied in and removed at the end with the rest.
        caughtEncounters.addAll(teamEncounters);
        caughtEncounters.addAll(encounters);
        caughtEncounters.addAll(deadEncounters);

        // Each remove(null) deletes the first null and returns true while one was found, so the
        // loop compacts the padding; for catch numbers 1 and 3 the vector goes from [e1, null, e3]
        // to [e1, e3], and list positions stop matching order numbers.
        while ( encounters.remove(null) ) {}
        while ( failedEncounters.remove(null) ) {}
        while ( deadEncounters.remove(null) ) {}
        while ( teamEncounters.remove(null) ) {}
        while ( caughtEncounters.remove(null) ) {}

        FloatingActionMenu menu = v.findViewById(R.id.fab_menu);
        menu.showMenu(true);

        // Each adapter keeps the vector it is given as its data; the resource id 0 is never used
        // because getView inflates its own row layout.
        final encounterArrayAdapter aliveEncountersAdapter = new encounterArrayAdapter(getContext(), 0, encounters);
        final encounterArrayAdapter deadEncountersAdapter = new encounterArrayAdapter(getContext(), 0, deadEncounters);
        final encounterArrayAdapter failedEncountersAdapter = new encounterArrayAdapter(getContext(), 0, failedEncounters);
        final encounterArrayAdapter teamEncountersAdapter = new encounterArrayAdapter(getContext(), 0, teamEncounters);
        final encounterArrayAdapter caughtEncountersAdapter = new encounterArrayAdapter(getContext(), 0, caughtEncounters);

        encountersLV.setAdapter(aliveEncountersAdapter);
        deadLV.setAdapter(deadEncountersAdapter);
        lostLV.setAdapter(failedEncountersAdapter);
        teamLV.setAdapter(teamEncountersAdapter);
        caughtLV.setAdapter(caughtEncountersAdapter);

                // A tap opens the details popup; the vectors are passed so the team button can
                // check the current team size.
                encountersLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
                        popupDialog(view, position, encountersLV, deadLV, teamLV, caughtLV, teamEncounters, encounters, deadEncounters, caughtEncounters, v);
					}
				});

		// A long press opens the remove dialog; route and name come from the row's text, while
		// region and nickname come from the vector that backs whichever list the row belongs to.
		encountersLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				TextView routeTextView = view.findViewById(R.id.encounter_ui_route_tv);
				TextView encounterTextView = view.findViewById(R.id.encounter_ui_encuonter_tv);
				String region = "";
				String route = routeTextView.getText().toString();
				String pokemon = encounterTextView.getText().toString();
				String encounters_shown = "";
				String nickname = "";
				// Rows are direct children of their ListView, so the row's parent tells which of
				// the five lists was pressed.
				ListView parent = (ListView) view.getParent();
				if(parent.equals(encountersLV)){
				    // position indexes the compacted vector, which is the same list the adapter
				    // draws rows from, so the lookup matches the pressed row.
				    region = encounters.get(position).getRegion();
				    nickname = encounters.get(position).getNickname();
                    encounters_shown = "encounters";
                }
				else if (parent.equals(deadLV)) {
				    region = deadEncounters.get(position).getRegion();
                    nickname = deadEncounters.get(position).getNickname();
					encounters_shown = "dead";
				}
				else if (parent.equals(lostLV)) {
                    region = failedEncounters.get(position).getRegion();
                    nickname = failedEncounters.get(position).getNickname();
					encounters_shown = "lost";
				}
				else if (parent.equals(teamLV)) {
                    region = teamEncounters.get(position).getRegion();
                    nickname = teamEncounters.get(position).getNickname();
					encounters_shown = "team";
				}
				else if (parent.equals(caughtLV)) {
				    region = caughtEncounters.get(position).getRegion();
				    nickname = caughtEncounters.get(position).getNickname();
				    encounters_shown = "caught";
				}
				editEncounterDialogueBox(route, region, pokemon, nickname, v, encounters_shown);
				
				return true;
			}
		});
		
		// The other lists share the alive list's listeners; the lost list only gets the long-press
		// listener, so tapping a lost row opens no popup.
		deadLV.setOnItemClickListener(encountersLV.getOnItemClickListener());
		deadLV.setOnItemLongClickListener(encountersLV.getOnItemLongClickListener());
		lostLV.setOnItemLongClickListener(encountersLV.getOnItemLongClickListener());
		teamLV.setOnItemClickListener(encountersLV.getOnItemClickListener());
		teamLV.setOnItemLongClickListener(encountersLV.getOnItemLongClickListener());
		caughtLV.setOnItemClickListener(encountersLV.getOnItemClickListener());
		caughtLV.setOnItemLongClickListener(encountersLV.getOnItemLongClickListener());
	}

    /**
     * Shows the details popup for a tapped row. Route, region, name and nickname come from the
     * row's text views, notes, colour and state from the save, and the display name is converted
     * to a drawable name for the icon and then back for display. The dialog's own buttons and the
     * helper methods called after show() act on the same route, and every dismissal saves the
     * notes.
     */
    private void popupDialog(View view, int position, final ListView encountersLV, final ListView deadLV, final ListView teamLV, final ListView caughtLV, Vector<Encounter> teamArray, Vector<Encounter> encountersArray, Vector<Encounter> deadArray, Vector<Encounter> caughtArray, final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		final String pokemonName, evolution, route, region, nickname, pkmn;
        String iconName;
        int pkmnColor = 0;
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View popup = inflater.inflate(R.layout.details_popup_layout, null);
		builder.setView(popup);
		TextView route_tv = popup.findViewById(R.id.route);
		TextView evolution_tv = popup.findViewById(R.id.pokemon);
		TextView nickname_tv = popup.findViewById(R.id.nickname);
		ImageView icon_iv = popup.findViewById(R.id.icon);
        final Button team_button = popup.findViewById(R.id.team_button);
        final ImageView expandIcon = popup.findViewById(R.id.expand_icon);
		
		TextView encounterTextView = view.findViewById(R.id.encounter_ui_encuonter_tv);
		TextView nicknameTextView = view.findViewById(R.id.encounter_ui_nickname_tv);
        TextView routeTV = view.findViewById(R.id.encounter_ui_route_tv);
        TextView regionTV = view.findViewById(R.id.encounter_ui_region_tv);
		// These are the display forms written by encounterArrayAdapter, not the stored names,
		// which is why the name must be converted again below.
		pokemonName = encounterTextView.getText().toString();
		region = regionTV.getText().toString();
		nickname = nicknameTextView.getText().toString();
		route = routeTV.getText().toString();
		String notes = "";
		String state = null;

        final Button save_button = popup.findViewById(R.id.save_notes_button);

        final EditText details_et = popup.findViewById(R.id.details_notes);

        Save saveFile = new Save(getContext(), "current");
        try {
            // Here region and route are selected by name rather than by index.
            saveFile.getRegion(region);
            saveFile.getRoute(route);
            notes = saveFile.getRouteNotes();
            pkmnColor = saveFile.getRoutePkmnColor();
            state = saveFile.getRoutePkmnState();
            // The label set here is read later by teamButton to decide between adding and
            // removing, so it must be set before teamButton runs; states other than alive and team
            // hide the button.
            if(state.equals("alive")) team_button.setText("+ Team");
            else if(state.equals("team")) team_button.setText("- Team");
            else team_button.setVisibility(View.GONE);

            details_et.setText(notes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Remember which conversion was applied so the display name can be restored afterwards
        boolean isAlola = false, isGalarian = false, hasSpace = false, hasMinus = false;
        // The conversions mirror the adapter's display forms; for example "X - A" becomes
        // "X_alola" and is lowercased for the drawable lookup.
        if (pokemonName.contains(" - A")) {
		    evolution = pokemonName.replace(" - A", "_alola");
            iconName = evolution;
            isAlola = true;
        }
        else if (pokemonName.contains(" - G")) {
            // A plain replacement would give "Mr Mime_galarian" with the space left in, so this
            // name is written out with underscores.
            if(pokemonName.contains("Mr Mime"))
                evolution = "Mr_Mime_galarian";
            else
                evolution = pokemonName.replace(" - G",  "_galarian");
            iconName = evolution;
            isGalarian = true;
        }
        else if (pokemonName.contains("-")) {
            evolution = pokemonName.replace("-",  "_");
            iconName = evolution;
            hasMinus = true;
        }
        else if (pokemonName.contains(" ")){
            evolution = pokemonName.replace(" ", "_");
            iconName = evolution;
            hasSpace = true;
        }
        else if (pokemonName.equals("Flabébé")) {
            evolution = "flabebe";
            iconName = evolution;
        }
        else {
            evolution = pokemonName;
            iconName = evolution;
        }

        // getIdentifier returns 0 when no drawable has that name, in which case the unknown icon
        // is shown.
        int id = getContext().getResources().getIdentifier(iconName.toLowerCase(), "drawable", getContext().getPackageName());
        if(id != 0) {
            try {
                icon_iv.setBackground(getResources().getDrawable(id));
            } catch (Resources.NotFoundException e) {
                icon_iv.setBackground(getResources().getDrawable(R.drawable.unknown));
                // The indefinite Snackbar stays until dismissed and is shown on the activity's
                // main content view.
                Snackbar sb = Snackbar.make(getActivity().findViewById(R.id.main_content), "Error getting the icon :(. Please report to support@app.example", Snackbar.LENGTH_INDEFINITE);
                sb.getView().setBackgroundColor(getResources().getColor(R.color.colorMyGray));
                sb.show();
            }
        }
        else icon_iv.setBackground(getResources().getDrawable(R.drawable.unknown));

        // iconName is turned back into a display name for the popup title, using the flag set by
        // whichever conversion ran above.
        if (isAlola)
            iconName = iconName.replace("_alola", " - A");
        else if (isGalarian) {
            if(iconName.contains("Mr_Mime"))
                iconName = "Mr Mime - G";
            else
                iconName = iconName.replace("_galarian",  " - G");
        }
        else if (hasSpace){
            iconName = iconName.replace("_", " ");
        }
        else if (hasMinus){
            iconName = iconName.replace("_", "-");
        }
        else if (iconName.equals("flabebe")) {
            iconName = "Flabébé";
        }

        // A nickname of "" hides both the nickname and its leading label.
        if(!nickname.equals("")) nickname_tv.setText(nickname);
        else {
            TextView the_tv = popup.findViewById(R.id.the);
            the_tv.setVisibility(View.GONE);
            nickname_tv.setVisibility(View.GONE);
        }
		route_tv.setText(route);
		evolution_tv.setText(iconName);
		String negativeText = "Mark as Dead";
		// Alive and team entries get a Nickname button and a Mark as Dead button; any other state
		// gets only Mark as Alive.
		if(state.equals("alive") || state.equals("team")) {
			negativeText = "Mark as Dead";
            @SuppressWarnings("SpellCheckingInspection")
            final String finalEvolution = iconName;
            builder.setPositiveButton("Nickname", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
                    nicknameDialogBox(route, region, finalEvolution, nickname, v);
				}
			});
		}
		else {
			negativeText = "Mark as Alive";
		}
        // The negative button toggles the route between dead and alive in the save and then
        // refreshes the lists.
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
                Save save = new Save(getContext(), "current");
                try {
                    save.getRegion(region);
                    save.getRoute(route);
                    String pokemon = save.getRoutePkmnCaught();
                    String nickname = save.getRoutePkmnNickname();
                    // "empty" is the save's value for no nickname; otherwise the nickname is used
                    // in the toast.
                    if (!nickname.equals("empty")) {
                        pokemon = nickname;
                    }
                    int deathsNum;
                    if (save.getRoutePkmnState().equals("alive") || save.getRoutePkmnState().equals("team")) {
                        save.setRoutePkmnState("dead");
                        // The new death number is the running total plus one and is also stored as
                        // the new total; with a total of 2 the route gets death number 3 and the
                        // total becomes 3. Marking alive again leaves both numbers unchanged.
                        deathsNum = save.getTotalDeaths()+1;
                        save.setRouteDeathNum(deathsNum);
                        save.setTotalDeaths(deathsNum);
                        save.saveFile();
                        Toast.makeText(getContext(), "Moved " + pokemon + " to the Graveyard", Toast.LENGTH_SHORT).show();
                    } else if (save.getRoutePkmnState().equals("dead")) {
                        save.setRoutePkmnState("alive");
                        save.saveFile();
                        Toast.makeText(getContext(), "Moved " + pokemon + " to Encounters", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clicking the activity's refresh control rebuilds the lists from the save that
                // was just written.
                getActivity().findViewById(R.id.refresh_tab_1_2).performClick();
            }
		});
        // Only dead entries get a Cancel button, since alive and team entries already use the
        // positive slot for Nickname.
        if (state.equals("dead")) builder.setNeutralButton("Cancel", null);
        // Every dismissal, whichever button closed the dialog, clicks the notes save button so
        // edited notes are written to the save.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                save_button.performClick();
            }
        };
        builder.setOnDismissListener(dismissListener);
		// The listeners below are attached after show(); they work on the inflated popup view,
		// which the dialog displays.
		AlertDialog ad = builder.create();
		ad.show();
		// Name used in the team toasts: the nickname if there is one, otherwise the display name.
		if(!nickname.equals("")) pkmn = nickname;
		else pkmn = iconName;
		evolveButton(popup, route, region, pokemonName, v);
		saveNotesButton(popup,  region, route);
		teamButton(popup, route, region, v, pkmn, teamArray);
        setupExpandIcon(expandIcon, pokemonName, route, region, nickname, pkmnColor, popup, ad);
	}

	/**
	 * Opens the evolve dialog for this route; pokemon is the display name taken from the row.
	 */
	private void evolveButton(View parent, final String route, final String region, final String pokemon, final View v) {
		Button evolve = parent.findViewById(R.id.evolve_button);
		evolve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
                evolveDialogueBox(region, route, pokemon, v);
			}
		});
		
	}

	/**
	 * Wires the add or remove team action. The label is captured once at setup, so one popup only
	 * ever adds or only ever removes; the six-member limit is checked against the compacted team
	 * vector and applies only when adding.
	 */
	private void teamButton(final View parent, final String route, final String region, final View v, final String pkmn, final Vector<Encounter> team) {
		final Button team_button = parent.findViewById(R.id.team_button);
		final String add_or_remove = team_button.getText().toString();
		team_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A remove is always allowed; an add is refused once the team vector already holds
				// six entries.
				if(team.size() >= 6 && ! add_or_remove.toLowerCase().equals("- team")) {
					Toast.makeText(getContext(), "Team already has 6 members", Toast.LENGTH_SHORT).show();
				}
				else {
                    Save save = new Save(getContext(), "current");
					try {
						save.getRegion(region);
						save.getRoute(route);
						if(add_or_remove.toLowerCase().equals("+ team")) {
							save.setRoutePkmnState("team");
                            Toast.makeText(getContext(), pkmn + " added to Team", Toast.LENGTH_SHORT).show();
						}
						else if (add_or_remove.toLowerCase().equals("- team")) {
							save.setRoutePkmnState("alive");
                            Toast.makeText(getContext(), pkmn + " removed from Team", Toast.LENGTH_SHORT).show();
						}
						save.saveFile();

					} catch (JSONException e) {
						e.printStackTrace();
					}
                    // Refreshes after any attempt, even if the save threw.
                    getActivity().findViewById(R.id.refresh_tab_1_2).performClick();
                }

			}
		});
	}

    /**
     * Saves the trimmed notes text to the route and then hides the button. The dismiss listener
     * and the expand icon call performClick on it, which still runs this listener after the button
     * is hidden, so notes are saved on each of those paths.
     */
    private void saveNotesButton(final View parent, final String region, final String route) {
        final Button save_button = parent.findViewById(R.id.save_notes_button);
        save_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String details = ((EditText) parent.findViewById(R.id.details_notes)).getText().toString().trim();
                Save save = new Save(getContext(), "current");
                try {
                    save.getRegion(region);
                    save.getRoute(route);
                    save.setRouteNotes(details);
                    save.saveFile();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                save_button.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Opens DetailsActivity with REQ_CODE_ENCOUNTER_DETAILS for the tapped entry. Notes are read
     * and saved before the popup is dismissed, and the dismissal triggers the dismiss listener's
     * save a second time.
     */
    void setupExpandIcon(ImageView expandIcon, final String pokemon, final String route, final String region, final String nickname, final int color, final View parent, final AlertDialog popup) {
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                String notes = ((EditText) parent.findViewById(R.id.details_notes)).getText().toString().trim();
                Button save_button = parent.findViewById(R.id.save_notes_button);
                save_button.performClick();
                intent.putExtra("pokemon", pokemon);
                intent.putExtra("route", route);
                intent.putExtra("region", region);
                intent.putExtra("nickname", nickname);
                intent.putExtra("color", color);
                intent.putExtra("notes", notes);
                popup.dismiss();
                startActivityForResult(intent, Constants.REQ_CODE_ENCOUNTER_DETAILS);
            }
        });
    }
	/**
	 * Asks for an evolution through a dropdown of known names and stores it in the route in the
	 * save's form. The " (Alolan)" and " (Galarian)" suffixes become "_alola" and "_galarian", and
	 * spaces become underscores; for example "A B (Alolan)" becomes "A B_alola" and then
	 * "A_B_alola". The colour is recomputed from the new icon and the lists are refreshed.
	 */
	private void evolveDialogueBox(final String region, final String route, final String pokemon, final View v) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setMessage("Enter the evolution to " + pokemon);
		alert.setTitle("Evolve");
		ArrayList<String> PkmnNames = getPkmnNames();
		final ArrayAdapter<String>pkmnAdapter = new ArrayAdapter<>(getContext(),
				android.R.layout.simple_dropdown_item_1line, PkmnNames);
		final AutoCompleteTextView atv = new AutoCompleteTextView(getContext());
		atv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		atv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		atv.setAdapter(pkmnAdapter);

        atv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion clears focus and hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                atv.clearFocus();
                imm.hideSoftInputFromWindow(atv.getWindowToken(), 0);
            }
        });

		alert.setView(atv);
		alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String evolution = atv.getText().toString().trim();
				// An empty or blank entry saves nothing and causes no refresh.
				if(!evolution.equals("")){
				    if(evolution.contains(" (Alolan)"))
				        evolution = evolution.replace(" (Alolan)", "_alola");
				    if(evolution.contains(" (Galarian)")) {
				    	// As in popupDialog, this name is written out so both spaces become
				    	// underscores.
				    	if(evolution.contains("Mr Mime"))
				    	    evolution = "Mr_Mime_galarian";
				    	else
                            evolution = evolution.replace(" (Galarian)", "_galarian");
                    }
                    else if (evolution.contains(" ")){
                        evolution = evolution.replace(" ", "_");
                    }

                    // The colour is computed from the converted name, so it matches the icon the
                    // adapter will later look up.
                    final int color = averageColorBackground(evolution);

                    Save save = new Save(getContext(), "current");
					try {
						save.getRegion(region);
						save.getRoute(route);
						save.setRoutePkmnCaught(evolution);
                        save.setRoutePkmnColor(color);
                        save.saveFile();
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    getActivity().findViewById(R.id.refresh_tab_1_2).performClick();

                }
			}
		});

		alert.setNegativeButton("Cancel", null);
		alert.show();
	}

    /**
     * Copies the name string array resource into a list for the dropdown adapter, keeping its
     * order.
     */
    @NonNull
	private ArrayList<String> getPkmnNames() {
		final ArrayList<String> list=new ArrayList<>();
		String[] arrayWithNames=getResources().getStringArray(R.array.PokemonNames);
		for (int i=0;i<arrayWithNames.length;i++){
			list.add(i,arrayWithNames[i]);
		}
		return list;
	}
	
	@SuppressWarnings("unused")
	private void editEncounterDialogueBox( final String route, final String region, final String pokemon, final String nickname, final View v, final String encounters_shown) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Remove");
		builder.setMessage("Remove encounter for " + route);
		builder.setCancelable(true);
		builder.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
                Save save = new Save(getContext(), "current");
				try {
					save.getRegion(region);
					save.getRoute(route);
					save.setRouteEncounterStatus("empty");
					save.setRoutePkmnCaught("empty");
					save.setRoutePkmnState("empty");
					save.setRoutePkmnNickname("empty");
					save.setRouteNotes("");
					save.setRoutePkmnColor(-1);
					save.setRouteCatchNum(-1);
					save.setRouteFailNum(-1);
					save.setRouteDeathNum(-1);
					save.saveFile();
                    // Saves at version 2.0 or later are refreshed through the activity's refresh
                    // control; older ones rebuild this tab's lists directly under v.
                    if (save.getSaveVersion() >= 2.0) {
                        getActivity().findViewById(R.id.refresh_tab_1_2).performClick();
                    }
                    else {
                        jsonEncounters(v);
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		encounters_shown.equals("lost");
		builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Sets, edits or removes a route's nickname. Both "" and "empty" count as no nickname and
	 * decide the title and whether a Remove button is offered. Changes rebuild this tab with
	 * jsonEncounters rather than the refresh control.
	 */
	private void nicknameDialogBox(final String route, final String region, final String pokemon, final String nickname, final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		if(nickname.equals("empty") || nickname.equals("")){
			builder.setTitle("Nickname " + pokemon);
			builder.setMessage("");
		}
		else {
			builder.setTitle("Edit Nickname");
			builder.setMessage("Edit " + pokemon + "'s nickname");
		}
		final EditText editText = new EditText(getContext());
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		// Nicknames are capped at 15 characters.
		editText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(15)
		});
		editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		builder.setView(editText);
		builder.setCancelable(true);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
                Save save = new Save(getContext(), "current");
				
				String nickname = editText.getText().toString().trim();
				
				// A blank entry after trimming is ignored, so it never overwrites or clears a
				// nickname; Remove is the way to clear one.
				if(!nickname.equals("")){
					try {
						save.getRegion(region);
						save.getRoute(route);
						save.setRoutePkmnNickname(nickname);
						save.saveFile();
						jsonEncounters(v);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		if(!nickname.equals("empty") && !nickname.equals("")){
			builder.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
                    Save save = new Save(getContext(), "current");
					try {
						save.getRegion(region);
						save.getRoute(route);
						// Removing stores "empty", the value the adapter and the Nickname button
						// read as no nickname.
						save.setRoutePkmnNickname("empty");
						save.saveFile();
						jsonEncounters(v);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

    @SuppressWarnings("SpellCheckingInspection")
    private int averageColorBackground(String pkmn) {
        // Hyphens become underscores before lookup, matching the icon naming used elsewhere; other
        // names, such as the underscore forms from the evolve dialog, are used as given.
        if(pkmn.contains("-")) pkmn = pkmn.replace("-",  "_");
        else if (pkmn.equals("Flabébé")) pkmn = "flabebe";

        try {
            int id = getContext().getResources().getIdentifier(pkmn.toLowerCase(), "drawable", getContext().getPackageName());
            if(id != 0) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
                int r, g, b;
                int total_non_transparent_pixels = 0;
                int total_red = 0;
                int total_green = 0;
                int total_blue = 0;

                for (int y = 0; y < bmp.getHeight(); y++) {
                    for (int x = 0; x < bmp.getWidth(); x++) {
                        int pixel = bmp.getPixel(x, y);
                        if (Color.red(pixel) != 0 || Color.green(pixel) != 0 || Color.blue(pixel) != 0) {
                            total_non_transparent_pixels++;
                            total_red += Color.red(pixel);
                            total_green += Color.green(pixel);
                            total_blue += Color.blue(pixel);
                        }
                    }
                }
                // Brighten the average colour of the non-black pixels
                double scaled_red = total_red * 1.2;
                double scaled_green = total_green * 1.2;
                double scaled_blue = total_blue * 1.2;
                double scaled_pixels = (int) (total_non_transparent_pixels * 0.8);
                r = (int) Math.round(scaled_red / scaled_pixels);
                if (r > 255) r = 255;
                g = (int) Math.round(scaled_green / scaled_pixels);
                if (g > 255) g = 255;
                b = (int) Math.round(scaled_blue / scaled_pixels);
                if (b > 255) b = 255;

                return Color.rgb(r, g, b);
            }
            else {
                return 0;
            }

        } catch (NullPointerException e) {
            return 0;
        }



    }
	
	/**
	 * Draws one encounter row per entry of the vector it was built with. A new row is inflated on
	 * every call instead of reusing convertView; stored names are converted back to display names
	 * and the row is tinted with the saved colour when an icon is found.
	 */
	private class encounterArrayAdapter extends ArrayAdapter<Encounter> {
		private Context context;
		private List data = null;

		encounterArrayAdapter (Context context, int resource, List data) {
			super(context, resource, data);
			this.context = context;
			this.data = data;
		}
		
		@NonNull
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {

			Encounter encounter = (Encounter) data.get(position);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row =  inflater.inflate(R.layout.encounter_ui, null);
		
			TextView route_tv = row.findViewById(R.id.encounter_ui_route_tv);
			TextView pokemon_tv = row.findViewById(R.id.encounter_ui_encuonter_tv);
			TextView nickname_tv = row.findViewById(R.id.encounter_ui_nickname_tv);
			ImageView icon = row.findViewById(R.id.icon_imageView);
			TextView region_tv = row.findViewById(R.id.encounter_ui_region_tv);
            View buffer1 = row.findViewById(R.id.buffer1);
            View buffer2 = row.findViewById(R.id.buffer2);
            View buffer3 = row.findViewById(R.id.buffer3);
			
			String route = encounter.getArea();
			String pokemon = encounter.getPokemon();
			String state = encounter.getState();
			String nickname = encounter.getNickname();
			String region = encounter.getRegion();
			String iconName;
            int pkmn_color = encounter.getPkmn_color();

			// Dead and empty entries are struck through; alive and team entries have their paint
			// flags cleared.
			if(state.equals("alive") || state.equals("team")) {
				route_tv.setPaintFlags(0);
				pokemon_tv.setPaintFlags(0);
				nickname_tv.setPaintFlags(0);
			}
			else if (state.equals("dead") || state.equals("empty")){
				route_tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				pokemon_tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				nickname_tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			// With a nickname the spacer views are swapped and the nickname is shown; "empty"
			// leaves the layout's defaults in place.
			if(! nickname.equals("empty")) {
				buffer1.setVisibility(View.GONE);
				buffer2.setVisibility(View.GONE);
                buffer3.setVisibility(View.VISIBLE);
                nickname_tv.setVisibility(View.VISIBLE);
				nickname_tv.setText(nickname);
			}
			
			// Exactly one flag is set, chosen in the same order as the checks: alola, galarian,
			// hyphen, underscore, then the accented name.
			final boolean isAlola, isGalarian, hasSpace, hasMinus;
			
			if (pokemon.contains("_alola")) {
				isAlola = true;
				isGalarian = false;
				hasMinus = false;
				hasSpace = false;
			}
			else if (pokemon.contains("_galarian")) {
				isAlola = false;
				isGalarian = true;
				hasMinus = false;
				hasSpace = false;
			}
			else if (pokemon.contains("-")){
				pokemon = pokemon.replace("-", "_");
				isAlola = false;
				isGalarian = false;
				hasSpace = false;
				hasMinus = true;
			}
			else if (pokemon.contains("_")){
				isAlola = false;
				isGalarian = false;
				hasSpace = true;
				hasMinus = false;
			}
			else if (pokemon.equals("Flabébé")) {
				pokemon = "flabebe";
                isAlola = false;
                isGalarian = false;
                hasSpace = false;
                hasMinus = false;
            }
			else {
				isAlola = false;
				isGalarian = false;
				hasSpace = false;
				hasMinus = false;
			}
			
			iconName = pokemon;
			
			// The drawable is looked up with the converted name before iconName is turned back
			// into display text.
			int id = getContext().getResources().getIdentifier(iconName.toLowerCase(), "drawable", getContext().getPackageName());

            if(hasMinus) iconName = iconName.replace("_", "-");
            if(hasSpace) iconName = iconName.replace("_", " ");
            if(isAlola) iconName = iconName.replace("_alola", " - A");
            if (isGalarian){
                // "Mr_Mime_galarian" has underscores in both places, so it is written out as "Mr
                // Mime - G" rather than replacing only the suffix.
                if(iconName.contains("Mr_Mime"))
                    iconName = "Mr Mime - G";
                else
                    iconName = iconName.replace("_galarian",  " - G");
            }
            if(iconName.equals("flabebe")) {
                iconName = "Flabébé";
            }
            if (id != 0) {
                try {
                    icon.setBackground(getResources().getDrawable(id));
                    // The row is tinted only when the icon drawable was found.
                    row.setBackgroundColor(pkmn_color);
                } catch (Resources.NotFoundException e) {
                    icon.setBackground(getResources().getDrawable(R.drawable.unknown));
                }
            }
            else icon.setBackground(getResources().getDrawable(R.drawable.unknown));


			route_tv.setText(route);
			pokemon_tv.setText(iconName);
			region_tv.setText(region);
			
			return row;
		}
	}

    /**
     * Wires the floating menu: scrolling near the end of a list hides it, and each menu button
     * shows one list, hides the other four, saves the choice and retitles the tab. The team list
     * gets an empty scroll listener, so scrolling it never hides or shows the menu.
     */
    private void setFab(final View view) {
        final FloatingActionMenu menu = view.findViewById(R.id.fab_menu);
        FloatingActionButton alive_fab = view.findViewById(R.id.menu_item_view_encounters);
        FloatingActionButton dead_fab = view.findViewById(R.id.menu_item_view_graveyard);
        FloatingActionButton failed_fab = view.findViewById(R.id.menu_item_view_lost_encounters);
        FloatingActionButton team_fab = view.findViewById(R.id.menu_item_view_team);
        FloatingActionButton caught_fab = view.findViewById(R.id.menu_item_view_caught);

        ListView encountersLV = view.findViewById(R.id.encounters_listView);
        ListView deadLV = view.findViewById(R.id.dead_listView);
        ListView lostLV = view.findViewById(R.id.lost_listView);
        ListView teamLV = view.findViewById(R.id.team_listView);
        ListView caughtLV = view.findViewById(R.id.caught_listView);

        encountersLV.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean hideMenuButtonsAtEnd = true;
                boolean shouldScroll = true;

                // The menu hides when the last row is visible and the list is longer than the
                // screen; with 20 rows, first visible 12 and 8 visible, 12 + 8 = 20 and 8 < 20, so
                // it hides. It shows again once the last row is out of view and the menu is not
                // visible.
                if(firstVisibleItem+visibleItemCount == totalItemCount && visibleItemCount < totalItemCount) {
                    menu.hideMenu(hideMenuButtonsAtEnd);
                }
                else if(menu.getVisibility() != View.VISIBLE && firstVisibleItem + visibleItemCount != totalItemCount) {
                    menu.showMenu(shouldScroll);
                }
            }
        });

        deadLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean hideMenuButtonsAtEnd = true;
                boolean shouldScroll = true;

                if(firstVisibleItem+visibleItemCount == totalItemCount && visibleItemCount < totalItemCount) {
                    menu.hideMenu(hideMenuButtonsAtEnd);
                }
                else if(menu.getVisibility() != View.VISIBLE && firstVisibleItem + visibleItemCount != totalItemCount) {
                    menu.showMenu(shouldScroll);
                }
            }
        });

        lostLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean hideMenuButtonsAtEnd = true;
                boolean shouldScroll = true;

                if(firstVisibleItem+visibleItemCount == totalItemCount && visibleItemCount < totalItemCount) {
                    menu.hideMenu(hideMenuButtonsAtEnd);
                }
                else if(menu.getVisibility() != View.VISIBLE && firstVisibleItem + visibleItemCount != totalItemCount) {
                    menu.showMenu(shouldScroll);
                }
            }
        });

        teamLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        caughtLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean hideMenuButtonsAtEnd = true;
                boolean shouldScroll = true;

                if(firstVisibleItem+visibleItemCount == totalItemCount && visibleItemCount < totalItemCount) {
                    menu.hideMenu(hideMenuButtonsAtEnd);
                }
                else if(menu.getVisibility() != View.VISIBLE && firstVisibleItem + visibleItemCount != totalItemCount) {
                    menu.showMenu(shouldScroll);
                }
            }
        });

        // Each menu button looks the lists up from its own root view, which hosts the fragment's
        // lists.
        alive_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                View rootView = v.getRootView();
                ListView encountersLV = rootView.findViewById(R.id.encounters_listView);
                ListView deadLV = rootView.findViewById(R.id.dead_listView);
                ListView lostLV = rootView.findViewById(R.id.lost_listView);
                ListView teamLV = rootView.findViewById(R.id.team_listView);
                ListView caughtLV = rootView.findViewById(R.id.caught_listView);
                // The choice is saved under "encounters_shown" so onCreateView restores the same
                // list next time.
                SharedPreferences.Editor editor = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
                editor.putString("encounters_shown", "alive");
                editor.apply();
                encountersLV.setVisibility(View.VISIBLE);
                deadLV.setVisibility(View.GONE);
                lostLV.setVisibility(View.GONE);
                teamLV.setVisibility(View.GONE);
                caughtLV.setVisibility(View.GONE);
                tabLayout.getTabAt(1).setText("Encounters");
            }
        });

        dead_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                View rootView = v.getRootView();
                ListView encountersLV = rootView.findViewById(R.id.encounters_listView);
                ListView deadLV = rootView.findViewById(R.id.dead_listView);
                ListView lostLV = rootView.findViewById(R.id.lost_listView);
                ListView teamLV = rootView.findViewById(R.id.team_listView);
                ListView caughtLV = rootView.findViewById(R.id.caught_listView);
                SharedPreferences.Editor editor = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
                editor.putString("encounters_shown", "dead");
                editor.apply();
                encountersLV.setVisibility(View.GONE);
                deadLV.setVisibility(View.VISIBLE);
                lostLV.setVisibility(View.GONE);
                teamLV.setVisibility(View.GONE);
                caughtLV.setVisibility(View.GONE);
                tabLayout.getTabAt(1).setText("Graveyard");
            }
        });

        failed_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                View rootView = v.getRootView();
                ListView encountersLV = rootView.findViewById(R.id.encounters_listView);
                ListView deadLV = rootView.findViewById(R.id.dead_listView);
                ListView lostLV = rootView.findViewById(R.id.lost_listView);
                ListView teamLV = rootView.findViewById(R.id.team_listView);
                ListView caughtLV = rootView.findViewById(R.id.caught_listView);
                SharedPreferences.Editor editor = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
                editor.putString("encounters_shown", "failed");
                editor.apply();
                encountersLV.setVisibility(View.GONE);
                deadLV.setVisibility(View.GONE);
                lostLV.setVisibility(View.VISIBLE);
                teamLV.setVisibility(View.GONE);
                caughtLV.setVisibility(View.GONE);
                tabLayout.getTabAt(1).setText("Lost Encounters");
            }
        });

        team_fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.close(true);
                View rootView = v.getRootView();
                ListView encountersLV = rootView.findViewById(R.id.encounters_listView);
                ListView deadLV = rootView.findViewById(R.id.dead_listView);
                ListView lostLV = rootView.findViewById(R.id.lost_listView);
                ListView teamLV = rootView.findViewById(R.id.team_listView);
                ListView caughtLV = rootView.findViewById(R.id.caught_listView);
                SharedPreferences.Editor editor = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
                editor.putString("encounters_shown", "team");
                editor.apply();
                encountersLV.setVisibility(View.GONE);
                deadLV.setVisibility(View.GONE);
                lostLV.setVisibility(View.GONE);
                teamLV.setVisibility(View.VISIBLE);
                caughtLV.setVisibility(View.GONE);
                tabLayout.getTabAt(1).setText("Team");
            }
        });

        caught_fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.close(true);
                View rootView = v.getRootView();
                ListView encountersLV = rootView.findViewById(R.id.encounters_listView);
                ListView deadLV = rootView.findViewById(R.id.dead_listView);
                ListView lostLV = rootView.findViewById(R.id.lost_listView);
                ListView teamLV = rootView.findViewById(R.id.team_listView);
                ListView caughtLV = rootView.findViewById(R.id.caught_listView);
                SharedPreferences.Editor editor = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
                editor.putString("encounters_shown", "caught");
                editor.apply();
                encountersLV.setVisibility(View.GONE);
                deadLV.setVisibility(View.GONE);
                lostLV.setVisibility(View.GONE);
                teamLV.setVisibility(View.GONE);
                caughtLV.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(1).setText("All");
            }
        });
    }

    /**
     * Holds one list entry as read from the save: region, route name, stored name, state,
     * nickname, catch and fail numbers and row colour. Entries are built only in jsonEncounters
     * and their fields are never changed afterwards.
     */
    class Encounter {
	
	    private String area;
	    private String pokemon;
	    private String region;
	    private String state;
	    private String nickname;
	    private int catch_num;
	    private int fail_num;
	    private int pkmn_color;
	
	    public Encounter(String region, String area, String pokemon, String state, String nickname, int catch_num, int fail_num, int pkmn_color) {
		    this.area = area;
		    this.pokemon = pokemon;
		    this.region = region;
		    this.state = state;
		    this.nickname = nickname;
		    this.catch_num = catch_num;
		    this.fail_num = fail_num;
		    this.pkmn_color = pkmn_color;
	    }
	
	    String getArea(){
		    return area;
	    }
	
	    String getPokemon(){
		    return pokemon;
	    }
	
	    String getRegion(){
		    return region;
	    }
	
	    String getState(){
		    return state;
	    }

	    String getNickname(){return nickname;}

	    int getCatch_num(){return catch_num;}

        int getFail_num(){return fail_num;}

        int getPkmn_color() {return pkmn_color;}
    }
}
