package com.philips.cdp.localematch;

import android.content.Context;

/**
 * Stand-in for the maker's locale-matching library, which no registry serves: there is no
 * matching service, so the input locale is the matched locale. It is kept as "language_country"
 * in the library's SharedPreferences file.
 */
public class PILLocaleManager {

	private static final String PREFS_NAME = "localematch";

	private static final String KEY_INPUT_LOCALE = "input_locale";

	private Context mContext;

	public PILLocaleManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Keeps the locale the app runs in.
	 * 
	 * @param languageCode
	 *            e.g. "en"
	 * @param countryCode
	 *            e.g. "GB"
	 */
	public void setInputLocale(String languageCode, String countryCode) {
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_INPUT_LOCALE, languageCode + "_" + countryCode).apply();
	}
}
