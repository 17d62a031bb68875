package com.philips.cdp.digitalcare;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.philips.cdp.digitalcare.homefragment.SupportHomeFragment;
import com.philips.cdp.digitalcare.listeners.MainMenuListener;
import com.philips.cdp.digitalcare.productdetails.ProductMenuListener;
import com.philips.cdp.digitalcare.social.SocialProviderListener;
import com.philips.cdp.digitalcare.util.DigiCareLogger;
import com.philips.cdp.productselection.launchertype.FragmentLauncher;
import com.philips.cdp.productselection.productselectiontype.ProductModelSelectionType;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: keeps the app's menu
 * listeners and shows the consumer-care screens (plain menus built in code, see
 * {@link DigitalCareBaseFragment}) in the container the app names through a
 * {@link FragmentLauncher}.
 */
public class DigitalCareConfigManager {

	private static final String TAG = "DigitalCareConfigManager";

	/**
	 * Tag of the consumer-care home screen in the fragment manager.
	 */
	private static final String HOME_FRAGMENT_TAG = "digitalcare";

	private static DigitalCareConfigManager mInstance;

	private MainMenuListener mMainMenuListener;
	private ProductMenuListener mProductMenuListener;
	private SocialProviderListener mSocialProviderListener;
	private FragmentLauncher mFragmentLauncher;
	private ProductModelSelectionType mProductModelSelectionType;

	public static DigitalCareConfigManager getInstance() {
		if (mInstance == null) {
			mInstance = new DigitalCareConfigManager();
		}
		return mInstance;
	}

	/**
	 * @param context
	 *            the app's context
	 */
	public void initializeDigitalCareLibrary(Context context) {
		DigiCareLogger.i(TAG, "initializeDigitalCareLibrary");
	}

	/**
	 * Analytics inputs of the screens. Nothing is sent, the inputs are only logged.
	 */
	public void setAppTaggingInputs(boolean taggingEnabled, String appId, String appName, String launchingPageName) {
		DigiCareLogger.i(TAG, "setAppTaggingInputs " + taggingEnabled + " " + appId + " " + appName + " " + launchingPageName);
	}

	public void registerMainMenuListener(MainMenuListener mainMenuListener) {
		mMainMenuListener = mainMenuListener;
	}

	public void registerProductMenuListener(ProductMenuListener productMenuListener) {
		mProductMenuListener = productMenuListener;
	}

	public void registerSocialProviderListener(SocialProviderListener socialProviderListener) {
		mSocialProviderListener = socialProviderListener;
	}

	/**
	 * Shows the consumer-care home screen, tagged "digitalcare", in the launcher's
	 * container and adds it to the back stack.
	 * 
	 * @param fragmentLauncher
	 *            where to show the screens
	 * @param productModelSelectionType
	 *            the product the screens are about
	 */
	public void invokeDigitalCare(FragmentLauncher fragmentLauncher, ProductModelSelectionType productModelSelectionType) {
		mFragmentLauncher = fragmentLauncher;
		mProductModelSelectionType = productModelSelectionType;
		showFragment(new SupportHomeFragment(), HOME_FRAGMENT_TAG);
	}

	public MainMenuListener getMainMenuListener() {
		return mMainMenuListener;
	}

	public ProductMenuListener getProductMenuListener() {
		return mProductMenuListener;
	}

	public SocialProviderListener getSocialProviderListener() {
		return mSocialProviderListener;
	}

	public ProductModelSelectionType getProductModelSelectionType() {
		return mProductModelSelectionType;
	}

	FragmentLauncher getFragmentLauncher() {
		return mFragmentLauncher;
	}

	/**
	 * Replaces the content of the launcher's container with the screen and adds it to the back
	 * stack under its tag.
	 */
	void showFragment(Fragment fragment, String tag) {
		FragmentActivity activity = mFragmentLauncher.getFragmentActivity();
		activity.getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(mFragmentLauncher.getEnterAnimation(), mFragmentLauncher.getExitAnimation(),
						mFragmentLauncher.getEnterAnimation(), mFragmentLauncher.getExitAnimation())
				.replace(mFragmentLauncher.getParentContainerResourceID(), fragment, tag)
				.addToBackStack(tag).commit();
	}
}
