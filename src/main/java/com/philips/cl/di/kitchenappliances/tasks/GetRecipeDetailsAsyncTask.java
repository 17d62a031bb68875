/*
 * Loads the stored recipe list off the main thread and hands it to an ICookingTipsTaskFinished
 * callback. doInBackground builds the recipe data directory from the preferred storage location
 * plus the app name and data directory strings. It has the JsonParser singleton parse the recipe
 * file there. For one country code it swaps the list for the output of
 * RecipeUtility.filterPorkRecipes. onPostExecute then passes the list to the callback on the UI
 * thread.
 */
package com.philips.cl.di.kitchenappliances.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.ICookingTipsTaskFinished;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.RecipeUtility;

import java.util.ArrayList;
import java.util.List;

public class GetRecipeDetailsAsyncTask extends AsyncTask<Void, Void, List<RecipeDetail>>{

	private ICookingTipsTaskFinished context;
	private Context appContext;

	public GetRecipeDetailsAsyncTask(FragmentActivity activity, ICookingTipsTaskFinished context) {
		this.context = context;
		appContext = activity;
	}

	@Override
	protected List<RecipeDetail> doInBackground(Void... params) {
		RecipeItems items = JsonParser.getInstance().getRecipeItems(
				AirfryerUtility.getPreferredStorageLocation(appContext)+"/"+appContext.getResources().getString(R.string.af_app_name)+"/"+appContext.getResources().getString(R.string.dir_recipedata),
				appContext.getResources().getString(R.string.filename_recipedata),
				appContext, false);

		// Starting from an empty list means a null parse result reaches the callback as an empty
		// list rather than null.
		ArrayList<RecipeDetail> recipeDetails = new ArrayList<RecipeDetail>();
		if (items != null) {
			recipeDetails = items.getRecipeItems() ;
		}
		// Only when the country code equals 10 is the list replaced, by a new ArrayList built from
		// what RecipeUtility.filterPorkRecipes returns, so the variable keeps its ArrayList type.
		if(AirfryerUtility.getCountryCode(appContext) == 10){
			if(recipeDetails.size() > 0){
				recipeDetails = new ArrayList<RecipeDetail> (RecipeUtility.filterPorkRecipes(recipeDetails));
			}
		}
		return recipeDetails;
	}

	@Override
	protected void onPostExecute(List<RecipeDetail> result) {
		// The raw List cast lets this List<RecipeDetail> go to onTaskFinished, which
		// GetRecipesToTryAsyncTask calls with a List<ITips>.
		context.onTaskFinished((List) result);	
	}


}
