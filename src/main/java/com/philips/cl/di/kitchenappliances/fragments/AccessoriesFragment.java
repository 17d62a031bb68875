/*
 * Shows the air fryer accessories brochure as a PDF and lets some markets switch between a
 * locale-based and a country-specific version. onCreateView builds a phone or tablet URL from the
 * app locale, reads the country code, and for five codes shows a banner whose text says which
 * version a tap will switch to. The chosen mode is kept in the "accessoriesRangeSpecific"
 * preference, and closing the banner stores a per-code flag so it stays hidden. Every PDF request
 * goes through openPdf, which starts a PdfDownloadAsyncTask. The resume and pause hooks record
 * analytics and page-history state.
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

public class AccessoriesFragment extends BaseFragment {

	private TextView tv_tab_to_choose;
	private FrameLayout fl_tab_to_choose;
	private ImageView iv_close;
	/**
	 * The starting value is always replaced in onCreateView before either click listener can read
	 * it.
	 */
	private int countryCode = 21;
	private String pdf_airfryer;
	/**
	 * Held weakly and set only in onCreateView; onResume passes it to the analytics call.
	 */
	private WeakReference<Context> context;
	private View inflatedView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // With no parent container the fragment returns no view, so no listeners are attached and
		 // no PDF download starts.
		 if (container == null) {
		        return null;
		    }
		context = new WeakReference<Context>(getActivity());

		inflatedView = inflater.inflate(R.layout.accessories, container, false);

		iv_close = (ImageView) inflatedView.findViewById(R.id.iv_close_tab);
		tv_tab_to_choose = (TextView) inflatedView.findViewById(R.id.tv_tab_to_choose);
		fl_tab_to_choose = (FrameLayout) inflatedView.findViewById(R.id.fl_tab_to_choose);

		// The tablet resource flag picks the AAT file name on tablets and the AAM one on phones.
		// The banner text set here for tablets may be replaced further down.
		if(getResources().getBoolean(R.bool.key_tablet)){
			pdf_airfryer="http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-"+AirFryerApplication.getInstance().getLocale()+"-AF_range_accessories.pdf";
			tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_tablet));
		}else{
			pdf_airfryer="http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-"+AirFryerApplication.getInstance().getLocale()+"-AF_range_accessories.pdf";
		}
		String language = AirFryerApplication.getInstance().getLocale();
		countryCode = AirfryerUtility.getCountryCode(getActivity());

		/*get the country code and the language ,based on the country and language check with the closed value 
		 * wheather the Pop-Up is closed by the user or not. If User has clicked the cross mark the Pop-Up will 
		 * be closed and we need to show the PDF based on the country and language.
		 * */
		if (countryCode == 2 || countryCode == 11 || countryCode == 13
				|| countryCode == 18 || countryCode == 12) {
			
			// && binds tighter than ||, so each test pairs its condition with its own code. The
			// banner is hidden if the user closed it for that code or the device locale already
			// matches that code's language. For example, code 13 with locale nl_NL hides it even
			// if it was never closed.
			if ((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isJapanAccessoriesClosed"))&& countryCode == 2 || 
			(language.equalsIgnoreCase("ja_JP")) && countryCode == 2) {
				fl_tab_to_choose.setVisibility(View.INVISIBLE);
			} else 
				if ((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isRussiaAccessoriesClosed") && countryCode == 18) ||
			(language.equalsIgnoreCase("ru_RU")) &&countryCode==18) {
				fl_tab_to_choose.setVisibility(View.INVISIBLE);
			} else if ((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isNetherlandAccessoriesClosed") && countryCode == 11 ) ||
			(language.equalsIgnoreCase("nl_NL")) &&countryCode==11) {
				fl_tab_to_choose.setVisibility(View.INVISIBLE);
			} else if ((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isBelgiumDutchAccessoriesClosed") && countryCode == 13 ) ||
			(language.equalsIgnoreCase("nl_NL")) &&countryCode==13) {
				fl_tab_to_choose.setVisibility(View.INVISIBLE);
			}else if ((AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("isBelgiumFrenchAccessoriesClosed") && countryCode == 12 ) ||
			(language.equalsIgnoreCase("fr_FR")) &&countryCode==12) {
				fl_tab_to_choose.setVisibility(View.INVISIBLE);
			} else {
				fl_tab_to_choose.setVisibility(View.VISIBLE);
			}
			
			// With no stored mode, the locale PDF opens and the banner text is left as set above.
			// "accessoriesLanguage" makes the banner offer the country version and opens the
			// locale PDF. Any other stored value, such as "accessoriesCountry", makes it offer the
			// language version and opens the country-specific PDF.
			if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("accessoriesRangeSpecific") == null) {
				openPdf(pdf_airfryer);
			} else if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("accessoriesRangeSpecific").equalsIgnoreCase("accessoriesLanguage")) {
				
				if(getResources().getBoolean(R.bool.key_tablet)){
					tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_tablet));
				}else{
					tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_phone));
				}
				openPdf(pdf_airfryer);
				
			} else {
				
				if(getResources().getBoolean(R.bool.key_tablet)){
					tv_tab_to_choose.setText(getString(R.string.meettherange_language_popup_tablet));
				}else{
					tv_tab_to_choose.setText(getString(R.string.meettherange_language_popup_phone));
				}
				openCountrySpecificAccessoriesPdf();
				
			}
		} else {
			// Codes outside the five never see the banner and always get the locale-based PDF.
			fl_tab_to_choose.setVisibility(View.INVISIBLE);
			openPdf(pdf_airfryer);
		}
		
		/* when the close button is clicked on Pop-Up we will check for the Country and set true for the country
		 * which is clicked.
		 * */
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag saved here is the one the visibility checks above read for the same
				// code. Any code other than 2, 18, 11 or 12 falls through to the last key, which
				// is where code 13 is stored.
				if(countryCode == 2) {
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isJapanAccessoriesClosed", true);
				} else if(countryCode == 18) {
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isRussiaAccessoriesClosed", true);
				} else if(countryCode == 11) {
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isNetherlandAccessoriesClosed", true);
				} else if(countryCode == 12) {
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isBelgiumFrenchAccessoriesClosed", true);
				} else {
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isBelgiumDutchAccessoriesClosed", true);
				}
				fl_tab_to_choose.setVisibility(View.INVISIBLE);
				
			}
		});

		tv_tab_to_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The banner's current text stands in for the mode. A country prompt means the tap
				// switches to country mode: it saves "accessoriesCountry", relabels the banner to
				// the language prompt and opens the country PDF. Any other text does the reverse.
				// Both the phone and tablet strings are compared without regard to case, so either
				// device form matches.
				String textOfTab = tv_tab_to_choose.getText().toString();
				
				if(textOfTab.equalsIgnoreCase(getString(R.string.meettherange_country_popup_phone)) || textOfTab.equalsIgnoreCase(getString(R.string.meettherange_country_popup_tablet))) {
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("accessoriesRangeSpecific", "accessoriesCountry");
                    
					if(getResources().getBoolean(R.bool.key_tablet)){
						tv_tab_to_choose.setText(getString(R.string.meettherange_language_popup_tablet));
					}else{
						tv_tab_to_choose.setText(getString(R.string.meettherange_language_popup_phone));
					}
		            openCountrySpecificAccessoriesPdf();
				} else {
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("accessoriesRangeSpecific", "accessoriesLanguage");
					
					if(getResources().getBoolean(R.bool.key_tablet)){
						tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_tablet));
					}else{
						tv_tab_to_choose.setText(getString(R.string.meettherange_country_popup_phone));
					}
					openPdf(pdf_airfryer);
				} 
			}
		});



		return inflatedView;
	}

	
/*if the Pop-Up is triggered, we will display Languages instead of Countries
 * 	based on the countryCode we will display the pdf's.
 * */
	private void openCountrySpecificAccessoriesPdf() {
		// Each code gets a fixed document, AAT on tablets and AAM on phones. Codes 2, 18 and 12
		// get their own file, and every other code, in practice 11 and 13, shares the nl_NL file.
		if(getResources().getBoolean(R.bool.key_tablet)){
			if(countryCode == 2) {
				openPdf("http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-ja_JP-AF_range_accessories.pdf");
			} else if(countryCode == 18) {
				openPdf("http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-ru_RU-AF_range_accessories.pdf");
			} else if(countryCode == 12) {
				openPdf("http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-fr_BE_FR-AF_range_accessories.pdf");
			} else {
				openPdf("http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-nl_NL-AF_range_accessories.pdf");
			} 
		}else{
			if(countryCode == 2) {
				openPdf("http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-ja_JP-AF_range_accessories.pdf");
			} else if(countryCode == 18) {
				openPdf("http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-ru_RU-AF_range_accessories.pdf");
			} else if(countryCode == 12) {
				openPdf("http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-fr_BE_FR-AF_range_accessories.pdf");
			} else {
				openPdf("http://images.vendor.example/is/content/VendorConsumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-nl_NL-AF_range_accessories.pdf");
			} 
		}
		
	}

	private void openPdf(String pdf) {
		// The part of the URL after its first hyphen becomes the local file name, so the device
		// variant and locale keep files apart.
		String filename = pdf.substring(pdf.indexOf("-")+1);
		// Logged with an empty tag.
		Log.i("", ""+filename);
		// Each call starts a new task, so every banner tap triggers another download request.
		new PdfDownloadAsyncTask(getActivity(), filename, pdf).execute();
	}



	@Override
	public void onResume() {
		super.onResume();
		// Sends the page view on every resume, not just on creation, and marks the "access"
		// preference as true.
		AirfryerUtility.sendPageAnalytics(context, "meet_airfryer_accessory_range_page");
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("access", true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Records this page as the previous one so whichever page comes next can read it.
		AirFryerApplication.getInstance().setmPreviousPage("meet_airfryer_accessory_range_page");
	}

	/**
	 * Writes the screen title into the host activity's title view, which must exist in that
	 * activity's layout.
	 */
	@Override
	public void setTitle() {
		((TextView) getActivity().findViewById(R.id.tvTitle)).setText(getString(R.string.kmeetairfryertitle));
	}

	/**
	 * Left empty, so the action bar items stay as they already are.
	 */
	@Override
	public void setActionBarItemsVisibility() {
		
	}

	/**
	 * The cast only works when the host activity is an AirFryerMainActivity; it then hides the
	 * back button.
	 */
	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity)getActivity()).setBackButtonVisibility(false);
	}

}
