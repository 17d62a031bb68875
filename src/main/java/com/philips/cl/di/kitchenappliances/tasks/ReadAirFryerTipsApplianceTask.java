/*
 * Collects the appliance tips from every tips-and-tricks entry off the main thread and passes them
 * to an ITipsAirfryerApplianceTips callback. The constructor casts the callback to BaseFragment
 * and uses its activity as the Context for JsonParser. That means the callback must be a
 * BaseFragment attached to an activity. Entries whose appliance tip list is null or empty are
 * skipped, and a null parse result yields an empty list.
 */
package com.philips.cl.di.kitchenappliances.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.fragments.ITipsAirfryerApplianceTips;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeTipsNTricks;
import com.philips.cl.di.kitchenappliances.services.datamodels.TipsAndTricksInformation;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.ArrayList;
import java.util.List;

public class ReadAirFryerTipsApplianceTask extends AsyncTask<Void, Void, List<Tips_Appliance>> {
	private ITipsAirfryerApplianceTips mContext;
	private Context appContext;

	public ReadAirFryerTipsApplianceTask(ITipsAirfryerApplianceTips context){
		mContext = context;
		appContext = ((BaseFragment)context).getActivity();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<Tips_Appliance> doInBackground(Void... params) {
		AirfryerUtility.initSleep();
		List<Tips_Appliance> applianceTips = new ArrayList<Tips_Appliance>();

		RecipeTipsNTricks tipsAndTricks = JsonParser.getInstance().getRecipeTipsNTricks(appContext) ;

		if(tipsAndTricks != null) {
			List<TipsAndTricksInformation> info = tipsAndTricks.getTipsAndTricksInformation() ;

			for(TipsAndTricksInformation tipsAndTricksInformation : info) {
				List<Tips_Appliance> tempList = tipsAndTricksInformation.getApplianceTips();
				if (tempList !=null && tempList.size() > 0) {
					// Lists are appended in entry order; for example entries with 2, 0 and 3
					// appliance tips give a result of 5.
					applianceTips.addAll(tempList);
				}
			}

		}
		return applianceTips;

	}

	@Override
	protected void onPostExecute(List<Tips_Appliance> result) {

		mContext.onTaskFinished(result);	
		// Clearing both references after the callback releases the fragment and activity; an
		// AsyncTask runs only once, so nothing reads them later.
		mContext = null;
		appContext = null;
	}

}
