/*
 * On each broadcast, checks network availability through NetworkUtils and passes the true or false
 * result to the application's network state listener.
 */
package com.philips.cl.di.kitchenappliances.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;

public class NetworkStateReceiver extends BroadcastReceiver 
{
	public NetworkStateReceiver() 
	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		boolean isOnline = NetworkUtils.isNetworkAvailable(context);
		// With no listener registered, the result is discarded.
		if( AirFryerApplication.getInstance().getNetworkStateListener() != null )
		{
			AirFryerApplication.getInstance().getNetworkStateListener().notifyEventOccurred( isOnline );
		}
	}
}
