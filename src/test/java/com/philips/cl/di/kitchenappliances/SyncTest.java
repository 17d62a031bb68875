/*
 * Exercises the background sync against a local HTTP server started per test, reading the results
 * back through JsonParser, AirfryerUtility and the application object. Each test launches the app,
 * runs the welcome flow, then lets AppDriver.runServices run the queued services, whose intents
 * some tests inspect. Tests that change server content work on a copy made by serverData and
 * changed with edit, so the files under stubs stay untouched. servers holds whatever was started
 * so tearDown can stop it, and broadcasts counts data-updated broadcasts once countBroadcasts has
 * run.
 */
package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.support.v4.content.LocalBroadcastManager;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerDataHandlerService;
import com.philips.cl.di.kitchenappliances.recievers.NetworkChangeReceiver;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeTipsNTricks;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** The background sync of recipes and tips from the content server stand-in, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * JUnit deletes the folder after each test, taking the copied data with it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Starts empty, so tearDown gets an empty list when a test starts no server.
	 */
	private List<HttpServer> servers = new ArrayList<HttpServer>();
	private int broadcasts;


	@After
	public void tearDown() throws Exception {
		AppDriver.stopServer(servers);
	}

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private RecipeItems storedRecipes() {
		// Null while nothing has been stored, as the fresh-install and offline tests assert.
		return JsonParser.getInstance().getRecipeItems(app(), false);
	}

	/**
	 * Joins the titles in stored order with List.toString, e.g. "[Baked Salmon, Roast Chicken
	 * Wings]".
	 */
	private static String titles(RecipeItems recipes) {
		List<String> titles = new ArrayList<String>();
		for (RecipeDetail recipe : recipes.getRecipeItems()) {
			titles.add(recipe.getRecipeTitle());
		}
		return titles.toString();
	}

	/**
	 * A linear search by id; null when no recipe matches.
	 */
	private static RecipeDetail recipe(RecipeItems recipes, String id) {
		for (RecipeDetail recipe : recipes.getRecipeItems()) {
			if (recipe.getRecipeId().equals(id)) {
				return recipe;
			}
		}
		return null;
	}

	/** A copy of the stand-in's data that a test may change. */
	private File serverData() throws Exception {
		Path from = new File("stubs/server/data").toPath();
		Path to = tmp.newFolder("data").toPath();
		// try-with-resources closes the walk stream, and the method-reference cast lets for-each
		// run over it.
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				if (!Files.isDirectory(path)) {
					// Directories are skipped, so each file's parent is created before the copy;
					// createDirectories does nothing for one that exists.
					Files.createDirectories(to.resolve(from.relativize(path)).getParent());
					Files.copy(path, to.resolve(from.relativize(path)));
				}
			}
		}
		return to.toFile();
	}

	private static void edit(File file, String... replacements) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The arguments are (old, new) pairs, and String.replace changes every match; an odd count
		// fails at the last index.
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private void countBroadcasts() {
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts++;
			}
		}, new IntentFilter(AirFryerDataHandlerService.DATA_UPDATED_BROADCAST_FILTER_MESSAGE));
	}

	private void syncFromTheStart(String expectedTitles) throws Exception {
		servers = AppDriver.startServer();
		// Registered before the launch, so a broadcast from the first sync is counted.
		countBroadcasts();
		AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		AppDriver.runServices();

		assertEquals(expectedTitles, titles(storedRecipes()));
		RecipeTipsNTricks tips = JsonParser.getInstance().getRecipeTipsNTricks(app());
		assertEquals(1, tips.getTipsAndTricksInformation().size());
		assertTrue(tips.getTipsAndTricksInformation().get(0).getAccessoryTips().size() > 0);
		// Exactly one data-updated broadcast for the whole sync.
		assertEquals(1, broadcasts);
		// The stored server time has the form yyyy-MM-dd HH:mm:ss, which the change test parses
		// and moves on by one second.
		assertTrue(AirfryerUtility.getRecipeLastUpdateTimeStamp(app()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(AirfryerUtility.getSyncSuccessTimeStamp(app()) > 0);
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneStartSyncsRecipesAndTips() throws Exception {
		// The phone's model list for this country starts with Avance_Turbostar: row 1 is Avance.
		syncFromTheStart("[Baked Salmon, Roast Chicken Wings]");
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletStartSyncsRecipesAndTips() throws Exception {
		// Row 1 on the tablet is Viva Digital, sent as Viva_Plus.
		syncFromTheStart("[Apple Muffins, Chicken Drumsticks, Crispy French Fries, Vegetable Spring Rolls]");
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void nextStartBringsTheChangeAndKeepsTheFavourite() throws Exception {
		File data = serverData();
		servers = AppDriver.startServer(data);
		AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		AppDriver.runServices();
		RecipeItems stored = storedRecipes();
		// The favourite flag is set on the stored copy and written back to the serialized file, so
		// the next sync must keep it.
		recipe(stored, "AV-EN-302").setIsFavourite(true);
		String file = app().getFilesDir() + "/Airfryer/recipedata/recipe_items.ser";
		assertTrue(JsonParser.getInstance().saveSerializedObject(stored, file, app()));

		// In the stand-in one recipe changes after the server time the app stored; another is
		// edited with its old time, so only an app that sends no time back would fetch it.
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		// One second past the stored server time, e.g. a time ending 10:00:00 becomes 10:00:01.
		String later = LocalDateTime.parse(AirfryerUtility.getRecipeLastUpdateTimeStamp(app()), format).plusSeconds(1)
				.format(format);
		// AV-EN-302 gets a new title and the later time in place of its old one; AV-EN-301 changes
		// only its title, so its stored title stays the same below.
		edit(new File(data, "recipes/Avance/en_US/AV-EN-302.json"), "Baked Salmon", "Baked Salmon with Dill",
				"2024-03-01 10:00:00", later);
		edit(new File(data, "recipes/Avance/en_US/AV-EN-301.json"), "Roast Chicken Wings", "Changed Wings");
		// A screen showed a recipe's cover: the image comes from the stand-in into the cache, where
		// the next start's CoverImageFetchService looks for covers ("RCI").
		ImageDownloadHandler.getInstance(app()).downloadImage(recipe(stored, "AV-EN-302").getCoverImage(),
				new ImageView(app()), new ProgressBar(app()), false, ImageDownloadHandler.TYPE_COVER_IMAGE);
		final File thumbs = new File(app().getFilesDir(), "Airfryer/thumbs");
		// Polls until exactly one file, ending in "RCI", is in the thumbs folder.
		assertTrue(AppDriver.idleUntil(() -> thumbs.list().length == 1 && thumbs.list()[0].endsWith("RCI")));

		// The second launch finishes the splash, which starts the main activity; launch returns
		// the splash, so that started intent is taken from the shadow application and built here.
		AppDriver.launch();
		Robolectric.buildActivity(AirFryerMainActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		AppDriver.runServices();
		stored = storedRecipes();
		assertEquals("[Baked Salmon with Dill, Roast Chicken Wings]", titles(stored));
		assertTrue(recipe(stored, "AV-EN-302").getIsFavourite());
		// The home screen gets its list items. (CoverImageFetchService passes the cached covers to
		// the slideshow, but it skips any path containing "tmp", as Robolectric's files folder does.)
		assertNotNull(((AirFryerApplication) app()).getmHomeListItems());
		assertNotNull(((AirFryerApplication) app()).getmHomeScreenCoverImages());
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void detailsComeInChunksAndTheCleanUpNeedsNoStoredFile() throws Exception {
		File data = serverData();
		servers = AppDriver.startServer(data);
		// The clean-up on a fresh install, before any recipe is stored.
		Intent cleanUp = new Intent(app(), AirFryerDataHandlerService.class).putExtra("OPERATION",
				AirFryerDataHandlerService.OPERATION_FETCH_LATEST_RECIPES);
		// Handles the intent directly with nothing stored; it must finish and leave storedRecipes
		// null.
		Robolectric.buildIntentService(AirFryerDataHandlerService.class, cleanUp).create().handleIntent();
		assertNull(storedRecipes());

		// 30 recipes for the model: the details are asked for in chunks of 26 and 4.
		File folder = new File(data, "recipes/Avance/en_US");
		// 28 copies of AV-EN-302, with ids AV-EN-610 to AV-EN-637, plus the two recipes already
		// there make 30.
		for (int i = 0; i < 28; i++) {
			File copy = new File(folder, "AV-EN-6" + (10 + i) + ".json");
			Files.copy(new File(folder, "AV-EN-302.json").toPath(), copy.toPath());
			edit(copy, "\"AV-EN-302\"", "\"AV-EN-6" + (10 + i) + "\"");
		}
		AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		List<Integer> chunks = new ArrayList<Integer>();
		for (Intent intent : AppDriver.runServices()) {
			// OPERATION is a byte extra; for a detail fetch, EXTRAS is a JSON array whose length
			// is the chunk size.
			if (intent.getByteExtra("OPERATION", (byte) 0) == AirFryerDataHandlerService.OPERATION_FETCH_RECIPE_ITEM_DETAIL) {
				chunks.add(new JSONArray(intent.getStringExtra("EXTRAS")).length());
			}
		}
		assertEquals("[26, 4]", chunks.toString());
		assertEquals(30, storedRecipes().getRecipeItems().size());
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void offlineStartShowsBundledRecipesAndSyncsWhenTheNetworkReturns() throws Exception {
		servers = AppDriver.startServer();
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so it can be put back; with a null active network the app sees no connection.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity main = AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		AppDriver.runServices();
		assertNull(storedRecipes());

		// The recipes screen offers the bundled recipes.
		ListView menu = (ListView) main.findViewById(R.id.left_drawer);
		// Menu position 1 is the recipes screen; the positive button of its dialog takes the
		// bundled recipes, which are then stored.
		menu.performItemClick(null, 1, 1);
		AppDriver.idle();
		AppDriver.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		AppDriver.runServices();
		AppDriver.idle();
		assertEquals("[Crispy French Fries, Vegetable Spring Rolls]", titles(storedRecipes()));

		// The network returns: the receiver that the first failed operation registered brings the
		// sync. Later failures while offline leave it registered once.
		List<String> failed = new ArrayList<String>();
		NetworkChangeReceiver retry = null;
		// Goes through every receiver registered on the application, keeping the
		// NetworkChangeReceivers and the second action of each one's filter.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() instanceof NetworkChangeReceiver) {
				retry = (NetworkChangeReceiver) wrapper.getBroadcastReceiver();
				failed.add(wrapper.getIntentFilter().getAction(1));
			}
		}
		// A single entry, so only one such receiver is registered.
		assertEquals("[OPERATION_FAILED:5]", failed.toString());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// onReceive is called directly with a connectivity intent once the network info is back;
		// the sync it starts runs in runServices.
		retry.onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppDriver.runServices();
		assertEquals("[Baked Salmon, Roast Chicken Wings]", titles(storedRecipes()));
		assertNotNull(JsonParser.getInstance().getRecipeTipsNTricks(app()));
	}
}
