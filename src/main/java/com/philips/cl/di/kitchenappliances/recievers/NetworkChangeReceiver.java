package com.philips.cl.di.kitchenappliances.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;

/**
 * Registered by the application while a background operation failed for lack of a connection.
 * When the connection comes back, the application retries the operation.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that still report no connection leave the receiver waiting.
		if (NetworkUtils.getInstance().hasInternetConnection(context)) {
			AirFryerApplication.getInstance().onNetworkChanged(intent);
		}
	}
}
