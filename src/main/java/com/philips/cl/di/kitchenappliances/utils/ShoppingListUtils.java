package com.philips.cl.di.kitchenappliances.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierContentProvider;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierContentValues;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeIngredient;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.util.List;

/**
 * Helpers that style shopping-list rows, store and read the shopping list through the content
 * provider, and switch the cart and email icons on the main activity.
 */
public class ShoppingListUtils {
	/**
	 * @param context Context of the activity
	 * @param item Instance of TextView which has to be highlighted as purchased
	 */
	public static void showTextAsPurchased(Context context, TextView item) {
		item.setTextColor(context.getResources().getColor(R.color.shopping_list_ingredients_text_selected));
		item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ok_green, 0);
	}

	/**
	 * @param item Instance of TextView to clear the flags which marks as deleted
	 */
	public static void clearDeleteFlags(TextView item) {
		// Clears only the strike-through bit and keeps every other paint flag the view already
		// has.
		item.setPaintFlags((item.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG)));
	}

	/**
	 * @param context Context of the activity
	 * @param item Instance of TextView to clear the flags which shows as purchased
	 */
	public static void claerPurchasedFlags(Context context, TextView item) {
		item.setTextColor(context.getResources().getColor(R.color.shopping_list_ingredients_text_normal));
		item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Ticks an ingredient as bought, or unticks it when it already is.
	 * @param context Context of the activity
	 * @param ingredient Cursor on the ingredient's row
	 */
	public static void togglePurchased(Context context, Cursor ingredient) {
		ContentValues values = new ContentValues();
		values.put("is_purchased", ingredient.getInt(ingredient.getColumnIndex("is_purchased")) == 1 ? 0 : 1);
		context.getContentResolver().update(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, values, "_id = ?",
				new String[] {String.valueOf(ingredient.getInt(ingredient.getColumnIndex("_id")))});
	}

	/**
	 * @param context Context of the activity
	 * @param recipeShoppingList List of Recipe ingredients
	 * @param recipeDetail Recipe object. The meta information of the Recipe
	 * @return false if the @param recipeShoppingList is empty. true otherwise
	 */
	public static boolean createShoppingList(Context context, List<RecipeIngredient> recipeShoppingList,
			RecipeDetail recipeDetail) {
		boolean status = false;
		// An empty list inserts nothing, shows no toast and returns false.
		if (recipeShoppingList.size() > 0) {
			Uri rowUri = context.getContentResolver().insert(MyAirfrierContentProvider.RECIPE_TABLE_URI,
					MyAirfrierContentValues.getRecipesContactValues(context, recipeDetail));
			// The ingredient rows carry this id, so the recipe row has to be inserted before them.
			long recipeId = ContentUris.parseId(rowUri);
			context.getContentResolver().bulkInsert(
					MyAirfrierContentProvider.INGREDIENTS_TABLE_URI,
					MyAirfrierContentValues.getIngredientsContactValues(recipeDetail, recipeShoppingList, recipeId));
			Toast.makeText(context, context.getString(R.string.shoppinglist_added), Toast.LENGTH_SHORT).show();
			((AirFryerMainActivity) context).enableCartIcon();
			status = true;
		}
		return status;
	}
	
	/**
	 * @param context Context of the activity
	 * @return true if the shopping list is not empty(means Recipe count is greater than zero) false otherwise
	 */
	public static boolean shouldShowCartIcon(Context context) {
		// Counts every stored recipe. Any row at all means the cart icon should be shown.
		Cursor mCursor = context.getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, null, null, null, null);
		int recipeCount = mCursor.getCount();
		mCursor.close();
		return (recipeCount > 0);
	}

	/**
	 * @param context Context of the Activity
	 * @param selectedID Selected Recipe ID. The Recipe ingredients will be fetched based on this id. If the recipe id is null all ingredients from the list will be fetched
	 * @return a String which will represent the shopping list summary to print or email
	 */
	public static String createEmailBody(Context context, Object selectedID) {
		StringBuilder strBuilder = new StringBuilder();
		Cursor cursor;
		if (selectedID == null)
			cursor = context.getContentResolver().query(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, null, null, null, null);
		else {
			String selectionArgs[] = new String[1];
			// Turns the id into text for the selection argument, so an Integer 7 becomes "7". A
			// null id skips the filter and reads every ingredient.
			selectionArgs[0] = (selectedID + "");
			cursor = context.getContentResolver().query(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, null, "recipe_id = ?",
					selectionArgs, null);
		}

		/*
		 * If the ingredient is purchased or deleted then dont include in the shopping list
		 * 
		 * If the ingredient is edited then include only name in shopping list
		 * else include all the fields to shoppinglist
		 */
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String quantity = cursor.getString(cursor.getColumnIndex("quantity"));
			String unit = cursor.getString(cursor.getColumnIndex("unit"));
			// Only the stored value 1 counts as set. Any other value reads as false.
			boolean isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1 ? true : false;
			boolean isEdited = cursor.getInt(cursor.getColumnIndex("is_edited")) == 1 ? true : false;
			boolean isPurchased = cursor.getInt(cursor.getColumnIndex("is_purchased")) == 1 ? true : false;
			if (!isPurchased && !isDeleted) {
				// Edited rows contribute only their name. Unedited rows are prefixed with quantity
				// and unit, e.g. "2 cups flour".
				if (!isEdited) {
					if (!TextUtils.isEmpty(quantity)) {
						strBuilder.append(quantity).append(" ");
					}
					if (!TextUtils.isEmpty(unit)) {
						strBuilder.append(unit).append(" ");
					}
				}
				if (!TextUtils.isEmpty(name)) {
					strBuilder.append(name);
					// Each ingredient ends with CRLF, which gives one line per item in the email
					// or print text.
					strBuilder.append("\r\n");
				}
			}
		}
		cursor.close();
		return strBuilder.toString();
	}

	/**
	 * @param context Context of the activity
	 * @param recipeTextView Recipe name which will be shown 
	 * @param recipeID Recipe ID
	 */
	public static void highlightRowItem(Context context, XTextView recipeTextView, int recipeID) {
		Object obj = ((AirFryerMainActivity) context).getSelectedShoppingListId();
		// The selected id is unboxed as an Integer. Null means nothing is selected, so the row
		// gets the normal style.
		if ((obj != null) && (Integer) obj == recipeID) {
			recipeTextView.setTextColor(context.getResources().getColor(R.color.shopping_list_recipe_text_selected));
			recipeTextView.setTypeface("fonts/CentraleSans-Bold.otf");
			recipeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
		} else {
			recipeTextView.setTextColor(context.getResources().getColor(R.color.shopping_list_recipe_text_normal));
			recipeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			recipeTextView.setTypeface("fonts/CentraleSans-Book.OTF");
		}
	}

	/**
	 * @param context Context of the activity
	 * @param cursor Database cursor to check the number of items present in the current shopping list
	 */
	public static void showEmailIcon(AirFryerMainActivity context, Cursor cursor) {
		// An empty cursor disables the email icon.
		if (cursor.getCount() == 0) {
			context.disableEmailIcon();
		} else {
			context.enableEmailIcon();
		}
	}
	
	/**
	 * @param c Context of the activity
	 */
	public static void showCartIcon(Context c) {
		// Any other kind of context leaves the icons unchanged.
		if (c instanceof AirFryerMainActivity) {
			Cursor cursor = c.getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, null, null, null, null);
			int noOfNodes = cursor.getCount();
			cursor.close();
			
			if (noOfNodes == 0) {
				((AirFryerMainActivity) c).disableCartIcon();
			} else {
				((AirFryerMainActivity) c).enableCartIcon();
			}
		}

	}
	
	/**
	 * @param context Context of the activity
	 * Clear all data from the table takes place here
	 */
	public static void deleteShoppingList(Context context) {
		context.getContentResolver().delete(MyAirfrierContentProvider.RECIPE_TABLE_URI, null, null);
		context.getContentResolver().delete(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, null, null);
		// Runs after both deletes, so the recipe count it reads is zero and the cart icon is
		// disabled.
		showCartIcon(context);
	}
}
