/*
 * Gathers one kind of tip from all tips-and-tricks entries off the main thread and hands the
 * merged list to an ICookingTipsTaskFinished callback. The first execute argument, a
 * TipsSelection, chooses whether accessory, cooking or appliance tips are collected. Each branch
 * joins the matching lists of every entry in order. The constructor takes the Context from the
 * callback cast to BaseFragment. onPostExecute drops both references after delivering the result.
 */
package com.philips.cl.di.kitchenappliances.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.fragments.ICookingTipsTaskFinished;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeTipsNTricks;
import com.philips.cl.di.kitchenappliances.services.datamodels.TipsAndTricksInformation;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Accessory;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Cooking;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;

import java.util.ArrayList;
import java.util.List;

public class ReadCookingTipsAsyncTask extends AsyncTask<AirfryerParams.TipsSelection, Void, List<ITips>> {
	private ICookingTipsTaskFinished context;
	private Context appContext;

	public ReadCookingTipsAsyncTask(ICookingTipsTaskFinished context){
		this.context = context;
		appContext = ((BaseFragment)context).getActivity();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<ITips> doInBackground(AirfryerParams.TipsSelection... params) {

		// Typed as ITips so that any of the three tip types can be added; it stays empty when the
		// parse returns null.
		List<ITips> cookingTips = new ArrayList<ITips>();

		RecipeTipsNTricks tipsAndTricks = JsonParser.getInstance().getRecipeTipsNTricks(appContext) ;

		if(tipsAndTricks != null) {
			List<TipsAndTricksInformation> info = tipsAndTricks.getTipsAndTricksInformation() ;

			// The first argument is required: with none this indexes past the array, and a null
			// selection makes the enum switch throw a NullPointerException.
			switch(params[0]) {
			case AccessoryTip:
				for(TipsAndTricksInformation tipsAndTricksInformation : info) {
					List<Tips_Accessory> tempList = tipsAndTricksInformation.getAccessoryTips();
					if (tempList !=null && tempList.size() > 0) {
						cookingTips.addAll(tempList);
					}
				}
				break;

			case CookingTip:
				for(TipsAndTricksInformation tipsAndTricksInformation : info) {
					List<Tips_Cooking> tempList = tipsAndTricksInformation.getCookingTips();
					if (tempList !=null && tempList.size() > 0) {
						cookingTips.addAll(tempList);
					}
				}
				break;

			// Appliance tips are added whole here, while ReadTipsApplianceDetailsTask reads only
			// the steps of each entry's first appliance tip.
			case AppliancesTip:
				for(TipsAndTricksInformation tipsAndTricksInformation : info) {
					List<Tips_Appliance> applianceList = tipsAndTricksInformation.getApplianceTips();
					if (applianceList !=null && applianceList.size() > 0) {
						cookingTips.addAll(applianceList);
					}
				}
				break;
			}
		}
		return cookingTips;

	}

	@Override
	protected void onPostExecute(List<ITips> result) {

		context.onTaskFinished(result);	
		// References are cleared only after the callback has run, so the callback still sees a
		// live task while handling the list.
		context = null;
		appContext = null;
	}


}
