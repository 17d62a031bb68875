package com.philips.cdp.digitalcare.productdetails;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: told when an item of
 * the product details menu is tapped.
 */
public interface ProductMenuListener {

	/**
	 * @param productMenuItem
	 *            the resource entry name of the item's label
	 * @return true when the app handled the item, false to let the library do its own action
	 */
	boolean onProductMenuItemClicked(String productMenuItem);
}
