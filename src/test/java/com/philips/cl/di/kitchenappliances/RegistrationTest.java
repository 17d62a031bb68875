/*
 * Robolectric tests of the app's register prompt, run against local HTTP servers that are started
 * before each test and stopped after it. relaunch imitates a new process and reports a prompt only
 * when a new dialog is showing. registerOnSecondLaunch goes through the welcome flow, then takes
 * the prompt's register button on the next launch. It checks the PDF links on the sign-in screen,
 * creates an account and expects no prompt afterwards. promptOnLaunchesTwoToSix dismisses the
 * prompt with "later" on each launch from 2 to 6.
 */
package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.philips.cdp.registration.RegistrationActivity;
import com.philips.cdp.registration.User;
import com.philips.cdp.registration.settings.RegistrationHelper;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ResponseCache;
import java.util.List;

/** The register prompt on the counted launches, and registering through the registration stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/**
	 * Servers started for the current test; the same list is handed back to stopServer.
	 */
	private List<HttpServer> servers;

	@Before
	public void setUp() throws Exception {
		servers = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		// ResponseCache's default is process-wide static state, so clearing it keeps a cache
		// installed during one test from answering requests in the next.
		ResponseCache.setDefault(null);
		AppDriver.stopServer(servers);
	}

	/** Launches the app again as a new process would, returning the register prompt if one shows. */
	private static Dialog relaunch() throws Exception {
		AppDriver.freshProcess();
		// Clearing the singleton makes the next launch build RegistrationHelper again, as a fresh
		// process would.
		AppDriver.setStatic(RegistrationHelper.class, "mInstance", null);
		// Taking the latest dialog before launching means a dialog left from an earlier launch is
		// not mistaken for a new prompt.
		Dialog before = ShadowDialog.getLatestDialog();
		Activity splash = AppDriver.launch();
		// The splash screen only asks for the main activity, so the test builds that activity
		// itself from the recorded intent.
		Intent main = shadowOf(splash.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(AirFryerMainActivity.class, main).setup();
		AppDriver.idle();
		Dialog prompt = ShadowDialog.getLatestDialog();
		return prompt != before && prompt.isShowing() ? prompt : null;
	}

	/** Finds the stand-in's view of that type showing that text. */
	private static <T extends TextView> T find(View view, Class<T> type, String text) {
		// The search is depth-first, testing the view itself before its children in order, and
		// returns the first exact text match or null.
		if (type.isInstance(view) && ((TextView) view).getText().toString().equals(text)) {
			return type.cast(view);
		}
		// For a view that is not a ViewGroup the loop condition fails at once, so a leaf ends the
		// search there.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void registerOnSecondLaunch(String variant) throws Exception {
		// The first launch only runs the welcome flow; the prompt is expected from the next launch
		// on.
		AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		AppDriver.click(relaunch().findViewById(R.id.btn_choose_registration_register));
		Intent signIn = AppDriver.awaitStartedActivity();
		Activity registration = Robolectric.buildActivity(RegistrationActivity.class, signIn).setup().get();
		View root = registration.getWindow().getDecorView();

		// Recording starts before the tap so that entry 0 is the privacy notice fetch. For
		// example, variant AAM with locale en_US names the file AAM-en_US-AF_privacy_notice.pdf.
		List<String> asked = AppDriver.recordPdfRequests();
		AppDriver.click(find(root, TextView.class, "Privacy notice"));
		Intent viewer = AppDriver.awaitStartedActivity();
		String name = variant + "-" + AirFryerApplication.getInstance().getLocale() + "-AF_privacy_notice.pdf";
		assertEquals("http://images.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-" + name, asked.get(0));
		// The viewer gets a content Uri from the app's own provider under pdfs/ that carries the
		// same file name as the download.
		assertEquals("content://com.philips.cl.di.kitchenappliances.airfryer/pdfs/" + name, viewer.getDataString());
		assertEquals("application/pdf", viewer.getType());
		AppDriver.click(find(root, TextView.class, "Terms and conditions"));
		assertEquals("content://com.philips.cl.di.kitchenappliances.airfryer/pdfs/" + name.replace("privacy_notice", "terms_condition"),
				AppDriver.awaitStartedActivity().getDataString());

		// The first EditText with empty text takes the address.
		find(root, EditText.class, "").setText("cook@mail.example");
		AppDriver.click(find(root, Button.class, "Create account"));
		assertTrue(registration.isFinishing());
		assertTrue(new User(registration).isUserSignIn());
		// The third launch would fall within the prompt's range, so its absence shows that signing
		// in ends the prompts.
		assertEquals(null, relaunch());
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneRegistersOnSecondLaunch() throws Exception {
		registerOnSecondLaunch("AAM");
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletRegistersOnSecondLaunch() throws Exception {
		registerOnSecondLaunch("AAT");
	}

	/** Not signed in, the prompt shows on launches 2 to 6 and not on the first or the seventh. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void promptOnLaunchesTwoToSix() throws Exception {
		AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Each of launches 2 to 6 must show the prompt; otherwise relaunch returns null and the
		// findViewById call below throws.
		for (int launch = 2; launch <= 6; launch++) {
			Dialog prompt = relaunch();
			AppDriver.click(prompt.findViewById(R.id.btn_choose_registration_later));
			assertFalse(prompt.isShowing());
			assertEquals(prompt.getContext().getString(R.string.skip_registration_msg), ShadowToast.getTextOfLatestToast());
		}
		// By the seventh launch the count has passed the prompt's range.
		assertEquals(null, relaunch());
	}
}
