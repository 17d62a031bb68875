package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.TBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.mfragments.MBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.views.MFiltersActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Browse, search and filter recipes (menu row 1) on the recipes the content stand-in serves, from the
 * launcher, on phone and tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecipesTest {

	private static final String FRIES = "Crispy French Fries";
	private static final String DRUMSTICKS = "Chicken Drumsticks";
	private static final String ROLLS = "Vegetable Spring Rolls";
	private static final String MUFFINS = "Apple Muffins";
	private static final List<String> ALL = Arrays.asList(MUFFINS, DRUMSTICKS, FRIES, ROLLS);
	private static final List<String> TOTAL_TIMES = Arrays.asList("30", "35", "25", "20");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private List<com.sun.net.httpserver.HttpServer> servers;

	@After
	public void tearDown() {
		if (servers != null) {
			AppDriver.stopServer(servers);
		}
	}

	/**
	 * Launcher and welcome flow with the Viva Digital model (Viva_Plus recipes); on a phone its row
	 * depends on the country.
	 */
	private Activity start(File data, int countryViewId, int phoneRow) throws Exception {
		servers = AppDriver.startServer(data);
		boolean tablet = RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.key_tablet);
		return AppDriver.welcomeFlow(AppDriver.launch(), countryViewId, tablet ? 1 : phoneRow);
	}

	/** Hong Kong, synced. */
	private Activity synced() throws Exception {
		Activity main = start(new File("stubs/server/data"), R.id.tv_country_3, 2);
		AppDriver.runServices();
		return main;
	}

	/** Menu row 1, once the browser has loaded its recipes. */
	private static void browser(Activity main) throws Exception {
		AppDriver.menuRow(main, 1);
		waitForRecipes(main);
	}

	/** Waits until the browser shows as many recipes, at least one, as its title bar counts. */
	private static void waitForRecipes(Activity main) throws Exception {
		assertTrue(AppDriver.idleUntil(() -> {
			List<String> titles = titles(main);
			return titles.size() > 0 && text(main, R.id.tvTitle).endsWith("(" + titles.size() + ")");
		}));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The recipe titles the browser shows, checked against the count in the title bar. */
	private static List<String> shown(Activity main) {
		List<String> titles = titles(main);
		assertEquals(main.getString(R.string.recipe) + "(" + titles.size() + ")", text(main, R.id.tvTitle));
		return titles;
	}

	private static List<String> titles(Activity main) {
		List<String> titles = new ArrayList<String>();
		collect(main.findViewById(R.id.content_frame), titles);
		return titles;
	}

	private static void collect(View view, List<String> titles) {
		if ((view.getId() == R.id.tv_recipe_name_t || view.getId() == R.id.tv_recipe_name) && view.isShown()) {
			titles.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), titles);
			}
		}
	}

	private static boolean noneFoundShown(Activity main) {
		return main.findViewById(R.id.tv_nofiltersMatchingFound).isShown();
	}

	private static void search(Activity main, String word) {
		AppDriver.click(main.findViewById(R.id.iv_search));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText field = (EditText) dialog.findViewById(R.id.edtTxt_searchText);
		field.setText(word);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppDriver.idle();
	}

	/** Opens the filters from the browser's filter bar, taps the items with these labels and applies. */
	private static void filter(Activity main, String... labels) {
		AppDriver.click(main.findViewById(R.id.filters_bottom_layout));
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		Activity filters = Robolectric.buildActivity(MFiltersActivity.class, request.intent).setup().get();
		for (String label : labels) {
			ArrayList<View> found = new ArrayList<View>();
			filters.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
			AppDriver.click(found.get(0));
		}
		AppDriver.click(filters.findViewById(R.id.apply));
		shadowOf(main).receiveResult(request.intent, shadowOf(filters).getResultCode(),
				shadowOf(filters).getResultIntent());
		AppDriver.idle();
	}

	/** The grid cell (phone) or pager cell (tablet) that shows the recipe with this title. */
	private static View item(Activity main, String title) {
		ArrayList<View> found = new ArrayList<View>();
		main.findViewById(R.id.content_frame).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		View item = found.get(0);
		while (!item.hasOnClickListeners()) {
			item = (View) item.getParent();
		}
		return item;
	}

	private void browses() throws Exception {
		Activity main = synced();
		browser(main);
		assertEquals(ALL, shown(main));
		boolean tablet = main.getResources().getBoolean(R.bool.key_tablet);
		List<ImageView> covers = new ArrayList<ImageView>();
		for (int i = 0; i < ALL.size(); i++) {
			View item = item(main, ALL.get(i));
			assertEquals(TOTAL_TIMES.get(i), ((TextView) item.findViewById(R.id.tv_total_time)).getText().toString());
			covers.add((ImageView) item.findViewById(tablet ? R.id.iv_recipe_image : R.id.recipe_image));
			View kind = item.findViewById(tablet ? R.id.iv_recipe_card_type : R.id.iv_recipe_card_left);
			boolean full = ALL.get(i).equals(FRIES) || ALL.get(i).equals(DRUMSTICKS);
			assertEquals(full ? R.drawable.recipe_to_start_with : R.drawable.recipecard,
					shadowOf(kind.getBackground()).getCreatedFromResId());
		}
		assertTrue(AppDriver.idleUntil(() -> covers.stream().allMatch(cover -> cover.getDrawable() instanceof BitmapDrawable)));
		assertTrue(!noneFoundShown(main));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneBrowsesSyncedRecipes() throws Exception {
		browses();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletBrowsesSyncedRecipes() throws Exception {
		browses();
	}

	private void searches() throws Exception {
		Activity main = synced();
		browser(main);
		search(main, "rolls");
		assertEquals(Arrays.asList(ROLLS), shown(main));
		search(main, "");
		assertEquals(ALL, shown(main));
		search(main, "Salmon");
		assertEquals(Arrays.asList(), shown(main));
		assertEquals(main.getString(R.string.search_notmatch), text(main, R.id.tv_nofiltersMatchingFound));
		assertTrue(noneFoundShown(main));
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.clearFilterText));
		assertEquals(ALL, shown(main));
		assertTrue(!noneFoundShown(main));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneSearch() throws Exception {
		searches();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletSearch() throws Exception {
		searches();
	}

	private void filters() throws Exception {
		Activity main = synced();
		browser(main);
		filter(main, "Snacks", "Vegetarian");
		assertEquals(Arrays.asList(FRIES, ROLLS), shown(main));
		assertEquals("2 " + main.getString(R.string.filters_applied_label), text(main, R.id.filters_count));
		// Snacks off, main dishes on: no vegetarian main dish.
		filter(main, "Snacks", "Main dishes");
		assertEquals(Arrays.asList(), shown(main));
		assertTrue(noneFoundShown(main));
		AppDriver.click(main.findViewById(R.id.filters_clear_all));
		assertEquals(ALL, shown(main));
		assertTrue(!main.findViewById(R.id.filters_count).isShown());

		// The home screen's guided-recipes entry opens the browser pre-filtered.
		AppDriver.menuRow(main, 0);
		if (main.getResources().getBoolean(R.bool.key_tablet)) {
			AppDriver.click(main.findViewById(R.id.scrollingimagesview).findViewById(1));
		} else {
			ListView entries = (ListView) main.findViewById(R.id.homescreenlistview);
			entries.performItemClick(entries.getChildAt(1), 1, 1);
		}
		waitForRecipes(main);
		assertEquals(Arrays.asList(DRUMSTICKS, FRIES), shown(main));
		assertEquals("1 " + main.getString(R.string.filters_applied_label), text(main, R.id.filters_count));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneFilters() throws Exception {
		filters();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletFilters() throws Exception {
		filters();
	}

	private void favourites() throws Exception {
		Activity main = start(friesChangedAtEverySync(), R.id.tv_country_3, 2);
		AppDriver.runServices();
		browser(main);
		AppDriver.click(item(main, ROLLS));
		assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.iv_favorite) != null));
		AppDriver.click(main.findViewById(R.id.iv_favorite));
		main.onBackPressed();
		AppDriver.idle();

		// Leave for the home screen, come back, and after a new sync (that brings another recipe).
		AppDriver.menuRow(main, 0);
		browser(main);
		filter(main, "Favourites");
		assertEquals(Arrays.asList(ROLLS), shown(main));
		AppDriver.menuRow(main, 0);
		AirFryerApplication.getInstance().callBackgroundService();
		AppDriver.runServices();
		browser(main);
		filter(main, "Favourites");
		assertEquals(Arrays.asList(ROLLS), shown(main));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneFavourites() throws Exception {
		favourites();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletFavourites() throws Exception {
		favourites();
	}

	/** The title bar's share icon is on recipe screens alone, and shares the recipe shown. */
	private void shareIconOnRecipesOnly() throws Exception {
		Activity main = synced();
		browser(main);
		View share = main.findViewById(R.id.iv_easy_share);
		AppDriver.click(item(main, ROLLS));
		assertTrue(AppDriver.idleUntil(share::isShown));
		AppDriver.click(main.findViewById(R.id.backbtn));
		waitForRecipes(main);
		assertTrue(!share.isShown());
		AppDriver.click(item(main, MUFFINS));
		assertTrue(AppDriver.idleUntil(share::isShown));
		AppDriver.menuRow(main, 2);
		assertTrue(!share.isShown());
		browser(main);
		AppDriver.click(item(main, FRIES));
		assertTrue(AppDriver.idleUntil(share::isShown));
		AppDriver.click(share);
		assertTrue(text(main, R.id.et_recipe_post_description).contains(FRIES));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneShareIconOnRecipesOnly() throws Exception {
		shareIconOnRecipesOnly();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletShareIconOnRecipesOnly() throws Exception {
		shareIconOnRecipesOnly();
	}

	/** Apple Muffins as a recipe card opened outside the browser (tips) leaves it, marked favourite. */
	private static RecipeDetail muffinsMarked() {
		RecipeDetail muffins = new RecipeDetail();
		muffins.setRecipeId("VP-EN-104");
		muffins.setIsFavourite(true);
		return muffins;
	}

	/** A recipe card opened outside the browser (tips) leaves its favourite mark in the browser's list. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneFavouriteMarkedElsewhere() throws Exception {
		Activity main = synced();
		MBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(muffinsMarked());
		browser(main);
		filter(main, "Favourites");
		assertEquals(Arrays.asList(MUFFINS), shown(main));
	}

	/** On a tablet such a mark is kept by its own screens only; the browser still opens. */
	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletFavouriteMarkedElsewhere() throws Exception {
		Activity main = synced();
		TBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(muffinsMarked());
		browser(main);
		assertEquals(ALL, shown(main));
	}

	/** A copy of the stand-in's data in which the given recipe's file has one text replaced. */
	private File data(String recipe, String text, String replacement) throws Exception {
		File data = folder.newFolder();
		Path from = new File("stubs/server/data").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path path : (Iterable<Path>) files::iterator) {
				Path to = data.toPath().resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(to);
				} else {
					Files.copy(path, to);
				}
			}
		}
		Path file = data.toPath().resolve("recipes/Viva_Plus/en_US/" + recipe + ".json");
		String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		Files.write(file, json.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
		return data;
	}

	/** Data in which each sync finds Crispy French Fries changed, so each sync brings it again. */
	private File friesChangedAtEverySync() throws Exception {
		return data("VP-EN-101", "\"2024-03-01 10:00:00\"", "\"2999-01-01 00:00:00\"");
	}

	/** Recipes on the left-out list are not shown for the Middle East (country code 10). */
	private void countryRule() throws Exception {
		File data = data("VP-EN-102", "\"VP-EN-102\"", "\"a0B2000000aMBJuEAO\"");
		Activity main = start(data, R.id.tv_country_10, 1);
		AppDriver.runServices();
		browser(main);
		assertEquals(Arrays.asList(MUFFINS, FRIES, ROLLS), shown(main));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneCountryRule() throws Exception {
		countryRule();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletCountryRule() throws Exception {
		countryRule();
	}

	/**
	 * Offline with nothing synced: the browser offers the recipes that come with the app; once online,
	 * the sync's broadcast reloads the browser.
	 */
	private void offline() throws Exception {
		Activity main = start(friesChangedAtEverySync(), R.id.tv_country_3, 2);
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppDriver.menuRow(main, 1);
		assertEquals(main.getString(R.string.nontwrk), text(main, R.id.tv_nofiltersMatchingFound));
		// The dialog comes when the browser's background task has found no recipes.
		assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.fetch_local_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(main.getString(R.string.recipeguidance_pleasewait), text(main, R.id.tv_nofiltersMatchingFound));

		List<String> ran = new ArrayList<String>();
		for (android.content.Intent intent : AppDriver.runServices()) {
			ran.add(intent.getComponent().getShortClassName());
		}
		assertTrue(ran.contains(".services.FetchBundledRecipesService"));
		waitForRecipes(main);
		assertEquals(Arrays.asList(FRIES, ROLLS), shown(main));

		// Back online, the sync (as the network receiver starts it) brings the stand-in's recipes,
		// shown when the browser is opened again.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		AirFryerApplication.getInstance().callBackgroundService();
		AppDriver.runServices();
		AppDriver.menuRow(main, 0);
		AppDriver.menuRow(main, 1);
		assertTrue(AppDriver.idleUntil(() -> titles(main).equals(ALL)));
		waitForRecipes(main);
		assertEquals(ALL, shown(main));

		// A later sync with a changed recipe reloads the browser while it shows the recipes: the
		// phone's grid keeps them until the reloaded ones are in.
		AirFryerApplication.getInstance().callBackgroundService();
		AppDriver.runServices();
		Thread.sleep(200);
		GridView grid = (GridView) main.findViewById(R.id.grid);
		assertEquals(ALL.size(), grid == null ? ALL.size() : grid.getAdapter().getCount());
		waitForRecipes(main);
		assertEquals(ALL, shown(main));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneOfflineStart() throws Exception {
		offline();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletOfflineStart() throws Exception {
		offline();
	}
}
