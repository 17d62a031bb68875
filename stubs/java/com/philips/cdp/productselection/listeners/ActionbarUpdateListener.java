package com.philips.cdp.productselection.listeners;

/**
 * Stand-in for the maker's product-selection library, which no registry serves: called by the
 * consumer-care screens when one of them comes to the front, so the host can update its title bar.
 */
public interface ActionbarUpdateListener {

	/**
	 * @param titleActionbar
	 *            the title of the screen now shown
	 * @param hamburgerIconAvaialable
	 *            true when the screen is a top-level one (menu icon), false when it needs a back
	 *            button
	 */
	void updateActionbar(String titleActionbar, Boolean hamburgerIconAvaialable);
}
