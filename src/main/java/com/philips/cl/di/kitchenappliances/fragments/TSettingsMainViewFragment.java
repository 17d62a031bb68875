/*
 * Builds the settings screen from a four-entry list and a child fragment area,
 * settingscontentframeMain, that shows the page for the selected entry. onCreateView fills the
 * list and marks entry 0, and onActivityCreated loads the appliance settings page into the area.
 * Each click in onItemClick moves the highlight and replaces that page with the matching fragment,
 * including the country picker. For the Daily model an overlay frame is shown over the settings
 * and swallows taps.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.TSettingsListAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class TSettingsMainViewFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private View inflatedView;
	private ListView listView;

	private TSettingsListAdapter mAdapter;

	/**
	 * One highlight flag per list entry, in list order; after onCreateView or any click, exactly
	 * one is true.
	 */
	private boolean[] mVisisbilityList ={false,false,false,false};

	/**
	 * Kept as a field across view re-creation, which is why onCreateView clears it before adding
	 * the four titles.
	 */
	private ArrayList<String> settligs_list = new ArrayList<String>();
	
    private AirfryerProductInfo mAirfryerProductInfo = null;

    private MainMenuButtonClickListner mButtonClickListner = null;
    
    private FrameLayout fl_settings_disable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = null;
		if (container == null) {
			return null;
		}

		inflatedView = inflater.inflate(R.layout.tab_settingsmain, container, false);
		fl_settings_disable = (FrameLayout) inflatedView.findViewById(R.id.FrameLayoutSetttingsTab);
		
		// Must follow the overlay lookup above, since both methods set fl_settings_disable. The
		// Daily model shows the overlay and any other model hides it.
		if(AirfryerUtility.isDaily(getActivity()))
			enableDailyFryerSettings();
		else
			disableDailyFryerSettings();
		
		listView=(ListView) inflatedView.findViewById(R.id.mainsettingList);

		// Clearing first keeps a second onCreateView on the same instance from listing each title
		// twice.
		settligs_list.clear();
		settligs_list.add(getString(R.string.change_selectionchange));
		settligs_list.add(getString(R.string.change_unitchange));
		settligs_list.add(getString(R.string.change_weightunitchange));
		settligs_list.add(getString(R.string.select_country_title));

		mAdapter = new TSettingsListAdapter(getActivity(),mVisisbilityList,settligs_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		
		fl_settings_disable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// consumes clicks so the views beneath the overlay stay inactive
			}
		});
		
		// Runs after the adapter has been built with this array. Entry 0 is marked because it
		// matches the appliance page that onActivityCreated loads by default.
		Arrays.fill(mVisisbilityList, false);
		mVisisbilityList[0] =true;

		view = inflatedView;
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//show the appliance settings fragment by default
		FragmentManager registerfragmentManager = getChildFragmentManager();
		FragmentTransaction registerFragmentTransaction = registerfragmentManager.beginTransaction();
		TSettingsViewFragment applianceFragment = new TSettingsViewFragment();
		registerFragmentTransaction.replace(R.id.settingscontentframeMain, applianceFragment);
		registerFragmentTransaction.commit();

		// On tablets, the child fragment in R.id.rl_appliance gets a black background, but only
		// when one is found there.
		if (getResources().getBoolean(R.bool.key_tablet)) {
	    	TSettingsViewFragment tAppfrag = (TSettingsViewFragment)getChildFragmentManager().findFragmentById(R.id.rl_appliance);
	    	if(tAppfrag!=null)
	    		tAppfrag.getView().setBackgroundColor(Color.BLACK);

		}
	}

	
	public void enableDailyFryerSettings(){
		fl_settings_disable.setVisibility(View.VISIBLE);
		
	}
	
	public void disableDailyFryerSettings(){
		fl_settings_disable.setVisibility(View.GONE);
		
	}
	
	@Override
	public void setTitle()
	{
		((TextView)getActivity().findViewById(R.id.tvTitle)).setText(getString(R.string.leftmenusettings));
	}

	@Override
	public void setActionBarItemsVisibility()
	{
		final AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity)getActivity();
		airFryerMainActivity.disableSearchIcon();
		
String alarm_tag = AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname));
			
			// The alarm icon is hidden only when there is neither a stored alarm fragment name nor
			// a cooking-session recipe id; either one alone enables it.
			if (alarm_tag==null && AirfryerUtility.getCookingSessionRecipeId(getActivity())==null)
			{
				((AirFryerMainActivity) getActivity()).disableAlarmIcon();
			
			}
			else
			{
				((AirFryerMainActivity) getActivity()).enableAlarmIcon();

			}
		
	}

	@Override
	public void setBackButtomVisibility()
	{
		((AirFryerMainActivity)getActivity()).setBackButtonVisibility(false);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    this.mAirfryerProductInfo = new AirfryerProductInfo(getActivity());
	    
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		int i;
		// The bound 4 equals the number of list entries, and position comes from that list, so it
		// is 0 to 3 and stays within the array. For example, tapping the weight-unit entry
		// (position 2) leaves {false,false,true,false}.
		for( i = 0;i < 4;i++)
		{
			mVisisbilityList[i] = false;   
		}
		mVisisbilityList[position] = true;
		// The array is handed back and the adapter redrawn, so the highlight moves at the same
		// time as the page below is swapped.
		mAdapter.setVisibilityList(mVisisbilityList);
		mAdapter.notifyDataSetChanged();

		// Each case replaces the page in settingscontentframeMain with a new fragment. The cases
		// follow the order in which onCreateView added the titles: appliance, temperature unit,
		// weight unit, country.
		switch (position)
		{
		case 0:
			FragmentManager rfragmentManager = getChildFragmentManager();
			FragmentTransaction rFragmentTransaction = rfragmentManager.beginTransaction();
			TSettingsViewFragment applianceFragment = new TSettingsViewFragment();
			rFragmentTransaction.replace(R.id.settingscontentframeMain, applianceFragment);
			rFragmentTransaction.commit();
			break;
		case 1:
			FragmentManager tfragmentManager = getChildFragmentManager();
			FragmentTransaction tFragmentTransaction = tfragmentManager.beginTransaction();
			TSettingChangeTemperature temperatureFragment = new TSettingChangeTemperature();
			tFragmentTransaction.replace(R.id.settingscontentframeMain, temperatureFragment);
			tFragmentTransaction.commit();
			break;
		case 2:
			FragmentManager wfragmentManager = getChildFragmentManager();
			FragmentTransaction wFragmentTransaction = wfragmentManager.beginTransaction();
			TSettingWeightUnitFragment wChangeFragment = new TSettingWeightUnitFragment();
			wFragmentTransaction.replace(R.id.settingscontentframeMain, wChangeFragment);
			wFragmentTransaction.commit();
			break;
		case 3:
			FragmentManager countryfragmentManager = getChildFragmentManager();
			FragmentTransaction countryFragmentTransaction = countryfragmentManager.beginTransaction();
			TSettingsCountryChangeFragment tSettingsCountryChangeFragment = new TSettingsCountryChangeFragment();
			countryFragmentTransaction.replace(R.id.settingscontentframeMain, tSettingsCountryChangeFragment);
			countryFragmentTransaction.commit();
			break;

		default:
			break;
		}
	}
}
