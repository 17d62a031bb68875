/*
 * Shows one recipe in a ViewPager: pages 0, 1 and 2 are the overview, ingredients and equipment
 * fragments, and recipe step i is a TCookingGuide page at position i + 2. The recipe comes from
 * the "ObjectData" argument or, when that is absent, from the stored recipe file by the cooking
 * session's recipe id. handleOtherScreenLaunch must therefore run before anything reads
 * mRecipeDetails. Text tabs, numbered step tabs tagged with their page position, and the
 * page-change listener keep fonts, tab backgrounds, the activity's alarm icon and page analytics
 * in step with the session's stored recipe id and step number. The header also shows the clock
 * time when the meal will be ready.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TPictureGuidedRecipes extends BaseFragment implements OnClickListener {

    private View rootView;

    private FrameLayout shadowLayout;

    /**
     * Every recipe parsed from the stored file; it is used only to find the session's recipe.
     */
    private ArrayList<RecipeDetail> recipeDetails;

    /**
     * The recipe this screen shows. Most methods read it after onCreateView, so it must be set
     * before the views are built.
     */
    private RecipeDetail mRecipeDetails;

    private LinearLayout mTabsLinearLayout;

    private ViewPager mViewPager;

    private GuidedRecipesPageAdapter mGuidedRecipesPageAdapter;

    /**
     * Page fragments in pager order. The adapter and onPageSelected both index this list, so entry
     * n is page n.
     */
    private List<Fragment> mFragmentsList;

    private XTextView mOverviewTab;

    private XTextView mIngredients;

    private XTextView mEquipment;

    private Bundle bundleArgs;

    /**
     * Weak reference to the activity, passed to the page analytics calls.
     */
    WeakReference<Context> context;

    ImageView easyShare;

    private XTextView mCookingTime;

    private XTextView mCookingTimeValue;

    /**
     * Minutes per hour, used to split the cooking time into hours and minutes and to carry surplus
     * minutes into hours.
     */
    private static final int NUMBER_OF_MINUTES = 60;

    /**
     * Ready-time hour. It is not reduced modulo 24 here and can reach 24 or more; only the
     * displayed string wraps.
     */
    private int hours;

    private int minutes;

    /**
     * Recipe cooking time, treated as minutes when it is split by NUMBER_OF_MINUTES.
     */
    private int cookingTime;

    /**
     * Ready time as H:MM, for example "9:05"; getCookingTimeValue returns it.
     */
    private String stringToDisplay;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Without a container no view is built, and none of the fields below are set.
        if (container == null) {
            return null;
        }

        context = new WeakReference<Context>(getActivity());
        rootView = inflater.inflate(R.layout.rl_pictureguidedrecipe, container, false);

        // The share icon is looked up in the activity's layout, not in this fragment's view; its
        // clicks go to onClick below.
        easyShare = (ImageView) getActivity().findViewById(R.id.iv_easy_share);
        easyShare.setOnClickListener(this);

        bundleArgs = getArguments();
        handleOtherScreenLaunch();

        shadowLayout = (FrameLayout) rootView.findViewById(R.id.shadowView);
        shadowLayout.bringToFront();

        mCookingTime= (XTextView)rootView.findViewById(R.id.tv_cookingtime);
        mCookingTimeValue =(XTextView)rootView.findViewById(R.id.tv_cookingtime_value);


        // Ready time = current time + cooking time. At 14:50 with 75 minutes: hours 14 + 1 = 15
        // and minutes 50 + 15 = 65, which carries to 16:05.
        final Calendar calender = Calendar.getInstance();
        hours = calender.get(Calendar.HOUR_OF_DAY);
        minutes = calender.get(Calendar.MINUTE);
        cookingTime = mRecipeDetails.getCookingTime();
        hours += (cookingTime / NUMBER_OF_MINUTES);
        minutes += (cookingTime % NUMBER_OF_MINUTES);
        // Minutes can reach at most 59 + 59 = 118, so this carry adds at most one hour.
        if(minutes>=NUMBER_OF_MINUTES){
            hours += (minutes / NUMBER_OF_MINUTES);
            minutes %= NUMBER_OF_MINUTES;
        }

        final String minutesToDisplay= String.format("%02d", minutes);
        // Hours wrap to a day but are not zero-padded, so 23:50 plus 20 minutes shows "0:10".
        stringToDisplay= Integer.toString(hours % 24)+":"+minutesToDisplay;
        mCookingTime.setText(getString(R.string.meal_ready_time));
        mCookingTimeValue.setText(stringToDisplay);

        mFragmentsList = new ArrayList<Fragment>();

        Bundle bundle = new Bundle();
        // One bundle under the key "ObjectData" is shared by the three section fragments.
        bundle.putSerializable("ObjectData", mRecipeDetails);

        TOverview TOverview = new TOverview();
        TOverview.setArguments(bundle);
        mFragmentsList.add(TOverview);

        TIngredients mIngredientsLayout = new TIngredients();
        mIngredientsLayout.setArguments(bundle);
        mFragmentsList.add(mIngredientsLayout);

        TEquipment mEquipmentLayout = new TEquipment();
        mEquipmentLayout.setArguments(bundle);
        mFragmentsList.add(mEquipmentLayout);


        // Step i (counting from 1) becomes page i + 2, which matches the tag and id of its step
        // tab in initAllTabs.
        for (int i = 1; i <= mRecipeDetails.getRecipeSteps().size(); i++)
            mFragmentsList.add(TCookingGuide.newInstance(i, mRecipeDetails));

        mViewPager = (ViewPager)rootView.findViewById(R.id.viewPager_tpictureguidedrecipes);
        mGuidedRecipesPageAdapter= new GuidedRecipesPageAdapter(this.getChildFragmentManager(),
                mFragmentsList);

        mViewPager.setAdapter(mGuidedRecipesPageAdapter);

        // && binds tighter than ||, so overview analytics is sent when there is no session recipe
        // id or when the session belongs to another recipe.
        if(AirfryerUtility.getCookingSessionRecipeId(getActivity().getApplicationContext())==null || AirfryerUtility.getCookingSessionRecipeId(getActivity().getApplicationContext())!=null && !(mRecipeDetails.getRecipeId().equalsIgnoreCase(AirfryerUtility.getCookingSessionRecipeId(getActivity().getApplicationContext()))))
            sendAnalytics(":overview");

        // Runs only once the recipe is known, since it compares the session recipe id with this
        // recipe's id.
        alarmForCooking();

        // Must follow setAdapter, because initAllTabs may move the pager to page 0 or to the
        // session's step.
        initAllTabs();

        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Updates fonts, tab backgrounds, the alarm icon and section analytics before the
                // step-page handling below.
                choosePage(position);
                final Fragment fragment = mFragmentsList.get(position);
                // Only step pages, at position 3 and up, get button states.
                if(fragment.getClass().getSimpleName().equalsIgnoreCase(TCookingGuide.class.getSimpleName())) {
                    // Position 3 is the first step page. There, session step number 222, or a
                    // session for another recipe, activates the start button. A step page whose
                    // position is the stored step number plus 1 (stored 4 at page 5) gets an
                    // active done button when the session is for this recipe. Every other step
                    // page shows an inactive done button.
                    if(position==3 && AirfryerUtility.getCookingSessionStepNumber(getActivity())==222)
                        ((TCookingGuide)fragment).setActiveStartButton();
                    else if(position==3 && AirfryerUtility.getCookingSessionRecipeId(getActivity())!=null && !(AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(mRecipeDetails.getRecipeId())))
                        ((TCookingGuide)fragment).setActiveStartButton();
                    else if(AirfryerUtility.getCookingSessionStepNumber(getActivity())==(position-1)&& position!=3 && AirfryerUtility.getCookingSessionRecipeId(getActivity())!=null && AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(mRecipeDetails.getRecipeId()))
                        ((TCookingGuide)fragment).setActiveDoneButton();
                    else{  
                        ((TCookingGuide)fragment).setTextToDone();
                        ((TCookingGuide)fragment).setInActiveDoneButton();
                    }
                    // Page 3 is reported as step 1.
                    if(position>2)
                        sendStepsAnalytics(position-2);    
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

        });

        return rootView;

    }

    /**
     * Replaces only the displayed value; stringToDisplay, which getCookingTimeValue returns, keeps
     * the time computed in onCreateView.
     */
    public void setTime(String stringToDisplay)
    {
        mCookingTimeValue.setText(stringToDisplay);

    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    public void setmViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Prefers the recipe passed in the arguments, so getArguments must return a bundle.
     */
    private void handleOtherScreenLaunch() {

        if(bundleArgs.getSerializable("ObjectData")!=null) {
            mRecipeDetails =  (RecipeDetail)bundleArgs.getSerializable("ObjectData");
            AppLogger.Log.d("recipedebug","recipe details in picture guided recipes fragment"+mRecipeDetails.getRecipeId());
        } else {
            loadRecipesFromSerializedObject();
        }
    }

    /**
     * Parses the stored recipe file and takes the first recipe whose id matches the session's
     * recipe id, ignoring case. If parsing returns null the list stays empty, and if no id
     * matches, mRecipeDetails is left as it was.
     */
    public void loadRecipesFromSerializedObject() {

        // The list is reused when present; a successful parse replaces it anyway.
        if(recipeDetails== null) {
            recipeDetails= new ArrayList<RecipeDetail>();
        } else {
            recipeDetails.clear();
        }

        // The path is preferred storage / app name / recipe data directory, with all parts after
        // the first taken from string resources.
        RecipeItems recipes = JsonParser.getInstance().getRecipeItems(AirfryerUtility.getPreferredStorageLocation(getActivity())+"/"+getResources().getString(R.string.af_app_name)+"/"+
                getResources().getString(R.string.dir_recipedata),
                getResources().getString(R.string.filename_recipedata),
                getActivity(),false);

        if (recipes != null) {

            final List<RecipeDetail> items = recipes.getRecipeItems();
            // The parsed list is cast to ArrayList and replaces the cleared one.
            recipeDetails= (ArrayList<RecipeDetail>)items;

        }

        for (RecipeDetail tempDetails : recipeDetails) {
            if(tempDetails.getRecipeId().equalsIgnoreCase(AirfryerUtility.getCookingSessionRecipeId(getActivity()))){
                mRecipeDetails=tempDetails;
                break;
            }
        }
    }

    public String getCookingTimeValue()
    {
        return stringToDisplay;
    }

    /**
     * Wires the three section tabs, builds one numbered tab per recipe step, then picks the
     * starting tab and page.
     */
    private void initAllTabs() {

        mOverviewTab = (XTextView)rootView.findViewById(R.id.tab_overview);
        mOverviewTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the tab of the page already shown causes no page change, so its
                // analytics is sent here; otherwise onPageSelected sends it.
                if (mViewPager.getCurrentItem() == 0) {
                    sendAnalytics(":overview");
                }
                mViewPager.setCurrentItem(0);
                disableAlarmForRecipe();
            }
        });

        mIngredients = (XTextView)rootView.findViewById(R.id.tab_ingredients);
        mIngredients.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() == 1) {
                    sendAnalytics(":ingredients");
                }
                mViewPager.setCurrentItem(1);
                disableAlarmForRecipe();
            }
        });

        mEquipment = (XTextView)rootView.findViewById(R.id.tab_equipment);
        mEquipment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() == 2) {
                    sendAnalytics(":equipments");
                }
                mViewPager.setCurrentItem(2);
                disableAlarmForRecipe();
            }
        });

        mTabsLinearLayout = (LinearLayout)rootView.findViewById(R.id.viewpagerscrolllayout);

        for (int i = 1; i <= mRecipeDetails.getRecipeSteps().size(); i++) {
            TextView tv = new TextView(getActivity());

            tv.setBackgroundResource(R.drawable.pagebg);

            // Tag and id both equal the step's page position (step 1 → 3), so
            // findViewWithTag(position) and setCurrentItem(v.getId()) can use them directly.
            tv.setTag(i + 2);
            tv.setId(i + 2);

            tv.setGravity(Gravity.CENTER);
            tv.setText(Integer.toString(i));
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The page listener sends the step analytics when the page changes.
                    if(v.getId()>2 && mViewPager.getCurrentItem() == v.getId())
                        sendStepsAnalytics(v.getId()-2);
                    // With session step 222 the step tabs are reset and only the clicked one turns
                    // grey; otherwise tab backgrounds are left unchanged.
                    if(AirfryerUtility.getCookingSessionStepNumber(getActivity())!=222)
                        mViewPager.setCurrentItem(v.getId());
                    else{
                        clearallNumberTabs();
                        v.setBackgroundResource(R.drawable.pagebg_grey);
                        mViewPager.setCurrentItem(v.getId());
                    }

                    disableAlarmForRecipe();
                }
            });

            mTabsLinearLayout.addView(tv);
        }

        // For a session on this recipe whose step is not 222, tabs are coloured up to the stored
        // step and the pager moves there. Otherwise the overview page is shown with its tab in
        // bold.
        if(AirfryerUtility.getCookingSessionStepNumber(getActivity())!=222 && AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(mRecipeDetails.getRecipeId())){
            selectColorForViewPagerTabs(AirfryerUtility.getCookingSessionStepNumber(getActivity())+1);
        } else {
            mViewPager.setCurrentItem(0);
            FontLoader.getInstance().setTypeface(mOverviewTab,"fonts/CentraleSans-Bold.otf");
        }
    }

    /**
     * Resets each step tab, tags 3 to step count + 2, to the default background.
     */
    private void clearallNumberTabs(){
        for (int i = 1; i <= mRecipeDetails.getRecipeSteps().size(); i++) {
            (((TextView)mTabsLinearLayout.findViewWithTag(i + 2))).setBackgroundResource(R.drawable.pagebg);
        }
    }

    public String getTPictureGuidedRecipeId(){
        return mRecipeDetails.getRecipeId();
    }

    /**
     * Greys the step tabs tagged 3 up to pageNumber - 1, turns pageNumber green, and moves the
     * pager there 100 ms later. With pageNumber 5, tags 3 and 4 go grey and tag 5 goes green.
     * pageNumber must be an existing step tag, from 3 to step count + 2.
     */
    public void selectColorForViewPagerTabs(final int pageNumber){

        for(int i = 3; i < (pageNumber); i++)
            (((TextView)mTabsLinearLayout.findViewWithTag(i))).setBackgroundResource(R.drawable.pagebg_grey);
        (((TextView)mTabsLinearLayout.findViewWithTag((pageNumber)))).setBackgroundResource(R.drawable.pagebg_green);


        // The Handler binds to the calling thread's Looper, so the page change and the adapter
        // refresh run on that thread after the delay.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {

            @Override
            public void run() {
                mViewPager.setCurrentItem(pageNumber);
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }, 100);
    }

    public ViewPager getTPictureGuidedRecipesViewPager(){
        return mViewPager;
    }


    /**
     * Greys the tab tagged stepNumber - 1 and turns stepNumber green; for example, 5 greys tag 4.
     * Both tags must exist, so stepNumber runs from 4 to step count + 2.
     */
    public void setCurrentPageGreen(int stepNumber) {

        int stepNumberGrey=stepNumber;
        stepNumberGrey-=1;
        (((TextView)mTabsLinearLayout.findViewWithTag(stepNumberGrey))).setBackgroundResource(R.drawable.pagebg_grey);


        (((TextView)mTabsLinearLayout.findViewWithTag(stepNumber))).setBackgroundResource(R.drawable.pagebg_green);
    }


    /**
     * Bolds the text tab of section pages 0 to 2 and sends that section's analytics; on step pages
     * all text tabs turn light. When the session step is 222 the step tabs are cleared, and on a
     * step page that page's tab turns grey.
     */
    private void choosePage(final int pos) {

        alarmForCooking();

        switch (pos) {
            case 0:
                if(AirfryerUtility.getCookingSessionStepNumber(getActivity())==222)
                    clearallNumberTabs();
                FontLoader.getInstance().setTypeface(mOverviewTab,"fonts/CentraleSans-Bold.otf");
                FontLoader.getInstance().setTypeface(mEquipment,"fonts/CentraleSans-Light.otf");
                FontLoader.getInstance().setTypeface(mIngredients,"fonts/CentraleSans-Light.otf");
                sendAnalytics(":overview");
                break;
            case 1:
                if(AirfryerUtility.getCookingSessionStepNumber(getActivity())==222)
                    clearallNumberTabs();
                FontLoader.getInstance().setTypeface(mIngredients,"fonts/CentraleSans-Bold.otf");
                FontLoader.getInstance().setTypeface(mOverviewTab,"fonts/CentraleSans-Light.otf");
                FontLoader.getInstance().setTypeface(mEquipment,"fonts/CentraleSans-Light.otf");
                sendAnalytics(":ingredients");
                break;
            case 2:
                if(AirfryerUtility.getCookingSessionStepNumber(getActivity())==222)
                    clearallNumberTabs();
                FontLoader.getInstance().setTypeface(mEquipment,"fonts/CentraleSans-Bold.otf");
                FontLoader.getInstance().setTypeface(mOverviewTab,"fonts/CentraleSans-Light.otf");
                FontLoader.getInstance().setTypeface(mIngredients,"fonts/CentraleSans-Light.otf");
                sendAnalytics(":equipments");
                break;
            default:
                FontLoader.getInstance().setTypeface(mEquipment,"fonts/CentraleSans-Light.otf");
                FontLoader.getInstance().setTypeface(mOverviewTab,"fonts/CentraleSans-Light.otf");
                FontLoader.getInstance().setTypeface(mIngredients,"fonts/CentraleSans-Light.otf");
                TextView tv = (TextView) mTabsLinearLayout.findViewWithTag(pos);
                if(AirfryerUtility.getCookingSessionStepNumber(getActivity())==222) {
                    clearallNumberTabs();
                    tv.setBackgroundResource(R.drawable.pagebg_grey);
                }
                break;
        }
    }

    /**
     * Hides the activity's alarm icon when the session step is 222 or the session is for this
     * recipe, and shows it otherwise.
     */
    private void alarmForCooking(){
        if(AirfryerUtility.getCookingSessionStepNumber(getActivity())==222)
            (((ImageView)getActivity().findViewById(R.id.iv_airfryer))).setVisibility(View.GONE);
        else if(AirfryerUtility.getCookingSessionStepNumber(getActivity())!=222 && AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(mRecipeDetails.getRecipeId()))
            (((ImageView)getActivity().findViewById(R.id.iv_airfryer))).setVisibility(View.GONE);
        else
            (((ImageView)getActivity().findViewById(R.id.iv_airfryer))).setVisibility(View.VISIBLE);

        // a stored alarm fragment name always shows the alarm icon
        if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname))!=null) {
            (((ImageView)getActivity().findViewById(R.id.iv_airfryer))).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the share icon is handled; with no recipe loaded, nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_easy_share:
                if(mRecipeDetails!=null){
                    AirfryerUtility.callEasyShareFragment(getActivity(),mRecipeDetails);
                }
        }

    }

    /**
     * Ready-time hour before the 24-hour wrap that is applied only to the display.
     */
    public int getHours(){
        return hours;}

    public int getMinutes() {
        return minutes;
    }

    @Override
    public void setBackButtomVisibility() {
        ((AirFryerMainActivity)getActivity()).setBackButtonVisibility(true);
    }

    /**
     * Uses the loaded recipe's title, so mRecipeDetails must be set.
     */
    @Override
    public void setTitle() {
        final AirFryerMainActivity mActivity=(AirFryerMainActivity)getActivity();
        mActivity.setTitle(mRecipeDetails.getRecipeTitle());
    }

    @Override
    public void setActionBarItemsVisibility() {
        final AirFryerMainActivity mActivity=(AirFryerMainActivity)getActivity();
        mActivity.disableSearchIcon();
        ((AirFryerMainActivity)getActivity()).disableEmailIcon();

    }

    /**
     * Builds "how_to_view_page:<English title>:<section>"; any other specialState sends nothing.
     */
    private void sendAnalytics(final String specialState) {
        String pageAnalyticsValue;
        switch (specialState) {
            case ":overview":
                pageAnalyticsValue = "how_to_view_page:"+mRecipeDetails.getEnglishTitle()+":overview";
                AirfryerUtility.sendPageAnalytics(context, pageAnalyticsValue);
                break;
            case ":ingredients":
                pageAnalyticsValue = "how_to_view_page:"+mRecipeDetails.getEnglishTitle()+":ingredients";
                AirfryerUtility.sendPageAnalytics(context, pageAnalyticsValue);
                break;
            case ":equipments":
                pageAnalyticsValue = "how_to_view_page:"+mRecipeDetails.getEnglishTitle()+":equipments";
                AirfryerUtility.sendPageAnalytics(context, pageAnalyticsValue);
                break;

        }
    }

    /**
     * Same page name, ending in the step number counted from 1.
     */
    private void sendStepsAnalytics(final int step) {
        final String pageAnalyticsValue = "how_to_view_page:"+mRecipeDetails.getEnglishTitle()+":"+step;
        AirfryerUtility.sendPageAnalytics(context, pageAnalyticsValue);
    }

    /**
     * Disables the activity's alarm icon only while the cooking session is for this recipe; this
     * id comparison is case-sensitive.
     */
    private void disableAlarmForRecipe(){
        if(AirfryerUtility.getCookingSessionRecipeId(getActivity())!=null && AirfryerUtility.getCookingSessionRecipeId(getActivity()).equals(mRecipeDetails.getRecipeId())){
            ((AirFryerMainActivity)getActivity()).disableAlarmIcon();
        }
    }

    /**
     * Serves the pre-built fragments of mFragmentsList, so getItem returns the same instance for a
     * position each time.
     */
    private class GuidedRecipesPageAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        /**
         * Returning null keeps no saved fragment states in the pager's instance state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        public GuidedRecipesPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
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
    }
}
