/*
 * Drives the shopping-list screens through the app's real views under Robolectric, once with phone
 * qualifiers and once with tablet qualifiers. setUp reaches the home screen through the welcome
 * flow. addRecipeTwice then adds one two-ingredient recipe to the list twice, which the tests
 * expect to see as lists "Fries" and "Fries1" with four stored ingredient rows. The row helpers
 * find a visible row by its text, then click it, long-press it or type into its inline edit field.
 * items counts rows of the ingredients table through the content provider, so each step is checked
 * both on screen and in storage, and mail captures the e-mail intent and returns its body.
 */
package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.TRecipecardDetail;
import com.philips.cl.di.kitchenappliances.mfragments.MRecipecardDetail;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierContentProvider;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The shopping list (menu row 2, title-bar cart) on phone and tablet, filled from a recipe card. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

	/**
	 * Gson's fromJson(String) reads JSON leniently, so the single quotes are accepted; the two
	 * ingredients appear in the lists as "500 g potatoes" and "1 tbsp oil".
	 */
	private static final String RECIPE = "{'recipeId':'r1','recipeTitle':'Fries','englishTitle':'Fries',"
			+ "'typeOfRecipe':'Basic','totalTime':20,'cookingTime':15,'servings':'2','recipeIngredients':["
			+ "{'ingredientId':'i1','ingredientName':'potatoes','quantity':'500','unit':'g','amountMetric':'500 g'},"
			+ "{'ingredientId':'i2','ingredientName':'oil','quantity':'1','unit':'tbsp','amountMetric':'1 tbsp'}]}";

	/**
	 * The left list: an "All items" row first, then one row per stored list.
	 */
	private static final int LISTS = R.id.allRecipeShoppingListView;
	/**
	 * The items of the list selected in LISTS; on the tablet it starts by showing all items.
	 */
	private static final int ITEMS = R.id.allItemsShoppingListView;

	/**
	 * Set afresh for each test; every view lookup goes through it.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		// The same country and model row that StartTest and SyncTest use, so the run lands on the
		// home screen.
		main = AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
	}

	private View find(int id) {
		// Searching under content_frame resolves ids within the fragment shown there; title-bar
		// views such as iv_shoppinglist and iv_email are looked up on main directly instead.
		return main.findViewById(R.id.content_frame).findViewById(id);
	}

	/** Opens the recipe card as the browse screens do, selects all its ingredients and adds them twice. */
	private void addRecipeTwice() {
		// key_tablet follows the @Config qualifiers, so it picks both the card fragment class and,
		// below, the id of that card's add button.
		boolean tablet = main.getResources().getBoolean(R.bool.key_tablet);
		Fragment card = tablet ? new TRecipecardDetail() : new MRecipecardDetail();
		Bundle bundle = new Bundle();
		// The card reads its recipe from the "ObjectData" argument as a Serializable RecipeDetail.
		bundle.putSerializable("ObjectData", new Gson().fromJson(RECIPE, RecipeDetail.class));
		card.setArguments(bundle);
		AirfryerUtility.addFragment(main, card, card.getClass().getSimpleName(), true);
		// The looper is idled twice so the added card has its views before checkbox_all is looked
		// up.
		AppDriver.idle();
		AppDriver.idle();
		int add = tablet ? R.id.tvrecipecard_addtoshoppinglist : R.id.tv_addtoshoppinglist;
		// checkbox_all ticks every ingredient, and each add press stores both of them as a new
		// list; the second is named "Fries1", so the table ends with four rows.
		AppDriver.click(find(R.id.checkbox_all));
		AppDriver.click(find(add));
		AppDriver.click(find(add));
	}

	private void menuRow(int row) {
		AppDriver.menuRow(main, row);
		AppDriver.idle();
	}

	/**
	 * Reads only the children laid out now, in screen order, so index i is a child index; the
	 * adapter position is getFirstVisiblePosition() plus i.
	 */
	private List<String> rows(int listId) {
		ListView list = (ListView) find(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.clickable_text_view)).getText().toString());
		}
		return rows;
	}

	private View row(int listId, String text) {
		// For text that is not shown, indexOf gives -1 and getChildAt returns null.
		return ((ListView) find(listId)).getChildAt(rows(listId).indexOf(text));
	}

	private void clickRow(int listId, String text) {
		ListView list = (ListView) find(listId);
		// Turns the child index into the adapter position that performItemClick and
		// getItemIdAtPosition expect.
		int position = list.getFirstVisiblePosition() + rows(listId).indexOf(text);
		list.performItemClick(row(listId, text), position, list.getItemIdAtPosition(position));
		AppDriver.idle();
		AppDriver.idle();
	}

	/** Long-presses a row and picks 0 (rename) or 1 (delete) from the menu it opens. */
	private void longPress(int listId, String text, int choice) {
		// performLongClick is true only when a long-click listener handled the press, so the
		// assert fails at once if the row has no menu; the choice is then clicked in the newest
		// alert dialog.
		assertTrue(row(listId, text).performLongClick());
		AppDriver.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		AppDriver.idle();
	}

	/**
	 * The button, field and OK ids differ between the list pane and the items pane, so the caller
	 * passes all three.
	 */
	private void add(int buttonId, int fieldId, int okId, String name) {
		AppDriver.click(find(buttonId));
		((EditText) find(fieldId)).setText(name);
		AppDriver.click(find(okId));
	}

	private void rename(int listId, String from, String to) {
		// Menu item 0 opens editing inside the row itself, so that row's own hidden_edit_view and
		// ok_btn take the new name.
		longPress(listId, from, 0);
		// The row is found by its old text, which it still shows while being edited.
		View row = row(listId, from);
		((EditText) row.findViewById(R.id.hidden_edit_view)).setText(to);
		AppDriver.click(row.findViewById(R.id.ok_btn));
	}

	private int items(String where) {
		// where is a raw SQL condition on the ingredients table, e.g. "is_purchased = 1"; null
		// counts every row.
		Cursor cursor = main.getContentResolver().query(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI,
				null, where, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private String mail() {
		// A mail app is installed first, so clicking iv_email starts a chooser whose EXTRA_INTENT
		// holds the ACTION_SENDTO mail; its EXTRA_TEXT is the body, with each item on a line
		// ending in \r\n.
		AppDriver.installMailApp();
		AppDriver.click(main.findViewById(R.id.iv_email));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		return mail.getStringExtra(Intent.EXTRA_TEXT);
	}

	private void back() {
		main.onBackPressed();
		AppDriver.idle();
		AppDriver.idle();
	}

	/**
	 * A list of one's own: a blank name is rejected, two items are added, one ticked and one
	 * deleted, the list is renamed, then deleted with its items.
	 */
	private void ownList() {
		// A name of only spaces is rejected: the rows stay All items, Fries and Fries1.
		add(R.id.addListBtn, R.id.hidden_edit_view, R.id.ok_btn, "  ");
		assertEquals(3, rows(LISTS).size());
		add(R.id.addListBtn, R.id.hidden_edit_view, R.id.ok_btn, "Party");
		clickRow(LISTS, "Party");
		add(R.id.addItemBtn, R.id.add_item_hidden_edit_view, R.id.add_item_ok_btn, "bread");
		add(R.id.addItemBtn, R.id.add_item_hidden_edit_view, R.id.add_item_ok_btn, "milk");
		assertEquals(Arrays.asList("bread", "milk"), rows(ITEMS));
		clickRow(ITEMS, "bread");
		// Index 2 of getCompoundDrawables is the right-hand drawable, which a ticked item shows;
		// the table then has exactly one bought row.
		assertNotNull(((TextView) row(ITEMS, "bread").findViewById(R.id.clickable_text_view)).getCompoundDrawables()[2]);
		assertEquals(1, items("is_purchased = 1"));
		// Delete in the item menu removes milk only.
		longPress(ITEMS, "milk", 1);
		assertTrue(rows(ITEMS).contains("bread"));
		assertFalse(rows(ITEMS).contains("milk"));
		// On the phone the items are a screen of their own, and back returns to the lists; the
		// tablet shows both panes, so it stays put and checks the mail instead.
		if (main.getResources().getBoolean(R.bool.key_tablet)) {
			// The tablet falls back to "All items" after a delete: the e-mail sends what it shows, less the bought bread.
			assertEquals("500 g potatoes\r\n1 tbsp oil\r\n500 g potatoes\r\n1 tbsp oil\r\n", mail());
		} else {
			back();
		}
		rename(LISTS, "Party", "Picnic");
		assertEquals(Arrays.asList("All items", "Fries", "Fries1", "Picnic"), rows(LISTS));
		// The row's tag is the list's recipe_id in the ingredients table; Picnic keeps only bread.
		Object picnic = row(LISTS, "Picnic").getTag();
		assertEquals(1, items("recipe_id = " + picnic));
		// Deleting the list removes its item too, and the four recipe rows (two lists of two)
		// stay.
		longPress(LISTS, "Picnic", 1);
		assertEquals(Arrays.asList("All items", "Fries", "Fries1"), rows(LISTS));
		assertEquals(0, items("recipe_id = " + picnic));
		assertEquals(4, items(null));
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneShoppingList() {
		// The title-bar cart is hidden while the list is empty.
		assertEquals(View.GONE, main.findViewById(R.id.iv_shoppinglist).getVisibility());
		addRecipeTwice();
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_shoppinglist).getVisibility());
		AppDriver.click(main.findViewById(R.id.iv_shoppinglist));
		assertEquals(Arrays.asList("All items", "Fries", "Fries1"), rows(LISTS));
		clickRow(LISTS, "Fries");
		assertEquals(Arrays.asList("500 g potatoes", "1 tbsp oil"), rows(ITEMS));
		// Mail from "Fries" holds only that list's two items.
		assertEquals("500 g potatoes\r\n1 tbsp oil\r\n", mail());
		back();
		ownList();

		// The "All items" header is a row like the others: its menu acts on no stored list.
		longPress(LISTS, "All items", 1);
		// Deleting from it leaves the lists as they were.
		assertEquals(Arrays.asList("All items", "Fries", "Fries1"), rows(LISTS));
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletShoppingList() {
		addRecipeTwice();
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_shoppinglist).getVisibility());
		// Menu row 2 opens the shopping list, with the items pane on all four rows.
		menuRow(2);
		assertEquals(Arrays.asList("All items", "Fries", "Fries1"), rows(LISTS));
		assertEquals(4, rows(ITEMS).size());
		assertEquals("500 g potatoes\r\n1 tbsp oil\r\n500 g potatoes\r\n1 tbsp oil\r\n", mail());
		clickRow(LISTS, "Fries1");
		assertEquals(Arrays.asList("500 g potatoes", "1 tbsp oil"), rows(ITEMS));
		assertEquals("500 g potatoes\r\n1 tbsp oil\r\n", mail());
		// Each refresh closes the items it replaces.
		Cursor fries1 = ((CursorAdapter) ((ListView) find(ITEMS)).getAdapter()).getCursor();
		ownList();
		assertTrue(fries1.isClosed());

		// The "All items" header stands for no stored list, so it gets no menu.
		assertFalse(row(LISTS, "All items").performLongClick());
	}

	/**
	 * A second tap unticks an item; bought items are left out of the e-mail; a renamed item gives
	 * only its new name.
	 */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void emailBody() {
		addRecipeTwice();
		AppDriver.click(main.findViewById(R.id.iv_shoppinglist));
		clickRow(LISTS, "Fries");
		// Two taps tick and then untick the oil; the potatoes stay ticked.
		clickRow(ITEMS, "1 tbsp oil");
		clickRow(ITEMS, "1 tbsp oil");
		clickRow(ITEMS, "500 g potatoes");
		// A null right-hand drawable confirms the untick.
		assertNull(((TextView) row(ITEMS, "1 tbsp oil").findViewById(R.id.clickable_text_view)).getCompoundDrawables()[2]);
		rename(ITEMS, "1 tbsp oil", "olive oil");
		// With the potatoes bought and the oil renamed, Fries mails only "olive oil".
		assertEquals("olive oil\r\n", mail());
		back();
		clickRow(LISTS, "All items");
		// All items mails the unbought item of Fries, then the two untouched items of Fries1.
		assertEquals("olive oil\r\n500 g potatoes\r\n1 tbsp oil\r\n", mail());
	}

	/** A change of appliance model in the settings and a change of the device locale clear the list. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void clearedOnModelAndLocaleChange() {
		addRecipeTwice();
		// Menu row 7 opens the settings' model list; picking row 0 and pressing yes in the dialog
		// empties the table and hides the cart.
		menuRow(7);
		ListView models = (ListView) find(R.id.lv_airfryer_device_items);
		models.performItemClick(models.getChildAt(0), 0, models.getItemIdAtPosition(0));
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
		assertEquals(0, items(null));
		assertEquals(View.GONE, main.findViewById(R.id.iv_shoppinglist).getVisibility());

		// The first configuration change stores the locale; only another locale clears the list.
		main.getApplication().onConfigurationChanged(main.getResources().getConfiguration());
		back();
		addRecipeTwice();
		// The locale is unchanged, so the four rows stay.
		main.getApplication().onConfigurationChanged(main.getResources().getConfiguration());
		assertEquals(4, items(null));
		// After Locale.setDefault, the same call empties the table.
		Locale.setDefault(Locale.GERMANY);
		main.getApplication().onConfigurationChanged(main.getResources().getConfiguration());
		assertEquals(0, items(null));
	}
}
