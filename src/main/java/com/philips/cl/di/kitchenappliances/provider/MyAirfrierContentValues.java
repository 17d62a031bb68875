/*
 * Converts recipe and ingredient data models into ContentValues rows keyed by the column names in
 * MyAirfrierDatabaseHelper, for the recipe and ingredients tables of the provider. Recipe rows
 * hold only the recipe id and name. The single-recipe version reads the provider first to give a
 * repeated recipe a distinct name.
 */
package com.philips.cl.di.kitchenappliances.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.philips.cl.di.kitchenappliances.provider.MyAirfrierDatabaseHelper.IngredientsColumns;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierDatabaseHelper.RecipeColumns;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeIngredient;

import java.util.List;

public class MyAirfrierContentValues {

	/**
	 * Builds one row per recipe in list order, with recipe id and title only; an empty list gives
	 * an empty array.
	 */
	public static ContentValues[] getRecipesContactValues(List<RecipeDetail> recipeDetails) {

		ContentValues[] contactValues = new ContentValues[recipeDetails.size()];

		for (int i = 0; i < contactValues.length; i++) {

			contactValues[i] = new ContentValues();
			contactValues[i].put(RecipeColumns.RECIPE_ID, recipeDetails.get(i).getRecipeId());
			contactValues[i].put(RecipeColumns.NAME, recipeDetails.get(i).getRecipeTitle());

		}

		return contactValues;
	}

	/**
	 * Looks up rows that already have this recipe id and appends their count to the title, so
	 * "Fries" with 2 earlier rows is stored as "Fries2"; with none it stays "Fries".
	 */
	public static ContentValues getRecipesContactValues(Context context, RecipeDetail recipeDetails) {

		Cursor cursor = context.getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, null,
				RecipeColumns.RECIPE_ID + " = ?", new String[] { recipeDetails.getRecipeId() }, null);

		ContentValues contactValues = new ContentValues();
		contactValues.put(RecipeColumns.RECIPE_ID, recipeDetails.getRecipeId());
		String recipeName = recipeDetails.getRecipeTitle();
		if (cursor.getCount() > 0) {
			recipeName = recipeName + cursor.getCount();
		}
		cursor.close();
		contactValues.put(RecipeColumns.NAME, recipeName);

		return contactValues;
	}

	/**
	 * Every row gets the same recipeId, so all ingredients in the batch point at one recipe row;
	 * the order of ingredientList is kept.
	 */
	public static ContentValues[] getIngredientsContactValues(RecipeDetail recipeDetails,
			List<RecipeIngredient> ingredientList, long recipeId) {

		ContentValues[] contactValues = new ContentValues[ingredientList.size()];

		int i = 0;
		for (RecipeIngredient ingredient : ingredientList) {

			contactValues[i] = new ContentValues();
			contactValues[i].put(IngredientsColumns.RECIPE_ID, (recipeId));
			contactValues[i].put(IngredientsColumns.INGREDIENT_ID, ingredient.getIngredientId());
			contactValues[i].put(IngredientsColumns.NAME, ingredient.getIngredientName());
			contactValues[i].put(IngredientsColumns.QUANTITY, ingredient.getQuantity());
			contactValues[i].put(IngredientsColumns.UNIT, ingredient.getUnit());

			i++;
		}

		return contactValues;
	}
}
