/*
 * Builds the recipe catalog for the selected airfryer from JSON files in the app assets and caches
 * it. onHandleIntent takes the device name from preferences and the current language. It parses a
 * shared catalog and a device-specific catalog with Gson and appends the device recipes to the
 * shared ones. It then sorts the result, serializes it to storage and sends a local broadcast so
 * listeners can reload.
 */
package com.philips.cl.di.kitchenappliances.airfryer.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.connections.ConnectionHandler;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Work runs on the IntentService worker thread, one intent at a time, so the asset reads and the
 * file write stay off the main thread.
 */
public class FetchBundledRecipesService extends IntentService {

	// action of the local broadcast sent once the merged recipes are saved
	public static final String LOCAL_DATA_UPDATED_BROADCAST_FILTER_MESSAGE = "com.philips.cl.di.kitchenappliances.fragments.FILTER";

	public FetchBundledRecipesService() {
		super(FetchBundledRecipesService.class.getSimpleName());

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		ArrayList<RecipeDetail> CommonRecipeList;
		ArrayList<RecipeDetail> ItemRecipeList; 
		
		Context mContext = getApplicationContext();

		// Falls back to "Viva_Plus" when no device was saved; the Viva digital model is mapped to
		// the same name, so both read the Viva_Plus asset folder.
		String devName = AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs(
				"prefDevice", "Viva_Plus");
		if (devName.equals(mContext.getResources().getString(R.string.viva_digital_airfryer)))
			devName = "Viva_Plus";

		String language = ConnectionHandler.getLanguage(mContext);

		// When either value is null, nothing is read, saved or broadcast.
		if (devName != null && language != null) {

			RecipeItems common_recipe_items = null;
			RecipeItems items = null;

			// Fetch local catalog of recipes - common to all devices
			String filename = "Local_recipes_" + language + ".json";
			String jsonString = AirfryerUtility.getDataAsString(mContext.getResources().getString(
					R.string.home_json_assetsdir)
					+ "/"
					+ mContext.getResources().getString(R.string.local_recipes_foldername)
					+ "/"
					+ mContext.getResources().getString(R.string.common_recipes_foldername),
					filename, mContext);
			// When no text comes back, the catalog stays null and the merge below uses an empty
			// list in its place.
			if (jsonString != null) {
				Gson gson = new Gson();
				common_recipe_items = gson.fromJson(jsonString, RecipeItems.class);
				AppLogger.Log.d("json_string", common_recipe_items.toString());
			}

			// fetch local catalog of recipes - specific to device
			filename = "Local_recipes_" + devName + "_" + language + ".json";
			jsonString = AirfryerUtility
					.getDataAsString(
							mContext.getResources().getString(R.string.home_json_assetsdir)
									+ "/"
									+ mContext.getResources().getString(
											R.string.local_recipes_foldername) + "/" + devName,
							filename, mContext);
			if (jsonString != null) {
				Gson gson = new Gson();
				items = gson.fromJson(jsonString, RecipeItems.class);
				AppLogger.Log.d("json_string", items.toString());
			}

			// merge the lists
			CommonRecipeList = new ArrayList<RecipeDetail>();
			ItemRecipeList = new ArrayList<RecipeDetail>();

			
			if (common_recipe_items != null)
				CommonRecipeList = common_recipe_items.getRecipeItems();
			if (items != null)
				ItemRecipeList = items.getRecipeItems();

			
				// Device recipes are appended after the common ones and nothing is deduplicated,
				// so a recipe present in both files appears twice.
				if (!ItemRecipeList.isEmpty())
					CommonRecipeList.addAll(ItemRecipeList);

			RecipeItems mergeRecipeItems = new RecipeItems();
			mergeRecipeItems.setRecipeItems(CommonRecipeList);
			// The cached list follows RecipeDetail's natural ordering rather than the order of the
			// two files.
			Collections.sort(mergeRecipeItems.getRecipeItems());

			// persist in local cache
			JsonParser.getInstance().saveSerializedObject(
					mergeRecipeItems,
					AirfryerUtility.getPreferredStorageLocation(this)
							+ "/"
							+ this.getResources().getString(R.string.af_app_name)
							+ "/"
							+ this.getResources().getString(R.string.dir_recipedata)
							+ "/"
							+ this.getResources().getString(R.string.filename_recipedata), this);

			// The broadcast goes out only after the save call returns, so a receiver that reads
			// the cache gets the merged list.
			Intent intentBroadcaster = new Intent();
			LocalBroadcastManager dataUpdatedBroadCaster = LocalBroadcastManager.getInstance(this);
			intentBroadcaster.setAction(LOCAL_DATA_UPDATED_BROADCAST_FILTER_MESSAGE);
			dataUpdatedBroadCaster.sendBroadcast(intentBroadcaster);

		}
	}

}
