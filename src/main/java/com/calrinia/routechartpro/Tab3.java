/*
 * Fills this tab with a summary of the current save: counts of captured, failed, dead and alive
 * encounters over every region, a set of badge images the user can tap to mark as earned or not,
 * and the catches of the first region split into a team row, box rows and graveyard rows. All data
 * is read through a Save opened on the name "current", and each helper opens its own instance
 * instead of sharing one. onCreateView runs setStats, setBadges and populateTeam, in that order,
 * only once the preference app_first_opening is false. setBadges also stores the first region's
 * name under save_game in the same preferences, and badge taps write their new on/off state back
 * to the save file at once.
 */
package com.calrinia.routechartpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Tab3 extends Fragment {
    /**
     * Preferences file that holds the app_first_opening flag read here and the save_game entry
     * written by setBadges; TemplatesActivity declares the same name.
     */
    private static final String MY_PREFS_NAME = "com.calrinia.yourtravel";

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay and take no parameters; any state has to come from the save or preferences.
     */
    public Tab3() {
        //Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab3_layout, container, false);
        // The flag defaults to true when it is absent, so on a fresh install none of the three
        // fill steps run and the layout is shown just as inflated.
        SharedPreferences prefs = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        boolean firstTime = prefs.getBoolean("app_first_opening", true);

        if (firstTime) {
            //Nothing happens
        } else {
            // setStats walks every region, while setBadges and populateTeam look only at region 0.
            setStats(rootView);
            setBadges(rootView);
            populateTeam(rootView);
        }

        return rootView;
    }

    private void setBadges(View view) {
        Save currentSave = new Save(getContext(), "current");

        Map<String, String> badges = new HashMap<>();
        String region = "";
        boolean badgesExist = false;

        try {
            // Called only for its effect: getRegionName and containsBadges take no index, so they
            // read the region selected here, the first one.
            currentSave.getRegionAt(0);
            region = currentSave.getRegionName();
            SharedPreferences prefs = getContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // apply writes the preference in the background and does not report failure.
            editor.putString("save_game", region);
            editor.apply();

            badgesExist = currentSave.containsBadges();
            if (badgesExist) {
                badges = currentSave.getBadges();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The lists are built fresh on every call; populateBadges appends its second list onto its
        // first, so sharing these lists between calls would make them grow.
        ArrayList<String> kantoBadges = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.KantoBadges)));
        ArrayList<String> johtoBadges = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.JohtoBadges)));
        ArrayList<String> hoennBadges = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.HoennBadges)));
        ArrayList<String> sinnohBadges = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.SinnohBadges)));
        ArrayList<String> unovaBadges1 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.UnovaBadges1)));
        ArrayList<String> unovaBadges2 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.UnovaBadges2)));
        ArrayList<String> kalosBadges = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.KalosBadges)));
        ArrayList<String> alolaKahunas = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.AlolaKahunas)));
        ArrayList<String> alolaTrialCaptains = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.AlolaTrialCaptains)));
        ArrayList<String> galarBadges = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.GalarBadges)));

        // The first region's title picks the badge set. Only the titles mapped to johtoBadges and
        // to the alola lists pass a second list, which switches populateBadges to sixteen views:
        // Johto badges followed by Kanto ones, or trial captains followed by kahunas.
        if (region.equals("Red/Blue") || region.equals("FireRed/LeafGreen") || region.equals("Yellow") || region.equals("Let's Go Pikachu/Eevee")) {
            populateBadges(kantoBadges, null, view);
        } else if (region.equals("Gold/Silver") || region.equals("Crystal") || region.equals("HeartGold/SoulSilver")) {
            populateBadges(johtoBadges, kantoBadges, view);
        } else if (region.equals("Ruby/Sapphire") || region.equals("Emerald") || region.equals("Omega Ruby/Alpha Sapphire")) {
            populateBadges(hoennBadges, null, view);
        } else if (region.equals("Diamond/Pearl") || region.equals("Platinum")) {
            populateBadges(sinnohBadges, null, view);
        } else if (region.equals("Black/White")) {
            populateBadges(unovaBadges1, null, view);
        } else if (region.equals("Black 2/White 2")) {
            populateBadges(unovaBadges2, null, view);
        } else if (region.equals("X/Y")) {
            populateBadges(kalosBadges, null, view);
        } else if (region.equals("Sun/Moon") || region.equals("Ultra Sun/Ultra Moon")) {
            populateBadges(alolaTrialCaptains, alolaKahunas, view);
        } else if (region.equals("Sword/Shield")) {
            populateBadges(galarBadges, null, view);
        } else {
            // The title matched none of the above, which includes the empty string left by a JSON
            // error, so the set is inferred from which badge names are already stored as keys. The
            // tests run in order and the first match wins; when none matches, the badge views are
            // left as inflated.
            if (badgesExist) {
                if (badges != null) {
                    // Kanto is picked only when Johto's first name is absent, because a Johto save
                    // also stores every Kanto name (its list is Johto plus Kanto). Hoenn is
                    // recognised by its entry at index 5, not index 0.
                    if (badges.containsKey(kantoBadges.get(0)) && !badges.containsKey(johtoBadges.get(0))) {
                        populateBadges(kantoBadges, null, view);
                    } else if (badges.containsKey(johtoBadges.get(0))) {
                        populateBadges(johtoBadges, kantoBadges, view);
                    } else if (badges.containsKey(hoennBadges.get(5))) {
                        populateBadges(hoennBadges, null, view);
                    } else if (badges.containsKey(sinnohBadges.get(0))) {
                        populateBadges(sinnohBadges, null, view);
                    } else if (badges.containsKey(unovaBadges1.get(0)) && badges.containsKey(unovaBadges1.get(1)) &&
                            badges.containsKey(unovaBadges1.get(2)) && badges.containsKey(unovaBadges1.get(3)) &&
                            badges.containsKey(unovaBadges1.get(4)) && badges.containsKey(unovaBadges1.get(5)) &&
                            badges.containsKey(unovaBadges1.get(6)) && badges.containsKey(unovaBadges1.get(7))) {
                        // Each Unova set is picked only when all eight of its names are stored
                        // keys; Black/White is tried before Black 2/White 2.
                        populateBadges(unovaBadges1, null, view);
                    } else if (badges.containsKey(unovaBadges2.get(0)) && badges.containsKey(unovaBadges2.get(1)) &&
                            badges.containsKey(unovaBadges2.get(2)) && badges.containsKey(unovaBadges2.get(3)) &&
                            badges.containsKey(unovaBadges2.get(4)) && badges.containsKey(unovaBadges2.get(5)) &&
                            badges.containsKey(unovaBadges2.get(6)) && badges.containsKey(unovaBadges2.get(7))) {
                        populateBadges(unovaBadges2, null, view);
                    } else if (badges.containsKey(kalosBadges.get(0))) {
                        populateBadges(kalosBadges, null, view);
                    } else if (badges.containsKey(alolaKahunas.get(0))) {
                        populateBadges(alolaTrialCaptains, alolaKahunas, view);
                    } else if (badges.containsKey(galarBadges.get(0))) {
                        populateBadges(galarBadges, null, view);
                    }
                }
            } else {
                // No title match and no stored badges: all sixteen slots are removed from the
                // layout, so the badge area shows nothing.
                ImageView badge1 = view.findViewById(R.id.badge_1);
                ImageView badge2 = view.findViewById(R.id.badge_2);
                ImageView badge3 = view.findViewById(R.id.badge_3);
                ImageView badge4 = view.findViewById(R.id.badge_4);
                ImageView badge5 = view.findViewById(R.id.badge_5);
                ImageView badge6 = view.findViewById(R.id.badge_6);
                ImageView badge7 = view.findViewById(R.id.badge_7);
                ImageView badge8 = view.findViewById(R.id.badge_8);
                ImageView badge9 = view.findViewById(R.id.badge_9);
                ImageView badge10 = view.findViewById(R.id.badge_10);
                ImageView badge11 = view.findViewById(R.id.badge_11);
                ImageView badge12 = view.findViewById(R.id.badge_12);
                ImageView badge13 = view.findViewById(R.id.badge_13);
                ImageView badge14 = view.findViewById(R.id.badge_14);
                ImageView badge15 = view.findViewById(R.id.badge_15);
                ImageView badge16 = view.findViewById(R.id.badge_16);

                badge1.setVisibility(View.GONE);
                badge2.setVisibility(View.GONE);
                badge3.setVisibility(View.GONE);
                badge4.setVisibility(View.GONE);
                badge5.setVisibility(View.GONE);
                badge6.setVisibility(View.GONE);
                badge7.setVisibility(View.GONE);
                badge8.setVisibility(View.GONE);
                badge9.setVisibility(View.GONE);
                badge10.setVisibility(View.GONE);
                badge11.setVisibility(View.GONE);
                badge12.setVisibility(View.GONE);
                badge13.setVisibility(View.GONE);
                badge14.setVisibility(View.GONE);
                badge15.setVisibility(View.GONE);
                badge16.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the badges named in first, with second appended when given, into the fixed badge_N
     * views, and makes each one a tap toggle. States are looked up by badge name, but a tap writes
     * the new state by list position through setBadge, so positions in the save are expected to
     * follow the order of first.
     */
    private void populateBadges(ArrayList<String> first, ArrayList<String> second, View view) {
        // The index into this list is the display slot for the badge at the same index in first.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.id.badge_1);
        ids.add(R.id.badge_2);
        ids.add(R.id.badge_3);
        ids.add(R.id.badge_4);
        ids.add(R.id.badge_5);
        ids.add(R.id.badge_6);
        ids.add(R.id.badge_7);
        ids.add(R.id.badge_8);

        // A second list means the sixteen-slot layout. addAll changes the caller's list, so from
        // here on first holds its own names followed by those of second.
        if (second != null) {
            ids.add(R.id.badge_9);
            ids.add(R.id.badge_10);
            ids.add(R.id.badge_11);
            ids.add(R.id.badge_12);
            ids.add(R.id.badge_13);
            ids.add(R.id.badge_14);
            ids.add(R.id.badge_15);
            ids.add(R.id.badge_16);

            first.addAll(second);
        }

        Save save = new Save(getContext(), "current");
        Map<String, String> arrayOfButtonsStatus = new HashMap<>();
        try {
            arrayOfButtonsStatus = save.getBadges();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A save with no badge map yet is seeded with every name in first and written to disk,
        // then reread, so the loop below sees the stored states.
        if (arrayOfButtonsStatus == null || arrayOfButtonsStatus.size() == 0) {
            try {
                save.insertBadges(first);
                save.saveFile();
                arrayOfButtonsStatus = save.getBadges();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Still empty after seeding means the states could not be read back; a toast is shown and
        // no badge gets an image or a listener.
        if (arrayOfButtonsStatus == null || arrayOfButtonsStatus.size() == 0) {
            Toast.makeText(getContext(), "Error getting badge status", Toast.LENGTH_SHORT).show();
        } else {
            for (int j = 0; j < first.size(); j++) {
                AppCompatImageView badge = null;
                String badgePng = "badge_" + first.get(j);
                // The drawable is found at run time by the name badge_ plus the badge name, so
                // renaming a drawable or a string-array entry breaks the match.
                int resID = getContext().getResources().getIdentifier(badgePng, "drawable", getContext().getPackageName());
                Drawable badgeDrawable = getResources().getDrawable(resID);

                // These four names are drawn one slot later than their index, and the slot at
                // index 7 (badge_8) is hidden. For example, an entry at j = 7 goes into badge_9
                // while badge_8 is removed from the layout.
                if (first.get(j).equals("hala") || first.get(j).equals("olivia") || first.get(j).equals("nanu") || first.get(j).equals("hapu")) {
                    badge = view.findViewById(ids.get(j + 1));
                    view.findViewById(ids.get(7)).setVisibility(View.GONE);
                } else {
                    badge = view.findViewById(ids.get(j));
                }

                // Caps the image at 100 pixels a side while keeping its aspect ratio.
                badge.setAdjustViewBounds(true);
                badge.setMaxHeight(100);
                badge.setMaxWidth(100);

                String on_off = arrayOfButtonsStatus.get(first.get(j));
                // Multiplying by black turns every opaque pixel black, so an unearned or unknown
                // badge shows as a dark silhouette; multiplying by white leaves colours unchanged,
                // so an earned badge shows in full colour.
                if (on_off == null || on_off.equals("off")) {
                    badgeDrawable.setColorFilter(Color.rgb(0, 0, 0), PorterDuff.Mode.MULTIPLY);
                } else if (on_off.equals("on")) {
                    badgeDrawable.setColorFilter(null);
                    badgeDrawable.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                }
                badge.setImageDrawable(badgeDrawable);

                // The tag holds the index into first, read back in the click handler to find both
                // the badge name and its stored position.
                badge.setTag(j);
                badge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // Each tap rereads the save instead of using the map captured while
                        // drawing, so repeated taps toggle from the latest written state.
                        Save save = new Save(getContext(), "current");
                        Map<String, String> arrayOfButtonsStatus = new HashMap<>();
                        try {
                            arrayOfButtonsStatus = save.getBadges();

                            // Lookups below use the exact names in first, so a stored key that
                            // differs from its list entry reads as null; a key "but" is rewritten
                            // to "bug" and saved before that lookup.
                            if (arrayOfButtonsStatus.containsKey("but")) {
                                save.replaceBadge("but", "bug");
                                save.saveFile();
                                arrayOfButtonsStatus = save.getBadges();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (arrayOfButtonsStatus == null || arrayOfButtonsStatus.size() == 0) {
                            try {
                                save.insertBadges(first);
                                save.saveFile();
                                arrayOfButtonsStatus = save.getBadges();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // "on" becomes "off" and any other stored value becomes "on". A name with
                        // no stored entry gives null and only shows a toast, leaving both the tint
                        // and the save unchanged.
                        String on_off = arrayOfButtonsStatus.get(first.get(position));
                        if (on_off != null) {
                            if (on_off.equals("on")) {
                                AppCompatImageView badge = (AppCompatImageView) v;
                                badge.setColorFilter(null);
                                badge.setColorFilter(Color.rgb(0, 0, 0), PorterDuff.Mode.MULTIPLY);
                                try {
                                    // The state is written by list position, not by name, and the
                                    // file is saved straight away.
                                    save.setBadge(position, "off");
                                    save.saveFile();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppCompatImageView badge = (AppCompatImageView) v;
                                badge.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                                try {
                                    save.setBadge(position, "on");
                                    save.saveFile();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(getContext(), "Error saving status of the badge", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Places the catch of each route in the first region by its state: team into one fixed row,
     * alive into the box rows and dead into the graveyard rows, with box and graveyard wrapping
     * onto new rows. Routes in any other state add nothing.
     */
    void populateTeam(View view) {
        LinearLayout billBoxParent = null;
        LinearLayout boxedImageViewArray = view.findViewById(R.id.tab3_boxed_image_view_array);
        LinearLayout graveyard = view.findViewById(R.id.tab3_graveyard_image_view_array);
        // Every created image reuses the layout parameters of the boxed_example view, so that view
        // sets the size of all icons.
        LinearLayout.LayoutParams exampleParams = (LinearLayout.LayoutParams) view.findViewById(R.id.boxed_example).getLayoutParams();

        // Get team
        Save save = new Save(getContext(), "current");
        try {
            // Only the first region is read; the route calls below act on the region selected
            // here.
            save.getRegionAt(0);

            int routesSize = save.getRoutesSize();

            LinearLayout teamImageViewArray = view.findViewById(R.id.tab3_team_image_view_array);

            int aliveCount = 0;
            int deathCount = 0;

            // Loop na routes
            for (int i = 0; i < routesSize; i++) {

                save.getRouteAt(i);

                String pokemonState = save.getRoutePkmnState();

                // Checking to see if the state of the Pokémon on that route is "team"
                if (pokemonState.equals("team")) {
                    ImageView temp = new ImageView(getContext());

                    // Drawable names are the lower-cased species name, with the accented spelling
                    // mapped to plain letters and hyphens turned into underscores, because Android
                    // resource names allow only lower-case letters, digits and underscores.
                    String tempPokemonName = save.getRoutePkmnCaught().toLowerCase();

                    if (tempPokemonName.equals("flab\u00e9b\u00e9")) {
                        tempPokemonName = "flabebe";
                    }
                    if (tempPokemonName.contains("-")) {
                        tempPokemonName = tempPokemonName.replace("-", "_");
                    }

                    int resId = getContext().getResources().getIdentifier(tempPokemonName, "drawable", getContext().getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, so the generic poke
                    // drawable is used instead; the catch below swaps in the same fallback if
                    // loading the found id fails.
                    if (resId == 0) {
                        resId = getContext().getResources().getIdentifier("poke", "drawable", getContext().getPackageName());
                    }

                    Drawable tempDrawable;

                    try {
                        tempDrawable = getResources().getDrawable(resId);
                    } catch (Resources.NotFoundException e) {
                        tempDrawable = getResources().getDrawable(getContext().getResources().getIdentifier("poke", "drawable", getContext().getPackageName()));
                    }

                    temp.setLayoutParams(exampleParams);
                    temp.setImageDrawable(tempDrawable);
                    // Team members all go into this single row with no wrapping, unlike alive and
                    // dead entries.
                    teamImageViewArray.addView(temp);
                } else if (pokemonState.equals("alive")) {
                    ImageView temp = new ImageView(getContext());
                    temp.setLayoutParams(exampleParams);

                    String tempPokemonName = save.getRoutePkmnCaught().toLowerCase();

                    if (tempPokemonName.equals("flab\u00e9b\u00e9")) {
                        tempPokemonName = "flabebe";
                    }
                    if (tempPokemonName.contains("-")) {
                        tempPokemonName = tempPokemonName.replace("-", "_");
                    }

                    int resId = getContext().getResources().getIdentifier(tempPokemonName, "drawable", getContext().getPackageName());
                    if (resId == 0) {
                        resId = getContext().getResources().getIdentifier("poke", "drawable", getContext().getPackageName());
                    }

                    Drawable tempDrawable;

                    try {
                        tempDrawable = getResources().getDrawable(resId);
                    } catch (Resources.NotFoundException e) {
                        tempDrawable = getResources().getDrawable(getContext().getResources().getIdentifier("poke", "drawable", getContext().getPackageName()));
                    }

                    temp.setImageDrawable(tempDrawable);

                    // The counter is raised before the check and reset to 1, not 0, when a row
                    // starts. Traced: entries 1 to 6 give counts 1 to 6 and fill the first row;
                    // entry 7 gives 7, opens row two and resets to 1; entries 8 to 12 give 2 to 6;
                    // entry 13 gives 7 and opens row three. So each row holds six icons.
                    aliveCount++;

                    // Start a new row every seventh entry
                    if ((aliveCount % 7) == 0) {
                        billBoxParent = view.findViewById(R.id.tab3_boxed_parent);
                        // boxedImageViewArray now points at the new row, so later alive entries go
                        // there until the next wrap.
                        boxedImageViewArray = new LinearLayout(getContext());
                        // New rows copy the layout parameters of the original box row and are
                        // appended after the parent's existing children.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.tab3_boxed_image_view_array).getLayoutParams();
                        boxedImageViewArray.setLayoutParams(layoutParams);

                        billBoxParent.addView(boxedImageViewArray, billBoxParent.getChildCount());
                        boxedImageViewArray.addView(temp);
                        aliveCount = 1;
                    } else {
                        boxedImageViewArray.addView(temp);
                    }
                } else if (pokemonState.equals("dead")) {
                    ImageView temp = new ImageView(getContext());
                    temp.setLayoutParams(exampleParams);

                    String tempPokemonName = save.getRoutePkmnCaught().toLowerCase();

                    if (tempPokemonName.equals("flab\u00e9b\u00e9")) {
                        tempPokemonName = "flabebe";
                    }
                    if (tempPokemonName.contains("-")) {
                        tempPokemonName = tempPokemonName.replace("-", "_");
                    }

                    int resId = getContext().getResources().getIdentifier(tempPokemonName, "drawable", getContext().getPackageName());
                    if (resId == 0) {
                        resId = getContext().getResources().getIdentifier("poke", "drawable", getContext().getPackageName());
                    }

                    Drawable tempDrawable;

                    try {
                        tempDrawable = getResources().getDrawable(resId);
                    } catch (Resources.NotFoundException e) {
                        tempDrawable = getResources().getDrawable(getContext().getResources().getIdentifier("poke", "drawable", getContext().getPackageName()));
                    }

                    temp.setImageDrawable(tempDrawable);

                    // Graveyard rows wrap at six icons each in the same way, with their own
                    // counter.
                    deathCount++;

                    if ((deathCount % 7) == 0) {
                        billBoxParent = view.findViewById(R.id.tab3_graveyard_parent);
                        graveyard = new LinearLayout(getContext());
                        // Graveyard rows also take their layout parameters from the original box
                        // row, not from the graveyard row.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.tab3_boxed_image_view_array).getLayoutParams();
                        graveyard.setLayoutParams(layoutParams);

                        billBoxParent.addView(graveyard, billBoxParent.getChildCount());
                        graveyard.addView(temp);
                        deathCount = 1;
                    } else {
                        graveyard.addView(temp);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts encounter outcomes over every route of every region and writes them to four text
     * views. Each route adds to at most one outcome: team or alive adds to captured and alive,
     * dead adds to captured and dead, and only a route in none of these states with a failed
     * encounter adds to lost. For example, routes in states team, alive, alive and dead plus one
     * failed encounter give Captured 4, Alive 3, Deaths 1, Failed 1.
     */
    public void setStats(View view) {
        Save save = new Save(getContext(), "current");

        int captured = 0;
        int lost = 0;
        int dead = 0;
        int alive = 0;

        try {
            // Both loop bounds are read again on each pass, and the route calls read from
            // whichever region getRegionAt last selected.
            for (int h = 0; h < save.getRegionsSize(); h++) {
                save.getRegionAt(h);

                for (int i = 0; i < save.getRoutesSize(); i++) {

                    save.getRouteAt(i);

                    String pokemonState = save.getRoutePkmnState();
                    String encounterState = save.getRouteEncounterStatus();

                    if (pokemonState.equals("team") || pokemonState.equals("alive")) {
                        captured += 1;
                        alive += 1;
                    } else if (pokemonState.equals("dead")) {
                        captured += 1;
                        dead += 1;
                    } else if (encounterState.equals("failed")) {
                        lost += 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a JSON error the counts gathered before it are still shown.
        TextView capturedTV = view.findViewById(R.id.captured_stat_TV);
        TextView lostTV = view.findViewById(R.id.lost_stat_TV);
        TextView deadTV = view.findViewById(R.id.dead_stat_TV);
        TextView aliveTV = view.findViewById(R.id.alive_stat_TV);

        capturedTV.setText("Captured: " + captured);
        lostTV.setText("Failed: " + lost);
        deadTV.setText("Deaths: " + dead);
        aliveTV.setText("Alive: " + alive);
    }
}
