/*
 * Collects related appliance tip steps from the tips-and-tricks data while a blocking progress
 * dialog is shown, then delivers them to an ITipsApplianceDetails callback. The Context comes from
 * the callback cast to BaseFragment, and onPreExecute builds the dialog from it. doInBackground
 * reads the parsed data. onPostExecute hands over the result, then dismisses the dialog and
 * releases every reference.
 */
package com.philips.cl.di.kitchenappliances.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.fragments.ITipsApplianceDetails;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeTipsNTricks;
import com.philips.cl.di.kitchenappliances.services.datamodels.TipsAndTricksInformation;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_RelatedApplianceTipStep;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.ArrayList;
import java.util.List;

public class ReadTipsApplianceDetailsTask extends AsyncTask<Void, Void, List<Tips_RelatedApplianceTipStep>> {

	private ITipsApplianceDetails mContext;
	private Context appContext;
	/**
	 * Set in onPreExecute and dismissed in onPostExecute, both on the UI thread, so it is always
	 * assigned before it is dismissed.
	 */
	private ProgressDialog dialog;

	public ReadTipsApplianceDetailsTask(ITipsApplianceDetails context){
		mContext = context;
		appContext = ((BaseFragment)context).getActivity();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		dialog = new ProgressDialog(appContext);
		dialog.setMessage(appContext.getString(R.string.recipeguidance_pleasewait));
		dialog.setIndeterminate(true);
		// Turning off both cancel and outside-touch cancel means only onPostExecute can close the
		// dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show(); 
	}

	@Override
	protected List<Tips_RelatedApplianceTipStep> doInBackground(Void... params) {
		AirfryerUtility.initSleep();
		List<Tips_RelatedApplianceTipStep> applianceTips = new ArrayList<Tips_RelatedApplianceTipStep>();

		RecipeTipsNTricks tipsAndTricks = JsonParser.getInstance().getRecipeTipsNTricks(appContext) ;

		if(tipsAndTricks != null) {
			List<TipsAndTricksInformation> info = tipsAndTricks.getTipsAndTricksInformation() ;

			for(TipsAndTricksInformation tipsAndTricksInformation : info) {
				List<Tips_Appliance> appliances = tipsAndTricksInformation.getApplianceTips();
				// entries without appliance tips have nothing to contribute
				if (appliances == null || appliances.isEmpty()) {
					continue;
				}
				// Only the first appliance tip of each entry is read; for an entry with tips A (2
				// steps) and B (3 steps), just A's 2 steps are added.
				List<Tips_RelatedApplianceTipStep> tempList = appliances.get(0).getRelatedApplianceTipSteps();
				if (tempList !=null && tempList.size() > 0) {
					applianceTips.addAll(tempList);
				}
			}
		}

		return applianceTips;

	}

	@Override
	protected void onPostExecute(List<Tips_RelatedApplianceTipStep> result) {

		mContext.onTaskFinished(result);
		// The callback runs before the dismiss, so the dialog is still on screen while the result
		// is handled.
		dialog.dismiss();
		dialog = null;
		mContext = null;
		appContext = null;
	}
}
