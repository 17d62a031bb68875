/*
 * Builds a bottom tab bar of child fragments inside a FragmentTabHost: a tips tab whose label
 * depends on AirfryerUtility.isDaily, a cooking tips tab, an accessory tab only when isDaily is
 * false, and a useful links tab. The stored "fromUsefulLinks" preference picks which label starts
 * highlighted, and when it is set the useful links tab is also selected. On every tab change all
 * labels go white and the label at the matching child position is highlighted, so the positions in
 * the listener must follow the order in which tabs are added. The static isStarted flag makes
 * initBackgroundService start the application's background service only on its first call.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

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
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

public class MMainTipsntricsFragment extends BaseFragment {

	private View inflatedView;
	private View tab;
	private WeakReference<Context> context;
	public static boolean isStarted = false;
	private TabWidget tabWidget;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container no view is made; a cached view is reused only while the fragment is
		// visible, otherwise the whole tab host is built again.
		if (container == null) {
            return null;
        }else if (inflatedView != null && isVisible()) {
            return inflatedView;
        }
		context = new WeakReference<Context>(getActivity());
		inflatedView = inflater.inflate(R.layout.maintab_layout, container,
                false);
		
		// Width 0 with weight 1 makes tabs share the widget width equally, so 3 tabs each take a
		// third and 4 tabs each take a quarter.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		FragmentTabHost tabHost = (FragmentTabHost) inflatedView.findViewById(R.id.tabhost);
		tabWidget=(TabWidget) inflatedView
				.findViewById(android.R.id.tabs);
		tab = inflater.inflate(R.layout.tab, tabWidget,
				false);
		// setup must run before any addTab; tab contents are hosted by the child fragment manager
		// inside android.R.id.tabcontent.
		tabHost.setup(getActivity(), getChildFragmentManager(),
				android.R.id.tabcontent);
		tab.setLayoutParams(param);
		XTextView label = (XTextView) tab.findViewById(R.id.tabLabel);
		
		// The first label is highlighted only when the user did not come from useful links;
		// otherwise the useful links label gets the highlight further down.
		if (!AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs(
				"fromUsefulLinks")) {
			label.setBackgroundColor(getResources().getColor(
					R.color.bottomtab_selection));
		}

		// Each tab id is its label string, and the change listener compares ids against these same
		// strings, so both tips ids map to position 0.
		if (AirfryerUtility.isDaily(getActivity())) {
			label.setText(getResources().getString(
					R.string.LFfryer_Tips));
			TabHost.TabSpec tipsSpec = tabHost.newTabSpec(getResources().getString(
					R.string.LFfryer_Tips)).setIndicator(tab);
			tabHost.addTab(tipsSpec, MAirfryerTipsFragment.class, null);
		} else {
			label.setText(getResources().getString(R.string.airfryer_tips));
			TabHost.TabSpec tipsSpec = tabHost.newTabSpec(getResources().getString(
					R.string.airfryer_tips)).setIndicator(tab);
			tabHost.addTab(tipsSpec, MAirfryerTipsFragment.class, null);
		}

		

		// The tab field is reused, but every inflate returns a new view, so each TabSpec gets its
		// own indicator.
		tab = inflater.inflate(R.layout.tab, tabWidget, false);
		tab.setLayoutParams(param);
		label = (XTextView) tab.findViewById(R.id.tabLabel);
		label.setText(getResources().getString(R.string.cooking_tips));
		TabHost.TabSpec coookingSpec = tabHost.newTabSpec(
				getResources().getString(R.string.cooking_tips)).setIndicator(
				tab);
		tabHost.addTab(coookingSpec, MCookingTipsFragment.class, null);

		// When present, the accessory tab sits at position 2 and pushes useful links to position
		// 3; its label is set disabled but the tab is still added.
		if (!AirfryerUtility.isDaily(getActivity())) {
			tab = inflater.inflate(R.layout.tab, tabWidget,
					false);
			tab.setLayoutParams(param);
			label = (XTextView) tab.findViewById(R.id.tabLabel);
			label.setEnabled(false);
			label.setText(getResources().getString(
					R.string.accessory_tips));
			TabHost.TabSpec acessorySpec = tabHost.newTabSpec(
					getResources().getString(R.string.accessory_tips))
					.setIndicator(tab);
			tabHost.addTab(acessorySpec, MAirfryeracessoryFragment.class,
					null);
		}

		tab = inflater.inflate(R.layout.tab, tabWidget,
				false);
		tab.setLayoutParams(param);
		label = (XTextView) tab.findViewById(R.id.tabLabel);
		label.setText(getResources()
				.getString(R.string.leftmenuusefulllinks));
		TabHost.TabSpec usefulLinkSpec = tabHost.newTabSpec(
				getResources().getString(R.string.leftmenuusefulllinks))
				.setIndicator(tab);
		tabHost.addTab(usefulLinkSpec, MUsefulLinksFragment.class, null);

		// Reads the same preference as the first-tab check, so exactly one of the two labels
		// starts highlighted.
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerBooleanPrefs("fromUsefulLinks")) {
			label.setBackgroundColor(getResources().getColor(
					R.color.bottomtab_selection));
			// the useful links tab sits after the accessory tab, which only non-daily builds have
			if (AirfryerUtility.isDaily(getActivity()))
				tabHost.setCurrentTab(2);
			else
				tabHost.setCurrentTab(3);
		}
		// Maps the selected id back to a child index of tabWidget. For example, in a non-daily
		// build the useful links id gives child 3, in a daily build child 2; the accessory id in a
		// daily build leaves currentTab null.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // All labels are reset first, so only the newly selected label keeps the highlight
                // colour.
                clearTabStyles();
                View currentTab = null;
                if (tabId.equals(getResources()
                        .getString(R.string.airfryer_tips))
                        || tabId.equals(getResources().getString(
                                R.string.LFfryer_Tips))) {
                    currentTab = tabWidget.getChildAt(0);
                } else if (tabId.equals(getResources().getString(
                        R.string.cooking_tips))) {
                    currentTab = tabWidget.getChildAt(1);
                } else if (tabId.equals(getResources().getString(
                        R.string.accessory_tips))) {
                    if (!AirfryerUtility
                            .isDaily(getActivity())) {
                        currentTab = tabWidget.getChildAt(2);
                    }
                } else if (tabId.equals(getResources().getString(
                        R.string.leftmenuusefulllinks))) {
                    if (AirfryerUtility
                            .isDaily(getActivity())) {
                        currentTab = tabWidget.getChildAt(2);
                    } else
                        currentTab = tabWidget.getChildAt(3);
                }
                
                // An id matching no branch leaves currentTab null, so every label stays white.
                if (currentTab != null) {
                    View tabTitle = currentTab
                            .findViewById(R.id.tabLabel);
                    tabTitle.setBackgroundColor(getResources().getColor(
                            R.color.bottomtab_selection));
                }
            }
        });

		return inflatedView;
	}

	/**
	 * Paints every indicator label white, walking all children of tabWidget and reusing the tab
	 * field as its loop variable.
	 */
	private void clearTabStyles()
	{
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tab = tabWidget.getChildAt(i);
			View label = tab.findViewById(R.id.tabLabel);
			label.setBackgroundColor(Color.WHITE);
		}
	}
	@Override
	public void setTitle() {
	}

	@Override
	public void setActionBarItemsVisibility() {
		// The alarm icon is disabled only when both the stored alarm fragment name and the cooking
		// session recipe id are null; either one being present enables it.
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(
				getString(R.string.prefs_key_alarm_fragmentname)) == null
				&& AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null)
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
		else
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity())
                .setBackButtonVisibility(false);
	}
	@Override
	public void onResume() {

		super.onResume();
		
	}

	/**
	 * Calls the application's background service only while isStarted is false and then sets it,
	 * so later calls do nothing unless the public flag is set back to false.
	 */
	public static void initBackgroundService() {
		if (!isStarted) {
			AirFryerApplication.getInstance().callBackgroundService();
			isStarted = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
