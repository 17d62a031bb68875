package com.philips.cl.di.kitchenappliances.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.adobe.mobile.Analytics;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers that send page and action events to Adobe Mobile analytics. Page and share events
 * carry the common fields from addAnalyticsDataObject. Recipe events carry only the recipe ID and
 * an event name.
 */
public class ADBMobile {

	public static final String BUNDLE_ID = "bundleID";
	public static final String BUNDLE_ID_VALUE_PLAYSTORE = "PlayStore";
	public static final String BUNDLE_ID_VALUE_DEVELOP = "Develop";
	private static String DEFAULT_COUNTRY = "global";
	private static String DEFAULT_LANGUAGE = "en";
	private static String DEFAULT_CURRENCY = "EUR";
	private static String CP_KEY = "sector";
	private static String APPNAME_KEY = "app.name";
	private static String VERSION_KEY = "app.version";
	private static String OS_KEY = "app.os";
	private static String COUNTRY_KEY = "locale.country";
	private static String LANGUAGE_KEY = "language";
	private static String CURRENCY_KEY = "currency";
	private static String APPS_ID = "appsId";
	private static String CP_VALUE = "CP";
	private static String APPNAME_VALUE = "airfryer";
	private static String TIME_STAMP = "timestamp";

	/**
	 * This method is used to Track page
	 * 
	 * @param pageName
	 * **/
	public static void trackPage(WeakReference<Context> context, final String pageName) {
		Map<String, Object> contextData = addAnalyticsDataObject(context);
		Analytics.trackState(pageName, contextData);
	}

	/**
	 * This method is used to Track Previous page
	 * 
	 * @param pageName
	 */
	public static void trackPage(WeakReference<Context> context, String previousPageName,
			final String pageName) {
		Map<String, Object> contextData = addAnalyticsDataObject(context);
		// This is added on top of the common fields and is the only extra key for a page view.
		contextData.put(AnalyticsConstants.PREVIOUS_PAGE_NAME, previousPageName);
		Analytics.trackState(pageName, contextData);
	}

	/**
	 * This method is used to Track Recipe details when recipe is started
	 * 
	 * @param pageName
	 * @param recipeID
	 */
	public static void trackRecipeStarted(String pageName, String recipeID) {
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put(AnalyticsConstants.RECIPE_ID, recipeID);
		// Every recipe tracker uses the same two keys. Only the SPL_EVENTS value tells the events
		// apart.
		contextData.put(AnalyticsConstants.SPL_EVENTS, AnalyticsConstants.RECIPE_STARTED);
		Analytics.trackAction(pageName, contextData);

	}

	/**
	 * This method is used to Track Recipe details when recipe is completed
	 * 
	 * @param pageName
	 * @param recipeID
	 */
	public static void trackRecipeCompleted(String pageName, String recipeID) {
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put(AnalyticsConstants.RECIPE_ID, recipeID);
		contextData.put(AnalyticsConstants.SPL_EVENTS, AnalyticsConstants.RECIPE_COMPLETED);
		Analytics.trackAction(pageName, contextData);
	}

	/**
	 * This method is used to Track Recipe details when Recipe is favorited
	 * 
	 * @param pageName
	 * @param recipeID
	 */
	public static void trackRecipeFavorited(String pageName, String recipeID) {
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put(AnalyticsConstants.RECIPE_ID, recipeID);
		contextData.put(AnalyticsConstants.SPL_EVENTS, AnalyticsConstants.RECIPE_FAVORITED);
		Analytics.trackAction(pageName, contextData);
	}

	/**
	 * This method is used to Track number of times the same recipe is
	 * viewed(clicked) from the recipe list
	 * 
	 * @param pageName
	 * @param recipeID
	 */
	public static void trackRecipeViewed(String pageName, String recipeID) {
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put(AnalyticsConstants.RECIPE_ID, recipeID);
		contextData.put(AnalyticsConstants.SPL_EVENTS, AnalyticsConstants.RECIPE_VIEWED);
		Analytics.trackAction(pageName, contextData);
	}

	/**
	 * This method is used to Track Recipe details when Recipe is un-favorited
	 * 
	 * @param pageName
	 * @param recipeID
	 */
	public static void trackRecipeUnFavorited(String pageName, String recipeID) {
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put(AnalyticsConstants.RECIPE_ID, recipeID);
		contextData.put(AnalyticsConstants.SPL_EVENTS, AnalyticsConstants.RECIPE_UNFAVORITED);
		Analytics.trackAction(pageName, contextData);
	}

	/**
	 * This method is used to Track Action for the given anaytics key
	 * 
	 * @param pageName
	 * @param key
	 * @param fileName
	 */
	public static void trackAction(String pageName, String key, Object fileName) {
		Map<String, Object> contextData = new HashMap<String, Object>();
		// Sends one key/value pair without the common fields. The value may be any object.
		contextData.put(key, fileName);
		Analytics.trackAction(pageName, contextData);
	}

	/**
	 * This method is used to Track Recipe details of the Share
	 * 
	 * @param socialType
	 * @param recipe_name
	 */
	public static void trackShare(WeakReference<Context> context, String socialType, String recipe_name) {
		Map<String, Object> contextData = addAnalyticsDataObject(context);
		contextData.put(AnalyticsConstants.SOCIALTYPE, socialType);
		contextData.put(AnalyticsConstants.SOCIALITEM, recipe_name);
		// Share events are reported under the fixed SOCIALSHARE action name, not the current page
		// name.
		Analytics.trackAction(AnalyticsConstants.SOCIALSHARE, contextData);
	}

	/**
	 * This method is used to add values into map for analytics Section
	 * 
	 * @return {@link HashMap}
	 * */
	private static Map<String, Object> addAnalyticsDataObject(WeakReference<Context> context) {
		// The weak reference must still hold a context for this whole call, because every field is
		// read through context.get().
		Map<String, Object> contextData = new HashMap<String, Object>();
		// The country is lowercased, so "NL" becomes "nl". The language is sent exactly as the
		// locale gives it.
		String country = context.get().getResources()
				.getConfiguration().locale.getCountry().toLowerCase(Locale.getDefault());
		if (country == null) {
			country = DEFAULT_COUNTRY;
		}
		String language = context.get().getResources()
				.getConfiguration().locale.getLanguage();
		if (language == null) {
			language = DEFAULT_LANGUAGE;
		}
		String currencyCode;
		try {
			// Currency.getInstance throws IllegalArgumentException for a locale with no country,
			// such as plain "en". The catch then reports EUR.
			Currency currency = Currency.getInstance(Locale.getDefault());
			currencyCode = currency.getCurrencyCode();
			if (currencyCode == null) {
				currencyCode = DEFAULT_CURRENCY;
			}
		} catch (Exception e) {
			currencyCode = DEFAULT_CURRENCY;
		}
		contextData.put(CP_KEY, CP_VALUE);
		contextData.put(APPNAME_KEY, APPNAME_VALUE);
		contextData.put(APPS_ID, getDeviceId(context.get()));
		contextData.put(VERSION_KEY, getAppVersion(context));
		contextData.put(OS_KEY, "android");
		contextData.put(COUNTRY_KEY, country);
		contextData.put(LANGUAGE_KEY, language);
		contextData.put(CURRENCY_KEY, currencyCode);
		contextData.put(TIME_STAMP, getTimeandDate());
		// The bundle ID is always the Play Store value here. BUNDLE_ID_VALUE_DEVELOP is not used
		// in this class.
		contextData.put(BUNDLE_ID, BUNDLE_ID_VALUE_PLAYSTORE);

		return contextData;
	}

	/**
	 * This method is used to get application versioin
	 * 
	 * @return {@link String}
	 * */
	public static String getAppVersion(WeakReference<Context> context) {
		// "0.0" is reported if the package lookup fails.
		String versionName = "0.0";
		try {
			versionName = context.get().getPackageManager()
					.getPackageInfo(context.get().getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.Log.d("ADBMobile.java", e.getMessage());
		}
		return versionName;
	}

	private static String getTimeandDate() {

		// Local device time on a 24-hour clock, with no time zone in the text.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	public static String getDeviceId(Context context) {
		// ANDROID_ID is sent under the appsId key.
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return android_id;
	}

}
