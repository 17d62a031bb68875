/*
 * Drives the recipe card, the picture-guided cooking pager, the cooking timer and resume cooking
 * on a synced install, and then checks the unit, step-name and view-count helpers of
 * AirfryerUtility directly. startSynced starts the servers, launches the app, runs the welcome
 * flow and the services, and open then adds the recipe's fragment. From there Robolectric shadows
 * of AlarmManager, NotificationManager and ActivityManager stand for the clock, the notifications
 * and the task in front. Each UI scenario is a private body that runs once under the phone
 * qualifiers and once under the tablet ones, and the helpers choose view ids by the
 * R.bool.key_tablet resource. The servers field is the one piece of per-test state, filled by
 * startSynced and released in tearDown.
 */
package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.TBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.fragments.TCookingSharingScreen;
import com.philips.cl.di.kitchenappliances.fragments.TPictureGuidedRecipes;
import com.philips.cl.di.kitchenappliances.fragments.TRecipecardDetail;
import com.philips.cl.di.kitchenappliances.mfragments.MBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.mfragments.MCookingGuideShareScreen;
import com.philips.cl.di.kitchenappliances.mfragments.MPictureGuidedRecipes;
import com.philips.cl.di.kitchenappliances.mfragments.MRecipecardDetail;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierContentProvider;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierDatabaseHelper;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeIngredient;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams.UserTemperaturePreference;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams.UserWeightPreference;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;
import com.philips.cl.di.kitchenappliances.views.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The recipe card, guided cooking, the cooking timer and resume cooking, started from the launcher
 * with the content stand-in's recipes synced, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeCookingTest {

	/**
	 * Replaced by the list startSynced gets from AppDriver.startServer, so the tests that never
	 * call startSynced hand tearDown an empty list.
	 */
	private List<com.sun.net.httpserver.HttpServer> servers = new ArrayList<com.sun.net.httpserver.HttpServer>();

	@After
	public void tearDown() {
		// Runs after every test, failing ones included, so servers started by one test are stopped
		// before the next begins.
		AppDriver.stopServer(servers);
	}

	private void recipeCardShowsItAndAddsToShoppingList() throws Exception {
		FragmentActivity main = startSynced();
		open(main, "VP-EN-103");
		View screen = main.getWindow().getDecorView();
		assertEquals("Vegetable Spring Rolls", text(screen, R.id.tvTitle));
		assertEquals("20", text(screen, R.id.tv_time));
		assertEquals("6", text(screen, R.id.tv_peoplecount));
		ListView list = (ListView) main.findViewById(R.id.listview_shoppinglist);
		// Adapter positions count the header views first, so first is the position of the first
		// ingredient; with one header it is 1, and the three ingredients sit at 1, 2 and 3.
		int first = list.getHeaderViewsCount();
		assertEquals(Arrays.asList("12 pieces Spring roll sheets", "200 g Carrots", "200 g Cabbage"), Arrays.asList(
				list.getAdapter().getItem(first), list.getAdapter().getItem(first + 1), list.getAdapter().getItem(first + 2)));
		View steps = main.findViewById(R.id.endpanel);
		assertEquals(Arrays.asList("Prepare", "Preheat", "Cook", "Enjoy"), texts(steps, R.id.tv_rightpanel_title));
		assertEquals(Arrays.asList("1. Cut the vegetables into thin strips and roll them in the sheets.",
				"2. Preheat the airfryer.", "3. Fry the rolls until golden brown.", "4. Serve with sweet chili sauce."),
				texts(steps, R.id.tv_rightpanel_steps));
		// Steps without a temperature show a dash (Prepare) or an empty text (Enjoy), which is why
		// the list mixes "-" and "".
		assertEquals(Arrays.asList("-", "200°C", "200°C", ""), texts(steps, R.id.tv_trightpanel_temperature));

		// The favourite mark, for the recipe browser to take up.
		AppDriver.click((tablet(main) ? screen : (View) list.getParent()).findViewById(R.id.iv_favorite));
		// The marked recipe is read from the browser fragment's static list of changed recipes;
		// its last entry is the one just marked.
		List<RecipeDetail> changed = tablet(main) ? TBrowseRecipeFragmentCopy.getListOfChangedRecipes()
				: MBrowseRecipeFragmentCopy.getListOfChangedRecipes();
		RecipeDetail marked = changed.get(changed.size() - 1);
		assertEquals("VP-EN-103", marked.getRecipeId());
		assertTrue(marked.getIsFavourite());

		// Two ingredients to the shopping list, which then shows it.
		for (int position : new int[] { first + 1, first + 2 }) {
			// setSelection brings the row into the laid-out children, and getChildAt takes an
			// index among visible children only. For example, position 3 with first visible
			// position 1 is child 2.
			list.setSelection(position);
			AppDriver.idle();
			list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
					list.getItemIdAtPosition(position));
			AppDriver.idle();
		}
		AppDriver.click(main.findViewById(tablet(main) ? R.id.tvrecipecard_addtoshoppinglist : R.id.tv_addtoshoppinglist));
		// Only the recipe of the card is stored, and only the two ticked ingredients, each read
		// back as quantity, unit and name joined by spaces.
		assertEquals(Arrays.asList("Vegetable Spring Rolls"), rows(main, MyAirfrierContentProvider.RECIPE_TABLE_URI, "name"));
		assertEquals(Arrays.asList("200 g Carrots", "200 g Cabbage"),
				rows(main, MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, "quantity", "unit", "name"));
		// With every row ticked, the select-all box is ticked too.
		list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, list.getItemIdAtPosition(first));
		assertTrue(((CompoundButton) main.findViewById(R.id.checkbox_all)).isChecked());
		AppDriver.click(main.findViewById(R.id.iv_shoppinglist));
		// NO_ID gathers every text view under content_frame, so the recipe name may sit in any of
		// them on the shopping-list screen.
		assertTrue(texts(main.findViewById(R.id.content_frame), View.NO_ID).contains("Vegetable Spring Rolls"));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneRecipeCardShowsItAndAddsToShoppingList() throws Exception {
		recipeCardShowsItAndAddsToShoppingList();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletRecipeCardShowsItAndAddsToShoppingList() throws Exception {
		recipeCardShowsItAndAddsToShoppingList();
	}

	private void guidedRecipePagesToShareScreen() throws Exception {
		FragmentActivity main = startSynced();
		open(main, "VP-EN-101");
		ViewPager pager = guidePager(main);
		// Overview, ingredients, equipment, the start page and a page for each step but the last.
		assertEquals(3 + 6, pager.getAdapter().getCount());
		assertEquals("Crispy French Fries", text(currentPage(main), tablet(main) ? R.id.tv_title : R.id.title_mguidedrecipe));
		AppDriver.click(main.findViewById(tablet(main) ? R.id.tab_ingredients : R.id.tab_mpictureguided_ingredients));
		// The ingredients tab must switch the pager to index 1, right after the overview.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(3);
		AppDriver.idle();
		List<String> seen = new ArrayList<String>();
		for (int page = 3; page < pager.getAdapter().getCount(); page++) {
			// Each Start or Done click must move the pager exactly one page, so the loop index and
			// the current item stay equal.
			assertEquals(page, pager.getCurrentItem());
			seen.add(text(currentPage(main), R.id.tv_rightpanel_stepno) + " " + text(currentPage(main), R.id.tv_rightpanel_title)
					+ " " + text(currentPage(main), R.id.tv_rightpanel_temperature));
			// Only on the last page, the Away step, a two-minute timer is set first; one alarm is
			// expected then, and none after the final Done.
			if (page == pager.getAdapter().getCount() - 1) {
				// The Away step: its timer is set, and Done stops it.
				setStepTimer(main, 2);
				assertEquals(1, alarms(main).getScheduledAlarms().size());
			}
			AppDriver.click(startButton(main));
			// Before the last page the cooking session must hold this recipe and the current page
			// index as its step number, for example 5 on page 5.
			if (page < pager.getAdapter().getCount() - 1) {
				assertEquals("VP-EN-101", AirfryerUtility.getCookingSessionRecipeId(main));
				assertEquals(page, AirfryerUtility.getCookingSessionStepNumber(main));
			}
		}
		assertEquals(Arrays.asList("1/6 Start cooking ", "2/6 Prepare ", "3/6 Preheat 180°C", "4/6 Standby ",
				"5/6 Cook 180°C", "6/6 Away 180°C"), seen);
		assertEquals(0, alarms(main).getScheduledAlarms().size());
		Fragment share = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(share instanceof MCookingGuideShareScreen || share instanceof TCookingSharingScreen);
		assertEquals("Season with salt and serve.", text(share.getView(), R.id.tv_recipe_post_serve_and_enjoy));
		// Once the guide is finished, the session step number is expected to read 222 rather than
		// a page index.
		assertEquals(222, AirfryerUtility.getCookingSessionStepNumber(main));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneGuidedRecipePagesToShareScreen() throws Exception {
		guidedRecipePagesToShareScreen();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletGuidedRecipePagesToShareScreen() throws Exception {
		guidedRecipePagesToShareScreen();
	}

	private void timerCountsDownAndOpensTheRecipe() throws Exception {
		FragmentActivity main = startSynced();
		// The app itself is reported as the top task here, so the first firing is expected to
		// raise no notification.
		inFront(main, main.getComponentName());
		open(main, "VP-EN-104");
		TextView timer = (TextView) main.findViewById(tablet(main) ? R.id.recipe_alarm : R.id.tv_alarm);
		assertTrue(timer.isEnabled());
		AppDriver.click(timer);
		pickMinutes(2);
		assertEquals(1, alarms(main).getScheduledAlarms().size());
		// The alarm repeats every 60000 ms and the label drops one minute per firing, so a
		// two-minute timer reads "2 min" and then "1 min".
		assertEquals(60000, alarms(main).peekNextScheduledAlarm().getIntervalMs());
		assertEquals("2 min", timer.getText().toString());
		nextAlarmGoesOff(main);
		assertEquals("1 min", timer.getText().toString());
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());

		// Left, then brought back by the title bar's cooking icon.
		main.onBackPressed();
		AppDriver.idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_airfryer).getVisibility());
		// The cooking icon is visible after leaving the card, and tapping it reopens the recipe
		// that has the running timer.
		tapCookingIcon(main);
		assertEquals("Apple Muffins", text(main.getWindow().getDecorView(), R.id.tvTitle));
		timer = (TextView) main.findViewById(tablet(main) ? R.id.recipe_alarm : R.id.tv_alarm);
		// Spaces are stripped so the check holds whether or not the reopened label puts a space
		// before "min".
		assertEquals("1min", timer.getText().toString().replace(" ", ""));

		// On the home screen when the time is up: the notification, and the recipe opens.
		main.onBackPressed();
		AppDriver.idle();
		// This second firing ends the two minutes from the home screen: one notification, no alarm
		// left, and the card opens again with "Set timer" on its timer.
		nextAlarmGoesOff(main);
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("Your cooking timer has finished.",
				shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
		assertEquals(0, alarms(main).getScheduledAlarms().size());
		Fragment card = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(card instanceof MRecipecardDetail || card instanceof TRecipecardDetail);
		assertEquals("Apple Muffins", text(main.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("Set timer", text(card.getView(), tablet(main) ? R.id.recipe_alarm : R.id.tv_alarm));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneTimerCountsDownAndOpensTheRecipe() throws Exception {
		timerCountsDownAndOpensTheRecipe();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletTimerCountsDownAndOpensTheRecipe() throws Exception {
		timerCountsDownAndOpensTheRecipe();
	}

	private void resumeBringsBackTheStepLeft() throws Exception {
		FragmentActivity main = startSynced();
		open(main, "VP-EN-102");
		// Page 5 lies partway through the guide, so there is a step left to resume.
		View left = cookUpTo(main, 5);
		String step = text(left, R.id.tv_rightpanel_title);

		// Left mid-way for the home screen, then the app is started again from the launcher.
		main.onBackPressed();
		AppDriver.idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_airfryer).getVisibility());
		main.finish();
		AppDriver.launch();
		// The launch from the splash screen queues an intent; building AirFryerMainActivity from
		// it stands for the system acting on it after the first main activity finished.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FragmentActivity again = (FragmentActivity) Robolectric.buildActivity(AirFryerMainActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_airfryer).getVisibility());
		tapCookingIcon(again);
		// The resumed guide must show the same page and step title, with "Done" on its button
		// because that step was already started.
		assertEquals(5, guidePager(again).getCurrentItem());
		assertEquals(step, text(currentPage(again), R.id.tv_rightpanel_title));
		assertEquals("Done", text(currentPage(again), tablet(again) ? R.id.tv_clickable_btn_start : R.id.tv_mclickable_btn_start));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneResumeBringsBackTheStepLeft() throws Exception {
		resumeBringsBackTheStepLeft();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletResumeBringsBackTheStepLeft() throws Exception {
		resumeBringsBackTheStepLeft();
	}

	private void timerAtZeroBehindAnotherAppOrOnAGuidedStep() throws Exception {
		FragmentActivity main = startSynced();
		open(main, "VP-EN-102");
		// In this recipe page 7 is the Away step, the one whose timer runs while the user is
		// elsewhere.
		assertEquals("Away", text(cookUpTo(main, 7), R.id.tv_rightpanel_title));
		setStepTimer(main, 1);
		main.onBackPressed();
		AppDriver.idle();
		// Kept to prove that an alarm firing behind another app leaves the home fragment in place.
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);

		// Another app in front: the notification alone, and it opens the launcher.
		inFront(main, new ComponentName("com.example.other", "com.example.other.Main"));
		nextAlarmGoesOff(main);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0)
				.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(0, alarms(main).getScheduledAlarms().size());
		assertEquals(home, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));

		// The app in front: the guide opens at the step of the timer.
		inFront(main, main.getComponentName());
		tapCookingIcon(main);
		assertEquals(7, guidePager(main).getCurrentItem());
		setStepTimer(main, 1);
		main.onBackPressed();
		AppDriver.idle();
		nextAlarmGoesOff(main);
		// The pager moves 200 ms after the alarm, the same delay tapCookingIcon waits out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		AppDriver.idle();
		assertEquals(0, alarms(main).getScheduledAlarms().size());
		assertEquals(7, guidePager(main).getCurrentItem());
		assertEquals("Away", text(currentPage(main), R.id.tv_rightpanel_title));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneTimerAtZeroBehindAnotherAppOrOnAGuidedStep() throws Exception {
		timerAtZeroBehindAnotherAppOrOnAGuidedStep();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletTimerAtZeroBehindAnotherAppOrOnAGuidedStep() throws Exception {
		timerAtZeroBehindAnotherAppOrOnAGuidedStep();
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void temperaturesAmountsAndStepKindsInTheChosenUnits() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		RecipeDetail celsius = standInRecipe("VP-EN-103");
		RecipeDetail fahrenheit = standInRecipe("VP-EN-104");
		// Nothing chosen yet: Celsius and metric.
		assertEquals(UserTemperaturePreference.Centigrade, AirfryerUtility.getUserTemperatureUnitPreference(context));
		assertEquals(UserWeightPreference.METRIC_SYSTEM, AirfryerUtility.getUserWeightMetricsPreference(context));
		UserTemperaturePreference c = UserTemperaturePreference.Centigrade;
		UserTemperaturePreference f = UserTemperaturePreference.Fahrenheit;
		// The expected values show rounded conversions: 200°C is exactly 392°F but must read
		// 390°F, and 350°F, about 176.7°C, must read 180°C, as must 179.5°C.
		assertEquals("200°C", AirfryerUtility.getPreferredTemperatureToDisplay(celsius, c, 200.0, context));
		assertEquals("390°F", AirfryerUtility.getPreferredTemperatureToDisplay(celsius, f, 200.0, context));
		assertEquals("350°F", AirfryerUtility.getPreferredTemperatureToDisplay(fahrenheit, f, 350.0, context));
		assertEquals("180°C", AirfryerUtility.getPreferredTemperatureToDisplay(fahrenheit, c, 350.0, context));
		assertEquals("180°C", AirfryerUtility.getPreferredTemperatureToDisplay(celsius, c, 179.5, context));
		// These Celsius values must come back unchanged after a trip to Fahrenheit and back.
		for (int step : new int[] { 60, 80, 100, 110, 130, 150, 165, 180, 200 }) {
			assertEquals(step, AirfryerUtility.convertFahrenheitToCelsius(AirfryerUtility.convertCelsiusToFahrenheit(step)));
		}
		AirfryerUtility.setUserTemperatureUnitPreference(context, f);
		assertEquals(f, AirfryerUtility.getUserTemperatureUnitPreference(context));

		// The weight unit chosen in the settings picks the amount.
		RecipeIngredient flour = fahrenheit.getRecipeIngredients().get(0);
		List<String> amounts = new ArrayList<String>();
		// The amounts follow the declaration order of values(); three constants give the three
		// expected strings, from grams to cups.
		for (UserWeightPreference unit : UserWeightPreference.values()) {
			AirfryerUtility.setUserWeightMetricsPreference(context, unit);
			amounts.add(AirfryerUtility.getPreferredWeightToDisplay(flour, AirfryerUtility.getUserWeightMetricsPreference(context)));
		}
		assertEquals(Arrays.asList("200 g", "7 oz", "1.6 cups"), amounts);
		// The loop left the last weight unit saved, so the ingredient line comes out in cups,
		// built from the saved preference.
		assertEquals("1.6 cups Flour\n", AirfryerUtility.getIngredientsWithWeight(fahrenheit, "Flour", context));

		// The step kinds as the steps name them, and their durations.
		List<String> kinds = new ArrayList<String>();
		// Only "On" is renamed, to "Cook"; the other step kinds come back unchanged.
		for (String kind : new String[] { "Prepare", "Preheat", "Standby", "On", "Away", "Enjoy" }) {
			kinds.add(AirfryerUtility.getStepName(kind, context));
		}
		assertEquals(Arrays.asList("Prepare", "Preheat", "Standby", "Cook", "Away", "Enjoy"), kinds);
		// The duration "12.0" is expected to read "12 min", without the decimal part.
		assertEquals("12 min", AirfryerUtility.getFormattedDuration("12.0", context));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void recipeViewedCountCountsEachRecipeOnce() {
		Context context = RuntimeEnvironment.getApplication();
		AirfryerUtility.sendAnalyticsRecipeViewedDetails(context, "Crispy French Fries", "HowTo");
		AirfryerUtility.sendAnalyticsRecipeViewedDetails(context, "crispy french fries", "HowTo");
		AirfryerUtility.sendAnalyticsRecipeViewedDetails(context, "Crispy French Fries", "RecipeCards");
		// Three views are sent but the count must be two, so exactly one of them has to count as a
		// repeat of another.
		assertEquals(2, MyAirfrierDatabaseHelper.getInstance(context).getRecipeCount());
	}

	/** Fresh install with the stand-in running and its Viva_Plus recipes (en_US) synced. */
	private FragmentActivity startSynced() throws Exception {
		// The servers are started and recorded before launch, so the sync run later has them
		// running and tearDown can stop them.
		servers = AppDriver.startServer();
		Activity splash = AppDriver.launch();
		// The last welcome-flow argument differs by layout, 1 on a tablet and 2 on a phone.
		Activity main = AppDriver.welcomeFlow(splash, R.id.tv_country_3, tablet(splash) ? 1 : 2);
		// Running the services here leaves the recipes synced before any test opens one.
		AppDriver.runServices();
		return (FragmentActivity) main;
	}

	private static boolean tablet(Activity activity) {
		// The qualifiers of each test pick this resource, so it is the one switch between the
		// phone and tablet ids.
		return activity.getResources().getBoolean(R.bool.key_tablet);
	}

	/** Opens a synced recipe as the recipe browser does: the guide for a "Full" one, else the card. */
	private static void open(FragmentActivity main, String recipeId) {
		RecipeDetail recipe = null;
		// A linear scan of the synced items; an id that is not found leaves recipe null, and the
		// call to getTypeOfRecipe below then fails.
		for (RecipeDetail item : JsonParser.getInstance().getRecipeItems(main, false).getRecipeItems()) {
			if (item.getRecipeId().equals(recipeId)) {
				recipe = item;
			}
		}
		// A recipe type containing "Full" opens the picture-guided pager, and any other type the
		// recipe card, each in its phone or tablet version.
		Fragment fragment = recipe.getTypeOfRecipe().contains("Full")
				? (tablet(main) ? new TPictureGuidedRecipes() : new MPictureGuidedRecipes())
				: (tablet(main) ? new TRecipecardDetail() : new MRecipecardDetail());
		Bundle bundle = new Bundle();
		bundle.putSerializable("ObjectData", recipe);
		fragment.setArguments(bundle);
		// The fragment is tagged with its simple class name, and the idle after it lets its view
		// exist before the test reads it.
		AirfryerUtility.addFragment(main, fragment, fragment.getClass().getSimpleName(), true);
		AppDriver.idle();
	}

	private static RecipeDetail standInRecipe(String id) throws Exception {
		// The path is relative to the working directory, and Gson parses the file straight into
		// RecipeDetail without the app's JsonParser.
		File file = new File("stubs/server/data/recipes/Viva_Plus/en_US/" + id + ".json");
		return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"), RecipeDetail.class);
	}

	/** Taps the title bar's cooking icon once the recipe behind it has been fetched. */
	private static void tapCookingIcon(FragmentActivity main) throws Exception {
		// The private field is read by reflection, and the tap waits until it is non-null, since
		// the icon needs the fetched recipe to open it.
		java.lang.reflect.Field fetched = AirFryerMainActivity.class.getDeclaredField("mCookingRecipeDetail");
		fetched.setAccessible(true);
		assertTrue(AppDriver.idleUntil(() -> {
			try {
				return fetched.get(main) != null;
			} catch (IllegalAccessException e) {
				// IllegalAccessException is rethrown unchecked because the lambda cannot throw a
				// checked exception.
				throw new AssertionError(e);
			}
		}));
		AppDriver.click(main.findViewById(R.id.iv_airfryer));
		// The guide moves to the step a moment later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		AppDriver.idle();
	}

	private static ViewPager guidePager(FragmentActivity main) {
		return (ViewPager) main.findViewById(tablet(main) ? R.id.viewPager_tpictureguidedrecipes
				: R.id.mviewPager_mpictureguidedrecipes);
	}

	/** The page of the guide that shows. */
	private static View currentPage(FragmentActivity main) {
		ViewPager pager = guidePager(main);
		// The view comes from the fragment the adapter returns for the current index, so it
		// reflects the page on screen.
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	private static View startButton(FragmentActivity main) {
		return currentPage(main).findViewById(tablet(main) ? R.id.tv_clickable_btn_start : R.id.tv_mclickable_btn_start);
	}

	/** Goes to the start page of the guide, then Start and Done up to the given page. */
	private static View cookUpTo(FragmentActivity main, int page) {
		ViewPager pager = guidePager(main);
		// Index 3 is the guide's start page; each click then moves one page on, and the loop stops
		// once the current item reaches the requested page.
		pager.setCurrentItem(3);
		AppDriver.idle();
		while (pager.getCurrentItem() < page) {
			AppDriver.click(startButton(main));
		}
		return currentPage(main);
	}

	private static void setStepTimer(FragmentActivity main, int minutes) {
		// The step's timer label differs by layout; tapping it opens the time-picker dialog that
		// pickMinutes fills in.
		AppDriver.click(currentPage(main).findViewById(tablet(main) ? R.id.alarm_textView : R.id.malarm_textView));
		pickMinutes(minutes);
	}

	/** Sets the time picker of the dialog that shows to the given minutes and confirms it. */
	private static void pickMinutes(int minutes) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
		// Minutes are split into hours and minutes for the picker: 2 gives 0 and 2, and 90 would
		// give 1 and 30.
		picker.setHour(minutes / 60);
		picker.setMinute(minutes % 60);
		AppDriver.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private static ShadowAlarmManager alarms(Activity main) {
		return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
	}

	/** The clock reaches the next alarm, which then goes off, as on a device. */
	private static void nextAlarmGoesOff(Activity main) {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms(main).peekNextScheduledAlarm();
		// The looper is idled for the time left until the trigger so the clock matches, then
		// fireAlarm delivers the alarm itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alarm.getTriggerAtMs() - System.currentTimeMillis()));
		alarms(main).fireAlarm(alarm);
		AppDriver.idle();
	}

	/** What the task list reports on top: the app's screen, or another app's. */
	private static void inFront(Activity main, ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		// The running-task list then holds this one task, so a lookup of the top activity sees
		// only the component passed in.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static List<String> rows(Activity main, android.net.Uri table, String... columns) {
		List<String> rows = new ArrayList<String>();
		// Every row of the table is read in the order the query returns, and each row's columns
		// are joined by single spaces.
		Cursor cursor = main.getContentResolver().query(table, null, null, null, null);
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (String column : columns) {
				row.append(row.length() > 0 ? " " : "").append(cursor.getString(cursor.getColumnIndex(column)));
			}
			rows.add(row.toString());
		}
		cursor.close();
		return rows;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of the text views under root with this id (any id for NO_ID), in layout order. */
	private static List<String> texts(View root, int id) {
		List<String> found = new ArrayList<String>();
		// NO_ID matches any text view; the depth-first walk adds a parent before its children,
		// which keeps the layout order.
		if (root instanceof TextView && (id == View.NO_ID || root.getId() == id)) {
			found.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	private static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		// Depth first, the first view of the type wins, and null comes back when none is found.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
