/*
 * Runs the onboarding step where the user picks a country. Tapping the country label opens a
 * dialog of thirty rows that cannot be cancelled. Clicking a row writes a localized country name
 * into the label and closes the dialog. The Get Started button then saves that name and a started
 * flag to preferences, logs the choice to analytics and swaps in the appliance selection fragment.
 * The inflated view and the dialog are kept in fields so later lifecycle calls and the row handler
 * can reach them, and resume and pause report page analytics and the chosen country.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.lang.ref.WeakReference;

public class WelcomeScreenThreeFragmentMobile extends Fragment implements View.OnClickListener {

	/**
	 * Made visible by onClick once a country row is clicked; its handler persists the label text
	 * as the chosen country.
	 */
	private Button getStarted;
	/**
	 * Root view inflated once and then reused, so the listeners and the chosen country survive
	 * later onCreateView calls.
	 */
	private View view;
	/**
	 * Holds either the placeholder subtitle or the chosen country's name; onPause and the Get
	 * Started handler read its text as the current selection.
	 */
	private TextView selectCountry;
	/**
	 * Weak reference to the hosting activity, refreshed on every onCreateView and handed to page
	 * analytics on resume.
	 */
	private WeakReference<Context> context;
	/**
	 * Dialog currently showing the country list, kept so onClick can dismiss the same instance
	 * after a row is chosen.
	 */
	private AlertDialog selectCountryDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Set before the early returns, so it is updated even when the cached view is returned.
		context = new WeakReference<Context>(getActivity());
		
		// With no container there is no slot for the UI, so no view is built.
		if (container == null) {
			return null;
		}
		
		// A cached view is returned as is; rebuilding it would reset the label to its placeholder
		// and lose the chosen country.
		if (view != null) {
			return view;
		}
		
		if (view == null) {
			
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			view = inflater.inflate(R.layout.welcome_choose_country_m, container, false);
			
			selectCountry = (TextView)view.findViewById(R.id.btn_select_country_m);
			getStarted = (Button)view.findViewById(R.id.btn_get_started_country_m);
			
			selectCountry.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					displaySelectCountryPopupWindow();					
				}
			});
			
			getStarted.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{	
					// Preferences are written before the fragment swap, so later screens see the
					// country as set. The stored value is the label text, meaning the localized
					// display name rather than a code.
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("isAppGetStarted", true);
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("currentCountry", selectCountry.getText().toString());
					
					ADBMobile.trackAction("sendData", "countrySelected", selectCountry.getText().toString());
					
					// The new fragment replaces whatever is in frg_1, and no back stack entry is
					// added, so the fragment manager has no record of this screen to return to.
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					WelcomeScreenTwoFragmentMobile welcomeScreenTwoFragmentMobile = new WelcomeScreenTwoFragmentMobile();
					fragmentTransaction.replace(R.id.frg_1, welcomeScreenTwoFragmentMobile, WelcomeScreenTwoFragmentMobile.class.getSimpleName());
					fragmentTransaction.commit();
				}
			});
		}
		return view;

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reported on every resume, so coming back to this screen is counted again.
		AirfryerUtility.sendPageAnalytics(context, "start_page_country_selection");
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		// The previous page is recorded only once the label differs from the placeholder subtitle;
		// for example, after picking Japan it becomes start_page:countrySelected: followed by the
		// japan string.
		if(selectCountry != null && !selectCountry.getText().toString().equals(getResources().getString(R.string.select_country_subtitle)))
		AirFryerApplication.getInstance().setmPreviousPage("start_page:countrySelected:"+selectCountry.getText().toString());
	}
	
	private void displaySelectCountryPopupWindow() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Not cancelable, so Back or an outside tap cannot close the dialog; only a matched row in
		// onClick dismisses it.
		builder.setCancelable(false);
		builder.setInverseBackgroundForced(true);
		LayoutInflater myLayoutInflater= getActivity().getLayoutInflater();
		// This local view shadows the field that holds the fragment root; it is the dialog body,
		// inflated without a parent because the builder attaches it.
		View view=myLayoutInflater.inflate(R.layout.cointry_radio_list, null);
		
		// Thirty rows are looked up by id; the id numbers follow the layout, not the country order
		// used in onClick.
		XTextView tv_country1 = (XTextView)view.findViewById(R.id.tv_country_1);	
		XTextView tv_country2 = (XTextView)view.findViewById(R.id.tv_country_2);	
		XTextView tv_country3 = (XTextView)view.findViewById(R.id.tv_country_3);
		XTextView tv_country4 = (XTextView)view.findViewById(R.id.tv_country_4);
		XTextView tv_country5 = (XTextView)view.findViewById(R.id.tv_country_5);
		XTextView tv_country6 = (XTextView)view.findViewById(R.id.tv_country_6);	
		XTextView tv_country7 = (XTextView)view.findViewById(R.id.tv_country_7);
		XTextView tv_country8 = (XTextView)view.findViewById(R.id.tv_country_8);	
		XTextView tv_country9 = (XTextView)view.findViewById(R.id.tv_country_9);
		XTextView tv_country10 = (XTextView)view.findViewById(R.id.tv_country_10);
		XTextView tv_country11 = (XTextView)view.findViewById(R.id.tv_country_11);
		XTextView tv_country12 = (XTextView)view.findViewById(R.id.tv_country_12);	
		XTextView tv_country13 = (XTextView)view.findViewById(R.id.tv_country_13);
		XTextView tv_country14 = (XTextView)view.findViewById(R.id.tv_country_14);	
		XTextView tv_country15 = (XTextView)view.findViewById(R.id.tv_country_15);
		XTextView tv_country16 = (XTextView)view.findViewById(R.id.tv_country_16);
		XTextView tv_country17 = (XTextView)view.findViewById(R.id.tv_country_17);
		XTextView tv_country18 = (XTextView)view.findViewById(R.id.tv_country_18);	
		XTextView tv_country19 = (XTextView)view.findViewById(R.id.tv_country_19);
		XTextView tv_country20 = (XTextView)view.findViewById(R.id.tv_country_20);		
		XTextView tv_country21 = (XTextView)view.findViewById(R.id.tv_country_21);
		XTextView tv_country22 = (XTextView)view.findViewById(R.id.tv_country_22);	
		XTextView tv_country23 = (XTextView)view.findViewById(R.id.tv_country_23);
		XTextView tv_country24 = (XTextView)view.findViewById(R.id.tv_country_24);		
		XTextView tv_country25 = (XTextView)view.findViewById(R.id.tv_country_25);
		XTextView tv_country26 = (XTextView)view.findViewById(R.id.tv_country_26);
		XTextView tv_country27 = (XTextView)view.findViewById(R.id.tv_country_27);
		XTextView tv_country28 = (XTextView)view.findViewById(R.id.tv_country_28);	
		XTextView tv_country29 = (XTextView)view.findViewById(R.id.tv_country_29);
		XTextView tv_country30 = (XTextView)view.findViewById(R.id.tv_country_30);
		
		// Every row uses this fragment as its listener, so all their clicks land in onClick, which
		// tells them apart by view id.
		tv_country1.setOnClickListener(this);
		tv_country2.setOnClickListener(this);
		tv_country3.setOnClickListener(this);	
		tv_country4.setOnClickListener(this);
		tv_country5.setOnClickListener(this);
		tv_country6.setOnClickListener(this);
		tv_country7.setOnClickListener(this);	
		tv_country8.setOnClickListener(this);
		tv_country9.setOnClickListener(this);
		tv_country10.setOnClickListener(this);
		tv_country11.setOnClickListener(this);	
		tv_country12.setOnClickListener(this);
		tv_country13.setOnClickListener(this);
		tv_country14.setOnClickListener(this);
		tv_country15.setOnClickListener(this);
		tv_country16.setOnClickListener(this);
		tv_country17.setOnClickListener(this);
		tv_country18.setOnClickListener(this);	
		tv_country19.setOnClickListener(this);
		tv_country20.setOnClickListener(this);
		tv_country21.setOnClickListener(this);	
		tv_country22.setOnClickListener(this);	
		tv_country23.setOnClickListener(this);
		tv_country24.setOnClickListener(this);
		tv_country25.setOnClickListener(this);	
		tv_country26.setOnClickListener(this);	
		tv_country27.setOnClickListener(this);	
		tv_country28.setOnClickListener(this);
		tv_country29.setOnClickListener(this);	
		tv_country30.setOnClickListener(this);
		
		builder.setView(view);
		// Stored before showing so onClick can dismiss this exact dialog.
		selectCountryDialog = builder.create();
		selectCountryDialog.show();
	}

	/**
	 * Receives clicks only from the dialog rows, because the label and the button use their own
	 * anonymous listeners. Each known row id sets the label to one localized country string and
	 * dismisses the dialog. For example, tv_country_2 gives the japan string and tv_country_21 the
	 * other string. A new row needs both a case here and a listener in
	 * displaySelectCountryPopupWindow.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_country_1:
			selectCountry.setText(getString(R.string.australia));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_7:
			selectCountry.setText(getString(R.string.austria));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_12:
			selectCountry.setText(getString(R.string.belgium_dutch));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_13:
			selectCountry.setText(getString(R.string.belgium_french));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_17:
			selectCountry.setText(getString(R.string.brazil));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_16:
			selectCountry.setText(getString(R.string.canada_english));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_15:
			selectCountry.setText(getString(R.string.canada_french));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_27:
			selectCountry.setText(getString(R.string.china));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_23:
			selectCountry.setText(getString(R.string.denmark));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_24:
			selectCountry.setText(getString(R.string.finland));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_30:
			selectCountry.setText(getString(R.string.france));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_8:
			selectCountry.setText(getString(R.string.germany));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_3:
			selectCountry.setText(getString(R.string.hong_kong));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_6:
			selectCountry.setText(getString(R.string.india));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_28:
			selectCountry.setText(getString(R.string.italy));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_2:
			selectCountry.setText(getString(R.string.japan));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_22:
			selectCountry.setText(getString(R.string.malaysia));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_10:
			selectCountry.setText(getString(R.string.middle_east));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_11:
			selectCountry.setText(getString(R.string.netherlands));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_25:
			selectCountry.setText(getString(R.string.norway));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_18:
			selectCountry.setText(getString(R.string.russia));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_5:
			selectCountry.setText(getString(R.string.singapore));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_20:
			selectCountry.setText(getString(R.string.south_korea));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_29:
			selectCountry.setText(getString(R.string.spain));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_26:
			selectCountry.setText(getString(R.string.sweden));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_9:
			selectCountry.setText(getString(R.string.switzerland));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_4:
			selectCountry.setText(getString(R.string.taiwan));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_19:
			selectCountry.setText(getString(R.string.united_kingdom));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_14:
			selectCountry.setText(getString(R.string.usa));
			selectCountryDialog.dismiss();
			break;
		case R.id.tv_country_21:
			selectCountry.setText(getString(R.string.other));
			selectCountryDialog.dismiss();
			break;
		// An id with no case leaves the label unchanged and the dialog open.
		default:
			break;
		}
		
		// Runs after the switch, so it applies to every click routed here and reveals the button
		// once a country is chosen.
		getStarted.setVisibility(View.VISIBLE);
		
	}
}
