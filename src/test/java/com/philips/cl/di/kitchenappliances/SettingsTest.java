package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.TRecipecardDetail;
import com.philips.cl.di.kitchenappliances.mfragments.MRecipecardDetail;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierContentProvider;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams.UserTemperaturePreference;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams.UserWeightPreference;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;
import com.philips.cl.di.kitchenappliances.views.SplashScreenActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Settings (menu row 7) on phone and tablet: appliance model, temperature and weight unit, country,
 * and a change of the device locale while the app runs, each up to the screen or sync that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private List<HttpServer> servers;
	private Activity main;

	@After
	public void tearDown() {
		if (servers != null) {
			AppDriver.stopServer(servers);
		}
	}

	/** Launches, goes through the welcome flow to Hong Kong and the Viva Digital (Viva_Plus), and syncs. */
	private void start() throws Exception {
		servers = AppDriver.startServer();
		Activity splash = AppDriver.launch();
		main = AppDriver.welcomeFlow(splash, R.id.tv_country_3, tablet() ? 1 : 2);
		AppDriver.runServices();
	}

	private boolean tablet() {
		return RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.key_tablet);
	}

	private View find(int id) {
		return main.findViewById(R.id.content_frame).findViewById(id);
	}

	private void click(int id) {
		AppDriver.click(find(id));
	}

	private boolean checked(int id) {
		return ((CompoundButton) find(id)).isChecked();
	}

	private void clickRow(int listId, int row) {
		ListView list = (ListView) (listId == R.id.left_drawer ? main.findViewById(listId) : find(listId));
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		AppDriver.idle();
		AppDriver.idle();
	}

	private String pref(String name) {
		return AirfryerSharedPreferences.GetInstance(main).getAirfryerPrefs(name);
	}

	/** Ids of the recipes the sync stored, as the recipe screens read them. */
	private List<String> synced() {
		List<String> ids = new ArrayList<String>();
		RecipeItems items = JsonParser.getInstance().getRecipeItems(main, false);
		for (RecipeDetail recipe : items == null ? new ArrayList<RecipeDetail>() : items.getRecipeItems()) {
			ids.add(recipe.getRecipeId());
		}
		ids.sort(null);
		return ids;
	}

	private RecipeDetail recipe(String id) {
		for (RecipeDetail recipe : JsonParser.getInstance().getRecipeItems(main, false).getRecipeItems()) {
			if (recipe.getRecipeId().equals(id)) {
				return recipe;
			}
		}
		return null;
	}

	/** Shopping-list entries (recipes) in the app's provider. */
	private int listed() {
		Cursor cursor = main.getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Waits for the data re-initialisation (a background task) to end by restarting the sync. */
	private void awaitReinit() throws Exception {
		assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()
				.stream().anyMatch(intent -> intent.getByteExtra("OPERATION", (byte) 0) == 1)));
	}

	private void resync() throws Exception {
		awaitReinit();
		AppDriver.runServices();
	}

	/** What the view shows, as text (every row of a list, scrolled into view or not). */
	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				texts(list.getAdapter().getView(i, null, list), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Opens the recipe card of a synced recipe as the browse screens do and returns what it shows. */
	private List<String> card(String id) {
		Fragment card = tablet() ? new TRecipecardDetail() : new MRecipecardDetail();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ObjectData", recipe(id));
		card.setArguments(bundle);
		AirfryerUtility.addFragment(main, card, card.getClass().getSimpleName(), true);
		AppDriver.idle();
		AppDriver.idle();
		List<String> shown = new ArrayList<String>();
		texts(main.findViewById(R.id.content_frame), shown);
		return shown;
	}

	private List<String> usefulLinks() {
		clickRow(R.id.left_drawer, 6);
		ListView list = (ListView) find(R.id.listViewUsefullinks);
		List<String> links = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			links.add(list.getAdapter().getItem(i).toString());
		}
		return links;
	}

	/**
	 * Units: the defaults are shown checked; °F and imperial are stored when the user leaves the
	 * settings, and a recipe stored in °C and grams then shows °F and ounces on its card.
	 */
	private void units(int celsius, int fahrenheit, int metric, int imperial) throws Exception {
		start();
		clickRow(R.id.left_drawer, 7);
		if (tablet()) {
			clickRow(R.id.mainsettingList, 1);
		}
		assertTrue(checked(celsius));
		click(fahrenheit);
		if (tablet()) {
			clickRow(R.id.mainsettingList, 2);
		}
		assertTrue(checked(metric));
		click(imperial);
		clickRow(R.id.left_drawer, 0);

		List<String> shown = card("VP-EN-103");
		assertTrue(shown.toString(), shown.contains("390°F") && !shown.contains("200°C"));
		assertTrue(shown.toString(), shown.contains("7 oz Carrots"));

		clickRow(R.id.left_drawer, 7);
		if (tablet()) {
			clickRow(R.id.mainsettingList, 2);
		}
		assertTrue(checked(imperial));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneUnits() throws Exception {
		units(R.id.radio_centigrade_id, R.id.radio_farenhit_id, R.id.radioButton1, R.id.radioButton2);
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletUnits() throws Exception {
		units(R.id.radioButton1, R.id.radioButton2, R.id.rb_metric, R.id.rb_imperial);
	}

	/** The check mark of a model's row: Avance or Viva Digital (phone list rows 1 and 2). */
	private View check(boolean avance) {
		if (tablet()) {
			return find(avance ? R.id.im_airfryer_device_check_avance : R.id.im_airfryer_device_check_viva_digital);
		}
		ListView list = (ListView) find(R.id.lv_airfryer_device_items);
		return list.getChildAt(avance ? 1 : 2).findViewById(R.id.im_airfryer_device_check);
	}

	/** Confirms the choice of Avance in the model list. */
	private void chooseAvance() {
		if (tablet()) {
			click(R.id.ll_airfryer_devices_avance);
		} else {
			clickRow(R.id.lv_airfryer_device_items, 1);
		}
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
	}

	/**
	 * Model: the list marks the current model; choosing Avance stores it, empties the shopping
	 * list, and after the re-initialised sync the stored recipes are Avance's.
	 */
	private void model() throws Exception {
		start();
		ShoppingListUtils.createShoppingList(main, recipe("VP-EN-101").getRecipeIngredients(), recipe("VP-EN-101"));
		clickRow(R.id.left_drawer, 7);
		assertEquals(View.VISIBLE, check(false).getVisibility());
		assertEquals(View.GONE, check(true).getVisibility());

		chooseAvance();
		assertEquals("Avance", pref("prefDevice"));
		assertEquals(0, listed());
		assertEquals(View.VISIBLE, check(true).getVisibility());
		assertEquals(View.GONE, check(false).getVisibility());

		resync();
		assertEquals(Arrays.asList("AV-EN-301", "AV-EN-302"), synced());
		// The browser shows that model's two recipes (Viva_Plus has four).
		clickRow(R.id.left_drawer, 1);
		assertTrue(AppDriver.idleUntil(() -> ((TextView) main.findViewById(R.id.tvTitle)).getText().toString().endsWith("(2)")));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneModel() throws Exception {
		model();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletModel() throws Exception {
		model();
	}

	/** Country: the useful links follow the country chosen in the settings (Hong Kong, then Germany). */
	private void country(int germany) throws Exception {
		start();
		assertEquals(Arrays.asList("Air fryer recipes on allrecipes", "Air fryer fans on Facebook"), usefulLinks());
		clickRow(R.id.left_drawer, 7);
		if (tablet()) {
			clickRow(R.id.mainsettingList, 3);
		}
		click(germany);
		assertEquals(Arrays.asList("Air fryer site (Germany)"), usefulLinks());
		assertEquals("Germany", pref("currentCountry"));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneCountry() throws Exception {
		country(R.id.radioButton8CountryM);
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletCountry() throws Exception {
		country(R.id.radioButton8coun);
	}

	/**
	 * Delivers a new device locale as the system does: to the application, then to the activity
	 * through its controller, which re-creates it unless the manifest lets it handle the change.
	 */
	private void changeLocale(Locale locale) {
		Configuration config = new Configuration(main.getResources().getConfiguration());
		Locale.setDefault(locale);
		RuntimeEnvironment.setQualifiers("+" + locale.getLanguage() + "-r" + locale.getCountry());
		config.setLocale(locale);
		main.getApplication().onConfigurationChanged(config);
		AppDriver.mainController.configurationChange(config);
		assertSame(main, AppDriver.mainController.get());
		AppDriver.idle();
	}

	/**
	 * Locale: a change to German empties the shopping list, restarts from the launcher and, after
	 * the re-initialised sync, the stored recipes are the German ones.
	 */
	private void locale() throws Exception {
		start();
		ShoppingListUtils.createShoppingList(main, recipe("VP-EN-101").getRecipeIngredients(), recipe("VP-EN-101"));
		changeLocale(Locale.GERMANY);
		assertTrue(!AirFryerApplication.getInstance().isLocaleChanged());
		assertEquals(0, listed());
		Intent restart = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		resync();
		assertEquals(Arrays.asList("VP-DE-201", "VP-DE-202"), synced());
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup().get();
		assertTrue(splash.isFinishing());
		assertEquals(AirFryerMainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneLocale() throws Exception {
		locale();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletLocale() throws Exception {
		locale();
	}

	/**
	 * What a model change clears: nothing for the model already chosen or a cancelled choice; on
	 * a confirmed one the cooking session, the alarm, the sync times (so the sync fetches all
	 * again) and the old model's recipes, keeping the old model as the last one selected.
	 */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void modelChangeClears() throws Exception {
		start();
		AirfryerUtility.saveCookingSessionPreferences("VP-EN-101", 2, "Full", main);
		String alarm = main.getString(R.string.prefs_key_alarm_fragmentname);
		AirfryerSharedPreferences.GetInstance(main).saveAirfryerStringPrefs(alarm, "MCookingGuide");
		clickRow(R.id.left_drawer, 7);
		Dialog before = ShadowDialog.getLatestDialog();
		clickRow(R.id.lv_airfryer_device_items, 2);
		assertSame(before, ShadowDialog.getLatestDialog());
		clickRow(R.id.lv_airfryer_device_items, 1);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
		assertEquals("Viva_Plus", pref("prefDevice"));
		assertEquals("VP-EN-101", AirfryerUtility.getCookingSessionRecipeId(main));

		chooseAvance();
		assertEquals("Viva_Plus", pref("device_last_selected"));
		assertNull(AirfryerUtility.getCookingSessionRecipeId(main));
		assertNull(pref(alarm));
		assertNull(pref("recipe_lastUpdateTimeApp"));
		assertNull(pref("tips_lastUpdateTimeApp"));
		assertEquals(View.GONE, main.findViewById(R.id.iv_airfryer).getVisibility());
		awaitReinit();
		assertEquals(new ArrayList<String>(), synced());
	}

	/** Stored units: nothing stored gives °C and metric, as does a value past the last unit. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void storedUnits() {
		Context app = RuntimeEnvironment.getApplication();
		assertSame(UserTemperaturePreference.Centigrade, AirfryerUtility.getUserTemperatureUnitPreference(app));
		assertSame(UserWeightPreference.METRIC_SYSTEM, AirfryerUtility.getUserWeightMetricsPreference(app));
		AirfryerUtility.setUserTemperatureUnitPreference(app, UserTemperaturePreference.Fahrenheit);
		AirfryerUtility.setUserWeightMetricsPreference(app, UserWeightPreference.US_CUSTOMARY_SYSTEM);
		assertSame(UserTemperaturePreference.Fahrenheit, AirfryerUtility.getUserTemperatureUnitPreference(app));
		assertSame(UserWeightPreference.US_CUSTOMARY_SYSTEM, AirfryerUtility.getUserWeightMetricsPreference(app));
		AirfryerSharedPreferences.GetInstance(app).saveAirfryerIntegerPrefs("prefs_key_temp_unit", 2);
		AirfryerSharedPreferences.GetInstance(app).saveAirfryerIntegerPrefs("prefs_key_weight_unit", 3);
		assertSame(UserTemperaturePreference.Centigrade, AirfryerUtility.getUserTemperatureUnitPreference(app));
		assertSame(UserWeightPreference.METRIC_SYSTEM, AirfryerUtility.getUserWeightMetricsPreference(app));
	}

	/**
	 * The device locale maps to a supported one (same language, Chinese by country, else en_US);
	 * a change between device locales of the same mapped locale neither clears nor restarts.
	 */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void localeRules() throws Exception {
		String[][] cases = { { "en_GB", "en_US" }, { "de_AT", "de_DE" }, { "fr_CA", "fr_FR" }, { "pt_PT", "pt_BR" },
				{ "ja_JP", "ja_JP" }, { "zh_CN", "zh_CN" }, { "zh_TW", "zh_TW" }, { "zh_HK", "zh_TW" },
				{ "sv_SE", "en_US" } };
		for (String[] mapping : cases) {
			String[] parts = mapping[0].split("_");
			Locale.setDefault(new Locale(parts[0], parts[1]));
			assertEquals(mapping[0], mapping[1], AirFryerApplication.getInstance().getLocale());
		}

		Locale.setDefault(Locale.US);
		start();
		changeLocale(Locale.GERMANY);
		assertTrue(shadowOf(main.getApplication()).getNextStartedActivity() != null);
		resync();
		ShoppingListUtils.createShoppingList(main, recipe("VP-DE-201").getRecipeIngredients(), recipe("VP-DE-201"));
		changeLocale(new Locale("de", "AT"));
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
		assertEquals("de_DE", pref("locale_curr_selected"));
		assertEquals(1, listed());
	}
}
