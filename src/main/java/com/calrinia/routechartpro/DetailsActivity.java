/*
 * Shows one encounter, with its route, name, optional nickname, icon and background colour, all
 * taken from intent extras, and lets the user edit its notes. Each time the activity pauses, the
 * notes are written back into the current save under the route given in the extras, inside the
 * region given by the "region" extra.
 */
package com.calrinia.routechartpro;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;

public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // On API 21 and above the title goes into the custom toolbar_title TextView; older
        // versions use the toolbar's own title.
        if (Build.VERSION.SDK_INT >= 21) {
            TextView appTitle = findViewById(R.id.toolbar_title);
            appTitle.setText("Notes");
            appTitle.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        } else {
            toolbar.setTitle("Notes");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setRoute();
        setPokemon();
        setNickname();
        setPokemonIcon();
        setEncounterUIColor();
        setNotes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving in onPause stores edits whenever the screen leaves the foreground, including when
        // back is pressed.
        saveNotes();
    }

    void setRoute() {
        Intent intent = getIntent();
        String route = intent.getStringExtra("route");
        TextView tv_route = findViewById(R.id.encounter_ui_route_tv);
        tv_route.setText(route);
    }

    void setPokemon() {
        Intent intent = getIntent();
        String pokeName = intent.getStringExtra("pokemon");
        TextView tv_pokemon = findViewById(R.id.encounter_ui_encuonter_tv);
        tv_pokemon.setText(pokeName);
    }

    void setNickname() {
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("nickname");
        // The nickname extra must be present. Only a non-empty nickname hides the first two buffer
        // views, shows the third, and shows the nickname row.
        if (!nickname.equals("")) {
            TextView tv_nickname = findViewById(R.id.encounter_ui_nickname_tv);
            View nick_buffer1 = findViewById(R.id.buffer1);
            View nick_buffer2 = findViewById(R.id.buffer2);
            View nick_buffer3 = findViewById(R.id.buffer3);
            tv_nickname.setText(nickname);
            nick_buffer1.setVisibility(View.GONE);
            nick_buffer2.setVisibility(View.GONE);
            nick_buffer3.setVisibility(View.VISIBLE);
            tv_nickname.setVisibility(View.VISIBLE);
        }
    }

    void setPokemonIcon() {
        ImageView icon = findViewById(R.id.icon_imageView);
        Intent intent = getIntent();
        String pokeName = intent.getStringExtra("pokemon");
//		turn the name into its drawable resource name
        if (pokeName.contains(" - A")) {
            pokeName = pokeName.replace(" - A", "_alola");
        } else if (pokeName.contains("-")) {
            pokeName = pokeName.replace("-", "_");
        } else if (pokeName.contains(" ")) {
            pokeName = pokeName.replace(" ", "_");
        } else if (pokeName.equals("Flabébé")) {
            pokeName = "flabebe";
        }

        // getIdentifier returns 0 when no drawable has that name, which falls through to the
        // unknown icon.
        int id = getResources().getIdentifier(pokeName.toLowerCase(), "drawable", getPackageName());
        if (id != 0) {
            // This catch handles an id that resolves but whose drawable cannot be loaded: the
            // unknown icon is shown along with a snackbar that stays until dismissed.
            try {
                icon.setBackground(getResources().getDrawable(id));
            } catch (Resources.NotFoundException e) {
                icon.setBackground(getResources().getDrawable(R.drawable.unknown));
                final Snackbar unknown_encounter_snackbar = Snackbar.make(findViewById(R.id.main_content), "Error getting the icon :(. Please report to " +
                                "support@mail.example",
                        Snackbar.LENGTH_INDEFINITE);
                View sbView = unknown_encounter_snackbar.getView();
                sbView.setBackgroundColor(getResources().getColor(R.color.colorMyGray));
                unknown_encounter_snackbar.show();
            }
        } else {
            icon.setBackground(getResources().getDrawable(R.drawable.unknown));
        }
    }

    void setEncounterUIColor() {
        Intent intent = getIntent();
        // Without a "color" extra the value is 0, a fully transparent colour.
        int color = intent.getIntExtra("color", 0);
        findViewById(R.id.encounter_ui_parent_layout).setBackgroundColor(color);
    }

    void setNotes() {
        Intent intent = getIntent();
        String notes = intent.getStringExtra("notes");
        ((EditText) findViewById(R.id.editText_large)).setText(notes);
    }

    void saveNotes() {
        String notes = ((EditText) findViewById(R.id.editText_large)).getText().toString().trim();
        Intent intent = getIntent();
        String route = intent.getStringExtra("route");

        // "current" is passed as the save name; the region and then the route are looked up before
        // the notes are set.
        Save cur_save = new Save(this, "current");
        try {
//			select the encounter's region before looking up the route
            cur_save.getRegion(intent.getStringExtra("region"));
            cur_save.getRoute(route);
            cur_save.setRouteNotes(notes);
            // On a JSONException the stack trace is printed and nothing else is done here.
            cur_save.saveFile();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
