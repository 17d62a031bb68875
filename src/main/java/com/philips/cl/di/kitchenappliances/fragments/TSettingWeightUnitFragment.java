/*
 * Shows a screen for choosing between metric, imperial and US customary weight units. It
 * preselects the stored choice when the view is built and saves the checked option when the
 * fragment stops. onCreateView reads the stored preference and checks the matching one of three
 * radio buttons. onStop turns the group's checked id back into a unit, sends an analytics action
 * when it differs from the stored value, and only then saves it. onResume and onPause send this
 * page's name to analytics and record it as the previous page.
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
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams.UserWeightPreference;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;

import java.lang.ref.WeakReference;

public class TSettingWeightUnitFragment extends Fragment 
{
	private View inflatedView;
	/**
	 * Weak reference to the hosting activity, refreshed on each onCreateView and handed to the
	 * page analytics call in onResume.
	 */
	private WeakReference<Context> context;
	private RadioButton rb_metric,rb_imperial,rb_custmory;
	/**
	 * Holds the stored preference from onCreateView until onStop replaces it with the checked
	 * option. If nothing is checked, the earlier value is written back as is.
	 */
	private AirfryerParams.UserWeightPreference weightPref;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		context = new WeakReference<Context>(getActivity());
		if (container == null) 
		{
			// A null container means no view is built, and the fields keep whatever they held
			// before.
			return null;
		}
		else if(inflatedView!=null)
		{
			// Returns the view built earlier so the user's current selection stays and the stored
			// preference is not read again.
			return inflatedView;
		}
		inflatedView = inflater.inflate(R.layout.t_settingschangeweight, container,false);
		weightPref = AirfryerUtility.getUserWeightMetricsPreference(getActivity());
		
		rb_metric = (RadioButton) inflatedView.findViewById(R.id.rb_metric);
	    FontLoader.getInstance().setTypeface(rb_metric, "fonts/CentraleSans-Book.OTF");
		rb_imperial = (RadioButton) inflatedView.findViewById(R.id.rb_imperial);
	    FontLoader.getInstance().setTypeface(rb_imperial, "fonts/CentraleSans-Book.OTF");
		rb_custmory = (RadioButton) inflatedView.findViewById(R.id.rb_cust);
	    FontLoader.getInstance().setTypeface(rb_custmory, "fonts/CentraleSans-Book.OTF");
		
		// Exactly one of the three buttons is checked for a known unit; any other value leaves all
		// unchecked.
		switch(weightPref)
		{
		case METRIC_SYSTEM:
			rb_metric.setChecked(true);
			break;
		case IMPERIAL_SYSTEM:
			rb_imperial.setChecked(true);
			break;
		case US_CUSTOMARY_SYSTEM:
			rb_custmory.setChecked(true);
			break;
		default:
			break;
		}
		return inflatedView;
	}

	@Override
	public void onResume() {
		super.onResume(); 
		AirfryerUtility.sendPageAnalytics(context, "settings_page_weight_selection");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage("settings_page_weight_selection");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		RadioGroup weightSelectionRadioGroup = (RadioGroup) inflatedView.findViewById(R.id.weightSelectionRadioGroup);
		// A result of -1, meaning nothing is checked, reaches default and leaves weightPref
		// unchanged. For example, with rb_imperial checked the case sets IMPERIAL_SYSTEM.
		switch(weightSelectionRadioGroup.getCheckedRadioButtonId())
		{
		case R.id.rb_metric:
			weightPref = UserWeightPreference.METRIC_SYSTEM;
			break;
		case R.id.rb_imperial:
			weightPref = UserWeightPreference.IMPERIAL_SYSTEM ;
			break;
		case R.id.rb_cust:
			weightPref= UserWeightPreference.US_CUSTOMARY_SYSTEM;
			break;
		default : 
			break;
		}
		
		// Track the unit only when it differs from the stored preference
		if(rb_metric.isChecked() && !AirfryerUtility.getUserWeightMetricsPreference(getActivity()).equals(UserWeightPreference.METRIC_SYSTEM))
			ADBMobile.trackAction("sendData", "metricUnitSelected", UserWeightPreference.METRIC_SYSTEM);
		else if(rb_imperial.isChecked() && !AirfryerUtility.getUserWeightMetricsPreference(getActivity()).equals(UserWeightPreference.IMPERIAL_SYSTEM))
			ADBMobile.trackAction("sendData", "metricUnitSelected", UserWeightPreference.IMPERIAL_SYSTEM);
		else  if(rb_custmory.isChecked() && !AirfryerUtility.getUserWeightMetricsPreference(getActivity()).equals(UserWeightPreference.US_CUSTOMARY_SYSTEM))
			ADBMobile.trackAction("sendData", "metricUnitSelected", UserWeightPreference.US_CUSTOMARY_SYSTEM);
		
		// Runs after the tracking checks because those compare the checked button with the
		// still-stored value. Writing first would make every comparison match and suppress the
		// event.
		AirfryerUtility.setUserWeightMetricsPreference(getActivity(),weightPref);
	}

}
