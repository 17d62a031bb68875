/*
 * Wraps one private preference file, named AirfryerSharedPreferences, behind typed save and read
 * calls. Every save builds a fresh editor, applies its change and calls commit, which writes
 * before returning and yields true on success. Reads are not synchronized and fall back to a fixed
 * default when a key is absent. GetInstance hands out one shared object, but the public
 * constructor also works, and any instance uses the same named file.
 */
package com.philips.cl.di.kitchenappliances.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class AirfryerSharedPreferences {
	public static final String RECIPE_LAST_UPDATE_TIMESTAMP = "recipe_lastUpdateTimeApp";
	public static final String TIPS_LAST_UPDATE_TIMESTAMP = "tips_lastUpdateTimeApp";
	public static final String SYNC_SUCCESS_TIMESTAMP = "last_scheduled_sync_success";
	public static final String DEVICE_LAST_SELECTED = "device_last_selected";
	public static final String MODEL_LAST_CHANGED = "lastSelectedModel";
	public static final String PREFERRED_STORAGE_LOCATION = "Preferred_storage_loction";
	public static final String PREV_LOCALE_SELECTED = "locale_last_selected";
	public static final String CURR_LOCALE_SELECTED = "locale_curr_selected";

	private static AirfryerSharedPreferences _instance = null;
	private Context mContext;
	private SharedPreferences configSettings;
	private SharedPreferences.Editor configSettingsEditor;

	/**
	 * The first caller's context is kept. Later calls return the same object and ignore their
	 * argument.
	 */
	public static synchronized AirfryerSharedPreferences GetInstance(
			Context context) {
		if (_instance == null) {
			_instance = new AirfryerSharedPreferences(context);
		}
		return _instance;
	}

	public AirfryerSharedPreferences(Context context) {
		mContext = context;
		configSettings = mContext.getSharedPreferences(
				"AirfryerSharedPreferences", Context.MODE_PRIVATE);
	}

	public synchronized boolean saveAirfryerStringPrefs(String prefName, String prefValue) {
		boolean isSaved = false;
		// configSettingsEditor is a shared field reassigned on every call. Every
		// write method is synchronized.
		configSettingsEditor = configSettings.edit();
		configSettingsEditor.putString(prefName, prefValue);
		isSaved = configSettingsEditor.commit();
		return isSaved;
	}

	public synchronized boolean resetAirfryerStringPrefs(String prefName) {
		boolean isSaved = false;
		configSettingsEditor = configSettings.edit();
		configSettingsEditor.remove(prefName);
		isSaved = configSettingsEditor.commit();
		return isSaved;
	}

	/**
	 * A null or empty array returns false without touching storage. Otherwise all removals go into
	 * one editor and one commit, so they land together; names that were never stored are simply
	 * ignored.
	 */
	public synchronized boolean removeAirfryerPrefs(String[] keys) {

		boolean isRemoveSuccess = false;

		if (keys != null && keys.length >= 1) {
			configSettingsEditor = configSettings.edit();
			for (String string : keys) {
				configSettingsEditor.remove(string);
			}
			isRemoveSuccess = configSettingsEditor.commit();
		}

		return isRemoveSuccess;
	}

	public synchronized boolean saveAirfryerBooleanPrefs(String prefName, boolean prefValue) {
		boolean isSaved = false;
		configSettingsEditor = configSettings.edit();
		configSettingsEditor.putBoolean(prefName, prefValue);
		isSaved = configSettingsEditor.commit();
		return isSaved;
	}
	
	public synchronized boolean saveAirfryerStringSetPrefs(String prefName, Set<String> prefValue) {
		boolean isSaved = false;
		configSettingsEditor = configSettings.edit();
		configSettingsEditor.putStringSet(prefName, prefValue);
		isSaved = configSettingsEditor.commit();
		return isSaved;
	}

	public synchronized boolean saveAirfryerIntegerPrefs(String prefName, int prefValue) {
		boolean isSaved = false;
		configSettingsEditor = configSettings.edit();
		configSettingsEditor.putInt(prefName, prefValue);
		isSaved = configSettingsEditor.commit();
		return isSaved;
	}

	public synchronized boolean saveAirfryerLongPrefs(String prefName, long prefValue) {
		boolean isSaved = false;
		configSettingsEditor = configSettings.edit();
		configSettingsEditor.putLong(prefName, prefValue);
		isSaved = configSettingsEditor.commit();
		return isSaved;
	}

	/**
	 * Returns null when the key was never saved or has been removed. A caller that chains a call
	 * such as equalsIgnoreCase on the result needs a saved value first.
	 */
	public String getAirfryerPrefs(String prefName) {
		String prefValue = null;
		if (configSettings != null) {
			prefValue = configSettings.getString(prefName, null);
		}
		return prefValue;
	}

	public boolean getAirfryerBooleanPrefs(String prefName) {
		boolean prefValue = false;
		if (configSettings != null) {
			prefValue = configSettings.getBoolean(prefName, false);
		}
		return prefValue;
	}

	/**
	 * Same lookup with a caller-chosen fallback: getAirfryerPrefs(PREFS_SETTING_MODELNAME,
	 * PREFS_NAME_MODEL_DONT_OWN) yields dont_own for a missing key instead of null.
	 */
	public String getAirfryerPrefs(String prefName,
			String returnValueIfNameNotPresent) {
		String prefValue = null;
		if (configSettings != null) {
			prefValue = configSettings.getString(prefName,
					returnValueIfNameNotPresent);
		}
		return prefValue;
	}
	
	public Set<String> getAirfryerPrefsSet(String prefName) {
		Set<String> prefValue = null;
		if (configSettings != null) {
			prefValue = configSettings.getStringSet(prefName, null);
		}
		return prefValue;
	}

	/**
	 * A missing key yields 222 here but 0 from getIntPrefs below, so callers must check for the
	 * default of the reader they use. Reading a key saved under another type throws
	 * ClassCastException from SharedPreferences.
	 */
	public int getAirfryerIntPrefs(String prefName) {
		int prefValue = 222;
		if (configSettings != null) {
			prefValue = configSettings.getInt(prefName, prefValue);
		}
		return prefValue;
	}

	public int getIntPrefs(String prefName) {
		int prefValue = 0;
		if (configSettings != null) {
			prefValue = configSettings.getInt(prefName, prefValue);
		}
		return prefValue;
	}

	/**
	 * An absent key reads as -1.
	 */
	public long getAirfryerLongPrefs(String prefName) {
		long prefValue = -1;
		if (configSettings != null) {
			prefValue = configSettings.getLong(prefName, prefValue);
		}
		return prefValue;

	}

}
