/*
 * Shows one recipe's detail screen: a two-page ViewPager (ingredients and steps) switched by two
 * tab labels, and an alarm label that starts a countdown for this recipe. The RecipeDetail comes
 * from the fragment arguments and is read by almost every method, so it must be stored before the
 * view is set up. Alarm state is shared with the host activity through AirfryerSharedPreferences
 * (the alarm recipe id key and the "time remaining" long) and through the cooking-session recipe
 * id from AirfryerUtility. The activity starts and cancels the alarm and sends "set time msg"
 * broadcasts, which the receiver turns into label updates. The label text itself acts as the
 * running flag: isAlarmRunning compares it with the set-alarm string.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.philips.cl.di.kitchenappliances.adapters.MFragmentDetailViewPagerAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XDialog;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeStep;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

/**
 * Every method that touches the host casts getActivity() to AirFryerMainActivity, so this fragment
 * can only be hosted by that activity.
 */
public class MRecipecardDetail extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MRecipecardDetail.class.getSimpleName();

    private ViewPager mViewPager;

    private MFragmentDetailViewPagerAdapter viewPagerAdapter;


    private String filename;

    private View inflatedView;

    /**
     * Held weakly and passed to the page analytics call in btnAction.
     */
    private WeakReference<Context> context;

    private RecipeDetail mRecipeDetail;

    /**
     * Copied from the recipe in setUpView; showTimePicker reads the cooking time from the recipe
     * again rather than from this field.
     */
    private int cookingTime;

    private XTextView alarmTextView;


    /**
     * Minutes per hour: used to split the recipe's cooking time into hours and minutes for the
     * picker and to rebuild a millisecond total from the picker.
     */
    private static final int NUMBER_OF_MINUTES = 60;

    private XTextView tab1, tab2;

    private Bundle intentArgs;

    /**
     * Looked up in the activity's view tree, not in inflatedView, because the share icon belongs
     * to the host screen.
     */
    private ImageView easyShare;


    /**
     * Kept as a field so the confirm dialog's own button callbacks can dismiss it.
     */
    private XDialog xdialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // if no container then return
        if (container == null) {
            // Returning null skips inflation and all setup below, so the view fields stay unset.
            return null;
        }
        context = new WeakReference<Context>(getActivity());
        // get the arguments bundle of this fragment
        intentArgs = getArguments();
        // inflate the layout for this fragment
        inflatedView = inflater.inflate(R.layout.rl_mrecipecarddetail, container, false);
        // Precondition: the arguments bundle must exist and hold the RecipeDetail under
        // "ObjectData"; setTitle and setUpView read it next.
        setmRecipeDetail((RecipeDetail) intentArgs.getSerializable("ObjectData"));
        easyShare = (ImageView) getActivity().findViewById(R.id.iv_easy_share);
        easyShare.setOnClickListener(this);
        // Order matters: setUpView assigns mViewPager and the adapter, which setTab then uses for
        // its page listener.
        setTitle();
        setUpView();
        setTab();
        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An alarm stored for this recipe with no time left has finished, so the stored recipe id
        // is cleared and the activity's alarm icon hidden.
        if(AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(getActivity().getString(R.string.prefs_key_alarm_fragmentname))!=null
                && AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(getActivity().getString(R.string.prefs_key_alarm_fragmentname)).equalsIgnoreCase(mRecipeDetail.getRecipeId())
                && AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerLongPrefs("time remaining") <=0 ){
                AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).resetAirfryerStringPrefs(getActivity().getString(R.string.prefs_key_alarm_fragmentname));
                ((AirFryerMainActivity) getActivity()).disableAlarmIcon();
        }

        IntentFilter mFilter = new IntentFilter("set time msg");
        // Unregistering first keeps a single registration across repeated onResume calls, so each
        // broadcast is handled once.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, mFilter);

        // With neither an alarm recipe nor a cooking session stored, there is nothing for the
        // activity's alarm icon to show.
        if((AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(getActivity().getString(R.string.prefs_key_alarm_fragmentname))==null)
                && (AirfryerUtility.getCookingSessionRecipeId(getActivity()) ==null)){
            ((AirFryerMainActivity) getActivity()).disableAlarmIcon();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver stays registered from the first onResume until here, so the label keeps
        // updating while the fragment is in the background.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
    }
    /**
     * The "key" extra carries the remaining milliseconds. For this recipe's alarm it is shown in
     * whole minutes, so 125000 ms gives "2 min". A broadcast while no alarm or another recipe's
     * alarm is stored resets the label and reports the recipe as completed.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname))!=null
                    && AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)).equalsIgnoreCase(mRecipeDetail.getRecipeId())) {
                setAlarmTime(String.valueOf(intent.getLongExtra("key", 0) / 60000) + " " + getString(R.string.klabelmin));
                // Integer division: anything under 60000 ms counts as 0, so the label returns to
                // the set-alarm text during the last partial minute.
                if((intent.getLongExtra("key", 0) / 60000)==0){
                    resetAlarmTime();
                }
                AppLogger.Log.d("morgan", "on receive called" + String.valueOf(intent.getLongExtra("key", 0)));
            }
            else{
                resetAlarmTime();
                if(null!=mRecipeDetail.getRecipeId()) {
                    // Reported only when the recipe has an id.
                    ADBMobile.trackRecipeCompleted("sendData",mRecipeDetail.getRecipeId());
                }
            }
        }
    };

    /**
     * Tab clicks only move the pager; fonts and analytics change in the page listener that the
     * move triggers.
     */
    private void initTabs() {
        tab1 = (XTextView) inflatedView.findViewById(R.id.tab_ingredients);
        tab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0);
            }
        });
        FontLoader.getInstance().setTypeface(tab1, "fonts/CentraleSans-Bold.otf");
        tab2 = (XTextView) inflatedView.findViewById(R.id.tab_recipesteps);
        tab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Fires for swipes and for tab clicks alike, so both paths restyle the tabs and send
     * analytics.
     */
    private void setTab() {
        mViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        btnAction(position);
                        // Refreshes the adapter's pages and redraws the pager after each
                        // selection.
                        viewPagerAdapter.notifyDataSetChanged();
                        mViewPager.invalidate();
                    }
                });
    }

    /**
     * The id is a page index: 0 is ingredients, 1 is steps, and any other value does nothing. The
     * page name uses the English title with spaces turned into underscores, so "Apple Pie" on page
     * 1 sends "recipe_card_page:Apple_Pie:recipe_steps".
     */
    private void btnAction(int id) {

        switch (id) {
        case 0:
            AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:" + mRecipeDetail.getEnglishTitle().replace(" ", "_")+":" + "ingredients");
            FontLoader.getInstance().setTypeface(tab1, "fonts/CentraleSans-Bold.otf");
            FontLoader.getInstance().setTypeface(tab2, "fonts/CentraleSans-Light.otf");
            break;
        case 1:
            AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:" + mRecipeDetail.getEnglishTitle().replace(" ", "_")+":" + "recipe_steps");
            FontLoader.getInstance().setTypeface(tab2, "fonts/CentraleSans-Bold.otf");
            FontLoader.getInstance().setTypeface(tab1, "fonts/CentraleSans-Light.otf");
            break;
        }
    }

    private void setUpView() {

        mViewPager = (ViewPager) inflatedView.findViewById(R.id.mviewPager_recipedetails);
        mViewPager.setOffscreenPageLimit(0);
        viewPagerAdapter = new MFragmentDetailViewPagerAdapter(getActivity(),getChildFragmentManager(), mRecipeDetail);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);
        initTabs();
        // Called directly because setting item 0 on a fresh pager fires no selection, and the
        // listener is only attached later in setTab.
        btnAction(0);
        cookingTime = mRecipeDetail.getCookingTime();
        AppLogger.Log.d("morgan", "cooking time" + cookingTime);
        
        alarmTextView = (XTextView) inflatedView.findViewById(R.id.tv_alarm);
        // The label is only initialised when no cooking session is stored. With time left on this
        // recipe's alarm it shows the minutes (300000 ms gives "5 min"); otherwise it shows the
        // set-alarm text.
        if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null) {
            long timerCount = AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerLongPrefs("time remaining");
            if(timerCount>0 && AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname))!=null && AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)).equalsIgnoreCase(mRecipeDetail.getRecipeId())){
            	alarmTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_alarm_active, 0, 0);
            	setAlarmTime(Long.toString(timerCount / 60000) + " " + getString(R.string.klabelmin));
            }
            else {
            	setAlarmTime(getString(R.string.set_alarm));
            	alarmTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_alarm, 0, 0);
            }
        }
        // A running label opens the picker directly. If another recipe's alarm still has time
        // left, or any cooking session exists, an XDialog asks for confirmation first and OK opens
        // the picker. Otherwise the picker opens at once.
        alarmTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	if(isAlarmRunning()){
                	 showTimePicker();
                }
                else if((AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname))!=null &&
                        !AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)).equalsIgnoreCase(mRecipeDetail.getRecipeId()) &&
                        AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerLongPrefs("time remaining")>0) ||
                        (AirfryerUtility.getCookingSessionRecipeId(getActivity())!=null)) {

                	XDialog.dialogOnClickListener mDialogOnClickListener = new XDialog.dialogOnClickListener() {
                			
                			@Override
                			public void onOkButtonClick() {
                				xdialog.dismiss();
                				showTimePicker();
                			}
                			
                			@Override
                			public void onCancelButtonClick() {
                				xdialog.dismiss();
                			}
                		};
                	xdialog = new XDialog(getActivity(),mDialogOnClickListener);
                	xdialog.show();
                }
                else{
                	showTimePicker();
                }
                  
            }
        });
        
        if(mRecipeDetail!=null){
            // When the recipe has no step list, the label keeps its layout enabled state; with a
            // list, it stays disabled unless a non-null step's type matches "Away" in any letter
            // case.
            if(mRecipeDetail.getRecipeSteps()!=null ) {
                // the alarm is only available for recipes with an "Away" step
                alarmTextView.setEnabled(false);
                for (RecipeStep recipeStep : mRecipeDetail.getRecipeSteps()) {
                    if (recipeStep != null && recipeStep.getRecipeType().equalsIgnoreCase("Away")) {
                        alarmTextView.setEnabled(true);
                        break;
                    }
                }
            }

        }
    }
    
    /**
     * Any text other than the set-alarm string makes isAlarmRunning true, and the icon always
     * switches to the active drawable.
     */
    public void setAlarmTime(String Time){
    	alarmTextView.setText(Time);
    	alarmTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_alarm_active, 0, 0);
    }
    
    /**
     * Restores the set-alarm text and idle icon, which makes isAlarmRunning return false.
     */
    public void resetAlarmTime(){
    	alarmTextView.setText(getResources().getString(R.string.set_alarm));
    	alarmTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile_alarm, 0, 0);
    }
    
    /**
     * Case-insensitive comparison of the visible label with the set-alarm string; every other text
     * counts as a running alarm.
     */
    public boolean isAlarmRunning(){
    	String alarmValue = alarmTextView.getText().toString();
    	String resetValue = getResources().getString(R.string.set_alarm);
    	if(alarmValue.equalsIgnoreCase(resetValue))return false;
    	else return true;
    }

    /**
     * The picker starts at the recipe's cooking time. 75 minutes becomes hour 1, minute 15; 45
     * minutes stays hour 0, minute 45.
     */
    private void showTimePicker() {
        int cookingTimeHour = 0;
        int cookingTimeMin = mRecipeDetail.getCookingTime();
        if (cookingTimeMin >= NUMBER_OF_MINUTES) {
            cookingTimeHour = cookingTimeMin / NUMBER_OF_MINUTES;
            cookingTimeMin = cookingTimeMin % NUMBER_OF_MINUTES;
        }

        final TimePicker timePicker = new TimePicker(getActivity());
        // 24-hour mode lets the hour field hold a duration from 0 to 23 rather than a clock time.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cookingTimeHour);
        timePicker.setCurrentMinute(cookingTimeMin);

        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.set_alarm))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hours and minutes become milliseconds: 1:15 gives 75 * 60000 =
                        // 4,500,000. The largest value, 23:59, gives 86,340,000, which still fits
                        // the int arithmetic.
                        long value = (timePicker.getCurrentHour().intValue() * NUMBER_OF_MINUTES + timePicker.getCurrentMinute().intValue()) * 60000;
                        // A zero duration closes the dialog with no change to the alarm or stored
                        // state.
                        if (value > 0) {
                            // The previous alarm is cancelled so only one countdown runs.
                            if (isAlarmRunning()) {
                                ((AirFryerMainActivity) getActivity()).cancelAlarm(getActivity());
                            }
                            
                            if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
                            	// When a cooking session exists, its preferences are rewritten
                            	// with null recipe data before the alarm takes over.
                            	AirfryerUtility.saveCookingSessionPreferences(null, 222, null, getActivity().getApplicationContext());
                            }
                            AppLogger.Log.d(TAG, "value of mins is" + value);
                            // Counted as a start only when the stored alarm is not already this
                            // recipe, so resetting this recipe's own alarm is not tracked again.
                            if(null!=mRecipeDetail.getRecipeId() &&
                            		(AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext())
                            		.getAirfryerPrefs(getActivity().getString(R.string.prefs_key_alarm_fragmentname))==null ||
                                    !AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext())
                                    .getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname))
                                    .equalsIgnoreCase(mRecipeDetail.getRecipeId()))) {
                                	ADBMobile.trackRecipeStarted("sendData",mRecipeDetail.getRecipeId());
                            }

                            // Stored before the alarm starts, because onResume, setUpView, the
                            // receiver and the action bar logic compare against these values.
                            AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).saveAirfryerStringPrefs(getString(R.string.prefs_key_alarm_fragmentname),mRecipeDetail.getRecipeId());
                            AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).saveAirfryerLongPrefs("time remaining", value);

                            // CookingRecipeFetch is an inner class of the activity, so it is
                            // created through the activity instance.
                            AirFryerMainActivity.CookingRecipeFetch cookingRecipeFetch = 
                            ((AirFryerMainActivity)getActivity()).new CookingRecipeFetch();
                            cookingRecipeFetch.execute();
                            String Time = String.valueOf(value/60000);
                            // The label shows whole minutes, matching the broadcast updates.
                            setAlarmTime(Time + " " + getString(R.string.klabelmin));
                            ((AirFryerMainActivity) getActivity()).startAlarm(getActivity(), value);
                            ((AirFryerMainActivity) getActivity()).disableAlarmIcon();
                            AppLogger.Log.d("morgan", timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());

                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancelling only logs; no alarm or label state changes.
                    public void onClick(DialogInterface dialog, int which) {
                        AppLogger.Log.d("Picker", "Cancelled!");
                    }
                })
                .setView(timePicker)
                .show();
    }

    public RecipeDetail getmRecipeDetail() {
        return mRecipeDetail;
    }

    public void setmRecipeDetail(RecipeDetail mRecipeDetail) {
        this.mRecipeDetail = mRecipeDetail;
    }

    @Override
    public void setTitle() {
        AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity();
        // Without a recipe the title is left unchanged.
        if (mRecipeDetail != null)
            airFryerMainActivity.setTitle(mRecipeDetail.getRecipeTitle());
       

    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Handle visibility of the action bar icons
     * 
     */
    @Override
    public void setActionBarItemsVisibility() {
        // The action bar alarm icon is hidden when the stored alarm, or else the cooking session,
        // belongs to this recipe, since its own label shows that state. It is shown when either
        // belongs to another recipe and left as it was when neither is stored.
        AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity();
        airFryerMainActivity.disableSearchIcon();
        ((AirFryerMainActivity) getActivity()).disableEmailIcon();
        airFryerMainActivity.enableEasyShareIcon();
        if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname))!= null){
            if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)).equalsIgnoreCase(mRecipeDetail.getRecipeId()))
                airFryerMainActivity.disableAlarmIcon();
            else
                airFryerMainActivity.enableAlarmIcon();
        }
        else if(AirfryerUtility.getCookingSessionRecipeId(getActivity())!= null){
        	// Session ids are compared case-sensitively, unlike the alarm id above.
        	if(AirfryerUtility.getCookingSessionRecipeId(getActivity()).equals(mRecipeDetail.getRecipeId()))
        		airFryerMainActivity.disableAlarmIcon();
        	else
        		airFryerMainActivity.enableAlarmIcon();
        }
    }
    



    @Override
    public void setBackButtomVisibility() {
        ((AirFryerMainActivity) getActivity())
                .setBackButtonVisibility(true);
    }
    /**
     * Requires the recipe to be set; there is no null check here.
     */
    public String getCurrentRecipeId() {
        return mRecipeDetail.getRecipeId();
    }

    @Override
    public void onClick(View view) {
        // Only the shared easy-share icon is handled; it opens sharing for the current recipe when
        // one is set.
        switch (view.getId()) {
            case R.id.iv_easy_share:
                if (getmRecipeDetail() != null) {
                    AirfryerUtility.callEasyShareFragment(getActivity(), getmRecipeDetail());
                }
                break;
        }
    }
}
