/*
 * Collects the app-wide constants the activities share: the update notice text, SharedPreferences
 * file names, the external RouteChart folder, request codes for permission prompts and activities,
 * and the save file name pattern.
 */
package com.calrinia.routechartpro;

import android.os.Environment;

import java.io.File;

public interface Constants {

	int PREV_VERSION = 219;

	int CURRENT_VERSION = 221;

	String CURRENT_VERSION_RIGHT = "2.21";

	String UPDATE_MESSAGE_TITLE = "What's New In " + CURRENT_VERSION_RIGHT;

	String UPDATE_MESSAGE = "- Added the new DLC areas.\n"
			+ "\n\n\n"
			+ "- Thank you for using Route Chart PRO!\n"
			+ "- Please consider rating this app if you enjoy it :)\n"
			+ "- Contact me at support@mail.example for feedback/suggestions.";

	String MY_PREFS_NAME = "com.calrinia.yourtravel";

	String SAVE_NAME_PREFS = "com.calrinia.routechart.savenames";
	
	String EXPORTED_NAME_PREFS = "com.calrinia.routechart.exportednames";

	File external_dir = new File(Environment.getExternalStorageDirectory() + "/RouteChart/");

	int REQ_CODE_SINGLE_EXPORT_PERMISSION = 4;
	int REQ_CODE_SINGLE_IMPORT_PERMISSION = 5;
	int REQ_CODE_FULL_EXPORT_PERMISSION = 6;
	int REQ_CODE_FULL_IMPORT_PERMISSION = 7;
	int REQ_CODE_CLEAN_IMPORT_PERMISSION = 8;

	int REQ_CODE_ENCOUNTER_DETAILS = 9;
	
	/**
	 * Save file names have the form save_<name>__<date>.json, which CreateSaveActivity writes;
	 * group 2 is the name and group 4 is the part after the double underscore.
	 */
	String SAVE_NAME_PATTERN = "(^save_)(.*)(__)(.*)(.json)";
}
