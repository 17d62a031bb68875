package com.philips.cdp.registration.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.philips.cdp.registration.RegistrationActivity;

/**
 * Stand-in for the maker's user-registration (sign-in service) library, which no registry serves:
 * opens its sign-in screen, {@link RegistrationActivity}.
 */
public class RegistrationLaunchHelper {

	/**
	 * Opens the sign-in screen (or the account screen when a user is signed in) in the given
	 * orientation.
	 * 
	 * @param context
	 *            the context to start it from
	 * @param orientation
	 *            an ActivityInfo.SCREEN_ORIENTATION_* value
	 */
	public static void launchRegistrationActivityWithFixedOrientationWithAccountSettings(Context context, int orientation) {
		Intent intent = new Intent(context, RegistrationActivity.class);
		intent.putExtra(RegistrationActivity.EXTRA_ORIENTATION, orientation);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
