package com.philips.cdp.digitalcare.util;

import android.util.Log;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: its logger, which
 * writes to the Android log.
 */
public class DigiCareLogger {

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
