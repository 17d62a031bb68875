package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.WelcomeScreenOneFragment;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.support.v4.app.FragmentActivity;

/** The start: a fresh install opens on the welcome screen and the welcome flow lands on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {


	private void startAndOnboard() {
		Activity splash = AppDriver.launch();
		assertNotNull(((FragmentActivity) splash).getSupportFragmentManager()
				.findFragmentByTag(WelcomeScreenOneFragment.class.getSimpleName()));
		Activity main = AppDriver.welcomeFlow(splash, R.id.tv_country_3, 1);
		assertTrue(splash.isFinishing());
		assertTrue(main instanceof AirFryerMainActivity);
		ListView menu = (ListView) main.findViewById(R.id.left_drawer);
		assertTrue(menu.getAdapter().getCount() >= 10);

		// A second launch skips the welcome screens.
		Activity again = AppDriver.launch();
		assertTrue(again.isFinishing());
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneOnboardingLandsOnHome() {
		startAndOnboard();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletOnboardingLandsOnHome() {
		startAndOnboard();
	}
}
