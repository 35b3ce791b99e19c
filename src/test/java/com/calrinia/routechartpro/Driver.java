package com.calrinia.routechartpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

    /** types into the latest dialog's text field and clicks one of its buttons */
    static void answer(String text, int which) {
        find(dialog().getWindow().getDecorView(), EditText.class).get(0).setText(text);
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
            if (tv.isShown() && tv.getText().length() > 0) text.append(text.length() > 0 ? " " : "").append(tv.getText());
        }
        return text.toString();
    }

    /** the position in a list of the row that shows the given text */
    static int position(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) return list.getFirstVisiblePosition() + i;
        }
        throw new AssertionError(text + " not in " + rows);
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

    /** makes a save through CreateSaveActivity, as the user does, and returns the activity */
    static CreateSaveActivity createSave(String name, String game) {
        CreateSaveActivity activity = Robolectric.buildActivity(CreateSaveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.save_name_input)).setText(name);
        Spinner games = activity.findViewById(R.id.choose_game_spinner);
        for (int i = 0; i < games.getCount(); i++) {
            if (games.getItemAtPosition(i).equals(game)) games.setSelection(i);
        }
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
