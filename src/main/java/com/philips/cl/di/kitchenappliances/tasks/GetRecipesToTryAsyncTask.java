/*
 * Finds, off the main thread, the recipes that use a given accessory and returns them to an
 * ICookingTipsTaskFinished callback. The accessory id is the first execute argument.
 * doInBackground parses the same recipe data file that GetRecipeDetailsAsyncTask reads. It keeps
 * each recipe whose accessory list has an entry with a matching id, ignoring case.
 */
package com.philips.cl.di.kitchenappliances.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.ICookingTipsTaskFinished;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeAccessory;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.ArrayList;
import java.util.List;

public class GetRecipesToTryAsyncTask extends AsyncTask<String, Void, List<ITips>>{


	private ICookingTipsTaskFinished context;
	private Context appContext;

	public GetRecipesToTryAsyncTask(FragmentActivity activity, ICookingTipsTaskFinished context) {
		this.context = context;
		appContext = activity;
	}

	@Override
	protected List<ITips> doInBackground(String... params) {
		String accessoryId = params[0];
		// With a null or empty id the task returns null without reading the file, so
		// onTaskFinished receives null instead of an empty list.
		if (TextUtils.isEmpty(accessoryId))
			return null;
		RecipeItems items = JsonParser.getInstance().getRecipeItems(
				AirfryerUtility.getPreferredStorageLocation(appContext)+"/"+appContext.getResources().getString(R.string.af_app_name)+"/"+appContext.getResources().getString(R.string.dir_recipedata),
				appContext.getResources().getString(R.string.filename_recipedata),
				appContext, false);

		List<RecipeDetail> recipesOfInterst = new ArrayList<RecipeDetail>();
		if (items != null) {
			List<RecipeDetail> recipeDetails = items.getRecipeItems();
			for (RecipeDetail recipeDetail : recipeDetails) {
				List<RecipeAccessory> usedAccessories = recipeDetail.getRecipeAccessory();
				// Recipes with no accessory list are skipped rather than compared.
				if (usedAccessories != null) {
					for (RecipeAccessory recipeAccessory : usedAccessories) {
						// The inner loop does not stop at a match, so a recipe that lists the same
						// accessory id twice is added twice.
						if (recipeAccessory.getAccessoryId().equalsIgnoreCase(accessoryId)) {
							recipesOfInterst.add(recipeDetail);
						}
					}
				}
			}
		}
		// The raw List cast hands the List<RecipeDetail> back as List<ITips> without copying it;
		// the conversion is unchecked.
		return (List) recipesOfInterst;
	}

	@Override
	protected void onPostExecute(List<ITips> result) {
		context.onTaskFinished(result);
	}
}
