/*
 * Application singleton that sets up feedback, analytics and image loading at start and keeps the
 * stored app locale in step with the device locale. It starts the background services for home
 * list items, cover images, recipe ids and tips. When the recipe and tips start finds no
 * connection, it registers a connectivity receiver; onNetworkChanged then retries through
 * callBackgroundService and unregisters the receiver once the retry has started the services. It
 * also holds state shared across screens, such as cached home items, cover image URLs, the
 * previous page name and popped-fragment flags, reached through the static getInstance.
 */
package com.philips.cl.di.kitchenappliances.airfryer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.multidex.MultiDex;

import com.adobe.mobile.Config;
import com.apptentive.android.sdk.Apptentive;
import com.philips.cdp.registration.settings.RegistrationHelper;
import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerDataHandlerService;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerTipsDataHandlerService;
import com.philips.cl.di.kitchenappliances.airfryer.services.CoverImageFetchService;
import com.philips.cl.di.kitchenappliances.airfryer.services.HomeListItemsService;
import com.philips.cl.di.kitchenappliances.analytics.ApplicationLifeCycleHandler;
import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;
import com.philips.cl.di.kitchenappliances.models.Home.HomeListItems;
import com.philips.cl.di.kitchenappliances.provider.NetworkStateHelper;
import com.philips.cl.di.kitchenappliances.recievers.NetworkChangeReceiver;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;

import java.util.ArrayList;
import java.util.Locale;

public class AirFryerApplication extends Application {

	private static final String TAG = AirFryerApplication.class.getSimpleName();

	/**
	 * Set in onCreate, so getInstance returns null before that.
	 */
	private static AirFryerApplication _appInstance;

	/**
	 * Public and also reachable through the getter and setter; it holds whatever page name a
	 * caller last stored.
	 */
	public String mPreviousPage;

	/**
	 * Flags set and read elsewhere through the setters below; this class only stores them.
	 */
	private boolean isFragmentPopped;

	private boolean isGuidedRecipePopped;

	private boolean isLocaleChanged = false;

	/**
	 * Cached values shared across screens; nothing in this class sets them, so they stay null
	 * until a caller does.
	 */
	private HomeListItems mHomeListItems;
	private ArrayList<String> mHomeScreenCoverImages;
	private NetworkChangeReceiver _receiver;
	private boolean _receiverRegistered = false;
	private RegistrationHelper mRegistrationHelper;
	
	/**
	 * @return the isLocaleChanged
	 */
	public boolean isLocaleChanged() {
		return isLocaleChanged;
	}

	/**
	 * @param isLocaleChanged the isLocaleChanged to set
	 */
	public void setLocaleChanged(boolean isLocaleChanged) {
		this.isLocaleChanged = isLocaleChanged;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Application#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AppLogger.Log.d(TAG, "onConfigurationChanged called");
		// The locale check runs on every configuration change, whether or not prefDevice is set,
		// unlike the check in onCreate.
		handleLocaleChange(); //this handles the core-lacale changes
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		AppLogger.Log.d(TAG, "onCreate called");
		super.onCreate();

		_appInstance = this;

		// Do basic Apptentive setup
	    Apptentive.register(this);
	    
	    // Do Adobe setup
	    Config.setContext(getApplicationContext());	
	    
	    ApplicationLifeCycleHandler activityHandler = new ApplicationLifeCycleHandler();
	    registerActivityLifecycleCallbacks(activityHandler);
	    registerComponentCallbacks(activityHandler);
        // When the prefDevice value is empty, the locale check is skipped, so no locale is stored
        // at this point.
        if(!AirfryerSharedPreferences.GetInstance(this).getAirfryerPrefs("prefDevice", "").equals("")) {
		    handleLocaleChange();
		}
        ImageDownloadHandler.getInstance(this);
		Intent intent = new Intent(getApplicationContext(), HomeListItemsService.class);
		startService(intent);
		fetchCoverImages();
		
		// Records the device language only while the key has no value; once set, it is not
		// overwritten here.
		if(AirfryerSharedPreferences.GetInstance(this).getAirfryerPrefs("testpreflang")==null){
			AirfryerSharedPreferences.GetInstance(this).saveAirfryerStringPrefs("testpreflang", Locale.getDefault().getLanguage());
		}
			}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex here, before onCreate runs, lets classes from secondary dex files
		// load on runtimes without native multidex support.
		MultiDex.install(this);
	}
	
	/**
	 * Compares the mapped device locale with the one saved as locale_curr_selected. On a mismatch
	 * it sets the changed flag, moves the old value to locale_last_selected, saves the new one,
	 * rebuilds the app folder data and deletes the shopping list.
	 */
	private void handleLocaleChange() {
		String currLocale = getLocale();
		String localeSetInApp = AirfryerSharedPreferences.GetInstance(this).getAirfryerPrefs("locale_curr_selected","");
		if(!currLocale.equals(localeSetInApp)) {
			setLocaleChanged(true);
			AppLogger.Log.d(getClass().getSimpleName(),"Locale has changed since last launch");
			AirfryerSharedPreferences.GetInstance(this).saveAirfryerStringPrefs("locale_last_selected", localeSetInApp);
			AirfryerSharedPreferences.GetInstance(this).saveAirfryerStringPrefs("locale_curr_selected", currLocale);
			AirfryerUtility.reinitializeAppFolderData(this, false);
			ShoppingListUtils.deleteShoppingList(this);
		}
	}

	/**
	 * Used to get instance of Application class.
	 * 
	 * @return _appInstance - AirFryerApplication.
	 */
	public static AirFryerApplication getInstance() {
		return _appInstance;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Application#onLowMemory()
	 */
	@Override
	public void onLowMemory() {
		// The lifecycle hooks below only log and delegate to the platform.
		AppLogger.Log.d(TAG, "onLowMemory called");
		super.onLowMemory();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Application#onTerminate()
	 */
	@Override
	public void onTerminate() {
		AppLogger.Log.d(TAG, "onTerminate called");
		super.onTerminate();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Application#onTrimMemory(int)
	 */
	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		AppLogger.Log.d(TAG, "onTrimMemory called");
		super.onTrimMemory(level);
	}

	/**
	 * This method registers the network connection change receiver.
	 * It also specifies the operation that was interrupted previously
	 * as an extra action of the receiver's filter.
	 * 
	 * @param failedToPerformOperation
	 */
	public void handleNoInternetConnection(byte failedToPerformOperation) {

		// The receiver is created lazily and reused.
		if (_receiver == null) {
			_receiver = new NetworkChangeReceiver();
		}

		AppLogger.Log.d(getClass().getSimpleName(),"No internet connection exist");
		// Only one registration is kept: while registered, later calls return here, so their
		// operation code is not added to the filter.
		if (_receiverRegistered) {
			return;
		}

		IntentFilter networkIntentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);

		// The failed operation is encoded as an extra action; for example, -128 gives
		// "OPERATION_FAILED:-128".
		networkIntentFilter.addAction("OPERATION_FAILED:"
				+ failedToPerformOperation);

		networkIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(_receiver, networkIntentFilter);
		_receiverRegistered = true;

	}

	public void onNetworkChanged(Intent intent) {

		if (_receiver == null) {
			_receiver = new NetworkChangeReceiver();
		}

		intent.toString();

		// callBackgroundService returns false only after it has started the fetch services, so the
		// receiver is dropped once a retry succeeds. While still offline it returns true and the
		// receiver stays registered.
		if (!callBackgroundService() && _receiverRegistered) {
			this.unregisterReceiver(_receiver);
			_receiverRegistered = false;
		}
	}

	/**
	 * Used to check for connectivity and calls specific data intent services.
	 *
	 * @return boolean - true (if there is no connectivity) or false (if there is
	 * connectivity).
	 */
	public boolean callBackgroundService() {
		boolean iterationEnd = false;
		/*
		 * Initiate immediate launch if connected to internet, if not register
		 * the network receiver with the failed operation.
		 */

		if (!NetworkUtils.getInstance().hasInternetConnection(this)) {
			// In the offline branch, the receiver is registered with operation code -128 and true
			// is returned, telling onNetworkChanged to keep waiting.
			AppLogger.Log.d(getClass().getSimpleName(),"network false");
			getInstance().handleNoInternetConnection((byte) -128);
			return !iterationEnd;
		}

		else {
			/*
			 * Initiate immediate launch.
			 */
			Intent initiateRecipeLaunch = new Intent(this,
					AirFryerDataHandlerService.class);
			// In the online branch, the recipe-id fetch and then the tips fetch are started, and
			// the method returns false.
			initiateRecipeLaunch.putExtra("OPERATION",
					AirFryerDataHandlerService.OPERATION_FETCH_IDS);
			startService(initiateRecipeLaunch);

			Intent initiateTipsLaunch = new Intent(this,
					AirFryerTipsDataHandlerService.class);
			initiateTipsLaunch.putExtra("OPERATION",
					AirFryerDataHandlerService.OPERATION_FETCH_TIPS_INFORMATION);
			startService(initiateTipsLaunch);
		}
		return iterationEnd;
	}

	/**
	 * This method maps the device locale to one of the supported locales
	 * @return
	 */
	public String getLocale() {

		// Walks the supported locales in order and takes the first whose text starts with the
		// device language; when the device locale is exactly zh_CN or zh_TW, that value is
		// returned instead. With no match, the result is en_US if any entry starts with "en" in
		// any case, and otherwise the first entry. For example, entries en_GB and fr_FR give fr_FR
		// for device fr_BE but en_US for device de_DE.
		final String[] LOCALES = AirfryerParams.LOCALES;


		String defaultLocale = LOCALES[0];
		String localeStr = Locale.getDefault().getLanguage();
		String deviceLocale = Locale.getDefault().toString();

		for (String locale : LOCALES) {
			if(locale.toLowerCase().startsWith("en"))
			{
				defaultLocale = "en_US";
			}
			if(locale.startsWith(localeStr))
			{
				defaultLocale = locale;
				if(deviceLocale.equals("zh_CN")){
					defaultLocale = "zh_CN";
				}
				else if(deviceLocale.equals("zh_TW"))
				{
					defaultLocale = "zh_TW";
				}
				break;
			}

		}
		return defaultLocale;
	}
	
	public HomeListItems getmHomeListItems() {
		return mHomeListItems;
	}

	public void setmHomeListItems(HomeListItems mHomeListItems) {
		this.mHomeListItems = mHomeListItems;
	}

	
	public ArrayList<String> getmHomeScreenCoverImages() {
		return mHomeScreenCoverImages;
	}

	public void setmHomeScreenCoverImages(ArrayList<String> mHomeScreenCoverImages) {
		this.mHomeScreenCoverImages = mHomeScreenCoverImages;
	}

	public void fetchCoverImages(){
		
		Intent intent = new Intent(getApplicationContext(), CoverImageFetchService.class);
		startService(intent);
		
	}
	
	public String getDeviceId_2() {
		// Returns the platform ANDROID_ID string from secure settings.
		String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		return android_id;
	}
	
	/**
	 * Listener registration is delegated to the NetworkStateHelper singleton; this class keeps no
	 * list of its own.
	 */
	public void registerNetworkStateListener(NetworStateListener networStateListener) {
		NetworkStateHelper.getInstance().registerEventNotification(networStateListener);
	}

	public void unRegisterNetworkListener(NetworStateListener networStateListener) {
		NetworkStateHelper.getInstance().unregisterEventNotification(networStateListener);
	}
	
	public NetworkStateHelper getNetworkStateListener() {
		return NetworkStateHelper.getInstance();
	}
	public String getmPreviousPage() {
		return mPreviousPage;
	}

	public void setmPreviousPage(String iPrev) {
		mPreviousPage = iPrev;
	}


	/**
	 * @return the isFragmentPopped
	 */
	public boolean isFragmentPopped() {
		return isFragmentPopped;
	}

	/**
	 * @param isFragmentPopped the isFragmentPopped to set
	 */
	public void setIsFragmentPopped(boolean isFragmentPopped) {
		this.isFragmentPopped = isFragmentPopped;
	}
	
	public boolean isGuidedRecipePopped() {
		return isGuidedRecipePopped;
	}

	public void setisGuidedRecipePopped(boolean isGuidedRecipePopped) {
		this.isGuidedRecipePopped = isGuidedRecipePopped;
	}

}
