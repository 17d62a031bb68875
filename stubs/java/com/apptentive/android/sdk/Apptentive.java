package com.apptentive.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the outside rating-prompt library, which no registry serves in this API: it only
 * records which events were engaged (a count per event name in its own SharedPreferences file) and
 * never shows a prompt.
 */
public class Apptentive {

	private static final String TAG = "Apptentive";

	/**
	 * SharedPreferences file holding one counter per engaged event name.
	 */
	private static final String PREFS_NAME = "apptentive_engaged_events";

	/**
	 * Sets the library up for the application. Nothing is kept.
	 * 
	 * @param application
	 *            the application being set up
	 */
	public static void register(Application application) {
		Log.d(TAG, "register " + application.getPackageName());
	}

	/**
	 * Records that the event was engaged.
	 * 
	 * @param activity
	 *            the activity the event comes from
	 * @param event
	 *            the event name
	 * @return false, no prompt is ever shown
	 */
	public static boolean engage(Activity activity, String event) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).apply();
		Log.d(TAG, "engage " + event);
		return false;
	}
}
