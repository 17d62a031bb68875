package com.philips.cl.di.kitchenappliances;

import android.app.Activity;

import com.philips.cl.di.kitchenappliances.airfryer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start here: launches the launcher as a fresh install, as a phone and as a tablet, and
 * writes what the welcome screen and, after the welcome flow, the home screen show to
 * target/screens. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private static final File SCREENS = new File("target/screens");

	@Before
	public void setUp() throws Exception {
		AppDriver.freshProcess();
	}

	private void start(String device) throws Exception {
		Activity splash = AppDriver.launch();
		AppDriver.screenshot(splash, new File(SCREENS, device + "-welcome.png"));
		Activity main = AppDriver.welcomeFlow(splash, R.id.tv_country_3, 1);
		AppDriver.screenshot(main, new File(SCREENS, device + "-home.png"));
		AppDriver.click(main.findViewById(R.id.slidingDrawer));
		AppDriver.screenshot(main, new File(SCREENS, device + "-menu.png"));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phone() throws Exception {
		start("phone");
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tablet() throws Exception {
		start("tablet");
	}
}
