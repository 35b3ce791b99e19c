package com.calrinia.routechartpro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtils {

    private static final String MY_PREFS_NAME = "com.calrinia.yourtravel";

    private Context context;

    public MyUtils(Context context) {
        this.context = context;
    }

    /** gets the <name> of a save file named save_<name>__<date>.json
     *
     * @param saveFilename full file name of the save
     * @return the save's name, or null when there is no file name or it is not a save file
     */
    public String getSaveName(String saveFilename) {
        if (saveFilename == null) {
            return null;
        }
        return namePart(saveFilename, 2);
    }

    public boolean checkPermissionForWriteExternalStorage() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForWriteExternalStorage(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /** whether save files lie in the external RouteChart folder
     *
     */
    public boolean externalSavesExist() {
        return externalSaves().length > 0;
    }

    /** copies the save files of the external RouteChart folder into the app's files folder,
     * records each of them as a save and makes the newest of them the current save.
     *
     * @param mode "clean": the import of a first opening
     */
    public void importSaves(String mode) {
        SharedPreferences.Editor names_editor = context.getSharedPreferences(Constants.SAVE_NAME_PREFS, Context.MODE_PRIVATE).edit();
        String newest = null;
        for (File file : externalSaves()) {
            String filename = file.getName();
            try {
                copy(file, new File(context.getFilesDir(), filename));
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            names_editor.putString(filename, "ongoing");
//			the date in save_<name>__<yyyy-MM-dd>.json orders the saves
            if (newest == null || namePart(filename, 4).compareTo(namePart(newest, 4)) > 0) {
                newest = filename;
            }
        }
        names_editor.apply();

        if (newest != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("current_save", getSaveName(newest));
            editor.putString("current_save_full", newest);
            editor.apply();
        }
    }

    private File[] externalSaves() {
        File[] saves = Constants.external_dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.matches(Constants.SAVE_NAME_PATTERN);
            }
        });
        return saves == null ? new File[0] : saves;
    }

    /** a group of Constants.SAVE_NAME_PATTERN in a file name: 2 is the name, 4 the date
     *
     */
    private String namePart(String saveFilename, int group) {
        Matcher matcher = Pattern.compile(Constants.SAVE_NAME_PATTERN).matcher(saveFilename);
        if (matcher.matches()) {
            return matcher.group(group);
        }
        return null;
    }

    private void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }
}
