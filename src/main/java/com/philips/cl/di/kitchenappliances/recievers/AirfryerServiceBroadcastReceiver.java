/*
 * Starts reading cooking tips in the background when a broadcast with the browse-recipe FILTER
 * action arrives. The listener and the tips selection are supplied at construction and handed to
 * ReadCookingTipsAsyncTask.
 */
package com.philips.cl.di.kitchenappliances.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.philips.cl.di.kitchenappliances.fragments.ICookingTipsTaskFinished;
import com.philips.cl.di.kitchenappliances.tasks.ReadCookingTipsAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;

public class AirfryerServiceBroadcastReceiver extends BroadcastReceiver{
	private ICookingTipsTaskFinished context;
	private AirfryerParams.TipsSelection userPreference;
	
	public AirfryerServiceBroadcastReceiver(ICookingTipsTaskFinished context,AirfryerParams.TipsSelection userPreference) {
		this.context = context;
		this.userPreference = userPreference;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored; a null action would throw here.
		if (action.equals("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER")){
			ReadCookingTipsAsyncTask cookingTipsTaskParam = new ReadCookingTipsAsyncTask(this.context);
			cookingTipsTaskParam.execute(userPreference);
			// The listener is dropped after the first start, so a later matching broadcast creates
			// a task with a null listener.
			this.context=null;
		}
	}
}
