package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.philips.cl.di.kitchenappliances.airfryer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Locale;

/** The rating prompt: the main window's focus asks the rating stand-in to engage its event. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

	private final Locale locale = Locale.getDefault();


	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/** Lets the time pass, a frame a second (the home slideshow animates at every frame). */
	private static void wait(int millis) {
		Duration frame = ShadowChoreographer.getFrameDelay();
		ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		ShadowChoreographer.setFrameDelay(frame);
	}

	/** How often the rating stand-in was asked to engage the app's event. */
	private static int engaged(Activity main) {
		return main.getSharedPreferences("apptentive_engaged_events", Context.MODE_PRIVATE).getInt("airfryer_rate_prompt", 0);
	}

	private static int engagedAfterFocus(Activity main) {
		main.onWindowFocusChanged(true);
		wait(5000);
		return engaged(main);
	}

	private void engagesAfterFocus() {
		Activity main = AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		int before = engagedAfterFocus(main);
		assertEquals(before + 1, engagedAfterFocus(main));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneEngagesAfterFocus() {
		engagesAfterFocus();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletEngagesAfterFocus() {
		engagesAfterFocus();
	}

	/** Not in the zh_CN locale, and not before five seconds have passed. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void skippedInChinaAndBeforeFiveSeconds() {
		Activity main = AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		int before = engagedAfterFocus(main);
		main.onWindowFocusChanged(true);
		wait(4900);
		assertEquals(before, engaged(main));
		wait(100);
		assertEquals(before + 1, engaged(main));
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals(before + 1, engagedAfterFocus(main));
	}
}
