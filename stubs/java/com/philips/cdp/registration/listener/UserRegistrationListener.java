package com.philips.cdp.registration.listener;

import android.app.Activity;

/**
 * Stand-in for the maker's user-registration (sign-in service) library, which no registry serves:
 * told about what happens on the sign-in screen.
 */
public interface UserRegistrationListener {

	/**
	 * @param activity
	 *            the sign-in screen, which the listener may finish
	 */
	void onUserRegistrationComplete(Activity activity);

	/**
	 * @param activity
	 *            the sign-in screen the privacy notice link was tapped on
	 */
	void onPrivacyPolicyClick(Activity activity);

	/**
	 * @param activity
	 *            the sign-in screen the terms and conditions link was tapped on
	 */
	void onTermsAndConditionClick(Activity activity);

	void onUserLogoutSuccess();

	void onUserLogoutFailure();

	void onUserLogoutSuccessWithInvalidAccessToken();
}
