package com.philips.cdp.digitalcare.listeners;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: told when an item of
 * the consumer-care main menu is tapped.
 */
public interface MainMenuListener {

	/**
	 * @param mainMenuItem
	 *            the resource entry name of the item's label, e.g. "website"
	 * @return true when the app handled the item, false to let the library do its own action
	 */
	boolean onMainMenuItemClicked(String mainMenuItem);
}
