/*
 * Shows a screen for choosing between Centigrade and Fahrenheit. It preselects the option that
 * matches the stored preference when the view is built, and writes the chosen option back when the
 * fragment stops. onCreateView reads the preference and checks one radio button. onStop maps the
 * checked button back to a unit, reports a changed unit to analytics, then saves it. onResume and
 * onPause send this page's name to analytics and record it as the previous page.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams.UserTemperaturePreference;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;

import java.lang.ref.WeakReference;

public class TSettingChangeTemperature extends Fragment{
	/**
	 * Set from the stored preference in onCreateView and overwritten in onStop from the checked
	 * button. If no button is checked, the value read earlier is saved unchanged.
	 */
	private AirfryerParams.UserTemperaturePreference tempPref;
	private View inflatedView;
	private RadioButton rb_centi,rb_fahren;
	/**
	 * Weak reference to the hosting activity, refreshed on each onCreateView and passed to the
	 * page analytics call in onResume.
	 */
	private WeakReference<Context> context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		context = new WeakReference<Context>(getActivity());
		if (container == null) 
		{
			// Without a container no view is built and the fields keep whatever they held.
			return null;
		}
		else if(inflatedView!=null)
		{
			// Reuses the view built earlier, so the radio state set by the user survives and the
			// preference is not read again.
			return inflatedView;
		}
		inflatedView = inflater.inflate(R.layout.t_setting_changetemperature, container,false);
		tempPref = AirfryerUtility.getUserTemperatureUnitPreference(getActivity());
	    rb_centi = (RadioButton) inflatedView.findViewById(R.id.radioButton1);
	    FontLoader.getInstance().setTypeface(rb_centi, "fonts/CentraleSans-Book.OTF");
	    rb_fahren = (RadioButton) inflatedView.findViewById(R.id.radioButton2);
	    FontLoader.getInstance().setTypeface(rb_fahren, "fonts/CentraleSans-Book.OTF");
		// Only the button for the stored unit is checked; any other value leaves both unchecked.
		switch(tempPref)
		{
		case Centigrade:
			rb_centi.setChecked(true);
			break;
		case Fahrenheit:
			rb_fahren.setChecked(true);
			break;
		default:
			break;
		}
		return inflatedView;
	}

	@Override
	public void onResume() {
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context, "settings_select_temperature_screen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage("settings_select_temperature_screen");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// getCheckedRadioButtonId returns -1 when nothing is checked, which falls to default and
		// keeps tempPref as it was.
		RadioGroup tempSelectionRadioGroup = (RadioGroup) inflatedView.findViewById(R.id.tempSelectionRadioGroup);
		switch(tempSelectionRadioGroup.getCheckedRadioButtonId())
		{
		case R.id.radioButton1:
			tempPref = UserTemperaturePreference.Centigrade;
			break;
		case R.id.radioButton2:
			tempPref =UserTemperaturePreference.Fahrenheit;
			break;
		default:
			break;
		}
		
		// Track the unit only when it differs from the stored preference
		if(rb_centi.isChecked() && !AirfryerUtility.getUserTemperatureUnitPreference(getActivity()).equals(UserTemperaturePreference.Centigrade))
			ADBMobile.trackAction("sendData", "temperatureUnit", UserTemperaturePreference.Centigrade);
		else if(rb_fahren.isChecked() && !AirfryerUtility.getUserTemperatureUnitPreference(getActivity()).equals(UserTemperaturePreference.Fahrenheit))
			ADBMobile.trackAction("sendData", "temperatureUnit", UserTemperaturePreference.Fahrenheit);
		
		// Saving comes after the tracking checks because they compare against the stored value.
		// Saving first would make both comparisons equal and no event would be sent.
		AirfryerUtility.setUserTemperatureUnitPreference(getActivity(),tempPref);
	}
}
