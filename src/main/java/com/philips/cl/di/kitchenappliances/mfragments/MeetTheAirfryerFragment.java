/*
 * Builds one of two screens, chosen by AirfryerUtility.isDaily. In the isDaily case it shows a
 * layout with a button, and a brochure PDF is downloaded from a URL built from the locale and the
 * device type. Otherwise it sets up a FragmentTabHost with an overview tab and an accessories tab,
 * and clearTabStyles plus a tab-change listener recolour the tab labels on each switch. The
 * inflated view is cached in a field and reused while the fragment is visible. The remaining
 * overrides set the host activity's title for each variant, toggle the alarm icon and hide the
 * back button.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.AccessoriesFragment;
import com.philips.cl.di.kitchenappliances.fragments.AirfryerOverviewFragment;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.tasks.PdfDownloadAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.LocaleUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

public class MeetTheAirfryerFragment extends BaseFragment {

	private TabWidget tabWidget ;

	/**
	 * This field is reused: during setup it holds each newly inflated tab indicator, and
	 * clearTabStyles later overwrites it while iterating.
	 */
	private View tab;

	private View inflatedView;

	private Button btn_fatfryer;

	private String pdfName;

	private String pdfUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// The cached view is returned only while the fragment is visible; in every other case the
		// layout is inflated and wired again.
		if (inflatedView != null && isVisible()) {
			return inflatedView;
		}
		if (AirfryerUtility.isDaily(getActivity())) {
			inflatedView = inflater.inflate(R.layout.meet_the_range_daily, container, false);
			btn_fatfryer = (Button) inflatedView.findViewById(R.id.btn_daily_overview);
			String locale = AirFryerApplication.getInstance().getLocale();
			// An unsupported locale falls back to "en_US", and "fr_FR" is also mapped to "en_US",
			// so both end up requesting the English file.
			if(!LocaleUtility.isDailySupported()){
				locale = "en_US";
			}
			if(locale.equalsIgnoreCase("fr_FR")){
				locale = "en_US";
			}
			// The key_tablet resource picks the AAT file for tablets and the AAM file otherwise.
			if (getResources().getBoolean(R.bool.key_tablet)) {
				pdfUrl = "http://images.vendor.example/content/campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-"+ locale + "-LF_range_devices.pdf";
			} else {
				pdfUrl = "http://images.vendor.example/content/campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-"+ locale + "-LF_range_devices.pdf";
			}
			// The name is everything after the first hyphen. For a phone in en_US the URL yields
			// "AAM-en_US-LF_range_devices.pdf", because the host and the earlier path segments
			// contain no hyphen.
			pdfName =  pdfUrl.substring(pdfUrl.indexOf("-")+1);

			// The download starts as soon as the view is built, and each button tap starts another
			// task with the same name and URL.
			new PdfDownloadAsyncTask(getActivity(), pdfName, pdfUrl).execute();

			btn_fatfryer.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					new PdfDownloadAsyncTask(getActivity(), pdfName, pdfUrl).execute();
				}
			});
		} else {
			inflatedView = inflater.inflate(R.layout.meet_the_airfryer, container, false);
			// Zero width with weight 1 makes the two tabs share the widget's width equally.
			LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			lp_tab.setMargins(1,1,1,1);

			FragmentTabHost airfyer_layout = (FragmentTabHost) inflatedView.findViewById(R.id.tabhost_meet_airfryer);
			tabWidget  = (TabWidget) inflatedView.findViewById(android.R.id.tabs);

			tab = inflater.inflate(R.layout.tab_meet_the_airfryer, tabWidget, false);
			// setup must run before any addTab call on the tab host.
			airfyer_layout.setup(getActivity(), getChildFragmentManager(),android.R.id.tabcontent);
			tab.setLayoutParams(lp_tab);

			XTextView textView = (XTextView) tab.findViewById(R.id.tabLabel_meet_the_airfryer);
			textView.setText(getResources().getString(R.string.meet_airfyer));
			// The first tab is highlighted here because it starts selected; later selections are
			// handled in onTabChanged.
			textView.setBackgroundColor(getResources().getColor(R.color.bottomtab_selection));
			TabHost.TabSpec tabSpecAirfryer = airfyer_layout.newTabSpec(
					getResources().getString(R.string.meet_airfyer)).setIndicator(tab);

			airfyer_layout.addTab(tabSpecAirfryer, AirfryerOverviewFragment.class,null);

			tab = inflater.inflate(R.layout.tab_meet_the_airfryer, tabWidget, false);
			tab.setLayoutParams(lp_tab);

			textView = (XTextView) tab.findViewById(R.id.tabLabel_meet_the_airfryer);
			textView.setText(getResources().getString(R.string.meet_accessories));
			TabHost.TabSpec tabSpecAccessories = airfyer_layout.newTabSpec(
					getResources().getString(R.string.meet_accessories))
					.setIndicator(tab);
			airfyer_layout.addTab(tabSpecAccessories,
					AccessoriesFragment.class,null);
			airfyer_layout.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					clearTabStyles();
					View selectedView = null;

					// Tab ids are the label strings used in newTabSpec, so child 0 is the overview
					// and child 1 is the accessories tab, matching the addTab order.
					if (tabId.equals(getResources().getString(
							R.string.meet_airfyer))) {
						selectedView = tabWidget.getChildAt(0);
					} else if (tabId.equals(getResources().getString(
							R.string.meet_accessories))) {
						selectedView = tabWidget.getChildAt(1);
					}

					if (selectedView != null) {
						selectedView
								.findViewById(R.id.tabLabel_meet_the_airfryer)
								.setBackgroundColor(
										getResources().getColor(
												R.color.bottomtab_selection));
					}
				}
			});	
		}

		return inflatedView;

	} 

	private void clearTabStyles() {
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tab = tabWidget.getChildAt(i);
			// Every label is reset to white so that only the newly selected tab keeps the
			// highlight colour.
			tab.findViewById(R.id.tabLabel_meet_the_airfryer)
			.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void setTitle() {
		// The title text depends on the same isDaily check that chose the layout.
		if (AirfryerUtility.isDaily(getActivity())) {
			((TextView) getActivity().findViewById(R.id.tvTitle)).setText(getString(R.string.kMeetLowFryerTitle));
		} else {
			((TextView) getActivity().findViewById(R.id.tvTitle)).setText(getString(R.string.kmeetairfryertitle));
		}
	}

	@Override
	public void setActionBarItemsVisibility() {
		// The alarm icon is hidden only when there is neither a stored alarm fragment name nor a
		// cooking session recipe id.
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) == null && AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null){
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
		}else{
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}

}
