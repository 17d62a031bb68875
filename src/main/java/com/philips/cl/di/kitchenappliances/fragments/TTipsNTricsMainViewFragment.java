/*
 * Builds a bottom tab bar of tip sections inside a FragmentTabHost: variant-labelled fryer tips,
 * cooking tips, accessory tips (non-Daily devices only) and useful links. A selected tab is shown
 * by colouring its label background. The change listener first resets every label to white, then
 * colours the one that matches the tab id. The "fromUsefulLinks" boolean preference decides
 * whether the first tab or the useful-links tab starts selected. A static flag lets
 * initBackgroundService start the application's background service only once while the flag stays
 * false.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

public class TTipsNTricsMainViewFragment extends BaseFragment {
	private TabWidget tabWidget;
	private View tab;
	private View inflatedView;
	private WeakReference<Context> context;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View rootView = null;
		if(container==null){
			return null;
		}
		// The cached view is reused only while the fragment is visible. Otherwise the layout is
		// inflated again and every tab is added afresh.
		if (inflatedView != null && isVisible()) {
			rootView = inflatedView;
			return rootView;
		} else {
			context  =new WeakReference<Context>(getActivity());
			inflatedView = inflater.inflate(R.layout.maintab_layout, container, false);
			// A zero width with weight 1 makes all tab indicators share the row width equally. The
			// same params object is applied to every tab.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

			FragmentTabHost mTabHost = (FragmentTabHost)inflatedView.findViewById(R.id.tabhost);
			tabWidget = (TabWidget) inflatedView.findViewById(android.R.id.tabs);

			// Each tab gets its own indicator view inflated from R.layout.tab. The tab field is
			// overwritten for each one.
			tab = inflater.inflate(R.layout.tab, tabWidget, false);
			// setup is repeated before each addTab on the same host with the same child fragment
			// manager and content id.
			mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
			tab.setLayoutParams(lp);

			XTextView tvLabel = (XTextView) tab.findViewById(R.id.tabLabel);
			// The first label starts highlighted only when the user did not come from useful
			// links. In that case the useful-links label is coloured further down instead.
			if(!AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("fromUsefulLinks"))
				tvLabel.setBackgroundColor(getResources().getColor(R.color.bottomtab_selection));
			if(AirfryerUtility.isDaily(getActivity())){
				tvLabel.setText(getResources().getString(R.string.LFfryer_Tips));
				TabHost.TabSpec spec1 = mTabHost.newTabSpec(getResources().getString(R.string.LFfryer_Tips))
						.setIndicator(tab);
				mTabHost.addTab(spec1, TAirfryerTipsFragment.class, null);
			}else{
				tvLabel.setText(getResources().getString(R.string.airfryer_tips));
				TabHost.TabSpec spec1 = mTabHost.newTabSpec(getResources().getString(R.string.airfryer_tips))
						.setIndicator(tab);
				mTabHost.addTab(spec1, TAirfryerTipsFragment.class, null);
			}
			tab = inflater.inflate(R.layout.tab, tabWidget, false);
			mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
			tab.setLayoutParams(lp);

			tvLabel = (XTextView) tab.findViewById(R.id.tabLabel);
			tvLabel.setText(getResources().getString(R.string.cooking_tips));
			TabHost.TabSpec spec2 = mTabHost.newTabSpec(getResources().getString(R.string.cooking_tips))
					.setIndicator(tab);
			mTabHost.addTab(spec2, TCookingTipsFragment.class, null);
			
			// Leaving this tab out on Daily devices gives 3 tabs instead of 4. The useful-links
			// index is therefore 2 or 3 in the selection and listener code.
			if(!AirfryerUtility.isDaily(getActivity())){
				tab = inflater.inflate(R.layout.tab, tabWidget, false);
				mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
				tab.setLayoutParams(lp);

				tvLabel = (XTextView) tab.findViewById(R.id.tabLabel);
				tvLabel.setText(getResources().getString(R.string.accessory_tips));
				TabHost.TabSpec spec3 = mTabHost.newTabSpec(getResources().getString(R.string.accessory_tips))
						.setIndicator(tab);
				mTabHost.addTab(spec3, TAirfryeracessoryFragment.class, null);
			}
			
			tab = inflater.inflate(R.layout.tab, tabWidget, false);
			mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
			tab.setLayoutParams(lp);

			tvLabel = (XTextView) tab.findViewById(R.id.tabLabel);
			// Only the last tab hides its right divider, because no tab follows it.
			tab.findViewById(R.id.dividerRight).setVisibility(View.INVISIBLE);
			tvLabel.setText(getResources().getString(R.string.leftmenuusefulllinks));
			TabHost.TabSpec spec4 = mTabHost.newTabSpec(getResources().getString(R.string.leftmenuusefulllinks))
					.setIndicator(tab);
			mTabHost.addTab(spec4, TUsefulLinksFragment.class, null);

			// tvLabel now holds the useful-links label. Example: a non-Daily device has tabs 0
			// fryer tips, 1 cooking, 2 accessory, 3 useful links, so tab 3 is selected.
			if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("fromUsefulLinks")){
				tvLabel.setBackgroundColor(getResources().getColor(R.color.bottomtab_selection));
				if(AirfryerUtility.isDaily(getActivity()))
					mTabHost.setCurrentTab(2);
				else
					mTabHost.setCurrentTab(3);
			}
			// The listener is registered after the initial setCurrentTab, so the starting
			// highlight comes from the direct background colouring above, not from this callback.
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(final String tabId) {
					clearTabStyles();
					View tab = null;

					// Tab ids are the label strings passed to newTabSpec, so they are matched
					// against the same string resources. An unmatched id leaves tab null, and
					// every label then stays white.
					if(tabId.equals(getResources().getString(R.string.airfryer_tips)) || tabId.equals(getResources().getString(R.string.LFfryer_Tips)) ){
						tab = tabWidget.getChildAt(0);
					}else if(tabId.equals(getResources().getString(R.string.cooking_tips))){
						tab = tabWidget.getChildAt(1);
					}else if(tabId.equals(getResources().getString(R.string.accessory_tips))){
						if(!AirfryerUtility.isDaily(getActivity()))
							tab = tabWidget.getChildAt(2);
					}else if(tabId.equals(getResources().getString(R.string.leftmenuusefulllinks))){
						if(AirfryerUtility.isDaily(getActivity()))
							tab = tabWidget.getChildAt(2);
						else
							tab = tabWidget.getChildAt(3);
					}

					if(tab!=null){
						tab.findViewById(R.id.tabLabel).setBackgroundColor(getResources().getColor(R.color.bottomtab_selection));
					}
					
				}
			});
			rootView = inflatedView;
		}
		return rootView;

	}

	/**
	 * Resets the background of every indicator label to white. It reuses the tab field as its loop
	 * variable.
	 */
	private void clearTabStyles(){
		for(int i=0;i<tabWidget.getChildCount();i++){
			tab = tabWidget.getChildAt(i);
			tab.findViewById(R.id.tabLabel).setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void setActionBarItemsVisibility() {
		AirFryerMainActivity activity = (AirFryerMainActivity) getActivity();
		activity.disableSearchIcon();
		if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(
					getString(R.string.prefs_key_alarm_fragmentname)) ==null && AirfryerUtility.getCookingSessionRecipeId(getActivity())==null)
				((AirFryerMainActivity)getActivity()).disableAlarmIcon();
		else
			((AirFryerMainActivity)getActivity()).enableAlarmIcon();
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}

	/**
	 * Static, so the flag is shared by all instances for the life of the process.
	 */
	public static boolean isStarted = false;
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Calls callBackgroundService only while isStarted is false, then sets it. Repeat calls do
	 * nothing until the flag is reset.
	 */
	public static void initBackgroundService() {
		if(!isStarted){
			AirFryerApplication.getInstance().callBackgroundService();
			isStarted = true;
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
