package com.philips.cl.di.kitchenappliances;

import android.app.Activity;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The app's start here: with the content server stand-in running, launches the launcher as a fresh
 * install, as a phone and as a tablet, runs the services the app starts, and writes what the
 * welcome screen and, after the welcome flow, the home screen, the menu and the recipes (menu row 1)
 * show to target/screens.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private static final File SCREENS = new File("target/screens");

	private List<HttpServer> servers;

	@Before
	public void setUp() throws Exception {
		servers = AppDriver.startServer();
	}

	@After
	public void tearDown() throws Exception {
		AppDriver.stopServer(servers);
	}

	private void start(String device) throws Exception {
		Activity splash = AppDriver.launch();
		AppDriver.screenshot(splash, new File(SCREENS, device + "-welcome.png"));
		Activity main = AppDriver.welcomeFlow(splash, R.id.tv_country_3, 1);
		AppDriver.runServices();
		AppDriver.screenshot(main, new File(SCREENS, device + "-home.png"));
		AppDriver.click(main.findViewById(R.id.slidingDrawer));
		AppDriver.screenshot(main, new File(SCREENS, device + "-menu.png"));
		AppDriver.menuRow(main, 1);
		AppDriver.idleUntil(() -> ((TextView) main.findViewById(R.id.tvTitle)).getText().toString().matches(".*\\([1-9][0-9]*\\)"));
		AppDriver.screenshot(main, new File(SCREENS, device + "-recipes.png"));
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
