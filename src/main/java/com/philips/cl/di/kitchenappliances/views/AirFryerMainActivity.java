/*
 * Runs the app's main screen: a sliding left menu list, a title bar of icons, and a content frame
 * where fragments are swapped in. Tablet or phone fragment classes are chosen by the
 * R.bool.key_tablet resource. onCreate clears temporary share files, starts the data service,
 * locks orientation, builds the menu, loads the home fragment, sets up the registration and
 * consumer-care libraries and may show a registration prompt. Menu taps go from onItemClick to
 * loadSelectedFragment, which trims the back stack and adds the chosen fragment through
 * AirfryerUtility. The iv_airfryer icon reopens a cooking session using mCookingRecipeDetail,
 * which CookingRecipeFetch fills in the background after initViews starts it. The activity also
 * answers callbacks from the consumer-care and registration libraries, and keeps a static
 * reference to itself that getInstance returns.
 */
package com.philips.cl.di.kitchenappliances.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apptentive.android.sdk.Apptentive;
import com.google.gson.Gson;
import com.philips.cdp.digitalcare.DigitalCareConfigManager;
import com.philips.cdp.digitalcare.homefragment.SupportHomeFragment;
import com.philips.cdp.digitalcare.listeners.MainMenuListener;
import com.philips.cdp.digitalcare.productdetails.ProductMenuListener;
import com.philips.cdp.digitalcare.social.SocialProviderListener;
import com.philips.cdp.digitalcare.util.DigiCareLogger;
import com.philips.cdp.localematch.PILLocaleManager;
import com.philips.cdp.localematch.enums.Catalog;
import com.philips.cdp.localematch.enums.Sector;
import com.philips.cdp.productselection.launchertype.FragmentLauncher;
import com.philips.cdp.productselection.listeners.ActionbarUpdateListener;
import com.philips.cdp.productselection.productselectiontype.HardcodedProductList;
import com.philips.cdp.productselection.productselectiontype.ProductModelSelectionType;
import com.philips.cdp.registration.User;
import com.philips.cdp.registration.configuration.RegistrationConfiguration;
import com.philips.cdp.registration.listener.UserRegistrationListener;
import com.philips.cdp.registration.settings.RegistrationFunction;
import com.philips.cdp.registration.settings.RegistrationHelper;
import com.philips.cdp.registration.ui.utils.RegistrationLaunchHelper;
import com.philips.cdp.tagging.Tagging;
import com.philips.cl.di.kitchenappliances.adapters.LeftMenuAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerDataHandlerService;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.SlidingPaneLayout;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.AboutTheAppFragment;
import com.philips.cl.di.kitchenappliances.fragments.RecipeEasyShareFragment;
import com.philips.cl.di.kitchenappliances.fragments.ShoppingListLeftFragment;
import com.philips.cl.di.kitchenappliances.fragments.TBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.fragments.THomeScreenFragment;
import com.philips.cl.di.kitchenappliances.fragments.TPictureGuidedRecipes;
import com.philips.cl.di.kitchenappliances.fragments.TRecipecardDetail;
import com.philips.cl.di.kitchenappliances.fragments.TSettingsMainViewFragment;
import com.philips.cl.di.kitchenappliances.fragments.TShoppingListFragment;
import com.philips.cl.di.kitchenappliances.fragments.TTipsNTricsFragment;
import com.philips.cl.di.kitchenappliances.fragments.TTipsNTricsMainViewFragment;
import com.philips.cl.di.kitchenappliances.mfragments.MBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.mfragments.MHomeScreenFragment;
import com.philips.cl.di.kitchenappliances.mfragments.MMainTipsntricsFragment;
import com.philips.cl.di.kitchenappliances.mfragments.MPictureGuidedRecipes;
import com.philips.cl.di.kitchenappliances.mfragments.MRecipecardDetail;
import com.philips.cl.di.kitchenappliances.mfragments.MSettingsView;
import com.philips.cl.di.kitchenappliances.mfragments.MTipsNTricsView;
import com.philips.cl.di.kitchenappliances.mfragments.MeetTheAirfryerFragment;
import com.philips.cl.di.kitchenappliances.models.Home.HomeListItems;
import com.philips.cl.di.kitchenappliances.recievers.AirfryerBroadcastReciever;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.tasks.PdfDownloadAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.ConsumerCareUtility;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.utils.RecipeUtility;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One onClick serves the toolbar icons and the registration dialog buttons, and onItemClick serves
 * the menu list. The remaining interfaces are callbacks that initConsumerCare and onCreate
 * register with the libraries.
 */
public class AirFryerMainActivity extends FragmentActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		MainMenuListener, ProductMenuListener, SocialProviderListener,
		UserRegistrationListener {

	/**
	 * Null until setSelectedShoppingListId is called; onClick passes it to
	 * ShoppingListUtils.createEmailBody when the email icon is tapped.
	 */
	private Object selectedShoppingListId = null;
	private ListView mDrawerList;
	/**
	 * The pane that reveals the menu list. The menu icon opens and closes it, handled menu
	 * positions close it, and onTouch and dispatchTouchEvent read whether it is open.
	 */
	private SlidingPaneLayout plane;
	private LeftMenuAdapter leftMenuAdapter;
	private ImageButton ivMenuIcon;
	private ImageView ivSearchIcon;

	public TextView tvTitleName;
	private ImageView ivEasyShare;

	private static final String TAG = AirFryerMainActivity.class
			.getSimpleName();

	/**
	 * Built and shown by displayRateTheAppPopupWindow; its three button listeners dismiss it
	 * through this field.
	 */
	private AlertDialog rateAppDialog;

	/**
	 * Only stored and returned by getRemainingTime and setRemainingTime; nothing else in the
	 * activity reads it.
	 */
	private long remainingTime;

	/**
	 * Assigned in displaySelectRegistrationPopupWindow; the registration button cases in onClick
	 * cancel it, so they depend on that dialog having been created first.
	 */
	private AlertDialog selectRegistrationDialog;

	private Button btn_later;
	private Button btn_register;
	/**
	 * Both dates are loaded from preferences in oldRegistrationDialog just before dateDifference
	 * parses them, so they are only valid inside that call.
	 */
	private String lastUpdateRegDate;
	private String lastUpdateRateDate;
	/**
	 * Pattern "MM/dd/yyyy" with the default locale. storeinShared writes dates with it, and
	 * dateDifference uses it to strip the time of day from the current moment.
	 */
	private SimpleDateFormat newFormatter = new SimpleDateFormat("MM/dd/yyyy");
	private Button btn_rate_skip;
	private Button btn_rate_later;
	private Button btn_rate_register;

	/**
	 * These three are scratch fields that storeinShared and dateDifference overwrite on every
	 * call; no other method reads them.
	 */
	private Calendar mCalendar;
	private Date date;
	private Date currentDate;
    private ImageView airfryerIcon;

    /**
     * Only stored and returned by its getter and setter; the alarm code in startAlarm does not
     * read it.
     */
    private long remainingAlarmTime;
    private HomeListItems homeListItems;
    /**
     * Null until CookingRecipeFetch.onPostExecute sets it. Every branch of the iv_airfryer click
     * that would add a recipe fragment checks it first, so a tap before the fetch finishes, or
     * when no recipe matched, adds nothing.
     */
    RecipeDetail mCookingRecipeDetail = null;
    private ImageButton backBtn;
    /**
     * Set in onCreate to the most recently created instance; getInstance hands it to other code.
     */
    private static AirFryerMainActivity mAirfryerMainActivity;
    private RelativeLayout slidingLayout;
    /**
     * Weak reference to this activity; onPrivacyPolicyClick and onTermsAndConditionClick use it to
     * read the key_tablet flag.
     */
    private WeakReference<Context> context;

    public long getRemainingAlarmTime() {
        return remainingAlarmTime;
    }

    public void setRemainingAlarmTime(long remainingAlarmTime) {
        this.remainingAlarmTime = remainingAlarmTime;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.Log.d(TAG, "onCreate called");
		// The temporary share folder is cleared on a separate thread so the file work does not
		// hold up the UI thread during startup; onDestroy clears it again on the calling thread.
		new Thread(new Runnable() {
			public void run() {
				RecipeEasyShareFragment.clearTempFileFolder(true);
			}
		}).start();
		setContentView(R.layout.ll_airfryermainactivity);
        // Assigned before the home fragment is added further down, so code running during that
        // load can already reach this activity through getInstance.
        mAirfryerMainActivity=this;
        context = new WeakReference<>(this);

        // Paired with unRegisterUserRegistrationListener in onDestroy, so registration events
        // reach this activity only while it exists.
        RegistrationHelper.getInstance().registerUserRegistrationListener(this);

        // The service reads a byte under the "OPERATION" extra to choose its work; here it
        // receives 1.
        Intent initiateLaunch = new Intent(this, AirFryerDataHandlerService.class);
        initiateLaunch.putExtra("OPERATION", (byte) 1);
        startService(initiateLaunch);

        // The key_tablet resource decides both the locked orientation (landscape for tablets,
        // portrait for phones) and, throughout the class, whether T-prefixed or M-prefixed
        // fragment classes are used.
        if (getResources().getBoolean(R.bool.key_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			AppLogger.Log.d("TAG", "its a tablet");
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			AppLogger.Log.d("TAG", "its a phone");
		}
        // The menu items are cached on the application object. If they are absent,
        // RecipeUtility.setmHomescreenItems fills them and they are read back, so the adapter
        // below receives the result of that load.
        if (((AirFryerApplication) getApplicationContext()).getmHomeListItems() != null) {
            homeListItems = ((AirFryerApplication) getApplicationContext()).getmHomeListItems();
        }
        if (homeListItems == null) {
            RecipeUtility.setmHomescreenItems(getApplicationContext());
            homeListItems = ((AirFryerApplication) getApplicationContext()).getmHomeListItems();
        }
        // All four footer views are added before setAdapter, because older Android versions
        // require footers to be added before the adapter is set. They appear under the menu
        // entries in the order added: divider, spacer, footer layout, spacer.
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setFooterDividersEnabled(false);
		LayoutInflater inflater = getLayoutInflater();
		View footerView = inflater.inflate(R.layout.footerinflater, null);
		View headerView = inflater.inflate(R.layout.divider, null);
        View transparentFooter=inflater.inflate(R.layout.transparentfooter,null);
        View transparentFooterBottom=inflater.inflate(R.layout.transparentfooter,null);
        mDrawerList.addFooterView(headerView);
        mDrawerList.addFooterView(transparentFooter);

        mDrawerList.addFooterView(footerView);
        mDrawerList.addFooterView(transparentFooterBottom);
		// The adapter's item positions are the numbers loadSelectedFragment switches on. Positions
		// 0 to 9 map to its cases, and any higher position reaches its default branch.
		leftMenuAdapter = new LeftMenuAdapter(
                homeListItems,
                getApplicationContext());
		mDrawerList.setAdapter(leftMenuAdapter);
		mDrawerList.setOnItemClickListener(this);
		// initViews must run before any click or menu handling, because it assigns plane, backBtn
		// and ivMenuIcon, which those handlers dereference. initializeRegistration runs before
		// showRegistrationDialog, which queries the user's sign-in state.
		initViews();
		loadHomeScreenFragment();
        initializeRegistration();
        initConsumerCare();
        showRegistrationDialog();

	}

    /**
     * Returns the instance stored by the latest onCreate, or null if no instance has been created
     * yet in this process.
     */
    public static AirFryerMainActivity getInstance(){
     return   mAirfryerMainActivity;
    }

	/**
	 * Reapplies the orientation lock after every configuration change. If the application reports
	 * a locale change, the flag is cleared before the relaunch so a later configuration change
	 * does not relaunch again. The launch intent carries FLAG_ACTIVITY_CLEAR_TOP, which clears
	 * activities above the target in the task.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getBoolean(R.bool.key_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

        if(AirFryerApplication.getInstance().isLocaleChanged())
        {
            AirFryerApplication.getInstance().setLocaleChanged(false);
            Intent i = getPackageManager().
                    getLaunchIntentForPackage(getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
	}

	/**
	 * Looks up the toolbar and pane views, attaches this activity as their click listener, and
	 * sets the initial visibility of the cooking and cart icons.
	 */
	private void initViews() {
        backBtn = (ImageButton)findViewById(R.id.backbtn);
        plane = (SlidingPaneLayout) findViewById(R.id.spSlidingPage);
		ivMenuIcon = (ImageButton) findViewById(R.id.slidingDrawer);
		ivMenuIcon.setOnClickListener(this);
		ivSearchIcon = (ImageView) findViewById(R.id.iv_search);
		ivSearchIcon.setOnClickListener(this);
        airfryerIcon = (ImageView) findViewById(R.id.iv_airfryer);
        airfryerIcon.setOnClickListener(this);
        // The cooking icon is shown, and the recipe fetch started, when either a recipe id is
        // stored under the alarm-fragment preference key or the cooking-session step number
        // differs from 222. Otherwise the icon keeps its layout visibility.
        if(AirfryerSharedPreferences.GetInstance(getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null||
                AirfryerUtility.getCookingSessionStepNumber(getApplicationContext())!=222)
        {
            new CookingRecipeFetch().execute();
            airfryerIcon.setVisibility(View.VISIBLE);
            airfryerIcon.setOnClickListener(this);
        }
        findViewById(R.id.iv_shoppinglist).setOnClickListener(this);
		findViewById(R.id.iv_email).setOnClickListener(this);

		// setTvTitleName also registers the click listener; the tvTitle case in onClick only logs.
		setTvTitleName((TextView) findViewById(R.id.tvTitle));
        slidingLayout = (RelativeLayout) findViewById(R.id.slidingPanel);
        AppLogger.Log.d(TAG, "" + slidingLayout.toString());
        // onTouch consumes touches on this panel while the pane is closed and lets them through
        // while it is open.
        slidingLayout.setOnTouchListener(this);

        // ShoppingListUtils.shouldShowCartIcon alone decides the cart icon's starting visibility.
        if (ShoppingListUtils.shouldShowCartIcon(this))
            enableCartIcon();
        else
            disableCartIcon();
	}

    public void HandleContentFrameClick(View view)
    {
    }

	/**
	 * Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry. The
	 * home fragment then starts on an empty stack, with false as addHomeFragment's last argument.
	 */
	private void loadHomeScreenFragment() {
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (getResources().getBoolean(R.bool.key_tablet)) {

            THomeScreenFragment tHomeScreenFragment = new THomeScreenFragment();
            AirfryerUtility.addHomeFragment(this, tHomeScreenFragment,
                    THomeScreenFragment.class.getSimpleName(), false);

		} else {
            MHomeScreenFragment mHomeScreenFragment = new MHomeScreenFragment();
            AirfryerUtility.addHomeFragment(this, mHomeScreenFragment,
                    MHomeScreenFragment.class.getSimpleName(), false);
		}
	}

	/**
	 * The fragment is loaded first, then the adapter records the tapped position and refreshes so
	 * the list can redraw which entry is selected.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		loadSelectedFragment(position);
		leftMenuAdapter.selectedPosition = position;
		leftMenuAdapter.notifyDataSetChanged();

	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For positions up to 9, when more than one back-stack entry exists, the top entry is popped
	 * synchronously before the new fragment is added, so the isCurrentActiveFragment checks below
	 * see the stack after the pop. Example: with two entries, tapping position 7 pops one, leaving
	 * one, then adds settings on top.
	 */
	private void loadSelectedFragment(int position) {
		if (position <= 9 && getSupportFragmentManager().getBackStackEntryCount() > 1)
			getSupportFragmentManager().popBackStackImmediate();
		switch (position) {
		case 0:
			ADBMobile.trackAction("interaction",
					"description",
					"menu:home_screen");
			// Most cases skip the add when a fragment with the same simple class name is already
			// active, so tapping the current screen's entry only closes the pane. Cases 3 and 6
			// add without this check.
			if (getResources().getBoolean(R.bool.key_tablet)) {
                THomeScreenFragment tHomeScreenFragment = new THomeScreenFragment();
                if(!AirfryerUtility.isCurrentActiveFragment(this, THomeScreenFragment.class.getSimpleName()))
					AirfryerUtility.addLocFragment(this, tHomeScreenFragment,
							THomeScreenFragment.class.getSimpleName(), false);
                AppLogger.Log.d(TAG,
                        "fragment count in case0 of AirfryerMainActivity"
                                + getSupportFragmentManager()
                                .getBackStackEntryCount());

			} else {
                MHomeScreenFragment mHomeScreenFragment = new MHomeScreenFragment();
                if(!AirfryerUtility.isCurrentActiveFragment(this, MHomeScreenFragment.class.getSimpleName()))
					AirfryerUtility.addLocFragment(this, mHomeScreenFragment,
							MHomeScreenFragment.class.getSimpleName(), false);
				AppLogger.Log.d(TAG,
						"fragment count in case0 of AirfryerMainActivity"
								+ getSupportFragmentManager()
										.getBackStackEntryCount());
			}

			// Only the home case resets the application's popped-fragment flag to false; it also
			// differs from the other cases by passing false as addLocFragment's last argument.
			AirFryerApplication.getInstance().setIsFragmentPopped(false);

			plane.closePane();
			break;
		case 1:
			ADBMobile.trackAction("interaction",
					"description",
					"menu:recipes");
			if (getResources().getBoolean(R.bool.key_tablet)) {
				TBrowseRecipeFragmentCopy browseRecipePagerFragment = new TBrowseRecipeFragmentCopy();
                if(!AirfryerUtility.isCurrentActiveFragment(this, TBrowseRecipeFragmentCopy.class.getSimpleName()))
					AirfryerUtility.addLocFragment(this,
                            browseRecipePagerFragment,
                            TBrowseRecipeFragmentCopy.class.getSimpleName(), true);

			} else {
                MBrowseRecipeFragmentCopy mBrowseRecipeFragment = new MBrowseRecipeFragmentCopy();
                if(!AirfryerUtility.isCurrentActiveFragment(this, MBrowseRecipeFragmentCopy.class.getSimpleName()))
					AirfryerUtility.addLocFragment(this,
                            mBrowseRecipeFragment,
                            MBrowseRecipeFragmentCopy.class.getSimpleName(), true);
				AppLogger.Log.d(TAG,
						"fragment count in case1 of AirfryerMainActivity"
								+ getSupportFragmentManager()
										.getBackStackEntryCount());
			}
			plane.closePane();
			break;

		case 2:
			ADBMobile.trackAction("interaction",
					"description",
					"menu:shopping_list");
			startShoppingListFragment();
			plane.closePane();
			break;
		case 3:
			ADBMobile.trackAction("interaction",
					"description",
					"menu:tips_and_tricks");
			// Cases 3 and 6 add the same tips fragment class and differ only in the
			// "fromUsefulLinks" preference, false here and true in case 6, which is written before
			// the fragment is created.
			AirfryerSharedPreferences.GetInstance(this).saveAirfryerBooleanPrefs("fromUsefulLinks", false);

			if (getResources().getBoolean(R.bool.key_tablet)) {
                TTipsNTricsMainViewFragment tTipsnTricsFragment =new TTipsNTricsMainViewFragment();
                AirfryerUtility.addLocFragment(this, tTipsnTricsFragment,
                        TTipsNTricsMainViewFragment.class.getSimpleName(), true);
			} else {
                MMainTipsntricsFragment mTripsNTricsFragment  =new MMainTipsntricsFragment();
                AirfryerUtility.addLocFragment(this, mTripsNTricsFragment,
                        MMainTipsntricsFragment.class.getSimpleName(), true);
			}
			plane.closePane();
			break;

		case 4:
			// Cases 4 and 5 add their fragments without an analytics trackAction call, unlike the
			// other tracked menu entries.
			MeetTheAirfryerFragment meetTheAirfryerFragment = new MeetTheAirfryerFragment();
			if (!AirfryerUtility.isCurrentActiveFragment(this, MeetTheAirfryerFragment.class.getSimpleName()))
				AirfryerUtility.addLocFragment(this,
						meetTheAirfryerFragment,
						MeetTheAirfryerFragment.class.getSimpleName(), true);
			AppLogger.Log.d(TAG,
					"fragment count in case0 of AirfryerMainActivity"
							+ getSupportFragmentManager()
							.getBackStackEntryCount());
			plane.closePane();
			break;

		case 5:
			if (getResources().getBoolean(R.bool.key_tablet)) {
				TTipsNTricsFragment tTipsVideosFragment = new TTipsNTricsFragment();
				if (!AirfryerUtility.isCurrentActiveFragment(this, TTipsNTricsFragment.class.getSimpleName()))
					AirfryerUtility.addLocFragment(this,
							tTipsVideosFragment,
							TTipsNTricsFragment.class.getSimpleName(), true);
			} else {
				MTipsNTricsView mTipsNTricsView = new MTipsNTricsView();
				if (!AirfryerUtility.isCurrentActiveFragment(this, MTipsNTricsView.class.getSimpleName()))
					AirfryerUtility.addLocFragment(this,
							mTipsNTricsView,
							MTipsNTricsView.class.getSimpleName(), true);
			}
			plane.closePane();
			break;

		case 6:
			ADBMobile.trackAction("interaction",
					"description",
					"menu:tips_and_tricks");
			AirfryerSharedPreferences.GetInstance(this).saveAirfryerBooleanPrefs("fromUsefulLinks", true);

			if (getResources().getBoolean(R.bool.key_tablet)) {
                TTipsNTricsMainViewFragment tTipsnTricsFragment =new TTipsNTricsMainViewFragment();
				AirfryerUtility.addLocFragment(this, tTipsnTricsFragment,
						TTipsNTricsMainViewFragment.class.getSimpleName(), true);
			} else {
				MMainTipsntricsFragment mTripsNTricsFragment  =new MMainTipsntricsFragment();
				AirfryerUtility.addLocFragment(this, mTripsNTricsFragment,
						MMainTipsntricsFragment.class.getSimpleName(), true);
			}
			plane.closePane();
			break;

		case 7:
			ADBMobile.trackAction("interaction",
					"description",
					"menu:settings");
			if (getResources().getBoolean(R.bool.key_tablet)) {
				TSettingsMainViewFragment tSettingsFragment = new TSettingsMainViewFragment();
                if(!AirfryerUtility.isCurrentActiveFragment(this, TSettingsMainViewFragment.class.getSimpleName()))
					AirfryerUtility.addLocFragment(this, tSettingsFragment,
							TSettingsMainViewFragment.class.getSimpleName(), true);
			} else {
				MSettingsView mSettingsFragment = new MSettingsView();
                if(!AirfryerUtility.isCurrentActiveFragment(this, MSettingsView.class.getSimpleName()))
					AirfryerUtility.addLocFragment(this, mSettingsFragment,
							MSettingsView.class.getSimpleName(), true);
			}
			plane.closePane();
			break;
             case 8:
                 // Hides the cooking and share icons before the support screens open in the content frame.
                 disableAlarmIcon();
                 disableEasyShareIcon();
	            // launchDigitalCare places the library's support screens in content_frame through
	            // a FragmentLauncher, rather than adding a fragment through AirfryerUtility.
	            launchDigitalCare();//DigitalCare
			plane.closePane();
			break;
		case 9:
			ADBMobile.trackAction("interaction",
					"description",
					"menu:about_the_app");
			AboutTheAppFragment aboutTheAppFragment = new AboutTheAppFragment();
			if (!AirfryerUtility.isCurrentActiveFragment(this, AboutTheAppFragment.class.getSimpleName()))
				AirfryerUtility.addLocFragment(this,
						aboutTheAppFragment,
						AboutTheAppFragment.class.getSimpleName(), true);
			AppLogger.Log.d(TAG,
					"fragment count in case0 of AirfryerMainActivity"
							+ getSupportFragmentManager()
							.getBackStackEntryCount());
			plane.closePane();
			break;
		// Positions above 9 reach here. Nothing is popped or added and the pane stays open,
		// because closePane is only called in the handled cases.
		default:
			break;
		}

	}

	/**
	 * The consumer-care library passes the tapped item as a string-resource entry name, compared
	 * case-insensitively with the website entry and the library's own sign-in entry. Returning
	 * false for anything else reports the item as not handled here.
	 */
	@Override
	public boolean onMainMenuItemClicked(String menuItem) {
		boolean menuItemFound = false;
		if (menuItem.equalsIgnoreCase(getStringKey(R.string.website))) {
			ConsumerCareUtility.callWebsite(this);
			menuItemFound = true;
		} else if (menuItem.equalsIgnoreCase(getResources().getResourceEntryName(com.philips.cdp.digitalcare.R.string.sign_into_my_philips))) {
			launchUserRegistration();
			menuItemFound = true;
		}

		return menuItemFound;
	}

	/**
	 * getResourceEntryName returns only the name part of a resource id, so R.string.website yields
	 * "website", the form the menu callbacks compare against.
	 */
	private String getStringKey(int id) {
		return getResources().getResourceEntryName(id);
	}


	/**
	 * Only the about_copyrights entry name is matched; it shows a fixed toast and reports the item
	 * as handled.
	 */
	@Override
	public boolean onProductMenuItemClicked(String menuItem) {
		boolean menuItemFound = false;
		if (menuItem.equalsIgnoreCase(getResources().getResourceEntryName(R.string.about_copyrights))) {
			Toast.makeText(this, "Manuals space - product_download_manual", Toast.LENGTH_SHORT).show();
			menuItemFound = true;
		}
		return menuItemFound;
	}

	/**
	 * Always returns false, so no social-provider item is handled by this activity.
	 */
	@Override
	public boolean onSocialProviderItemClicked(String menuItem) {
		boolean menuItemFound = false;
		return menuItemFound;
	}

	/**
	 * When the back button is visible, one entry is popped before the list is shown. popBackStack
	 * is queued rather than run at once, so the isCurrentActiveFragment check below still sees the
	 * fragment that was on top. Phones get ShoppingListLeftFragment and tablets
	 * TShoppingListFragment.
	 */
	private void startShoppingListFragment() {
		if (backBtn.getVisibility() == View.VISIBLE)
			getSupportFragmentManager().popBackStack();

		if (getResources().getBoolean(R.bool.key_tablet)) {

			TShoppingListFragment shoppingListFragment = new TShoppingListFragment();
			if (!AirfryerUtility.isCurrentActiveFragment(this, TShoppingListFragment.class.getSimpleName()))
				AirfryerUtility.addLocFragment(this,
						shoppingListFragment, TShoppingListFragment.class.getSimpleName()
						, true);
		} else
		{
			ShoppingListLeftFragment shoppingListFragment = new ShoppingListLeftFragment();
			if (!AirfryerUtility.isCurrentActiveFragment(this, ShoppingListLeftFragment.class.getSimpleName()))
				AirfryerUtility.addLocFragment(this,
						shoppingListFragment, ShoppingListLeftFragment.class.getSimpleName()
						, true);
		}
	}

	/**
	 * Returning true consumes the touch, so the sliding panel swallows touches while the pane is
	 * closed and passes them on while it is open.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (plane.isOpen())
			return false;
		else
			return true;

	}

	/**
	 * Dispatches on view id for the toolbar icons and the registration dialog buttons. Ids not
	 * listed fall to the default branch and are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // The skip and later buttons both cancel the dialog and show the same toast; only the
        // tracked analytics value differs.
        case R.id.btn_choose_registration_skip:
            ADBMobile.trackAction("sendData",
                    "inAppNotificationResponse",
                    "skip_registration");
            selectRegistrationDialog.cancel();
            callToast(getString(R.string.skip_registration_msg));
            break;

        case R.id.btn_choose_registration_later:
            ADBMobile.trackAction("sendData",
                    "inAppNotificationResponse",
                    "remind_me_later");
            selectRegistrationDialog.cancel();
            callToast(getString(R.string.skip_registration_msg));

            break;

        case R.id.btn_choose_registration_register:
            ADBMobile.trackAction("sendData","inAppNotificationResponse",
                    "show_registration");
            selectRegistrationDialog.cancel();
            launchUserRegistration();
            break;

		// Toggles the pane on each tap of the menu icon.
		case R.id.slidingDrawer:
			if (plane.isOpen()) {
				plane.closePane();
			} else {
				plane.openPane();

			}
			break;

		case R.id.tvTitle:
			AppLogger.Log.d(TAG, "tvTitle onclick called");
			break;

		case R.id.iv_shoppinglist:
			startShoppingListFragment();
			break;

        // The alarm-fragment preference takes priority over the cooking-session recipe id,
        // matching the order CookingRecipeFetch used to load mCookingRecipeDetail. A stored alarm
        // id opens the recipe card detail; otherwise a session id opens the picture-guided steps.
        case R.id.iv_airfryer:

            if (getResources().getBoolean(R.bool.key_tablet)) {
                if(AirfryerSharedPreferences.GetInstance(getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null) {
                    TRecipecardDetail tRecipeCardDetails = new TRecipecardDetail();
                    if (mCookingRecipeDetail != null) {
                        Bundle recipeBundle = new Bundle();
                        recipeBundle.putSerializable("ObjectData", mCookingRecipeDetail);
                        tRecipeCardDetails.setArguments(recipeBundle);
                        AirfryerUtility.addFragment(this, tRecipeCardDetails,
                                TRecipecardDetail.class.getSimpleName(), true);
				    	disableAlarmIcon();
                    }
                }
                 else if (AirfryerUtility.getCookingSessionRecipeId(getApplicationContext()) != null) {
                    // getFragments().get(0) is the first fragment the manager holds. When it is
                    // already the picture-guided screen for the session's recipe, and the step is
                    // not 222, the existing screen is moved to step plus one rather than re-added;
                    // a stored step of 2 passes 3.
                    if (getSupportFragmentManager().getFragments().get(0) instanceof TPictureGuidedRecipes) {
                        String id = ((TPictureGuidedRecipes) getSupportFragmentManager().getFragments().get(0)).getTPictureGuidedRecipeId();
                        if (AirfryerUtility.getCookingSessionStepNumber(getApplicationContext()) != 222 && (AirfryerUtility.getCookingSessionRecipeId(getApplicationContext())).equalsIgnoreCase(id)) {
                            ((TPictureGuidedRecipes) getSupportFragmentManager().getFragments().get(0)).selectColorForViewPagerTabs(AirfryerUtility.getCookingSessionStepNumber(getApplicationContext()) + 1);
				    		disableAlarmIcon();
                        } else {
                            // If a different recipe is showing, or the step is 222, one entry is
                            // popped and a fresh picture-guided screen is added with the fetched
                            // recipe. This branch leaves the cooking icon's visibility unchanged.
                            getSupportFragmentManager().popBackStack();
                            TPictureGuidedRecipes tPictureGuidedRecipes = new TPictureGuidedRecipes();
                            if (mCookingRecipeDetail != null) {
                                Bundle recipeBundle = new Bundle();
                                recipeBundle.putSerializable("ObjectData", mCookingRecipeDetail);
                                tPictureGuidedRecipes.setArguments(recipeBundle);
                                AirfryerUtility.addFragment(this, tPictureGuidedRecipes,
                                        TPictureGuidedRecipes.class.getSimpleName(), true);
                            }
                        }
                    } else {
                        TPictureGuidedRecipes tPictureGuidedRecipes = new TPictureGuidedRecipes();
                        if (mCookingRecipeDetail != null) {
                            Bundle recipeBundle = new Bundle();
                            recipeBundle.putSerializable("ObjectData", mCookingRecipeDetail);
                            tPictureGuidedRecipes.setArguments(recipeBundle);
                            AirfryerUtility.addFragment(this, tPictureGuidedRecipes,
                                    TPictureGuidedRecipes.class.getSimpleName(), true);
                            disableAlarmIcon();
                        }
                    }
                }
            } else {
                if(AirfryerSharedPreferences.GetInstance(getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null) {
                    MRecipecardDetail mRecipeCardDetails = new MRecipecardDetail();
                    if (mCookingRecipeDetail != null) {
                        Bundle recipeBundle = new Bundle();
                        recipeBundle.putSerializable("ObjectData", mCookingRecipeDetail);
                        mRecipeCardDetails.setArguments(recipeBundle);
                        AirfryerUtility.addFragment(this, mRecipeCardDetails,
                                MRecipecardDetail.class.getSimpleName(), true);
	    				disableAlarmIcon();
                    }
                }
                 else if (AirfryerUtility.getCookingSessionRecipeId(getApplicationContext()) != null) {
                    if (getSupportFragmentManager().getFragments().get(0) instanceof MPictureGuidedRecipes) {
                        String id = ((MPictureGuidedRecipes) getSupportFragmentManager().getFragments().get(0)).getmRecipeDetail().getRecipeId();
                        if (AirfryerUtility.getCookingSessionStepNumber(getApplicationContext()) != 222 && (AirfryerUtility.getCookingSessionRecipeId(getApplicationContext())).equalsIgnoreCase(id)) {
                            // On phones the tab change is posted 100 ms later, and both the
                            // fragment and the step number are looked up again when the runnable
                            // runs, not when the tap happened.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                   ((MPictureGuidedRecipes) getSupportFragmentManager().getFragments().get(0)).getViewPager().setCurrentItem((AirfryerUtility.getCookingSessionStepNumber(getApplicationContext()) + 1));
                                }
                            }, 100);
	    					disableAlarmIcon();
                        } else {
                            getSupportFragmentManager().popBackStack();
                            MPictureGuidedRecipes mPictureGuidedRecipes = new MPictureGuidedRecipes();
                            if (mCookingRecipeDetail != null) {
                                Bundle recipeBundle = new Bundle();
                                recipeBundle.putSerializable("ObjectData", mCookingRecipeDetail);
                                mPictureGuidedRecipes.setArguments(recipeBundle);
                                AirfryerUtility.addFragment(this, mPictureGuidedRecipes,
                                        MPictureGuidedRecipes.class.getSimpleName(), true);
                            }
                        }
                    } else {
                        MPictureGuidedRecipes mPictureGuidedRecipes = new MPictureGuidedRecipes();
                        if (mCookingRecipeDetail != null) {
                            Bundle recipeBundle = new Bundle();
                            recipeBundle.putSerializable("ObjectData", mCookingRecipeDetail);
                            mPictureGuidedRecipes.setArguments(recipeBundle);
                            AirfryerUtility.addFragment(this, mPictureGuidedRecipes,
                                    MPictureGuidedRecipes.class.getSimpleName(), true);
			    			disableAlarmIcon();
                        }
                    }
                }
            }
            break;

		// The email body is built from the shopping list chosen through setSelectedShoppingListId,
		// which may still be null.
		case R.id.iv_email:
			String mailSubject = getResources().getString(
					R.string.mail_subject);
			String mailBody = ShoppingListUtils.createEmailBody(this,
					selectedShoppingListId);
			String noMailApp = getResources().getString(
					R.string.about_share_mail_error);
	
			Uri uri = Uri.parse("mailto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					uri);
			intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
			intent.putExtra(Intent.EXTRA_TEXT, mailBody);
			// When no app can handle the mailto intent, an ActivityNotFoundException is thrown
			// here so the catch block shows the toast and tracks the error. The
			// "shoppingListMailed" action after the try is tracked in both outcomes.
			try {
				if (intent.resolveActivity(getPackageManager()) == null)
					throw new ActivityNotFoundException();
				startActivity(Intent.createChooser(intent,
						getString(R.string.select)));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, noMailApp, Toast.LENGTH_SHORT).show();
				ADBMobile.trackAction("sendData",
						"error",
						"Mail_box_is_not_configured");
			}
			ADBMobile.trackAction("sendData",
					"specialEvents",
					"shoppingListMailed");

			break;

        default:
            break;
		}

	}

	/**
	 * Writes "prefFirstLaunch", which oldRegistrationDialog reads to decide whether this is the
	 * first launch. The dialog is not cancelable, so the back key does not close it; only the
	 * buttons that call cancel do.
	 */
	private void displaySelectRegistrationPopupWindow() {
		/* store in shared prefs */
		AirfryerSharedPreferences.GetInstance(getApplicationContext())
				.saveAirfryerStringPrefs("prefFirstLaunch", "firstlaunch");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setInverseBackgroundForced(true);

		LayoutInflater li = getLayoutInflater();
		View dialogview = li.inflate(R.layout.fragment_choose_registration,
                null);

		alertDialogBuilder.setView(dialogview);
		SelectRegistration(dialogview);
		selectRegistrationDialog = alertDialogBuilder.create();
		selectRegistrationDialog.show();
	}

	/**
	 * The skip button stores isRateLaterChecked as false and the later button stores it as true;
	 * oldRegistrationDialog reads that flag. The rate button opens the store page with ACTION_VIEW
	 * and tracks the same address as the exit link.
	 */
	private void displayRateTheAppPopupWindow() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setInverseBackgroundForced(true);

		LayoutInflater li = getLayoutInflater();
		View dialogview = li.inflate(R.layout.fragment_rate_app, null);

		alertDialogBuilder.setView(dialogview);
		btn_rate_skip = (Button) dialogview
				.findViewById(R.id.btn_rate_app_skip);
		FontLoader.getInstance().setTypeface(btn_rate_skip, "fonts/CentraleSans-Book.OTF");
		btn_rate_later = (Button) dialogview
				.findViewById(R.id.btn_rate_app_later);
		FontLoader.getInstance().setTypeface(btn_rate_later, "fonts/CentraleSans-Book.OTF");
		btn_rate_register = (Button) dialogview.findViewById(R.id.btn_rate_app);
		FontLoader.getInstance().setTypeface(btn_rate_register, "fonts/CentraleSans-Book.OTF");


		btn_rate_skip.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				rateAppDialog.dismiss();
				callToast(getString(R.string.rate_app_later_user_message));
				AirfryerSharedPreferences.GetInstance(getApplicationContext())
				.saveAirfryerBooleanPrefs("isRateLaterChecked",false);

			}
		});

		btn_rate_later.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				rateAppDialog.dismiss();
                callToast(getString(R.string.rate_app_later_user_message));
				AirfryerSharedPreferences.GetInstance(getApplicationContext())
						.saveAirfryerBooleanPrefs("isRateLaterChecked",true);
			}
		});

		btn_rate_register.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
                rateAppDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer"));
				startActivity(intent);
				ADBMobile
						.trackAction(
								"sendData",
								"exitLinkName",
								Uri.parse("https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer"));
			}
		});

		rateAppDialog = alertDialogBuilder.create();
		rateAppDialog.show();
	}

	/**
	 * Only the later and register buttons are found and given this activity as click listener;
	 * their clicks come back through onClick, which cancels selectRegistrationDialog.
	 */
	private void SelectRegistration(View myView) {
        XTextView txtRegTitle = (XTextView) myView
                .findViewById(R.id.tv_choose_registration_description);

		btn_later = (Button) myView
                .findViewById(R.id.btn_choose_registration_later);
		FontLoader.getInstance().setTypeface(btn_later, "fonts/CentraleSans-Book.OTF");
		btn_register = (Button) myView
                .findViewById(R.id.btn_choose_registration_register);
		FontLoader.getInstance().setTypeface(btn_register, "fonts/CentraleSans-Book.OTF");
		txtRegTitle.setText(getString(R.string.register_message_home));
        ADBMobile.trackAction("sendData",
                "inAppNotification",getResources().getString(R.string.register_message_home));
		btn_later.setOnClickListener(this);
		btn_register.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Uses "register_pop_up_count" as a launch counter. A signed-in user sets it to 6, which stops
	 * all future prompts. Otherwise a count of 0 or below becomes 1 without a prompt, and counts 1
	 * to 5 are incremented and show the dialog. Trace: 0→1 silent, then 1→2 up to 5→6 each prompt,
	 * so at most five prompts, after which 6 stops them.
	 */
	private void showRegistrationDialog() {
		boolean isUserRegistered = new User(this).isUserSignIn();
		if(isUserRegistered) {
			AirfryerSharedPreferences.GetInstance(this).saveAirfryerIntegerPrefs("register_pop_up_count", 6);
		} else {
			int registerDialogShownCount = AirfryerSharedPreferences.GetInstance(this).getIntPrefs
					("register_pop_up_count");
			if(!isUserRegistered && registerDialogShownCount > 0 && registerDialogShownCount < 6) {
				registerDialogShownCount++;
				AirfryerSharedPreferences.GetInstance(this).saveAirfryerIntegerPrefs("register_pop_up_count", registerDialogShownCount);
				displaySelectRegistrationPopupWindow();
			} else if(registerDialogShownCount <= 0) {
				AirfryerSharedPreferences.GetInstance(this).saveAirfryerIntegerPrefs("register_pop_up_count", 1);
			}
		}
	}

	/**
	 * On first launch it shows the registration dialog, stamps both dates and sets
	 * isRateLaterChecked to true. Later, if the register-later flag is set, it restamps the
	 * registration date after 28 or more days, with a toast. In either later branch it restamps
	 * the rate date after 16 or more days when rate-later is set. The rate dialog itself is never
	 * shown from here.
	 */
	private void oldRegistrationDialog(){
		if (AirfryerSharedPreferences.GetInstance(getApplicationContext())
				.getAirfryerPrefs("prefFirstLaunch") == null) {
					displaySelectRegistrationPopupWindow();
					storeinShared("Register");
					storeinShared("Rate");
					AirfryerSharedPreferences.GetInstance(getApplicationContext()).saveAirfryerBooleanPrefs("isRateLaterChecked",true);
				} else if (AirfryerSharedPreferences.GetInstance(this).getAirfryerBooleanPrefs("isRegisterLaterChecked")) {
					/*
					 * Get the Last Registration Date and Last Rate Date Difference
					 */
					lastUpdateRegDate = AirfryerSharedPreferences
							.GetInstance(this).getAirfryerPrefs("LastRegUpdate");
					lastUpdateRateDate = AirfryerSharedPreferences
							.GetInstance(this).getAirfryerPrefs("LastRateUpdate");

					float regDate = dateDifference("Register");
					float rateDate = dateDifference("Rate");
					if (regDate >= 28) {
						String tempText = getString(R.string.skip_registration_msg);
						Toast.makeText(this, tempText, Toast.LENGTH_LONG).show();
						storeinShared("Register");
					}

					if (rateDate >= 16
							&& AirfryerSharedPreferences.GetInstance(this).getAirfryerBooleanPrefs("isRateLaterChecked")) {
						storeinShared("Rate");
					}
				} else {

					lastUpdateRateDate = AirfryerSharedPreferences
							.GetInstance(this).getAirfryerPrefs("LastRateUpdate");
					float rateDate = dateDifference("Rate");
					if (rateDate >= 16
							&& AirfryerSharedPreferences.GetInstance(this).getAirfryerBooleanPrefs("isRateLaterChecked")) {
						storeinShared("Rate");
					}
				}
	}

	/**
	 * This method is used to set the Default Toast Msg
	 * @param msg
	 *            String
	 *
	 */
	private void callToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

    /**
     * The first broadcast fires 60 seconds from now and then repeats every 60 seconds, waking the
     * device because RTC_WAKEUP is used. The broadcast intent targets AirfryerBroadcastReciever
     * with request code 0.
     */
    public void startAlarm(Context context,Long manualCookingTime) {

        AlarmManager am =( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AirfryerBroadcastReciever.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+60000 , 60000, pi);

    }

    /**
     * Builds a PendingIntent equal to the one in startAlarm, with the same component and request
     * code 0, because AlarmManager.cancel removes alarms whose PendingIntent matches it.
     */
    public void  cancelAlarm(Context context)
    {
        Intent intent = new Intent(context, AirfryerBroadcastReciever.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

	/**
	 * Unregisters the listener added in onCreate, then clears the temporary share folder on the
	 * calling thread before the framework teardown.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
        AppLogger.Log.d(TAG, "ondestroy called");
        RegistrationHelper.getInstance().unRegisterUserRegistrationListener(this);
        RecipeEasyShareFragment.clearTempFileFolder(true);
		super.onDestroy();
	}

	/**
	 * This is an overload of Activity.setTitle that takes a String, so String arguments land here.
	 * It writes the toolbar's tvTitle view instead of the window title and registers this activity
	 * as that view's click listener.
	 */
	public void setTitle(String title) {
		XTextView txNewTitle = (XTextView) findViewById(R.id.tvTitle);
		txNewTitle.setText(title.toString());
		txNewTitle.setOnClickListener(this);

	}

	public TextView getTvTitleName() {
		return tvTitleName;
	}

	/**
	 * Besides storing the view, it makes this activity its click listener; updateActionbarTitle
	 * writes through getTvTitleName, so this must run before any title update.
	 */
	public void setTvTitleName(TextView titleXt) {
		tvTitleName = titleXt;
		tvTitleName.setOnClickListener(this);
	}

	public void disableSearchIcon() {
		ImageView search = (ImageView) findViewById(R.id.iv_search);
		search.setVisibility(View.GONE);

	}

    /**
     * These icon helpers look the view up by id on every call, so they work whether or not
     * initViews cached the view. enableEasyShareIcon additionally stores its view in ivEasyShare.
     */
    public void enableAlarmIcon() {
        ImageView alarm = (ImageView) findViewById(R.id.iv_airfryer);
        alarm.setVisibility(View.VISIBLE);
    }

    public void disableAlarmIcon() {
        ImageView alarm = (ImageView) findViewById(R.id.iv_airfryer);
        alarm.setVisibility(View.GONE);
    }
	
	public void enableEasyShareIcon() {
		ivEasyShare = (ImageView) findViewById(R.id.iv_easy_share);
		ivEasyShare.setVisibility(View.VISIBLE);
	}

	public void disableEasyShareIcon() {
		ImageView easyShare = (ImageView) findViewById(R.id.iv_easy_share);
		easyShare.setVisibility(View.GONE);
	}
	
	public void enableCartIcon() {
	    ImageView cart = (ImageView) findViewById(R.id.iv_shoppinglist);
	    cart.setVisibility(View.VISIBLE);
	}
	
	public void disableCartIcon() {
	    ImageView cart = (ImageView) findViewById(R.id.iv_shoppinglist);
	    cart.setVisibility(View.GONE);
	}

	public void enableEmailIcon() {
	    ImageView cart = (ImageView) findViewById(R.id.iv_email);
	    cart.setVisibility(View.VISIBLE);
	}

	public void disableEmailIcon() {
	    ImageView cart = (ImageView) findViewById(R.id.iv_email);
	    cart.setVisibility(View.GONE);
	}

    /**
     * Shows exactly one of the menu icon and the back button. startShoppingListFragment reads the
     * back button's visibility to decide whether to pop. A new click listener replaces the old one
     * on each call; it pops one entry only when the back stack is non-empty.
     */
    public void setBackButtonVisibility(boolean shouldBeVisible) {
        if(shouldBeVisible) {
            ivMenuIcon.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
        } else {
            ivMenuIcon.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
        }

        backBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    AppLogger.Log.d(TAG, "backstack entry count in back key press is" + getSupportFragmentManager().getBackStackEntryCount());
                    getSupportFragmentManager().popBackStack();
                        }
            }
        });
    }

	public long getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
	}

    public void setSelectedShoppingListId (Object id) {
        selectedShoppingListId = id;
    }

    public Object getSelectedShoppingListId () {
        return selectedShoppingListId;
    }

	/**
	 * "Register", compared case-insensitively, stamps LastRegUpdate, and any other value stamps
	 * LastRateUpdate. Both hold today's date as MM/dd/yyyy, without a time of day.
	 */
	private void storeinShared(String result) {
		mCalendar = Calendar.getInstance();
		date = mCalendar.getTime();
		String currentTime = newFormatter.format(date);
		if (result.equalsIgnoreCase("Register")) {
			AirfryerSharedPreferences.GetInstance(this)
					.saveAirfryerStringPrefs("LastRegUpdate", currentTime);
		} else {
			AirfryerSharedPreferences.GetInstance(this)
					.saveAirfryerStringPrefs("LastRateUpdate", currentTime);
		}
	}

	/**
	 * Both dates are midnight values parsed from MM/dd/yyyy text, so the difference is in whole
	 * calendar days. The milliseconds are divided into whole minutes, then whole hours by long
	 * division, and only the final division by 24.0f can give a fraction. Example: 03/01 to 03/29
	 * is 2,419,200,000 ms, 40,320 minutes, 672 hours, 28.0 days. A ParseException returns 0.
	 */
	private float dateDifference(String result) {
		float diffDays = 0;
		mCalendar = Calendar.getInstance();
		currentDate = mCalendar.getTime();
		String currentTime = newFormatter.format(currentDate);
		try {
			Date date1;
			if (result.equalsIgnoreCase("Register")) {
				date1 = new SimpleDateFormat("MM/dd/yyyy")
						.parse(lastUpdateRegDate);
			} else {
				date1 = new SimpleDateFormat("MM/dd/yyyy")
						.parse(lastUpdateRateDate);
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date1);
			Date date2 = new SimpleDateFormat("MM/dd/yyyy")
					.parse(currentTime);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date2);

			Date dateObj1 = cal.getTime();
			Date dateObj2 = cal2.getTime();

			// A later stored date than today gives a negative difference, which stays below both
			// the 28- and 16-day thresholds.
			long diff = dateObj2.getTime() - dateObj1.getTime();
			diffDays = (diff / (60 * 1000)) / 60 / 24.0f;
			return diffDays;
		} catch (ParseException e) {
		}
		return diffDays;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every event still reaches super.dispatchTouchEvent below, and false is returned whatever
		// super reports.
		if (plane != null && mDrawerList != null && ivMenuIcon != null
				&& plane.isOpen() && ivMenuIcon.getVisibility() == View.VISIBLE) {

			if (ev.getRawX() >= (mDrawerList.getWidth() - 20)
					&& ev.getRawX() <= mDrawerList.getWidth()
							+ ivMenuIcon.getWidth()) {

				if (ev.getRawY() <= (ivMenuIcon.getHeight() + 30)) {
					// touches here are dispatched like any other below
				}
			}
		}

		super.dispatchTouchEvent(ev);
		return false;
	}
    /**
     * The library passes in the activity that hosted registration; finishing it returns the user
     * to this screen.
     */
    @Override
    public void onUserRegistrationComplete(Activity activity) {
        activity.finish();
    }

    /**
     * The tablet or phone flag picks the address variant, and the application locale is inserted
     * before the file ending. pdfName keeps everything after the address's first hyphen and is
     * handed with the full address to PdfDownloadAsyncTask.
     */
    @Override
    public void onPrivacyPolicyClick(Activity activity) {
        String pdf_privacy;
         if (context.get().getResources().getBoolean(
                    R.bool.key_tablet))
        {
            pdf_privacy = "http://images.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-" +
                    AirFryerApplication.getInstance().getLocale()+"-AF_privacy_notice.pdf";
        }
        else
        {
            pdf_privacy = "http://images.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-" +
                    AirFryerApplication.getInstance().getLocale()+"-AF_privacy_notice.pdf";
        }
        String pdfName = pdf_privacy.substring(pdf_privacy.indexOf("-") + 1);
        new PdfDownloadAsyncTask(this, pdfName, pdf_privacy).execute();

    }

    /**
     * Builds its address the same way as onPrivacyPolicyClick but with the terms file ending, and
     * derives pdfName from the text after the first hyphen.
     */
    @Override
    public void onTermsAndConditionClick(Activity activity) {
        String pdf_term_condition;
        if (context.get().getResources().getBoolean(
                R.bool.key_tablet))
        {
            pdf_term_condition = "http://images.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-" +
                    AirFryerApplication.getInstance().getLocale()+"-AF_terms_condition.pdf";
        }
        else
        {
            pdf_term_condition = "http://images.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-" +
                    AirFryerApplication.getInstance().getLocale()+"-AF_terms_condition.pdf";
        }
        String pdfName = pdf_term_condition.substring(pdf_term_condition.indexOf("-") + 1);
        new PdfDownloadAsyncTask(this, pdfName, pdf_term_condition).execute();
    }

    @Override
    public void onUserLogoutSuccess() {

    }

    @Override
    public void onUserLogoutFailure() {

    }

    @Override
    public void onUserLogoutSuccessWithInvalidAccessToken() {

    }


    /**
     * Passed to the FragmentLauncher in launchDigitalCare so the support screens can drive the
     * toolbar. Their title goes into tvTitleName, and the back button is shown whenever the
     * library reports no hamburger icon.
     */
    private ActionbarUpdateListener actionbarUpdateListner = new ActionbarUpdateListener() {

		@Override
		public void updateActionbar(String titleActionbar,
				Boolean hamburgerIconAvaialable) {
			updateActionbarTitle(titleActionbar);
            DigiCareLogger.i("FragmentLifecycle", "actionbarUpdateListner "+titleActionbar);
			setBackButtonVisibility(!hamburgerIconAvaialable);

		}
	};

	private void updateActionbarTitle(String titleActionbar) {
		getTvTitleName().setText(titleActionbar);
	}

	/**
	 * Registration opens with its orientation fixed to the same landscape or portrait lock this
	 * activity uses.
	 */
	private void launchUserRegistration() {
		if(getResources().getBoolean(
				R.bool.key_tablet)){
			RegistrationLaunchHelper.launchRegistrationActivityWithFixedOrientationWithAccountSettings(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			RegistrationLaunchHelper.launchRegistrationActivityWithFixedOrientationWithAccountSettings(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Each time the window regains focus, for example after a dialog closes, another engage call
	 * is posted 5 seconds later. Devices whose default locale is exactly "zh_CN" skip the
	 * "airfryer_rate_prompt" event.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!Locale.getDefault().toString().equals("zh_CN")) {
						Apptentive.engage(AirFryerMainActivity.this, "airfryer_rate_prompt");
					}
				}
			}, 5*1000);
		}
	}

	/**
	 * The product list holds a single code from AirfryerUtility.getCtnNo. The library is
	 * initialized here with the activity, while initConsumerCare used the application context.
	 * Support screens open in content_frame with slide animations, and title updates flow through
	 * actionbarUpdateListner.
	 */
	private void launchDigitalCare() {
		ProductModelSelectionType productModelSelectionType = new HardcodedProductList(new String[]{AirfryerUtility.getCtnNo(this)});
		productModelSelectionType.setCatalog(Catalog.CARE);
		productModelSelectionType.setSector(Sector.B2C);
		DigitalCareConfigManager.getInstance().initializeDigitalCareLibrary(this);
		DigitalCareConfigManager.getInstance().setAppTaggingInputs(true, AirFryerApplication.getInstance().getDeviceId_2(), "airfryer", "support");
		FragmentLauncher fragmentLauncher = new FragmentLauncher(this,R.id.content_frame, actionbarUpdateListner);
		fragmentLauncher.setAnimation(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		DigitalCareConfigManager.getInstance().invokeDigitalCare(fragmentLauncher, productModelSelectionType);
	}

    /**
     * Registers this activity for the main-menu, product-menu and social-provider callbacks. The
     * app locale is split on "_", so "en_GB" gives language "en" and country "GB"; a locale
     * without an underscore leaves the input locale unset.
     */
    private void initConsumerCare() {
		DigitalCareConfigManager.getInstance().initializeDigitalCareLibrary(getApplicationContext());
		DigitalCareConfigManager.getInstance().registerMainMenuListener(this);
		DigitalCareConfigManager.getInstance().registerProductMenuListener(this);
		DigitalCareConfigManager.getInstance().registerSocialProviderListener(this);

        PILLocaleManager localeManager = new PILLocaleManager(this);
        String[] locale = AirFryerApplication.getInstance().getLocale().split("_");
        if(locale.length>1)
            localeManager.setInputLocale(locale[0],locale[1]);
    }

	/**
	 * When content_frame shows the library's SupportHomeFragment tagged "digitalcare" and the
	 * stack has more than one entry, one entry is popped at once and super then handles back as
	 * well. Example: three entries leave one after a single press.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("digitalcare") && fragment instanceof SupportHomeFragment) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				getSupportFragmentManager().popBackStackImmediate();
			}
		}
		super.onBackPressed();
	}

    /**
     * Tagging is enabled and given the device id and launch page name before Tagging.init runs.
     * Registration is prioritised and initialized last, after the locale is passed on in the same
     * split form as in initConsumerCare.
     */
    private void initializeRegistration() {
        Tagging.enableAppTagging(true);
        Tagging.setTrackingIdentifier(AirFryerApplication.getInstance().getDeviceId_2());
        Tagging.setLaunchingPageName("registration_page");
        PILLocaleManager localeManager = new PILLocaleManager(this);
        String[] locale = AirFryerApplication.getInstance().getLocale().split("_");
        if(locale.length>1)
            localeManager.setInputLocale(locale[0],locale[1]);
        Tagging.init(getApplicationContext(), "airfryer");
        RegistrationConfiguration.getInstance().setPrioritisedFunction(RegistrationFunction.Registration);
        RegistrationHelper.getInstance().initializeUserRegistration(this);
    }

    @Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

    /**
     * Finds the RecipeDetail for the active cooking session off the UI thread; onPostExecute hands
     * it to mCookingRecipeDetail.
     */
    public class CookingRecipeFetch extends AsyncTask<Void , Void , RecipeDetail> {
        RecipeDetail mRecipeDetail = null;



        @Override
        protected RecipeDetail doInBackground(Void... voidArgs) {
            // Tablet and phone branches do the same work. The alarm-fragment preference id is
            // tried before the cooking-session id. The recipe JSON is read from storage location /
            // app name / data directory / file name, and the first recipe whose id matches
            // case-insensitively wins.
            if (getResources().getBoolean(R.bool.key_tablet)) {
                if (AirfryerSharedPreferences.GetInstance(getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null) {

                    RecipeItems recipeList = JsonParser.getInstance().getRecipeItems(AirfryerUtility.getPreferredStorageLocation(getApplicationContext()) + "/" + getResources().getString(R.string.af_app_name) + "/" + getResources().getString(R.string.dir_recipedata),
                            getResources().getString(R.string.filename_recipedata),
                            getApplicationContext(),
                            false);
                    ArrayList<RecipeDetail> recipeDetails = recipeList.getRecipeItems();
                    for (RecipeDetail recipeDetail : recipeDetails) {
                        if (recipeDetail.getRecipeId().equalsIgnoreCase(AirfryerSharedPreferences.GetInstance(getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)))) {
                            mRecipeDetail = recipeDetail;
                            break;
                        }
                    }

                } else if (AirfryerUtility.getCookingSessionRecipeId(getApplicationContext()) != null) {
                    RecipeItems recipeList = JsonParser.getInstance().getRecipeItems(AirfryerUtility.getPreferredStorageLocation(getApplicationContext()) + "/" + getResources().getString(R.string.af_app_name) + "/" + getResources().getString(R.string.dir_recipedata),
                            getResources().getString(R.string.filename_recipedata),
                            getApplicationContext(),
                            false);
                    ArrayList<RecipeDetail> recipeDetails = recipeList.getRecipeItems();
                    for (RecipeDetail recipeDetail : recipeDetails) {
                        if (recipeDetail.getRecipeId().equalsIgnoreCase(AirfryerUtility.getCookingSessionRecipeId(getApplicationContext()))) {
                            mRecipeDetail = recipeDetail;
                            break;
                        }
                    }
                }

            }
            else
            {
                if(AirfryerSharedPreferences.GetInstance(getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null) {

                    RecipeItems recipeList = JsonParser.getInstance().getRecipeItems(AirfryerUtility.getPreferredStorageLocation(getApplicationContext()) + "/" + getResources().getString(R.string.af_app_name) + "/" + getResources().getString(R.string.dir_recipedata),
                            getResources().getString(R.string.filename_recipedata),
                            getApplicationContext(),
                            false);
                    ArrayList<RecipeDetail> recipeDetails = recipeList.getRecipeItems();
                    for (RecipeDetail recipeDetail : recipeDetails) {
                        if (recipeDetail.getRecipeId().equalsIgnoreCase(AirfryerSharedPreferences.GetInstance(getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)))) {
                            mRecipeDetail = recipeDetail;
                            break;
                        }
                    }

                }
                else if(AirfryerUtility.getCookingSessionRecipeId(getApplicationContext()) != null) {
                    RecipeItems recipeList = JsonParser.getInstance().getRecipeItems(AirfryerUtility.getPreferredStorageLocation(getApplicationContext()) + "/" + getResources().getString(R.string.af_app_name) + "/" + getResources().getString(R.string.dir_recipedata),
                            getResources().getString(R.string.filename_recipedata),
                            getApplicationContext(),
                            false);
                    ArrayList<RecipeDetail> recipeDetails = recipeList.getRecipeItems();
                    for (RecipeDetail recipeDetail : recipeDetails) {
                        if (recipeDetail.getRecipeId().equalsIgnoreCase(AirfryerUtility.getCookingSessionRecipeId(getApplicationContext()))) {
                            mRecipeDetail = recipeDetail;
                            break;
                        }
                    }
                }
            }
            // Null when neither id is stored or no recipe in the file carries the id.
            return mRecipeDetail;
        }

        /**
         * Runs on the UI thread, so the field is written on the same thread that reads it in
         * onClick.
         */
        @Override
        protected void onPostExecute(RecipeDetail result) {
            super.onPostExecute(result);
            mCookingRecipeDetail = result;
        }
    }


    /**
     * Request code 1 is the value onActivityResult checks before handling the filter result.
     */
    public void launchFilter() {

        Intent mIntent = new Intent(
                AirFryerMainActivity.this,
                MFiltersActivity.class);

        startActivityForResult(mIntent, 1);
        overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.slide_out_bottom);
    }

    /**
     * Only request code 1 with RESULT_OK and a "bitset" extra is handled. The extra is JSON parsed
     * into a BitSet with Gson. Whichever browse fragment, tablet or phone, is in content_frame
     * then gets onFragmentResume called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data.hasExtra("bitset")) {
                String jsonMyObject = null;
                Bundle extras = data.getExtras();
                if (extras != null) {
                    jsonMyObject = extras.getString("bitset");
                }
                BitSet myBitset = new Gson().fromJson(jsonMyObject,
                        BitSet.class);

                FragmentManager fragmentManager =  getSupportFragmentManager();
                if(fragmentManager!=null){
                    Fragment currFrag =fragmentManager.findFragmentById(R.id.content_frame);
                    if(currFrag!=null) {
                        if (currFrag instanceof MBrowseRecipeFragmentCopy){
                            ((MBrowseRecipeFragmentCopy) currFrag).onFragmentResume();
                        } else if(currFrag instanceof TBrowseRecipeFragmentCopy) {
                            ((TBrowseRecipeFragmentCopy)currFrag).onFragmentResume();
                        }
                    }
                }
            }
        }
    }
}
