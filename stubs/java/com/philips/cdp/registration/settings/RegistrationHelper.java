package com.philips.cdp.registration.settings;

import android.content.Context;

import com.philips.cdp.registration.listener.UserRegistrationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's user-registration (sign-in service) library, which no registry serves:
 * keeps the app's {@link UserRegistrationListener}s for the sign-in screen.
 */
public class RegistrationHelper {

	private static RegistrationHelper mInstance;

	private final List<UserRegistrationListener> mUserRegistrationListeners = new ArrayList<UserRegistrationListener>();

	public static RegistrationHelper getInstance() {
		if (mInstance == null) {
			mInstance = new RegistrationHelper();
		}
		return mInstance;
	}

	/**
	 * There is no sign-in service to connect to, so nothing is set up.
	 * 
	 * @param context
	 *            the app's context
	 */
	public void initializeUserRegistration(Context context) {
	}

	public void registerUserRegistrationListener(UserRegistrationListener userRegistrationListener) {
		if (!mUserRegistrationListeners.contains(userRegistrationListener)) {
			mUserRegistrationListeners.add(userRegistrationListener);
		}
	}

	public void unRegisterUserRegistrationListener(UserRegistrationListener userRegistrationListener) {
		mUserRegistrationListeners.remove(userRegistrationListener);
	}

	/**
	 * @return a copy of the registered listeners, so a listener may unregister while being called
	 */
	public List<UserRegistrationListener> getUserRegistrationListeners() {
		return new ArrayList<UserRegistrationListener>(mUserRegistrationListeners);
	}
}
