package com.calrinia.routechartpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does in the tests: dialogs, lists and saves made through the screens. */
class Driver {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        TextView message = dialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** clicks a button of the latest dialog: AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL */
    static void click(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** types into the latest dialog's text fields, in order, and clicks one of its buttons */
    static void answer(int which, String... texts) {
        List<EditText> fields = find(dialog().getWindow().getDecorView(), EditText.class);
        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
        click(which);
    }

    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), type));
        }
        return found;
    }

    /** the texts that a list shows, each row's text views joined by spaces */
    static List<String> rows(ListView list) {
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)));
        return rows;
    }

    static String text(View view) {
        StringBuilder text = new StringBuilder();
        for (TextView tv : find(view, TextView.class)) {
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (tv.isShown() && shown != null) text.append(text.length() > 0 ? " " : "").append(shown);
        }
        return text.toString();
    }

    /** the position in a list of the row with a text view that shows the given text */
    static int position(ListView list, String text) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView tv : find(list.getChildAt(i), TextView.class)) {
                if (tv.getText().toString().equals(text)) return list.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    static void tap(ListView list, String text) {
        int position = position(list, text);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
    }

    static void press(ListView list, String text) {
        int position = position(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
    }

    static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** the activity that the given one started last, created with its intent */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** clicks the view with the given id, such as a floating menu's button */
    static void press(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** writes a save of version 1.2, as the import brings them, and makes it current */
    static void oldSave(String name, String regions) {
        String file = "save_" + name + "__2019-05-01.json";
        write(new File(context().getFilesDir(), file), "{\"Save\": {\"Total Catches\": 0, \"Total Fails\": 0, \"Total Deaths\": 0, \"Regions\": [" + regions + "]}}");
        context().getSharedPreferences(Constants.SAVE_NAME_PREFS, Context.MODE_PRIVATE).edit().putString(file, "ongoing").apply();
        prefs().edit().putBoolean("app_first_opening", false).putString("current_save", name).putString("current_save_full", file).apply();
    }

    /** a region of a 1.2 save with routes that have no encounter */
    static String region(String name, String visibility, boolean deletable, boolean template, String... routes) {
        StringBuilder json = new StringBuilder("{\"Region\": \"" + name + "\", \"Visibility\": \"" + visibility + "\", \"Deletable\": " + deletable + ", \"Template\": " + template + ", \"Routes\": [");
        for (int i = 0; i < routes.length; i++) {
            json.append(i > 0 ? ", " : "").append("{\"Route\": \"").append(routes[i]).append("\", \"Encounter Status\": \"empty\", \"Pokemon Caught\": \"empty\", \"Pokemon State\": \"empty\", \"Pokemon Nickname\": \"empty\", \"Pokemon Color\": -1, \"Catch #\": -1, \"Fail #\": -1, \"Death #\": -1}");
        }
        return json.append("]}").toString();
    }

    /** the route of the current save's region as it lies in its file */
    static Save route(String region, String route) throws JSONException {
        Save save = new Save(context(), "current");
        save.getRegion(region);
        save.getRoute(route);
        return save;
    }

    /** records an encounter in the current save's file: a catch when catchNum is set, else a loss */
    static void encounter(String region, String route, String name, String state, int catchNum, int failNum, int deathNum) throws JSONException {
        Save save = route(region, route);
        save.setRouteEncounterStatus(catchNum > 0 ? "success" : "failed");
        save.setRoutePkmnCaught(name);
        save.setRoutePkmnState(state);
        save.setRouteCatchNum(catchNum);
        save.setRouteFailNum(failNum);
        save.setRouteDeathNum(deathNum);
        save.saveFile();
    }

    /** makes a save through CreateSaveActivity, as the user does, and returns the activity */
    static CreateSaveActivity createSave(String name, String game) {
        CreateSaveActivity activity = Robolectric.buildActivity(CreateSaveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.save_name_input)).setText(name);
        select(activity.findViewById(R.id.choose_game_spinner), game);
        return save(activity);
    }

    /** makes a save of a new custom game through CreateSaveActivity: blank, or a copy of a game */
    static CreateSaveActivity createCustom(String name, String game, String imported) {
        CreateSaveActivity activity = Robolectric.buildActivity(CreateSaveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.save_name_input)).setText(name);
        Spinner games = activity.findViewById(R.id.choose_game_spinner);
        games.setSelection(games.getCount() - 1);
        idle();
        click(AlertDialog.BUTTON_POSITIVE);
        return custom(activity, game, imported);
    }

    /** fills in the custom game of a CreateSaveActivity that shows its custom options, and saves */
    static CreateSaveActivity custom(CreateSaveActivity activity, String game, String imported) {
        ((EditText) activity.findViewById(R.id.custom_game_name)).setText(game);
        if (imported != null) {
            ((android.widget.RadioButton) activity.findViewById(R.id.rb_import)).setChecked(true);
            select(activity.findViewById(R.id.custom_import_spinner), imported);
        }
        return save(activity);
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
    }

    /** clicks Save and confirms the name when CreateSaveActivity asks, leaving an error shown */
    private static CreateSaveActivity save(CreateSaveActivity activity) {
        idle();
        activity.findViewById(R.id.save_button).performClick();
        idle();
        if (dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE) {
            click(AlertDialog.BUTTON_POSITIVE);
        }
        return activity;
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** the current save as it lies in its file */
    static Save current() {
        return new Save(context(), "current");
    }

    static void write(File file, String json) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
