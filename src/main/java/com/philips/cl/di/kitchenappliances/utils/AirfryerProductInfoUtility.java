package com.philips.cl.di.kitchenappliances.utils;

import android.content.Context;

/**
 * State lives in static fields shared by every instance. The getters return whatever
 * getProductInfo, run by the constructor, last stored and return null until one is built.
 */
public class AirfryerProductInfoUtility {
	public static String mProductTitle;
	public static String mCtn;
	public static String mProductReviewUrl;
	public Context mContext;
	
	public AirfryerProductInfoUtility(Context mContext) {
		this.mContext = mContext;
		getProductInfo();
	}

	public static String getmCtn() {
		return mCtn;
	}

	public static String getmProductTitle() {
		return mProductTitle;
	}

	public static String getmProductReviewUrl() {
		return mProductReviewUrl;
	}

	/**
	 * Requires mContext, set by the constructor, and a model name to be stored under PREFS_SETTING_MODELNAME. A
	 * name matching no branch, such as an Eole model or dont_own, leaves the previous static
	 * values in place.
	 */
	private void getProductInfo() {
		if (AirfryerSharedPreferences.GetInstance(mContext)
				.getAirfryerPrefs(AirfryerParams.PREFS_SETTING_MODELNAME)
				.equalsIgnoreCase(AirfryerParams.PREFS_NAME_MODEL_NAME_AVANCE)) {
			mCtn = "HD9240/90";
			mProductTitle = "Avance Collection Airfryer XL";
			mProductReviewUrl = "/c-p/HD9240_90/avance-collection-airfryer-xl-with-rapid-air-technology";
		} else if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs(AirfryerParams.PREFS_SETTING_MODELNAME)
				.equalsIgnoreCase(AirfryerParams.PREFS_NAME_MODEL_NAME_VIVA)) {
			mCtn = "HD9220/40";
			mProductTitle = "Viva Collection Airfryer";
			mProductReviewUrl = "/c-p/HD9220_40/viva-collection-airfryer-with-rapid-air-technology";

		} else if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs(AirfryerParams.PREFS_SETTING_MODELNAME)
				.equalsIgnoreCase(
						AirfryerParams.PREFS_NAME_MODEL_NAME_VIVA_DIGITAL)) {
			mCtn = "HD9230/20";
			mProductTitle = "Viva Collection Digital airfryer";
			mProductReviewUrl = "/c-p/HD9230_20/viva-collection-digital-airfryer-with-rapid-air-technology";

		} else if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs(AirfryerParams.PREFS_SETTING_MODELNAME)
				.equalsIgnoreCase(AirfryerParams.PREFS_NAME_MODEL_NAME_DAILY)) {
			mCtn = "HD9210/94";
			mProductTitle = "Daily Collection Low-fat fryer";
			mProductReviewUrl = "/c-p/HD9210_94/daily-collection-low-fat-fryer";
		}

	}
}
