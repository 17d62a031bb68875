package com.philips.cdp.registration;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's user-registration (sign-in service) library, which no registry serves:
 * the user of this device. There are no real accounts: signing in on {@link RegistrationActivity}
 * keeps the e-mail address given in the library's SharedPreferences file, and the user counts as
 * signed in while one is kept. Nobody is signed in by default.
 */
public class User {

	private static final String PREFS_NAME = "registration_user";

	private static final String KEY_EMAIL = "email";

	private SharedPreferences mPrefs;

	public User(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return true while a user is signed in
	 */
	public boolean isUserSignIn() {
		return mPrefs.getString(KEY_EMAIL, null) != null;
	}

	String getEmail() {
		return mPrefs.getString(KEY_EMAIL, null);
	}

	void signIn(String email) {
		mPrefs.edit().putString(KEY_EMAIL, email).commit();
	}

	void signOut() {
		mPrefs.edit().remove(KEY_EMAIL).commit();
	}
}
