package com.philips.cdp.digitalcare.homefragment;

import com.philips.cdp.digitalcare.DigitalCareBaseFragment;
import com.philips.cdp.digitalcare.DigitalCareConfigManager;
import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.contactus.ContactUsFragment;
import com.philips.cdp.digitalcare.listeners.MainMenuListener;
import com.philips.cdp.digitalcare.productdetails.ProductDetailsFragment;
import com.philips.cdp.digitalcare.util.DigiCareLogger;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: the consumer-care main
 * menu. A tapped item goes to the app's {@link MainMenuListener} first; when it returns false, the
 * product details and contact items open their own screens, the others do nothing.
 */
public class SupportHomeFragment extends DigitalCareBaseFragment {

	private static final String TAG = "SupportHomeFragment";

	@Override
	protected String getActionbarTitle() {
		return "Support";
	}

	@Override
	protected boolean isHamburgerIconAvailable() {
		return true;
	}

	@Override
	protected int[] getMenuItems() {
		return new int[] { R.string.view_product_details, R.string.contact_us, R.string.website,
				R.string.sign_into_my_philips };
	}

	@Override
	protected void onMenuItemClicked(String itemName) {
		MainMenuListener mainMenuListener = DigitalCareConfigManager.getInstance().getMainMenuListener();
		if (mainMenuListener != null && mainMenuListener.onMainMenuItemClicked(itemName)) {
			return;
		}
		if (itemName.equals(getResources().getResourceEntryName(R.string.view_product_details))) {
			showFragment(new ProductDetailsFragment(), "product_details");
		} else if (itemName.equals(getResources().getResourceEntryName(R.string.contact_us))) {
			showFragment(new ContactUsFragment(), "contact_us");
		} else {
			DigiCareLogger.i(TAG, "no action for " + itemName);
		}
	}
}
