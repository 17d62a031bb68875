package com.philips.cdp.tagging;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's analytics tagging library, which no registry serves: it sends nothing
 * and keeps nothing, it only logs the calls.
 */
public class Tagging {

	private static final String TAG = "Tagging";

	/**
	 * @param enable
	 *            whether the app tags events
	 */
	public static void enableAppTagging(boolean enable) {
		Log.d(TAG, "enableAppTagging " + enable);
	}

	/**
	 * @param trackingIdentifier
	 *            the identifier the events would be sent with
	 */
	public static void setTrackingIdentifier(String trackingIdentifier) {
		Log.d(TAG, "setTrackingIdentifier " + trackingIdentifier);
	}

	/**
	 * @param launchingPageName
	 *            the name of the page the library is launched from
	 */
	public static void setLaunchingPageName(String launchingPageName) {
		Log.d(TAG, "setLaunchingPageName " + launchingPageName);
	}

	/**
	 * @param context
	 *            the application context
	 * @param appName
	 *            the application name the events would be sent with
	 */
	public static void init(Context context, String appName) {
		Log.d(TAG, "init " + appName);
	}
}
