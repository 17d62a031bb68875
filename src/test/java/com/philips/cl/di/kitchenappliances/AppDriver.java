package com.philips.cl.di.kitchenappliances;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.philips.cdp.digitalcare.DigitalCareConfigManager;
import com.philips.cdp.registration.settings.RegistrationHelper;
import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerDataHandlerService;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerTipsDataHandlerService;
import com.philips.cl.di.kitchenappliances.filterhandler.FilterManager;
import com.philips.cl.di.kitchenappliances.fragments.TBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.mfragments.MBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierDatabaseHelper;
import com.philips.cl.di.kitchenappliances.provider.NetworkStateHelper;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;
import com.philips.cl.di.kitchenappliances.views.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives the app as a user would, from its launcher, for the tests and the start program.
 */
public final class AppDriver {

	public static final String PHONE = "w360dp-h640dp-port";
	public static final String TABLET = "sw800dp-w1280dp-h800dp-land";

	/** The controller of the main activity that welcomeFlow started last. */
	public static org.robolectric.android.controller.ActivityController<AirFryerMainActivity> mainController;

	private AppDriver() {
	}

	/**
	 * Clears the app's process-wide singletons, as a fresh process would have them. TestApplication
	 * calls it before each test's application is created.
	 */
	public static void freshProcess() throws Exception {
		setStatic(AirfryerSharedPreferences.class, "_instance", null);
		setStatic(MyAirfrierDatabaseHelper.class, "mInstance", null);
		setStatic(NetworkStateHelper.class, "_instance", null);
		setStatic(ImageDownloadHandler.class, "_instance", null);
		setStatic(LocalBroadcastManager.class, "mInstance", null);
		setStatic(FileProvider.class, "sCache", new HashMap<String, Object>());
		setStatic(RegistrationHelper.class, "mInstance", null);
		setStatic(DigitalCareConfigManager.class, "mInstance", null);
		setStatic(FilterManager.class, "_instance", null);
		MBrowseRecipeFragmentCopy.getListOfChangedRecipes().clear();
		TBrowseRecipeFragmentCopy.getListOfChangedRecipes().clear();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		AirFryerDataHandlerService.CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.CURRENT_OPER_NONE;
		AirFryerDataHandlerService.isRecipesEmpty = false;
		AirFryerTipsDataHandlerService.CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.CURRENT_OPER_NONE;
		AirFryerTipsDataHandlerService.isTipsEmpty = false;
		// The home screen's slideshow animates without end: frames come only as the clock moves.
		ShadowChoreographer.setPaused(true);
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Runs what is due, then one frame, so views are laid out and animations step on. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	public static Activity launch() {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		idle();
		return splash;
	}

	/** Goes through welcome, country and appliance model on the given launcher activity. */
	public static Activity welcomeFlow(Activity splash, int countryViewId, int modelRow) {
		boolean tablet = splash.getResources().getBoolean(R.bool.key_tablet);
		click(splash.findViewById(R.id.btn_continue));
		click(splash.findViewById(R.id.btn_select_country_m));
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(countryViewId));
		click(splash.findViewById(R.id.btn_get_started_country_m));
		if (tablet) {
			int[] rows = { R.id.ll_airfryer_devices_avance, R.id.ll_airfryer_devices_viva_digital,
					R.id.ll_airfryer_devices_viva, R.id.ll_airfryer_daily };
			click(splash.findViewById(rows[modelRow]));
		} else {
			ListView list = (ListView) splash.findViewById(R.id.lv_airfryer_device_items);
			list.performItemClick(list.getChildAt(modelRow), modelRow, list.getItemIdAtPosition(modelRow));
			idle();
		}
		click(splash.findViewById(R.id.btn_get_started));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		mainController = Robolectric.buildActivity(AirFryerMainActivity.class, next).setup();
		return mainController.get();
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	private static void endAnimations(View view) {
		android.view.animation.Animation animation = view.getAnimation();
		if (view.getVisibility() == View.VISIBLE) {
			view.clearAnimation();
		} else if (animation != null) {
			// A slideshow's slide shows through its fade alone: it is drawn halfway through.
			animation.setStartTime(android.os.SystemClock.uptimeMillis() - animation.getDuration() / 2);
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				endAnimations(group.getChildAt(i));
			}
		}
	}

	/** Writes what the activity's window shows to a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = activity.getWindow().getDecorView();
		// Robolectric never draws the window, so its drawing time, by which view animations go, is
		// set here. A screen change's exit animation runs only as frames are drawn: the old screen
		// is dropped, and the new one's entry ended.
		Object attachInfo = field(View.class, "mAttachInfo").get(root);
		field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, android.os.SystemClock.uptimeMillis());
		endAnimations(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Starts the content server stand-in (stubs/server) with the given data on the port of
	 * assets/serverconfig.properties and on ports 80 and 443 (the hosts the code names in full, which
	 * stubs/hosts points here; HTTPS with the key store that surefire's argLine names). Other test
	 * runs on this machine may hold the ports: it waits for them.
	 */
	public static java.util.List<com.sun.net.httpserver.HttpServer> startServer(File data) throws Exception {
		for (int tries = 0;; tries++) {
			try {
				return contentserver.ContentServer.start(data, 18089, 80, 443);
			} catch (java.net.BindException e) {
				if (tries == 900) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** Starts the stand-in with its own data, stubs/server/data. */
	public static java.util.List<com.sun.net.httpserver.HttpServer> startServer() throws Exception {
		return startServer(new File("stubs/server/data"));
	}

	public static void stopServer(java.util.List<com.sun.net.httpserver.HttpServer> servers) {
		for (com.sun.net.httpserver.HttpServer server : servers) {
			server.stop(0);
		}
	}

	/**
	 * Runs the services the app has started, one intent at a time in the order they were started
	 * (each is an IntentService), until none is left, as the device would. Returns their intents.
	 */
	public static java.util.List<Intent> runServices() throws Exception {
		java.util.List<Intent> ran = new java.util.ArrayList<Intent>();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Class<? extends android.app.IntentService> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(android.app.IntentService.class);
			Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
			ran.add(intent);
			idle();
		}
		return ran;
	}

	/** Steps the main looper until the condition holds (work on background threads, e.g. an AsyncTask), 10 s at most. */
	public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		return condition.getAsBoolean();
	}

	/** Taps a row of the drawer menu of the main activity. */
	public static void menuRow(Activity main, int row) {
		ListView menu = (ListView) main.findViewById(R.id.left_drawer);
		menu.performItemClick(menu.getChildAt(row), row, menu.getItemIdAtPosition(row));
		idle();
	}

	/** Puts a mail app on the device, one that answers "mailto:" links. */
	public static void installMailApp() {
		android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
		mailApp.activityInfo = new android.content.pm.ActivityInfo();
		mailApp.activityInfo.packageName = "com.example.mail";
		mailApp.activityInfo.name = "com.example.mail.Compose";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mailApp);
	}

	/** Steps the app, giving its background tasks time, until it starts an activity (at most 5 s). */
	public static Intent awaitStartedActivity() throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			idle();
			Thread.sleep(20);
		}
		return null;
	}

	/**
	 * Lists the URLs of the PDF files the app asks for, without answering them: the requests go on
	 * to the content stand-in. Undo with {@code ResponseCache.setDefault(null)}.
	 */
	public static List<String> recordPdfRequests() {
		final List<String> asked = new CopyOnWriteArrayList<String>();
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				if (uri.getPath().endsWith(".pdf")) {
					asked.add(uri.toString());
				}
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
		return asked;
	}
}
