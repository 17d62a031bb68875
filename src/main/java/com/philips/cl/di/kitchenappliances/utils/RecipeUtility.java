/*
 * Holds a fixed set of recipe ids to strip from recipe lists, and loads the home-screen item data
 * from a JSON asset into the application object. filterPorkRecipes changes the list it is given in
 * place. setmHomescreenItems parses the asset through parseListItems and stores the result, which
 * is null when the file is absent or cannot be read.
 */
package com.philips.cl.di.kitchenappliances.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.models.Home.HomeListItems;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecipeUtility {
	/**
	 * 28 ids, compared case-insensitively with each RecipeDetail's getRecipeId().
	 */
	private static String[] porkRecipeIds = {
		"a0B2000000aMBJuEAO","a0B2000000aMBL9EAO","a0B2000000aMBPAEA4","a0B2000000avHhJEAU","a0B2000000avHiNEAU",
		"a0B2000000avHjyEAE","a0B2000000avHl2EAE","a0B2000000avHmoEAE","a0B2000000avHnWEAU","a0B2000000avHoEEAU",
		"a0B2000000avHoaEAE","a0B2000000avHt1EAE","a0B2000000avHuhEAE","a0B2000000avHwIEAU","a0B2000000avHxLEAU",
		"a0B2000000avHxWEAU","a0B2000000avHxhEAE","a0B2000000avHxsEAE","a0B2000000avHy3EAE","a0B2000000avHyEEAU",
		"a0B2000000avHzpEAE","a0B2000000avI00EAE","a0B2000000avI0BEAU","a0B2000000avHtCEAU","a0B2000000avHkVEAU",
		"a0B2000000avHtNEAU","a0B2000000aMBtqEAG","a0B2000000avI7HEAU"
	};
	
	/**
	 * A fixed-size list view backed by the array above.
	 */
	private static List<String> porkRecipeList = Arrays.asList(porkRecipeIds);
	
	/**
	 * For each id, only the first matching entry is removed before moving to the next id, so e.g.
	 * ids A and B against [A, A, C] leave [A, C]; the same list object is returned, and the cost
	 * is ids times list size.
	 */
	public static ArrayList<RecipeDetail> filterPorkRecipes(ArrayList<RecipeDetail> temp_matching_data) {
		for (int i = 0; i < porkRecipeList.size(); i++) {
			for (int j = 0; j < temp_matching_data.size(); j++) {
				if(porkRecipeList.get(i).equalsIgnoreCase(temp_matching_data.get(j).getRecipeId())){
					temp_matching_data.remove(j);
					break;
				}
			}
		}
		return temp_matching_data;
	}
	
	/* Parses the home screen items JSON from the assets folder
	 * and stores the result in the Application.
	 */
	public static void setmHomescreenItems(Context context)
	{
		// Throws ClassCastException if the application context is not an AirFryerApplication; a
		// null parse result is stored as well.
		AirFryerApplication appCtx = (AirFryerApplication)context
				.getApplicationContext();
		appCtx.setmHomeListItems(parseListItems(context));
	}
	
	/*
	 * Read the home screen Json file from assets and parse it to HomeListItems
	 */
	private static HomeListItems parseListItems(Context context) {
		BufferedReader fIn = null;
		AssetManager assetManager = context.getAssets();
		// This path is what gets opened, while the directory and name checked below come from
		// separate resources, so all three must describe the same asset.
		final String homeScreenFilePath = context
				.getString(R.string.home_json_filepath);
		String[] filesList = null;
		String jsonString = null;
		try {
			// Now Read the json from the JSON settings file
			filesList = assetManager.list(context
					.getString(R.string.home_json_assetsdir));

			// The file is opened only if a listed entry matches the configured name, ignoring
			// case; otherwise jsonString stays null.
			for (String fileName : filesList) {
				if (fileName.equalsIgnoreCase(context
						.getString(R.string.home_json_filename))) {

					InputStream is = null;
					is = context.getResources().getAssets()
							.open(homeScreenFilePath);
					InputStreamReader isr = new InputStreamReader(is, "UTF-8");
					fIn = new BufferedReader(isr);

					StringBuilder stringBuilder = new StringBuilder();
					String line;
					while ((line = fIn.readLine()) != null) {
						// Each line gets a '\n', so only line endings may differ from the file.
						stringBuilder.append(line).append('\n');
					}

					jsonString = stringBuilder.toString();
					// The finally block closes the reader again; a second close on a
					// BufferedReader has no effect.
					fIn.close();
				}
			}
		} catch (IOException fe) {

		} finally {
			try {
				if (fIn != null) {
					fIn.close();
				}
			} catch (IOException ie) {

			}
		}
		// Gson returns null for a null string, so a missing or unreadable file yields a null
		// HomeListItems instead of an exception.
		Gson googleJson = new Gson();
		HomeListItems responseObj = googleJson.fromJson(jsonString,
				HomeListItems.class);
		return responseObj;
	}

}
