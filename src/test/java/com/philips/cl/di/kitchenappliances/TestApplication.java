package com.philips.cl.di.kitchenappliances;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;

/**
 * The app's own application, made as a fresh process would: Robolectric creates it (and its
 * content provider) before a test's @Before, so the singletons are cleared here.
 */
public class TestApplication extends AirFryerApplication {

	public TestApplication() {
		try {
			AppDriver.freshProcess();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
