package com.philips.cdp.digitalcare.contactus;

import com.philips.cdp.digitalcare.DigitalCareBaseFragment;
import com.philips.cdp.digitalcare.DigitalCareConfigManager;
import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.social.SocialProviderListener;
import com.philips.cdp.digitalcare.util.DigiCareLogger;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: the contact menu,
 * listing social providers. A tapped provider goes to the app's {@link SocialProviderListener}; the
 * stand-in has no action of its own.
 */
public class ContactUsFragment extends DigitalCareBaseFragment {

	private static final String TAG = "ContactUsFragment";

	@Override
	protected String getActionbarTitle() {
		return getString(R.string.contact_us);
	}

	@Override
	protected boolean isHamburgerIconAvailable() {
		return false;
	}

	@Override
	protected int[] getMenuItems() {
		return new int[] { R.string.facebook, R.string.twitter };
	}

	@Override
	protected void onMenuItemClicked(String itemName) {
		SocialProviderListener socialProviderListener = DigitalCareConfigManager.getInstance().getSocialProviderListener();
		if (socialProviderListener == null || !socialProviderListener.onSocialProviderItemClicked(itemName)) {
			DigiCareLogger.i(TAG, "no action for " + itemName);
		}
	}
}
