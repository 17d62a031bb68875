/*
 * Derives locale and country strings from the device default locale, the application locale and
 * the telephony service. Language and country come from Locale.getDefault(), and the
 * feature-support checks compare the application's locale string against fixed lists. A numeric
 * country code maps to a two-letter code, except code 10, which is resolved at run time through
 * network, SIM and default-locale fallbacks.
 */
package com.philips.cl.di.kitchenappliances.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtility {

	/**
	 * Builds a value like "EN_US" by upper-casing the default language and country and joining
	 * them with an underscore.
	 */
	public static String getAppLocale(Context context) {
		String language = Locale.getDefault().getLanguage();
		String countryId = getCountryCodeForRegistration(context);
		if (language == null || countryId == null)
			return null;
		return language.toUpperCase() + "_" + countryId.toUpperCase();
	}

	/**
	 * The context is unused; the result is the default locale's country code, which can be an
	 * empty string.
	 */
	public static String getCountryCodeForRegistration(Context context) {
		String countryId = getCountryCodeFromUserLocale();
		return countryId;
	}

	/**
	 * Returns the country name as displayed in the default locale, not a code.
	 */
	public static String getCountryFromUserLocale() {
		Locale locale = Locale.getDefault();
		return locale.getDisplayCountry();
	}

	public static String getCountryCodeFromUserLocale() {
		return Locale.getDefault().getCountry();
	}
	
	public static String getCountry(Context context){
		return getCountryFromUserLocale();
	}

	/**
	 * Exact, case-sensitive match of the application locale against four values; a null locale
	 * gives false.
	 */
	public static boolean isDailySupported(){
		String locale = AirFryerApplication.getInstance().getLocale();
		List<String> list = Arrays.asList("en_US", "ar_EG", "nl_NL", "fr_FR");  
		return list.contains(locale);
	}
	
	public static boolean isEoleSupported(){
		String locale = AirFryerApplication.getInstance().getLocale();
		List<String> list = Arrays.asList("en_US", "zh_CN", "ar_EG", "fr_FR", "nl_NL");  
		return list.contains(locale);
	}
	
	/**
	 * Compared with the Eole list, this one drops ar_EG and adds it_IT and de_DE.
	 */
	public static boolean isEoleAvanceSupported(){
		String locale = AirFryerApplication.getInstance().getLocale();
		List<String> list = Arrays.asList("en_US", "zh_CN", "nl_NL", "fr_FR","it_IT","de_DE");  
		return list.contains(locale);
	}
	
	/**
	 * Unknown codes keep the starting "US", as do 14 and 21; 12 and 13 both give "BE", and 15 and
	 * 16 both give "CA".
	 */
	public static String getCountryLocaleCode(int countryCode, Context context) {
		String country = "US";
		switch (countryCode) {
		case 1:		country = "AU";	break;
		case 2:		country = "JP";	break;
		case 3:		country = "HK";	break;
		case 4:		country = "TW";	break;
		case 5:		country = "SG";	break;
		case 6:		country = "IN";	break;
		case 7:		country = "AT";	break;
		case 8:		country = "DE";	break;
		case 9:		country = "CH";	break;
		// this country code is taken from the network or SIM
		case 10:	country = getSimCountryCode(context); break;
		case 11:	country = "NL";	break;
		case 12:	country = "BE";	break;
		case 13:	country = "BE";	break;
		case 14:	country = "US";	break;
		case 15:	country = "CA";	break;
		case 16:	country = "CA"; break;
		case 17:	country = "BR";	break;
		case 18:	country = "RU";	break;
		case 19:	country = "GB";	break;
		case 20:	country = "KR";	break;
		case 21:	country = "US";	break;
		case 22:	country = "MY";	break;
		case 23:	country = "DK";	break;
		case 24:	country = "FI";	break;
		case 25:	country = "NO";	break;
		case 26:	country = "SE";	break;
		case 27:	country = "CN";	break;
		default:
			break;
		}
		return country;
	}

	/**
	 * Tries the network country first, then the SIM country, then the default locale's country,
	 * moving on only when the previous value is blank.
	 */
	public static String getSimCountryCode(Context context) {
		String localeCountryCode = "";
		try {
			TelephonyManager tm  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				localeCountryCode = tm.getNetworkCountryIso();
			} catch (Exception e) {e.printStackTrace(); }
			
			// Because of trim, a whitespace-only value counts as blank.
			if (localeCountryCode == null || localeCountryCode.trim().length() == 0) {
				localeCountryCode = "";
				try {
					localeCountryCode = tm.getSimCountryIso();
				} catch (Exception e) { e.printStackTrace(); }
				// This last fallback runs only when the SIM value is non-null and blank.
				if (localeCountryCode != null && localeCountryCode.trim().length() == 0)
					localeCountryCode = Locale.getDefault().getCountry();
			}

		} catch (Exception ex) { ex.printStackTrace(); }
		// If the telephony service is missing or a call throws outside the inner blocks, the value
		// set so far is returned, which is "" at the start.
		return localeCountryCode;
	}
}
