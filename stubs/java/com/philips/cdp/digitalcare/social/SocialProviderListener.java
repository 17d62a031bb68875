package com.philips.cdp.digitalcare.social;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: told when a social
 * provider of the contact menu is tapped.
 */
public interface SocialProviderListener {

	/**
	 * @param socialProviderItem
	 *            the resource entry name of the provider's label, e.g. "facebook"
	 * @return true when the app handled the item, false to let the library do its own action
	 */
	boolean onSocialProviderItemClicked(String socialProviderItem);
}
