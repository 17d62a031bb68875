/*
 * Shows one recipe as a swipeable pager: an overview page, an ingredients page, an equipment page,
 * then one cooking-guide page per recipe step. onCreateView reads the RecipeDetail from the
 * arguments and builds the page list. setUpView then attaches the adapter, the tab click handlers
 * and the page-change listener. The stored cooking session (recipe id and step number from
 * AirfryerUtility) and the stored alarm preference decide several things: which page opens first,
 * which button the step page shows, and whether the alarm and airfryer icons are visible.
 * Selecting a page sends a page-analytics value of the form "how_to_view_page:<english
 * title>:<suffix>".
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MPictureGuidedRecipes extends BaseFragment implements
		View.OnClickListener {
	
	
	/**
	 * ViewPager for displaying Guided recipes fragments in View Pager 
	 */
	private ViewPager mViewPager;
	
	
	
	/**
	 * Text View Holder for holding Cookn Guide Text view 
	 */
	private XTextView overviewTab, IngredientsTab, EquipmentTab, StepsTab;
	
	/**
	 * Page change listner for overvoew fragments 
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	
	
	
	/**
	 * The RecipeDeatil instance for the selected recipe 
	 */
	private RecipeDetail mRecipeDetail;
	
	
	/**
	 * List for holding  the fragments Overview,Ingredients,Equipments and cookin guide
	 */
	private List<Fragment> mFragmentsList;
	
	/**
	 * Holder for storing context reference 
	 */
	WeakReference<Context> context;
	
	
	/**
	 * Fragment main layour 
	 */
	private View inflatedView;
	
	
	/**
	 * page Adapter for Guided recipes page transition 
	 */
	MGuidedRecipesPageAdapter mViewPagerAdapter;
	
	
	/**
	 * Image view resresenting easy share option
	 */
	ImageView easyShare;
	
	/**
	 * Argument Bundle passed to this fragment
	 */
	private Bundle intentArgs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container nothing is inflated or initialised, so setUpView never runs and the
		// fields stay null.
		if (container == null) {
			return null;
		}
		context = new WeakReference<Context>(getActivity());
		intentArgs = this.getArguments();
		inflatedView = inflater.inflate(R.layout.rl_mpictureguidedrecipes, container,
				false);
		// The easy-share icon belongs to the hosting activity's layout, not to this fragment's
		// view, so it is looked up on the activity.
		easyShare = (ImageView) getActivity().findViewById(R.id.iv_easy_share);
		easyShare.setOnClickListener(this);
		// The arguments must be set and must hold a RecipeDetail under "ObjectData"; everything
		// below reads mRecipeDetail.
		setmRecipeDetail((RecipeDetail) intentArgs
				.getSerializable("ObjectData"));
		mFragmentsList = new ArrayList<Fragment>();
		// One bundle is shared by the overview, ingredients and equipment pages; each of them gets
		// the same recipe under the same key.
		Bundle bundle=new Bundle();
		bundle.putSerializable("ObjectData", mRecipeDetail);
		MOverview mOverview=new MOverview();
		mOverview.setArguments(bundle);
		mFragmentsList.add(mOverview);
		
		MIngredients mIngredients=new MIngredients();
		mIngredients.setArguments(bundle);
		mFragmentsList.add(mIngredients);
		
		MEquipment mEquipment=new MEquipment();
		mEquipment.setArguments(bundle);
		mFragmentsList.add(mEquipment);
		// Steps are numbered from 1, so step n lands at pager index n + 2; for example, a recipe
		// with 4 steps gives a list of 7 pages, with the steps at indices 3 to 6.
		for(int i=1;i<=mRecipeDetail.getRecipeSteps().size();i++){
			mFragmentsList.add(MCookingGuide.newInstance(i, mRecipeDetail));
		}

		// setTitle and setUpView both read mRecipeDetail, and setUpView also needs the finished
		// page list, so both must come after the steps above.
		setTitle();
		setUpView();
		return inflatedView;
	}
	
	/**
	 * Intialize the different selectable Cooking guide view tabs
	 */
	private void initTabs() {
		// Each tab jumps to a fixed index from 0 to 3; the Steps tab always opens index 3, the
		// first step page.
		overviewTab = (XTextView) inflatedView.findViewById(R.id.tab_mpictureguided_overview);
		overviewTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the page is already current, setCurrentItem does not fire onPageSelected, so
				// the analytics are sent here; otherwise choosePage sends them.
				if (mViewPager.getCurrentItem() == 0) {
					sendAnalytics(":overview");
				}
				mViewPager.setCurrentItem(0);
			    disableAlarmForRecipe();
			}
		});

		FontLoader.getInstance().setTypeface(overviewTab, "fonts/CentraleSans-Bold.otf");
		IngredientsTab = (XTextView) inflatedView.findViewById(R.id.tab_mpictureguided_ingredients);
		IngredientsTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mViewPager.getCurrentItem() == 1) {
					sendAnalytics(":ingredients");
				}
				mViewPager.setCurrentItem(1);
				 disableAlarmForRecipe();

			}
		});
		
		EquipmentTab = (XTextView) inflatedView.findViewById(R.id.tab_mpictureguided_equipment);
		EquipmentTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mViewPager.getCurrentItem() == 2) {
					sendAnalytics(":equipments");
				}
				mViewPager.setCurrentItem(2);
				 disableAlarmForRecipe();

			}
		});
		FontLoader.getInstance().setTypeface(overviewTab, "fonts/CentraleSans-Bold.otf");
		StepsTab = (XTextView) inflatedView.findViewById(R.id.tab_mpictureguided_steps);
		StepsTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mViewPager.getCurrentItem() == 3) {
					// Index 3 is step 1, so a repeat tap on the Steps tab reports step 1.
					sendStepsAnalytics(1);
				}
				mViewPager.setCurrentItem(3);
				 disableAlarmForRecipe();
			}
		});
	
	}
	
	
	/**
	 * An alarm preference that is present takes precedence: if it matches this recipe id, ignoring
	 * case, the alarm icon is hidden, otherwise shown. Only without it is the cooking-session
	 * recipe id compared, and that comparison is case-sensitive. If neither value exists, the icon
	 * is left as it is.
	 */
	private void disableAlarmForRecipe() {
		// Set Alarm icon Visibility OFF
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null) {

		
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname))
				.equalsIgnoreCase(mRecipeDetail.getRecipeId())) {
				
				((AirFryerMainActivity) getActivity()).disableAlarmIcon();
			} else {
				((AirFryerMainActivity) getActivity()).enableAlarmIcon();
			}
		} else if (AirfryerUtility.getCookingSessionRecipeId(getActivity())!=null) {
			if( AirfryerUtility.getCookingSessionRecipeId(getActivity()).equals(mRecipeDetail.getRecipeId())){
					((AirFryerMainActivity) getActivity()).disableAlarmIcon();		
				}else{
					((AirFryerMainActivity) getActivity()).enableAlarmIcon();	
				}
		}
	}
	
	/**
	 * Bolds the selected tab and lightens the rest; every index from 3 up bolds the Steps tab. The
	 * default branch sends no analytics because onPageSelected reports step pages itself. The
	 * airfryer icon is hidden when the session step equals the index minus one for this recipe;
	 * for example, session step 2 hides it on index 3.
	 */
	private void choosePage(int startingPageIndex) {

		switch (startingPageIndex) {
		case 0:
			FontLoader.getInstance().setTypeface(overviewTab, "fonts/CentraleSans-Bold.otf");
			FontLoader.getInstance().setTypeface(IngredientsTab, "fonts/CentraleSans-Light.otf");
			FontLoader.getInstance().setTypeface(EquipmentTab, "fonts/CentraleSans-Light.otf");
			FontLoader.getInstance().setTypeface(StepsTab, "fonts/CentraleSans-Light.otf");
			sendAnalytics(":overview");
			break;
		case 1:
			FontLoader.getInstance().setTypeface(IngredientsTab, "fonts/CentraleSans-Bold.otf");
			FontLoader.getInstance().setTypeface(overviewTab, "fonts/CentraleSans-Light.otf");
			FontLoader.getInstance().setTypeface(EquipmentTab, "fonts/CentraleSans-Light.otf");
			FontLoader.getInstance().setTypeface(StepsTab, "fonts/CentraleSans-Light.otf");
			sendAnalytics(":ingredients");

			break;
		case 2:
			FontLoader.getInstance().setTypeface(EquipmentTab, "fonts/CentraleSans-Bold.otf");
			FontLoader.getInstance().setTypeface(IngredientsTab, "fonts/CentraleSans-Light.otf");
			FontLoader.getInstance().setTypeface(overviewTab, "fonts/CentraleSans-Light.otf");
			FontLoader.getInstance().setTypeface(StepsTab, "fonts/CentraleSans-Light.otf");
			sendAnalytics(":equipments");

			break;
		default:
			FontLoader.getInstance().setTypeface(StepsTab, "fonts/CentraleSans-Bold.otf");
			FontLoader.getInstance().setTypeface(EquipmentTab, "fonts/CentraleSans-Light.otf");
			FontLoader.getInstance().setTypeface(IngredientsTab, "fonts/CentraleSans-Light.otf");
			FontLoader.getInstance().setTypeface(overviewTab, "fonts/CentraleSans-Light.otf");

			

			
			break;
		}
		
		
		
		// Hide the airfryer icon on full cook (step 222), or when
		// current step + 1 == selected page and the recipe id equals the saved recipe id,
		// which means this page belongs to the running cooking session
		if (AirfryerUtility.getCookingSessionStepNumber(getActivity())==222) {
			((ImageView) getActivity().findViewById(R.id.iv_airfryer))
					.setVisibility(View.GONE);
		}else if(AirfryerUtility.getCookingSessionStepNumber(getActivity()) == startingPageIndex - 1
         && AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(mRecipeDetail.getRecipeId())) {
	
					((ImageView) getActivity().findViewById(R.id.iv_airfryer))
							.setVisibility(View.GONE);
				} else {
					((ImageView) getActivity().findViewById(R.id.iv_airfryer))
							.setVisibility(View.VISIBLE);
				}
		// This runs after the branch above, so any stored alarm preference makes the airfryer icon
		// visible again, even if it was just set to GONE.
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null) {

			((ImageView)getActivity().findViewById(R.id.iv_airfryer)).setVisibility(View.VISIBLE);
		
		}
	}
	
	/**
	 * getItem returns the pre-built instances from the list instead of creating new ones, so
	 * onPageSelected can cast the result and call methods on a page. The page count equals the
	 * list size.
	 */
	private class MGuidedRecipesPageAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> fragments;

		public MGuidedRecipesPageAdapter(FragmentManager fm,
				List<Fragment> fragments) {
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
	}

	@Override
	public void onClick(View v) {
		// Only the easy-share icon is handled; with no recipe set, a tap does nothing.
		if(v.getId()==R.id.iv_easy_share){
			if(getmRecipeDetail()!=null){
			AirfryerUtility.callEasyShareFragment(getActivity(), getmRecipeDetail());
			}
			// Easy share integration
			
		}
		
	}
	private void setUpView() {

		mViewPager = (ViewPager) inflatedView.findViewById(R.id.mviewPager_mpictureguidedrecipes);
		mViewPagerAdapter = new MGuidedRecipesPageAdapter(getChildFragmentManager(),
				mFragmentsList);
		mViewPager.setAdapter(mViewPagerAdapter);
		
		// The overview analytics are sent here unless a session is running for this same recipe,
		// in which case the pager jumps to the session step below. A plain setCurrentItem(0) on a
		// new adapter fires no onPageSelected, so this call covers the first view of the overview.
		if(!(AirfryerUtility.getCookingSessionRecipeId(getActivity().getApplicationContext()) == null)){
			if (!(AirfryerUtility.getCookingSessionRecipeId(
					getActivity().getApplicationContext()).equalsIgnoreCase((mRecipeDetail
							.getRecipeId()))))
				sendAnalytics(":overview");
		}else {
			sendAnalytics(":overview");
		}
		disableAlarmForRecipe();
		/*
		 * Load the
		 * tabs.
		 */
		initTabs();

		mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int currentStep) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int currentStep) {

				choosePage(currentStep);

				disableAlarmForRecipe();

				// Indices 3 up to count − 1 are cooking-guide pages. Page indicators are refreshed
				// only when that page's view exists, because the state adapter may have destroyed
				// the views of off-screen pages.
				if (currentStep > 2
						&& currentStep < mViewPagerAdapter.getCount()) {
					MCookingGuide mCookingGuideFragment = (MCookingGuide) mViewPagerAdapter
							.getItem(currentStep);
					if (mCookingGuideFragment.getView() != null) {
						mCookingGuideFragment.handlePageIndicators();
					}

				}
				Fragment fragment = mFragmentsList.get(currentStep);

				if (fragment.getClass().getSimpleName()
						.equalsIgnoreCase(MCookingGuide.class.getSimpleName())) {

					// Index 3 shows an active Start button when the session step is 222 or when a
					// session exists for a different recipe. The page whose index is the session
					// step plus one, excluding 3, shows an active Done button if the session is
					// for this recipe; for example, session step 4 activates Done on index 5.
					// Every other step page gets an inactive Done button labelled Done.
					if (currentStep == 3
							&& AirfryerUtility
									.getCookingSessionStepNumber(getActivity()) == 222) {
						// setActiveStartButton

						((MCookingGuide) fragment).setActiveStartButton();
					}else if(currentStep == 3
							&& AirfryerUtility
							.getCookingSessionRecipeId(getActivity()) != null
							&& !AirfryerUtility
									.getCookingSessionRecipeId(getActivity())
									.equalsIgnoreCase(
											mRecipeDetail.getRecipeId())){
						// setActiveStartButton
						
						((MCookingGuide) fragment).setActiveStartButton();
						
					} else if (AirfryerUtility
							.getCookingSessionStepNumber(getActivity()) == currentStep - 1
							&& currentStep != 3
							&& AirfryerUtility
									.getCookingSessionRecipeId(getActivity()) != null
							&& AirfryerUtility
									.getCookingSessionRecipeId(getActivity())
									.equalsIgnoreCase(
											mRecipeDetail.getRecipeId())) {
						// setActiveDoneButton
						((MCookingGuide) fragment).setActiveDoneButton();
					} else {
						((MCookingGuide) fragment).setTextToDone();
						// setInActiveDoneButton
						((MCookingGuide) fragment).setInActiveDoneButton();
					}

					// Converts the pager index to a step number by subtracting two; for example,
					// index 3 reports step 1.
					if (currentStep > 2) {
						sendStepsAnalytics(currentStep-2);
					}
				}
			}

		};
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		// When Cooking session running
		if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null
				&& AirfryerUtility.getCookingSessionRecipeId(getActivity())
				.equalsIgnoreCase(mRecipeDetail.getRecipeId())) {
			if (mViewPager.getAdapter() != null) {

				mViewPager.setAdapter(null);
			}
			mViewPager.setAdapter(mViewPagerAdapter);
			// After 100 ms the pager moves to index session step + 1; for example, session step 2
			// opens index 3, the first step page. That move fires onPageSelected, which sets the
			// tab fonts and the button state.
			final Handler startCooking = new Handler();
			startCooking.postDelayed(new Runnable() {

				@Override
				public void run() {

					mViewPager.setCurrentItem(AirfryerUtility.getCookingSessionStepNumber(getActivity()) + 1);
					mViewPager.getAdapter().notifyDataSetChanged();
				}
			}, 100);
		}else{
	
			// Without a session for this recipe, the pager starts on the overview.
			mViewPager.setCurrentItem(0);
		
		}

	}
	 public void setmRecipeDetail(RecipeDetail mRecipeDetail) {
			this.mRecipeDetail = mRecipeDetail;
		}

		/**
		 * The action-bar title is the recipe title, so mRecipeDetail must already be set.
		 */
		@Override
		public void setTitle() {
			
			((AirFryerMainActivity) getActivity()).setTitle(mRecipeDetail.getRecipeTitle());
			
		}

		/**
		 * The search and email action-bar icons are hidden while this screen is shown.
		 */
		@Override
		public void setActionBarItemsVisibility() {
			AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity();
			airFryerMainActivity
					.disableSearchIcon();

			((AirFryerMainActivity) getActivity()).disableEmailIcon();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void setBackButtomVisibility() {
			((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
		}

		public RecipeDetail getmRecipeDetail() {
			return mRecipeDetail;
		}
		public ViewPager getViewPager() {
			return mViewPager;
		}
		/**
		 * Sends the page analytics for the overview, ingredients or equipments tab
		 * @param title the tab suffix, one of ":overview", ":ingredients" or ":equipments"
		 */
		private void sendAnalytics(String title){
			String trackValue;
			switch (title) {
			case ":overview":
				trackValue = "how_to_view_page" + ":" + mRecipeDetail.getEnglishTitle() + ":overview";
				AirfryerUtility.sendPageAnalytics(context, trackValue);
				break;
				
			case ":ingredients":
				trackValue = "how_to_view_page" + ":" + mRecipeDetail.getEnglishTitle() + ":ingredients";
				AirfryerUtility.sendPageAnalytics(context, trackValue);
				break;
				
			case ":equipments":
				trackValue = "how_to_view_page" + ":" + mRecipeDetail.getEnglishTitle() + ":equipments";
				AirfryerUtility.sendPageAnalytics(context, trackValue);
				break;
				
				
			// Any other suffix sends nothing.
			default:
				break;
			}
		
		}
		
		/**
		 * Step pages are reported with the step number as the suffix; for example, step 1 gives
		 * "how_to_view_page:<english title>:1".
		 */
		private void sendStepsAnalytics(int stepNumber){
			String trackValue = "how_to_view_page" + ":" + mRecipeDetail.getEnglishTitle() + ":" + stepNumber;
			AirfryerUtility.sendPageAnalytics(context, trackValue);
		}
}
