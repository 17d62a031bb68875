package com.philips.cdp.registration.configuration;

import com.philips.cdp.registration.settings.RegistrationFunction;

/**
 * Stand-in for the maker's user-registration (sign-in service) library, which no registry serves:
 * the settings of the sign-in screen.
 */
public class RegistrationConfiguration {

	private static RegistrationConfiguration mInstance;

	private RegistrationFunction mPrioritisedFunction;

	public static RegistrationConfiguration getInstance() {
		if (mInstance == null) {
			mInstance = new RegistrationConfiguration();
		}
		return mInstance;
	}

	public void setPrioritisedFunction(RegistrationFunction prioritisedFunction) {
		mPrioritisedFunction = prioritisedFunction;
	}

	/**
	 * @return the function set by the app, or null when none was set
	 */
	public RegistrationFunction getPrioritisedFunction() {
		return mPrioritisedFunction;
	}
}
