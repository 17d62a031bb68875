/*
 * Shows one air fryer tip as a swipeable series of step pages and reports each page view to
 * analytics. newInstance packs a Tips_Appliance into the fragment arguments. onCreateView reads it
 * back and builds one TAirfryTipsdetailstepFragment per related step. The adapter serves that
 * prebuilt list to the ViewPager. A page-change listener keeps currentPage in step with the pager,
 * so that getCurrentItem and the analytics page number stay in sync.
 */
package com.philips.cl.di.kitchenappliances.fragments;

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
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AirfryerTipsPagerFragment extends BaseFragment {

	private static final String EXTRA_MESSAGE="EXTRA_MESSAGE";
	private ViewPager airFryetTipspager;
	private List<Fragment> mFragmentsList;
	private ApplianceDetailsPageAdapter mAppliancedetailPageAdapter;
	private int currentPage;
	Button nextButton;
	int pagerposition;
	private View inflatedView;
	int stepNumber;
	Tips_Appliance tips_appliance;
	
	/**
	 * The tip object must be a Tips_Appliance, because onCreateView casts the "Imagedata" argument
	 * to that type.
	 */
	public static final AirfryerTipsPagerFragment newInstance(int message,Serializable object)
	{
		AirfryerTipsPagerFragment f = new AirfryerTipsPagerFragment();
		Bundle bdl = new Bundle();
		bdl.putInt(EXTRA_MESSAGE, message);
		bdl.putSerializable("Imagedata", object);
		f.setArguments(bdl);
        return f;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
           
		if (null == container) {
			return null;
		}
		
		tips_appliance = (Tips_Appliance) getArguments().getSerializable("Imagedata");
		mFragmentsList = new ArrayList<Fragment>();
		
		inflatedView = inflater.inflate(R.layout.tab_fryertipspager, container, false);	
		airFryetTipspager = (ViewPager) inflatedView.findViewById(R.id.freyertips_viewpager);
			
			// Each step fragment gets its index, the whole tip and the pager, so the fragment
			// count always equals the number of related steps.
			for(int i=0;i<tips_appliance.getRelatedApplianceTipSteps().size();i++) {
				mFragmentsList.add(TAirfryTipsdetailstepFragment.newInstance(i,tips_appliance,airFryetTipspager));
			}
				
		mAppliancedetailPageAdapter = new ApplianceDetailsPageAdapter(getChildFragmentManager(),mFragmentsList);
		airFryetTipspager.setAdapter(mAppliancedetailPageAdapter);
		airFryetTipspager.setCurrentItem(0);
		// Sends page 1 by hand, because the listener is registered after setCurrentItem(0) and so
		// sees no callback for the first page. If the tip has no steps, page 1 is still reported.
		sendAnalytics(1);
		
		airFryetTipspager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentPage = position;		
				// Positions start at 0 and analytics pages start at 1, so the third page is
				// reported as 3.
				sendAnalytics(currentPage+1);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		return inflatedView ;
	}

	private void sendAnalytics(int currentPage)
	{
		String tipName = tips_appliance.getEnglishTitle();
		// Builds a value like "tips_and_tricks_page:airfryer_tips_page:<English title>:2" for the
		// second page.
		String trackPageValue = "tips_and_tricks_page:airfryer_tips_page:"+tipName+":"+currentPage;
		WeakReference<Context> context = new WeakReference<Context>(getActivity());
		AirfryerUtility.sendPageAnalytics(context,trackPageValue);
	}
	
	@Override
	public void setTitle() {
		
	}

	@Override
	public void setActionBarItemsVisibility() {
		// The host must be AirFryerMainActivity, or the cast throws.
		AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity(); 
  		
  		airFryerMainActivity.disableSearchIcon();
	}

	@Override
	public void setBackButtomVisibility() {
		 ((AirFryerMainActivity)getActivity()).setBackButtonVisibility(true);		
	}
	
/**
 * Serves the fragments built in onCreateView rather than creating new ones. getItem therefore
 * returns the same instance for a given position every time. getItemPosition keeps the base
 * behaviour, which treats items as unchanged.
 */
private class ApplianceDetailsPageAdapter extends FragmentStatePagerAdapter{
		
		private List<Fragment> fragments;
		
		public ApplianceDetailsPageAdapter(FragmentManager fm,List<Fragment> fragments) {
			super(fm);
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
			return super.getItemPosition(object);
		}
		
		
	}

	/**
	 * Only valid after onCreateView has filled mFragmentsList with at least one step. Until a
	 * swipe happens, currentPage is 0 and this returns the first step.
	 */
	public Fragment getCurrentItem(){
		return mFragmentsList.get(currentPage);
	}
}
