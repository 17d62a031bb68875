/*
 * Supplies product details to the ConsumerProductInfo base type. Group, sector, catalog, category
 * and sub-category are fixed. The CTN and title are chosen once, in the constructor, from the
 * stored "prefDevice" value. All of these fields are static, so building a new instance overwrites
 * the values every existing instance returns.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;

import com.philips.cdp.digitalcare.ConsumerProductInfo;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;

public class AirfryerProductInfo extends ConsumerProductInfo {
	
	/**
	 * Static fields shared by all instances; only the CTN, title and review path change, and only
	 * when getProductInfo runs.
	 */
	private static String mGroup ="HOUSEHOLD_PRODUCTS_GR";
	private static String mSector = "B2C";
	private static String mCatalog="CARE";
	private static String mCategory="COOKING_CA";
	private static String mSubCategory="AIRFRYER_SU";
	private static String mCtn;
	private static String mProductTitle;
	private static String mProductReviewUrl;
	private Context mContext;
	public AirfryerProductInfo(Context mContext) {
		this.mContext = mContext;
		getProductInfo();
	}
	/**
	 * This method fetches the product info according to selected device
	 */
	
	private void getProductInfo(){
		// The stored "prefDevice" string must be present, because equalsIgnoreCase is called on it
		// without a null check. If it matches none of the names, the CTN, title and review path
		// keep their previous values, or null on first use. Viva_Plus and Eole_Analogue both map
		// to HD9230_20.
		if( (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")).equalsIgnoreCase("Avance")){			
			mCtn="HD9240_90";	
			mProductTitle = "Avance Collection Airfryer XL";
			mProductReviewUrl = "/c-p/HD9240_90/avance-collection-airfryer-xl-with-rapid-air-technology";
		}else if( (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")).equalsIgnoreCase("Viva")){
			mCtn="HD9220_40";
			mProductTitle = "Viva Collection Airfryer";
			mProductReviewUrl = "/c-p/HD9220_40/viva-collection-airfryer-with-rapid-air-technology";
		}else if((AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")).equalsIgnoreCase("Viva_Plus") || (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")).equalsIgnoreCase("Eole_Analogue")){
			mCtn="HD9230_20";
			mProductTitle = "Viva Collection Digital airfryer";
			mProductReviewUrl = "/c-p/HD9230_20/viva-collection-digital-airfryer-with-rapid-air-technology";
		}else if((AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")).equalsIgnoreCase("Daily")){
			mCtn="HD9210_94";
			mProductTitle = "Daily Collection Low-fat fryer";
			mProductReviewUrl = "/c-p/HD9210_94/daily-collection-low-fat-fryer";
		}
	}

	@Override
	public String getGroup() {
		return mGroup;
	}

	@Override
	public String getSector() {
		return mSector;
	}

	@Override
	public String getCatalog() {
		return mCatalog;
	}

	@Override
	public String getCategory() {
		return mCategory;
	}

	@Override
	public String getSubCategory() {
		return mSubCategory;
	}

	@Override
	public String getCtn() {
		return mCtn;
	}
	
	@Override
	public String getProductTitle() {
		return mProductTitle;
	}
	
}
