/*
 * Central constants for the app: keys under which settings and flags are stored, fixed model
 * names, image and document addresses, supported locale codes and three small enums. Nothing here
 * holds state; other classes read these values. For example, AirfryerProductInfoUtility reads the
 * value stored under PREFS_SETTING_MODELNAME and compares it with the PREFS_NAME_MODEL_NAME_
 * constants to pick a product code and title. Keys are matched by exact string, so changing a
 * value here strands any data already saved under the old text.
 */
package com.philips.cl.di.kitchenappliances.utils;

public class AirfryerParams {

	public static final String EMPTY_STRING = "";
	public static final String BLANK_SPACE_STRING = " ";
	public static final String CHECK_STEP_RECIPE = "Full";

	/**
	 * These short lowercase values are used verbatim as keys. If two constants shared a value,
	 * they would read and write the same entry.
	 */
	public static final String IS_APP_GETSTARTED = "isAppGetStarted";
	public static final String IS_ACCESS = "access";
	public static final String IS_USEFULLINKS = "usefullinks";
	public static final String IS_HELP = "help";
	public static final String IS_OVERVIEW = "overview";
	public static final String IS_VIDEOS = "videos";
	public static final String IS_ABOUT = "about";
	
	public static final String FROM_USEFUL_LINKS = "fromUsefulLinks";

	/**
	 * The overview and accessories groups each have three keys: range, country and language. The
	 * country and language values drop the Specific suffix, so the constant name is not the stored
	 * text.
	 */
	public static final String OVERVIEW_RANGE_SPECIFIC = "overviewRangeSpecific";
	public static final String OVERVIEW_COUNTRY_SPECIFIC = "overviewCountry";
	public static final String OVERVIEW_LANGUAGE_SPECIFIC = "overviewLanguage";

	public static final String ACCESSORIES_RANGE_SPECIFIC = "accessoriesRangeSpecific";
	public static final String ACCESSORIES_COUNTRY_SPECIFIC = "accessoriesCountry";
	public static final String ACCESSORIES_LANGUAGE_SPECIFIC = "accessoriesLanguage";

	/**
	 * PREFS_ constants name stored entries. The PREFS_NAME_MODEL_NAME_ values below are not keys;
	 * they are the model names saved under PREFS_SETTING_MODELNAME.
	 */
	public static final String PREFS_IS_LOGO_CHECKED = "isLogoChecked";
	public static final String PREFS_IS_RATE_LATER_CHECKED = "isRateLaterChecked";
	public static final String PREFS_IS_RATE_LAST_UPDATE = "LastRateUpdate";
	public static final String PREFS_IS_REGISTER_LATER_CHECKED = "isRegisterLaterChecked";
	public static final String PREFS_IS_REGISTER_LAST_UPDATE = "LastRegUpdate";
	public static final String PREFS_NAME_MODEL_NAME_DAILY = "Daily";
	public static final String PREFS_NAME_MODEL_NAME_AVANCE = "Avance";
	public static final String PREFS_NAME_MODEL_NAME_VIVA = "Viva";
	public static final String PREFS_NAME_MODEL_NAME_VIVA_DIGITAL = "Viva_Plus";
	public static final String PREFS_NAME_MODEL_NAME_EOLE = "Eole_Analogue";
	/**
	 * Model names are compared with equalsIgnoreCase on the whole string. A stored
	 * avance_turbostar matches this constant and not PREFS_NAME_MODEL_NAME_AVANCE, while AVANCE
	 * matches Avance.
	 */
	public static final String PREFS_NAME_MODEL_NAME_EOLE_AVANCE = "Avance_Turbostar";
	public static final String PREFS_KEY_WEIGHT_UNIT = "prefs_key_weight_unit";
	public static final String PREFS_KEY_TEMP_UNIT = "prefs_key_temp_unit";
	public static final String PREFS_CHOSEN_COUNTRY = "chosenCountry";
	public static final String PREFS_KEY_RECIPEID = "recipeid";
	/**
	 * The space is part of the key, so lookups must use recipe type exactly as written.
	 */
	public static final String PREFS_KEY_RECIPE_TYPE = "recipe type";
	public static final String PREFS_SETTING_MODELNAME = "prefDevice";
	public static final String PREFS_SETTING_MODELID = "prefDeviceID";
	/**
	 * dont_own is stored under PREFS_SETTING_MODELNAME like a model name.
	 * AirfryerProductInfoUtility has no branch for it or for the two Eole names, so its static
	 * product fields keep their previous values.
	 */
	public static final String PREFS_NAME_MODEL_DONT_OWN = "dont_own";
	public static final String PREF_KEY_SOCIAL_NETWORK = "socialNetwork";
	public static final String PREF_KEY_FB_ACTION = "facebook_action";
	public static final String PREFS_IS_SHARE_PHOTO = "share_photo";

	public static final String DAILY_START_SCREEN_IMG = "http://images.vendor.example/is/image/VendorConsumer/af_daily_start-TSI-global-001?$jpglarge$";
	public static final String DAILY_AWAY_SCREEN_IMG = "http://images.vendor.example/is/image/VendorConsumer/af_daily_away-TSI-global-001?$jpglarge$";
	public static final String DAILY_HELP_SUPPORT_IMG = "http://images.vendor.example/is/image/VendorConsumer/af_daily_help-TSI-global-001?$jpglarge$";
	public static final String DAILY_USEFUL_LINKS = "http://images.vendor.example/is/image/VendorConsumer/af_daily_links-TSI-global-001?$jpglarge$";
	public static final String EOLE_AWAY_SCREEN_IMG = "http://images.vendor.example/is/image/VendorConsumer/af_eole_away-TSI-global-001?$jpglarge$";

	public static final String Celcius = "Celsius";
	public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer";

	public static final String PDF_APP_URL = "https://play.google.com/store/apps/details?id=com.adobe.reader";
	public static final String PDF_MOBILE = "AAM-";
	public static final String PDF_TABLET = "AAT-";
	public static final String PDF_PRIVACY_POLICY_FILE_NAME = "-AF_privacy_notice.pdf";
	public static final String PDF_RANGE_DEVICES_FILE_NAME = "-AF_range_devices.pdf";
	public static final String PDF_RANGE_LOWFAT_FRYER_FILE_NAME = "-LF_range_devices.pdf";
	public static final String PDF_RANGE_ACCESSORIES_FILE_NAME = "-AF_range_accessories.pdf";
	public static final String PDF_TERMS_CONDITION_FILE_NAME = "-AF_terms_condition.pdf";
	public static final String PDF_EXTN = ".pdf";
	public static final String PDF_ROOT_PATH = "http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-";

	/**
	 * There are thirteen codes, each a two-letter language, an underscore and a two-letter
	 * country. zh appears twice, for TW and CN, and index 0 is en_US.
	 */
	public static final String[] LOCALES = { "en_US", "de_DE", "ru_RU", "ar_EG", "pt_BR", "fr_FR", "nl_NL", "ja_JP",
			"ko_KR", "zh_TW", "zh_CN", "es_ES", "it_IT" };

	public static final String CURRENT_COUNTRY = "currentCountry";

	public static final String MICROSITE_ID = "YOUR_MICROSITE_ID";
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";

	public static final String CLIENT_ID_EVAL = "YOUR_EVAL_CLIENT_ID";

	public static final String REGISTRATION_TYPE_EVAL = "REGISTRATION_USE_EVAL";
	public static final String REGISTRATION_TYPE_PRODUCTION = "REGISTRATION_USE_PRODUCTION";

	public static final String PREF_KEY_CAMERA_OPEN = "isOpenCamera";

	/**
	 * DAYS_TO_VALIDATE_USER_DATA and REGISTRATION_DIALOG_MAX_COUNT are int values used directly,
	 * not keys into storage like most fields here.
	 */
	public static final int DAYS_TO_VALIDATE_USER_DATA = 16;

	public static final String REGISTER_POP_UP_COUNT = "register_pop_up_count";

	public static final int REGISTRATION_DIALOG_MAX_COUNT = 6;

	public static final String LAST_ACTIVE_DATE = "last_active_date";
	public static final String NUMBER_OF_ACTIVE_DAYS_PER_MONTH_COUNTER = "numberOfActiveDaysPerMonthCounter";

	/**
	 * These values contain spaces, or in the case of REMAINING_TIME_KEY the single word key. Any
	 * lookup must use the text exactly as written.
	 */
	public static final String PREFS_KEY_ALARM_TIME = "time remaining";
	public static final String PREFS_KEY_RECIPE_STEP_NO = "recipe step number";
	public static final String REMAINING_TIME_KEY = "key";
	public static final String BROADCAST_RECEIVER_INTENT = "set time msg";

	/**
	 * Closed flags come in overview and accessories pairs. Belgium has two pairs, one Dutch and
	 * one French. IS_OVERVIEW_CLOSED and IS_ACCESSORIES_CLOSED are the pair with no country.
	 */
	public static final String IS_RU_OV_CLOSED = "isRussiaOverviewClosed";
	public static final String IS_RU_AS_CLOSED = "isRussiaAccessoriesClosed";

	public static final String IS_JP_OV_CLOSED = "isJapanOverviewClosed";
	public static final String IS_JP_AS_CLOSED = "isJapanAccessoriesClosed";

	
	public static final String IS_BL_OV_CLOSED = "isBelgiumDutchOverviewClosed";
	public static final String IS_BL_AS_CLOSED = "isBelgiumDutchAccessoriesClosed";
	
	public static final String IS_BL_FR_OV_CLOSED = "isBelgiumFrenchOverviewClosed";
	public static final String IS_BL_FR_AS_CLOSED = "isBelgiumFrenchAccessoriesClosed";
	
	
	
	public static final String IS_NL_OV_CLOSED = "isNetherlandOverviewClosed";
	public static final String IS_NL_AS_CLOSED = "isNetherlandAccessoriesClosed";

	public static final String IS_OVERVIEW_CLOSED = "isOverviewClosed";
	public static final String IS_ACCESSORIES_CLOSED = "isAccessoriesClosed";

	public static final String LOCAL_RECIPE_FILENAME = "Local_recipes";

	/**
	 * Declaration order fixes ordinal() for each enum here, so reordering or inserting constants
	 * changes any value derived from position.
	 */
	public enum UserWeightPreference {
		METRIC_SYSTEM, IMPERIAL_SYSTEM, US_CUSTOMARY_SYSTEM
	}

	public enum UserTemperaturePreference {
		Centigrade, Fahrenheit
	}

	public enum TipsSelection {
		CookingTip, AccessoryTip, AppliancesTip
	}

}
