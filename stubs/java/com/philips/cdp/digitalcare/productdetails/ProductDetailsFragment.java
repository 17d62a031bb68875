package com.philips.cdp.digitalcare.productdetails;

import com.philips.cdp.digitalcare.DigitalCareBaseFragment;
import com.philips.cdp.digitalcare.DigitalCareConfigManager;
import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.util.DigiCareLogger;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: the product details
 * menu, titled with the product's code (CTN). A tapped item goes to the app's
 * {@link ProductMenuListener}; the stand-in has no action of its own.
 */
public class ProductDetailsFragment extends DigitalCareBaseFragment {

	private static final String TAG = "ProductDetailsFragment";

	@Override
	protected String getActionbarTitle() {
		return DigitalCareConfigManager.getInstance().getProductModelSelectionType().getHardCodedProductList()[0];
	}

	@Override
	protected boolean isHamburgerIconAvailable() {
		return false;
	}

	@Override
	protected int[] getMenuItems() {
		return new int[] { R.string.product_download_manual, R.string.about_copyrights };
	}

	@Override
	protected void onMenuItemClicked(String itemName) {
		ProductMenuListener productMenuListener = DigitalCareConfigManager.getInstance().getProductMenuListener();
		if (productMenuListener == null || !productMenuListener.onProductMenuItemClicked(itemName)) {
			DigiCareLogger.i(TAG, "no action for " + itemName);
		}
	}
}
