/*
 * Checks the first start under phone and tablet qualifiers. The splash activity shows the first
 * welcome fragment, and the welcome flow finishes it and opens AirFryerMainActivity with its side
 * menu filled; a later launch finishes straight away. A third test follows the privacy link on the
 * welcome screen and checks that the PDF saved in the app's files folder matches the file the
 * local HTTP server hands out.
 */
package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.WelcomeScreenOneFragment;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import android.support.v4.app.FragmentActivity;

/** The start: a fresh install opens on the welcome screen and the welcome flow lands on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {


	private void startAndOnboard() {
		Activity splash = AppDriver.launch();
		// Looked up by its simple class name, the tag the fragment is added under.
		assertNotNull(((FragmentActivity) splash).getSupportFragmentManager()
				.findFragmentByTag(WelcomeScreenOneFragment.class.getSimpleName()));
		Activity main = AppDriver.welcomeFlow(splash, R.id.tv_country_3, 1);
		assertTrue(splash.isFinishing());
		assertTrue(main instanceof AirFryerMainActivity);
		ListView menu = (ListView) main.findViewById(R.id.left_drawer);
		// Asks for at least ten menu rows, not an exact count.
		assertTrue(menu.getAdapter().getCount() >= 10);

		// A second launch skips the welcome screens.
		Activity again = AppDriver.launch();
		// isFinishing on the new splash shows that it moved on instead of staying on the welcome
		// screens.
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

	/** The welcome screen's privacy link opens the privacy notice that the stand-in serves over https. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void privacyLinkOpensTheNoticeOverHttps() throws Exception {
		// Every server started is kept, so finally can stop all of them even when an assert fails.
		List<com.sun.net.httpserver.HttpServer> servers = AppDriver.startServer();
		try {
			Activity splash = AppDriver.launch();
			TextView links = (TextView) splash.findViewById(R.id.tv_welcome_philips_four);
			Spanned text = (Spanned) links.getText();
			for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
				// Only the span whose text equals the privacy string is clicked; other links in
				// the same TextView are left alone.
				if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(splash.getString(R.string.privacy))) {
					link.onClick(links);
				}
			}
			// Waits for the started intent instead of reading it at once; its type marks it as a
			// PDF viewer.
			Intent viewer = AppDriver.awaitStartedActivity();
			assertEquals("application/pdf", viewer.getType());
			// A byte-for-byte match between the server's file and the copy stored under
			// files/pdfs.
			assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/placeholder.pdf").toPath()),
					Files.readAllBytes(new File(splash.getFilesDir(), "pdfs/en_US-AF_privacy_notice.pdf").toPath()));
		} finally {
			AppDriver.stopServer(servers);
		}
	}
}
