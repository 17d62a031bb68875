/*
 * Builds the air fryer range overview screen, which starts a PDF download for the range brochure
 * and lets some countries switch between a language-based and a country-specific version.
 * onCreateView reads the country code and app locale, builds the language PDF URL into
 * pdf_overview, and picks which PDF to open from the device type, the country code and the stored
 * "overviewRangeSpecific" choice. Every PDF request goes through openPdf, which hands the URL to a
 * PdfDownloadAsyncTask. The text label inside fl_tab_to_choose acts as the toggle: its current
 * text decides which PDF the next tap opens. The close icon stores a per-country flag so the
 * toggle stays hidden on later visits.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.tasks.PdfDownloadAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AirfryerOverviewFragment extends BaseFragment{

	private TextView tv_tab_to_choose;
	private ImageView iv_close;
	private FrameLayout fl_tab_to_choose;
	private View inflatedView;
	/**
	 * The language-based range PDF URL for the app locale. It is built once per view and reused by
	 * the first open and by later toggles back to the language version.
	 */
	private String pdf_overview;
	/**
	 * Holds 21 only until onCreateView replaces it with the value from
	 * AirfryerUtility.getCountryCode. Every branch and both click listeners read it after that
	 * point.
	 */
	private int countryCode = 21; 
	/**
	 * Created in onCreateView and later passed to the page analytics call in onResume.
	 */
	private WeakReference<Context> context;
	
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (null == container) {
			return null;
		}
		// Reuses the view built earlier while the fragment is still attached, so the PDF choice,
		// the download and the listener setup below do not run a second time.
		if (inflatedView != null && isAdded()) {
			return inflatedView;
		}
		context = new WeakReference<Context>(getActivity());
		countryCode = AirfryerUtility.getCountryCode(getActivity());
		
		inflatedView = inflater.inflate(R.layout.airfryer_overview, container, false);
		 iv_close = (ImageView) inflatedView.findViewById(R.id.iv_close_tab);
		 tv_tab_to_choose=(TextView) inflatedView.findViewById(R.id.tv_tab_to_choose);
		 fl_tab_to_choose=(FrameLayout) inflatedView.findViewById(R.id.fl_tab_to_choose);
		 
		 		String deviceLang=AirFryerApplication.getInstance().getLocale();
		 		Log.i("", ""+deviceLang);
				 
				// Tablets use the AAT variant of the file name and phones the AAM variant, with
				// the locale in between. Only the tablet branch sets the toggle label here; on
				// phones the label text comes from the layout or from the branches below.
				if(getResources().getBoolean(R.bool.key_tablet)){
					pdf_overview="http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/"+
							 "CA20140901_DA_KA001-AAT-"+AirFryerApplication.getInstance().getLocale()+"-AF_range_devices.pdf";
							 tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_tablet));
				}
				else{
					pdf_overview="http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/"+
							 "CA20140901_DA_KA001-AAM-"+AirFryerApplication.getInstance().getLocale()+"-AF_range_devices.pdf";
				}	
				String language = AirFryerApplication.getInstance().getLocale();
				// An Eole Avance device in an Avance Turbo country with an English system language
				// gets the en_US AvanceTurboStar PDF. The stored toggle choice is ignored here,
				// and fl_tab_to_choose keeps whatever visibility the layout gives it.
				if(AirfryerUtility.isEoleAvance(getActivity()) && AirfryerUtility.isCountryAvanceTurbo(countryCode) && Locale.getDefault().getLanguage().equals("en")){
					
					if(getResources().getBoolean(R.bool.key_tablet)){
						
						openPdf("https://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001"
								+ "-AAT-en_US-AF_range_devices_AvanceTurboStar.pdf") ;
					}
					else{
						openPdf("https://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001"
								+ "-AAM-en_US-AF_range_devices_AvanceTurboStar.pdf");
					}
				}else if(countryCode == 2 || countryCode ==11 || countryCode ==13 || countryCode==18 || countryCode==12){
					// Only codes 2, 11, 12, 13 and 18 get the language/country toggle. For each
					// code the toggle is hidden if its "closed" flag was saved, or if the app
					// locale already matches that code's locale string. For example, code 11 with
					// locale "nl_NL" hides the toggle even if it was never closed. Codes 11 and 13
					// both compare against "nl_NL".
					if(((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isJapanOverviewClosed")) && countryCode == 2) || ((language.equalsIgnoreCase("ja_JP")) && countryCode == 2)){
						fl_tab_to_choose.setVisibility(View.INVISIBLE);
					}else if(((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isRussiaOverviewClosed")) && countryCode == 18) || ((language.equalsIgnoreCase("ru_RU")) && countryCode == 18)){
						fl_tab_to_choose.setVisibility(View.INVISIBLE);
					}else if(((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isNetherlandOverviewClosed"))&& countryCode ==11) || ((language.equalsIgnoreCase("nl_NL")) && countryCode ==11)){
						fl_tab_to_choose.setVisibility(View.INVISIBLE);
					}else if(((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isBelgiumFrenchOverviewClosed"))&& countryCode ==12) || ((language.equalsIgnoreCase("fr_FR")) && countryCode ==12)){
						fl_tab_to_choose.setVisibility(View.INVISIBLE);						

					}else if(((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isBelgiumDutchOverviewClosed"))&& countryCode ==13) || ((language.equalsIgnoreCase("nl_NL")) && countryCode ==13)){
						fl_tab_to_choose.setVisibility(View.INVISIBLE);						

					}else {
						fl_tab_to_choose.setVisibility(View.VISIBLE);	
					}
					
					// The stored choice has three states. Null means no choice was made yet, so
					// the language PDF opens and the label is left unchanged. "overviewLanguage"
					// shows the country prompt and opens the language PDF. Any other value, such
					// as "overviewCountry", shows the language prompt and opens the country PDF.
					// The null check must come first because the next branch calls
					// equalsIgnoreCase on the stored value.
					if(null==AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("overviewRangeSpecific"))
					{
					openPdf(pdf_overview);
					}
					else if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("overviewRangeSpecific").equalsIgnoreCase("overviewLanguage"))
					{
						
						if(getResources().getBoolean(R.bool.key_tablet))
							tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_tablet));
						else
							tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_phone));
						
						openPdf(pdf_overview);
					}else
					{
						if(getResources().getBoolean(R.bool.key_tablet))
							tv_tab_to_choose.setText(getString(R.string.meettherange_language_popup_tablet));
						else
							tv_tab_to_choose.setText(getString(R.string.meettherange_language_popup_phone));
						
						openCountrySpecificPdf();
					}
				}else {
					// Countries outside the toggle set never see the toggle and always get the
					// language PDF.
					fl_tab_to_choose.setVisibility(View.INVISIBLE);
					openPdf(pdf_overview);
			}
			

		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
					// Saves the "closed" flag that the visibility checks above read on the next
					// build. Which flag is saved depends on countryCode.
					if(countryCode == 2){
						AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isJapanOverviewClosed", true);
					}else if(countryCode == 18){
						AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isRussiaOverviewClosed", true);
					}else if(countryCode == 11){
						AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isNetherlandOverviewClosed", true);
					}else if(countryCode == 12){
						AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isBelgiumFrenchOverviewClosed", true);
					}else{
						// Every code not matched above falls through to the Belgium Dutch flag.
						// That includes 13, and also codes that never show the toggle.
						AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isBelgiumDutchOverviewClosed", true);
					}
					fl_tab_to_choose.setVisibility(View.INVISIBLE);
			}
		});
		
		tv_tab_to_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label text is the only record of which PDF is showing. If it matches either
				// country prompt, the tap switches to the country PDF and saves "overviewCountry".
				// Otherwise the tap switches back to the language PDF and saves
				// "overviewLanguage". Either way the label flips to the opposite prompt.
				String label=tv_tab_to_choose.getText().toString(); 
				if(label.equalsIgnoreCase(getString(R.string.meettherange_country_popup_phone)) || label.equalsIgnoreCase(getString(R.string.meettherange_country_popup_tablet))){
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("overviewRangeSpecific", "overviewCountry");
					if(getResources().getBoolean(R.bool.key_tablet))
						tv_tab_to_choose.setText(getString(R.string.meettherange_language_popup_tablet));
					else
						tv_tab_to_choose.setText(getString(R.string.meettherange_language_popup_phone));
					openCountrySpecificPdf();

				}else{
					
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("overviewRangeSpecific", "overviewLanguage");
					if(getResources().getBoolean(R.bool.key_tablet))
						tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_tablet));
					else
						tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_phone));
					openPdf(pdf_overview);
					
				}
			}
		});
		return inflatedView;
	}
 /**
  * Picks the country PDF by device type and country code. Codes 2, 18 and 12 have their own files,
  * and every other code, including 11 and 13, gets the nl_NL file. For example, a phone with code
  * 13 opens the AAM nl_NL PDF.
  */
 private void openCountrySpecificPdf(){
	 if(getResources().getBoolean(R.bool.key_tablet)){
		 if(countryCode == 2){
			openPdf("http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-ja_JP-AF_range_devices.pdf");
		 }else if(countryCode == 18){
			openPdf("http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-ru_RU-AF_range_devices.pdf");
		 }else if(countryCode == 12){
			 openPdf("http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-fr_BE_FR-AF_range_devices.pdf");
		 }
		 else{
			 openPdf("http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-nl_NL-AF_range_devices.pdf");
		 }
	 }
	 else{
		 if(countryCode == 2){
			openPdf("http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-ja_JP-AF_range_devices.pdf");
		 }else if(countryCode == 18){
			openPdf("http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-ru_RU-AF_range_devices.pdf");
		 }else if(countryCode == 12){
			 openPdf("http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-fr_BE_FR-AF_range_devices.pdf");
		 }
		 else{
			 openPdf("http://media.kitchen.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-nl_NL-AF_range_devices.pdf");
		 }
	 }
 }
 
 private void openPdf(String pdfUrl) {
		// The file name is everything after the first hyphen in the URL. For example,
		// "...CA20140901_DA_KA001-AAT-ja_JP-AF_range_devices.pdf" gives
		// "AAT-ja_JP-AF_range_devices.pdf". If the URL has no hyphen, indexOf returns -1 and the
		// whole URL becomes the name.
		String pdfName = pdfUrl.substring(pdfUrl.indexOf("-")+1);
		Log.i("", ""+pdfName);
		new PdfDownloadAsyncTask(getActivity(), pdfName, pdfUrl).execute();
 }
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Saves the "overview" flag each time the screen resumes, then reports the page view using
		// the context captured in onCreateView.
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("overview", true);
		AirfryerUtility.sendPageAnalytics(context, "meet_airfryer_device_range_page");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Records this page as the previous page for whatever screen comes next.
		AirFryerApplication.getInstance().setmPreviousPage("meet_airfryer_device_range_page");
	}

	@Override
	public void setActionBarItemsVisibility() {
		// not of use
		
	}

	@Override
	public void setTitle() {
		// The host activity's layout must contain a TextView with id tvTitle. Otherwise
		// findViewById returns null and setText throws.
		TextView textTitle = (TextView)getActivity().findViewById(R.id.tvTitle);
		 textTitle.setText(getString(R.string.kmeetairfryertitle));
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity)getActivity()).setBackButtonVisibility(false);		
	}
	
	
}
