package com.philips.cdp.registration.settings;

/**
 * Stand-in for the maker's user-registration (sign-in service) library, which no registry serves:
 * what the sign-in screen puts first.
 */
public enum RegistrationFunction {
	Registration
}
