/*
 * Pages through the steps of one appliance tip, which arrives as a Tips_Appliance under the
 * "Imagedata" argument, with one step fragment built per entry in getRelatedApplianceTipSteps. The
 * private adapter serves those fragments from the list the outer fragment fills. A page-change
 * listener keeps currentPage current, so getCurrentItem returns the visible step. Each page shown
 * sends a page-analytics event made of the tip's English title and a 1-based step number.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.AirfryerTipsPagerFragment;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MApplianceTipsdetailFragment extends BaseFragment {

	private ViewPager airFryetTipspager;
	Tips_Appliance tips_appliance;
	ApplianceDetailsPageAdapter mAppliancedetailPageAdapter;
	int pagerposition;
	private View inflatedView;
	int stepNumber;
	Button nextButton;
	private List<Fragment> mFragmentsList;
	private int currentPage;
	private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

	/**
	 * Builds an AirfryerTipsPagerFragment, not this class, with message stored under EXTRA_MESSAGE
	 * and object stored under "Imagedata".
	 */
	public static final AirfryerTipsPagerFragment newInstance(int message,
			Serializable object) {
		AirfryerTipsPagerFragment tCookingGuide = new AirfryerTipsPagerFragment();
		Bundle bdl = new Bundle();
		bdl.putInt(EXTRA_MESSAGE, message);
		bdl.putSerializable("Imagedata", object);
		tCookingGuide.setArguments(bdl);
		return tCookingGuide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}
		// The arguments must hold a Tips_Appliance under "Imagedata", and a null value fails at
		// the step loop below.
		tips_appliance = (Tips_Appliance) getArguments().getSerializable(
				"Imagedata");
		mFragmentsList = new ArrayList<Fragment>();
		inflatedView = inflater.inflate(R.layout.tab_fryertipspager, container,
				false);
		airFryetTipspager = (ViewPager) inflatedView
				.findViewById(R.id.freyertips_viewpager);

		// Step index i, from 0 up to the step count minus 1, is given to each step fragment
		// together with the tip and the pager.
		for (int i = 0; i < tips_appliance.getRelatedApplianceTipSteps()
				.size(); i++) {
			mFragmentsList.add(MAirfryTipsdetailstepFragment.newInstance(i,
					tips_appliance, airFryetTipspager));
		}
		mAppliancedetailPageAdapter = new ApplianceDetailsPageAdapter(
				getChildFragmentManager(), mFragmentsList);

		airFryetTipspager.setAdapter(mAppliancedetailPageAdapter);
		airFryetTipspager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the first page gets no
		// onPageSelected call and is reported here as step 1.
		sendAnalytics(1);

		airFryetTipspager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {

				currentPage = position;
				// Positions start at 0 and reported steps start at 1, so position 2 sends
				// "...:<title>:3".
				sendAnalytics(currentPage + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		return inflatedView;
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void setActionBarItemsVisibility() {
		AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity();
		airFryerMainActivity.disableSearchIcon();
		// The alarm icon is hidden only when there is no saved alarm fragment name and no
		// cooking-session recipe id, and shown when either exists.
		if (AirfryerSharedPreferences
				.GetInstance(getActivity())
				.getAirfryerPrefs(
						getString(R.string.prefs_key_alarm_fragmentname)) == null
				&& AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null) {
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
		} else {
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
	}

	/**
	 * currentPage starts at 0 and changes only in onPageSelected; a tip with no steps leaves the
	 * list empty, so get(0) throws IndexOutOfBoundsException.
	 */
	public Fragment getCurrentItem() {
		return mFragmentsList.get(currentPage);
	}

	/**
	 * FragmentStatePagerAdapter may destroy pages and ask for them again, and getItem then returns
	 * the same pre-built instances from the shared list.
	 */
	private class ApplianceDetailsPageAdapter extends
			FragmentStatePagerAdapter {

		private List<Fragment> fragments;

		public ApplianceDetailsPageAdapter(FragmentManager fragmentManager,
				List<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Delegating keeps the PagerAdapter default of POSITION_UNCHANGED, so the pages are
			// never rebuilt after a data change.
			return super.getItemPosition(object);
		}
	}
	
	/**
	 * The parameter hides the field of the same name, and callers pass the 1-based step number.
	 */
	private void sendAnalytics(int currentPage) {
		StringBuilder trackPageValue = new StringBuilder("tips_and_tricks_page:airfryer_tips_page").append(":")
				.append(tips_appliance.getEnglishTitle()).append(":").append(currentPage);
		AirfryerUtility.sendPageAnalytics(new WeakReference<Context>(getActivity()), trackPageValue.toString());
	}

}
