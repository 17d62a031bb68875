/*
 * Launches the app, finishes the welcome flow with a chosen country, opens menu row 8 and checks
 * the consumer-care screen: the SupportHomeFragment tagged "digitalcare", its "Support" title, and
 * the intent or toast each tapped item produces. The phone and tablet tests share one body and
 * differ only in the orientation the sign-in intent must carry. The per-country test rewrites the
 * saved "currentCountry" preference between taps, so each website link follows the preference at
 * tap time. It ends by removing the active network to check the offline alert.
 */
package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.philips.cdp.digitalcare.homefragment.SupportHomeFragment;
import com.philips.cdp.registration.RegistrationActivity;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Consumer care (menu row 8) through the consumer-care stand-in, and its menu items' callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerCareTest {


	/**
	 * Every test starts here, so the country view id passed in decides the first website link.
	 */
	private static Activity openCare(int countryViewId) {
		Activity main = AppDriver.welcomeFlow(AppDriver.launch(), countryViewId, 1);
		AppDriver.menuRow(main, 8);
		return main;
	}

	/** Taps the consumer-care menu item named by the resource entry name. */
	private static void tap(Activity main, String item) {
		// The search covers only the content_frame subtree, so only views inside the consumer-care
		// screen can match the tag.
		AppDriver.click(main.findViewById(R.id.content_frame).findViewWithTag(item));
	}

	/**
	 * The orientation extra is read with a default of -1, so an intent that lacks the extra fails
	 * as well.
	 */
	private void careScreenAndWebsite(int orientation) throws Exception {
		Activity main = openCare(R.id.tv_country_3);
		assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("digitalcare") instanceof SupportHomeFragment);
		assertEquals("Support", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());

		tap(main, "website");
		// Each tap that starts an activity is followed by awaitStartedActivity, so the next
		// assertion reads that tap's intent.
		Intent browser = AppDriver.awaitStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://hk.appliance-brand.example/e/airfryer/en/home.html", browser.getDataString());

		tap(main, "sign_into_my_philips");
		Intent signIn = AppDriver.awaitStartedActivity();
		assertEquals(RegistrationActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(orientation, signIn.getIntExtra(RegistrationActivity.EXTRA_ORIENTATION, -1));

		tap(main, "view_product_details");
		tap(main, "about_copyrights");
		// Only the latest toast is compared, so this checks the text left by whichever of the two
		// taps showed one last.
		assertEquals("Manuals space - product_download_manual", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneCareScreenAndWebsite() throws Exception {
		careScreenAndWebsite(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletCareScreenAndWebsite() throws Exception {
		careScreenAndWebsite(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	private static String website(Activity main, int country) throws Exception {
		// Saving the country string first makes the link depend on the preference, not on the
		// country picked in the welcome flow.
		AirfryerSharedPreferences.GetInstance(main).saveAirfryerStringPrefs("currentCountry", main.getString(country));
		tap(main, "website");
		return AppDriver.awaitStartedActivity().getDataString();
	}

	/** The website item opens the chosen country's site, and says so when there is no network. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void websiteOfEachCountry() throws Exception {
		Activity main = openCare(R.id.tv_country_8);
		tap(main, "website");
		assertEquals("http://de.appliance-brand.example/e/airfryer/home.html", AppDriver.awaitStartedActivity().getDataString());
		assertEquals("http://mea.appliance-brand.example/e/airfryer/en/home.html", website(main, R.string.middle_east));
		assertEquals("http://be.appliance-brand.example/e/airfryer/fr/home.html", website(main, R.string.belgium_french));
		assertEquals("http://www.appliance-brand.example/e/airfryer/country-selector.html", website(main, R.string.spain));

		// With no active network info, the website tap is expected to show the nontwrk alert
		// instead of starting a browser.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(main, "website");
		assertEquals(main.getString(R.string.nontwrk), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// getNextStartedActivity takes the next queued intent, so this passes only if no intent is
		// left queued from any earlier tap.
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
	}
}
