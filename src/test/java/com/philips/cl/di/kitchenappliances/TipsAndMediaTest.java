package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Cooking;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams.UserTemperaturePreference;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams.UserWeightPreference;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.CookingTipsUtility;
import com.philips.cl.di.kitchenappliances.views.AirfryerActionStreaming;
import com.philips.cl.di.kitchenappliances.views.TipsNtricsStreaming;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Tips and tricks, useful links, videos and "meet the appliance", from the launcher on what the
 * content server stand-in serves, on phone and tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsAndMediaTest {

	private static final String PDFS = "is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private List<HttpServer> servers = new ArrayList<HttpServer>();
	private Activity main;
	private boolean tablet;

	@After
	public void tearDown() {
		AppDriver.stopServer(servers);
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneTips() throws Exception {
		tips("Using the digital screen", "Press the power button.", "Step 1/2", "Chicken wings", "390°F",
				"Roast Chicken Wings");
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletTips() throws Exception {
		tips("Cleaning the basket", "Let the airfryer cool down.", "Step 1/3", "Frozen fries", "360°F",
				"Chicken Drumsticks");
	}

	/**
	 * Hong Kong and the second model (Avance on the phone, Viva Digital on the tablet), °F chosen in
	 * the settings, then the tips from the home screen entry.
	 */
	private void tips(String applianceTip, String step, String stepNumber, String cookingTip, String fahrenheit,
			String recipe) throws Exception {
		servers = AppDriver.startServer();
		start(R.id.tv_country_3, 1);
		AppDriver.runServices();
		menu(7);
		if (tablet) {
			ListView settings = (ListView) main.findViewById(R.id.mainsettingList);
			settings.performItemClick(settings.getChildAt(1), 1, 1);
			AppDriver.idle();
			AppDriver.click(main.findViewById(R.id.settingscontentframeMain).findViewById(R.id.radioButton2));
		} else {
			AppDriver.click(main.findViewById(R.id.radio_farenhit_id));
		}
		openTips();

		tap(applianceTip);
		waitText(step);
		waitText(stepNumber);
		main.onBackPressed();
		AppDriver.idle();

		tab(1);
		// The first tip shows at once; the tablet's second is chosen in the list.
		if (tablet) {
			tap(cookingTip);
		}
		waitText(cookingTip);
		assertEquals(fahrenheit, ((TextView) shown(R.id.temperatureTipTextView)).getText().toString());

		tab(2);
		tap("Grill pan");
		tap(recipe);
		String card = tablet ? "TRecipecardDetail" : "MRecipecardDetail";
		assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(card).isResumed());

		// On through the menu: leaving useful links shows the tips again, whose accessory tab is
		// left while it still reads.
		menu(6);
		waitText(main.getString(R.string.first_link));
		menu(5);
		Thread.sleep(500);
		waitText(main.getString(R.string.video_fries));
	}

	/** The tablet opens the tips from the menu, the phone from its home screen entry. */
	private void openTips() {
		menu(tablet ? 3 : 0);
		if (!tablet) {
			ListView home = (ListView) main.findViewById(R.id.homescreenlistview);
			home.performItemClick(home.getChildAt(3), 3, 3);
			AppDriver.idle();
		}
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phonePagesLeftWhileTheyRead() throws Exception {
		leftWhileReading();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletPagesLeftWhileTheyRead() throws Exception {
		leftWhileReading();
	}

	/**
	 * Pages left before their reads end: the tips tabs, not yet synced, for the home screen; then,
	 * synced, an accessory's details as the app is closed. The reads end after that.
	 */
	private void leftWhileReading() throws Exception {
		PausedExecutorService reads = new PausedExecutorService();
		start(R.id.tv_country_3, 1);
		ShadowPausedAsyncTask.overrideExecutor(reads);
		openTips();
		tab(1);
		tab(2);
		menu(0);
		reads.runAll();
		AppDriver.idle();
		// No page left waits for the services' data broadcast any more, so it starts no read.
		LocalBroadcastManager.getInstance(main).sendBroadcast(
				new Intent("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
		AppDriver.idle();
		assertEquals(0, reads.runAll());

		ShadowPausedAsyncTask.overrideExecutor(null);
		servers = AppDriver.startServer();
		AppDriver.runServices();
		openTips();
		tab(2);
		waitText("Grill pan");
		ShadowPausedAsyncTask.overrideExecutor(reads);
		tap("Grill pan");
		main.onBackPressed();
		AppDriver.mainController.pause().stop().destroy();
		reads.runAll();
		AppDriver.idle();
	}

	/** The cooking tip's temperature in the chosen unit (the band table of AirfryerUtility) and its weight. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void cookingTipUnits() {
		Context context = RuntimeEnvironment.getApplication();
		Tips_Cooking celsius = new com.google.gson.Gson().fromJson("{temperature:'180', temperatureUnit:'Celsius',"
				+ " amountMetric:'300 g', amountUsCUstomary:'10.6 oz', amountUkImperial:'10.5 oz'}", Tips_Cooking.class);
		Tips_Cooking fahrenheit = new com.google.gson.Gson().fromJson("{temperature:'390', temperatureUnit:'Fahrenheit'}",
				Tips_Cooking.class);
		assertEquals("360°F", CookingTipsUtility.getTemperatureTip(context, celsius, UserTemperaturePreference.Fahrenheit));
		assertEquals("180°C", CookingTipsUtility.getTemperatureTip(context, celsius, UserTemperaturePreference.Centigrade));
		assertEquals("390°F", CookingTipsUtility.getTemperatureTip(context, fahrenheit, UserTemperaturePreference.Fahrenheit));
		assertEquals("200°C", CookingTipsUtility.getTemperatureTip(context, fahrenheit, UserTemperaturePreference.Centigrade));
		assertEquals("300 g", CookingTipsUtility.getWeightTip(context, celsius, UserWeightPreference.METRIC_SYSTEM));
		assertEquals("10.6 oz", CookingTipsUtility.getWeightTip(context, celsius, UserWeightPreference.US_CUSTOMARY_SYSTEM));
		assertEquals("10.5 oz", CookingTipsUtility.getWeightTip(context, celsius, UserWeightPreference.IMPERIAL_SYSTEM));
	}

	/** Germany, then Japan: each country's links, and a tap opens that link in the browser. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneUsefulLinks() throws Exception {
		start(R.id.tv_country_8, 1);
		links(R.string.ul_germany, "http://www.brand-de.example/e/airfryer/home.html");
		country(R.string.japan);
		links(R.string.ul_japan2, "https://ja-jp.facebook.com/KitchenJapanExample");
	}

	/** Hong Kong (the general links), then Australia; offline a tap shows the no-network message. */
	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletUsefulLinks() throws Exception {
		start(R.id.tv_country_3, 1);
		links(R.string.first_link, "http://recipes.example/guide/airfryer.aspx?logo");
		country(R.string.australia);
		links(R.string.ul_auatralia2, "http://www.brand-au.example/c-m-ho/airfryer.html");

		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(main.getString(R.string.ul_auatralia3));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(main.getString(R.string.nontwrk), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Opens useful links from the menu, taps the link and checks the browser intent. */
	private void links(int link, String url) throws Exception {
		menu(0);
		menu(6);
		tap(main.getString(link));
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(url), browser.getData());
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneVideos() throws Exception {
		start(R.id.tv_country_8, 1);
		videos("http://video.example/videos/germany/fries.mp4",
				"http://media.vendor.example/airfryer/AirFryer_Avance_Black_USA_HD.mp4");
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletVideos() throws Exception {
		start(R.id.tv_country_3, 1);
		videos("http://video.example/videos/tabtipsntricsvideo/fries.mp4",
				"http://media.vendor.example/airfryer/AirFryer_Viva_Black_USA_HD.mp4");
	}

	/** The first video of the list plays its URL; the product demo from the home screen plays the model's. */
	private void videos(String video, String demo) throws Exception {
		assertEquals(video, firstVideo());
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		VideoView view = (VideoView) Robolectric.buildActivity(TipsNtricsStreaming.class, play).setup().get()
				.findViewById(R.id.VideoView);
		assertEquals(video, shadowOf(view).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

		menu(0);
		if (tablet) {
			AppDriver.click(shown(R.id.iv_playicon));
		} else {
			ListView home = (ListView) main.findViewById(R.id.homescreenlistview);
			home.performItemClick(home.getChildAt(2), 2, 2);
		}
		Intent action = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		view = (VideoView) Robolectric.buildActivity(AirfryerActionStreaming.class, action).setup().get()
				.findViewById(R.id.VideoView);
		assertEquals(demo, shadowOf(view).getVideoURIString());
		shadowOf(view).getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
	}

	/**
	 * The video list file picked by country and appliance model, seen in the first video's URL; on
	 * a tablet the last of the pages the pager counts for the country shows a video.
	 */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneVideoFileByCountryAndModel() throws Exception {
		videoFiles();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletVideoFileByCountryAndModel() throws Exception {
		videoFiles();
	}

	private void videoFiles() throws Exception {
		start(R.id.tv_country_21, 1);
		Object[][] cases = { { R.string.other, "Viva", "tabtipsntricsvideo" },
				{ R.string.other, "Daily", "low_fat_fryer" }, { R.string.australia, "Viva", "australia" },
				{ R.string.germany, "Viva_Plus", "germany" }, { R.string.germany, "Avance_Turbostar", "avance_turbostar" },
				{ R.string.netherlands, "Avance_Turbostar", "avance_turbostar" },
				{ R.string.netherlands, "Daily", "low_fat_fryer" }, { R.string.belgium_french, "Avance", "belgium_french" },
				{ R.string.hong_kong, "Avance", "tabtipsntricsvideo" }, { R.string.china, "Viva", "china" },
				{ R.string.south_korea, "Viva", "south_korea" } };
		for (Object[] test : cases) {
			country((Integer) test[0]);
			AirfryerSharedPreferences.GetInstance(main).saveAirfryerStringPrefs("prefDevice", (String) test[1]);
			assertEquals("http://video.example/videos/" + test[2] + "/fries.mp4", firstVideo());
			if (tablet) {
				android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) main.findViewById(R.id.videotipsGridSwitcher);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				AppDriver.idle();
				assertNotNull(pages.findViewWithTag((pages.getAdapter().getCount() - 1) * 6));
			}
		}
	}

	/** Opens the videos from the menu, taps the first one's play icon and gives the URL it sends. */
	private String firstVideo() throws Exception {
		menu(0);
		menu(5);
		waitText(main.getString(R.string.video_fries));
		// The tablet's pager holds its pages last first.
		AppDriver.click(tablet ? main.findViewById(R.id.videotipsGridSwitcher).findViewWithTag(0).findViewById(R.id.play_id)
				: shown(R.id.playbtn_id));
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("default");
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneMeetTheAppliance() throws Exception {
		meet("AAM");
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletMeetTheAppliance() throws Exception {
		meet("AAT");
	}

	/** Both tabs download their PDF from the stand-in into the PDF folder and open it in a viewer. */
	private void meet(String device) throws Exception {
		servers = AppDriver.startServer();
		start(R.id.tv_country_3, 1);
		byte[] placeholder = Files.readAllBytes(new File("stubs/server/data/files/placeholder.pdf").toPath());
		menu(4);
		assertArrayEquals(placeholder, viewedPdf(device + "-en_US-AF_range_devices.pdf"));
		tab(1);
		assertArrayEquals(placeholder, viewedPdf(device + "-en_US-AF_range_accessories.pdf"));
	}

	/**
	 * The PDF's URL and file name: the language PDF, then the country PDF the banner switches to,
	 * each from its own URL; with no PDF viewer the reader's store page opens.
	 */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void pdfNameAndUrl() throws Exception {
		File data = folder.newFolder();
		for (String locale : new String[] { "en_US", "nl_NL" }) {
			File pdf = new File(data, "files/" + PDFS + "AAM-" + locale + "-AF_range_devices.pdf");
			pdf.getParentFile().mkdirs();
			Files.write(pdf.toPath(), locale.getBytes());
		}
		servers = AppDriver.startServer(data);
		start(R.id.tv_country_11, 1);
		menu(4);
		assertArrayEquals("en_US".getBytes(), viewedPdf("AAM-en_US-AF_range_devices.pdf"));
		AppDriver.click(main.findViewById(R.id.tv_tab_to_choose));
		assertArrayEquals("nl_NL".getBytes(), viewedPdf("AAM-nl_NL-AF_range_devices.pdf"));

		Intent store = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppDriver.click(main.findViewById(R.id.tv_tab_to_choose));
		assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		assertEquals(store.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}

	/** Waits for the viewer intent of the named PDF and gives the downloaded file's bytes. */
	private byte[] viewedPdf(String name) throws Exception {
		assertTrue(name, AppDriver.idleUntil(() -> {
			Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return viewer != null && viewer.getData().getPath().endsWith(name);
		}));
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/pdf", viewer.getType());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags());
		assertEquals("content://com.philips.cl.di.kitchenappliances.airfryer/pdfs/" + name, viewer.getData().toString());
		return Files.readAllBytes(new File(main.getFilesDir(), "pdfs/" + name).toPath());
	}

	private void start(int country, int model) throws Exception {
		main = AppDriver.welcomeFlow(AppDriver.launch(), country, model);
		tablet = main.getResources().getBoolean(R.bool.key_tablet);
	}

	/** The country as the welcome screen and the settings store it. */
	private void country(int name) {
		AirfryerSharedPreferences.GetInstance(main).saveAirfryerStringPrefs("currentCountry", main.getString(name));
	}

	private void menu(int row) {
		AppDriver.menuRow(main, row);
	}

	/** Robolectric's TabHost keeps the tab indicators out of the TabWidget: the tab is chosen on the host. */
	private void tab(int index) {
		View host = main.findViewById(R.id.tabhost);
		((TabHost) (host != null ? host : main.findViewById(R.id.tabhost_meet_airfryer))).setCurrentTab(index);
		AppDriver.idle();
	}

	/** Taps the text where a user would: its clickable cell, or its row of a list. */
	private void tap(String label) throws Exception {
		View view = waitText(label);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.hasOnClickListeners()) {
			AppDriver.click(view);
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
			AppDriver.idle();
		}
	}

	private View waitText(String text) throws Exception {
		assertTrue(text, AppDriver.idleUntil(() -> find(main.findViewById(R.id.content_frame), text, 0) != null));
		return find(main.findViewById(R.id.content_frame), text, 0);
	}

	private View shown(int id) {
		View view = find(main.findViewById(R.id.content_frame), null, id);
		assertNotNull(view);
		return view;
	}

	/** The first shown view in the tree with the given text (a TextView) or else the given id. */
	private static View find(View view, String text, int id) {
		if (view.isShown() && (text != null ? view instanceof TextView
				&& text.equals(((TextView) view).getText().toString()) : view.getId() == id)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
