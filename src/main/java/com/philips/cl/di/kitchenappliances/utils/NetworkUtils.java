/*
 * Reports whether the device's active network is connected, using ConnectivityManager. The lazily
 * created singleton only forwards to the static check, so both give the same answer.
 */
package com.philips.cl.di.kitchenappliances.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network.
 */
public class NetworkUtils {

	private static NetworkUtils mNetworkUtils;

	private NetworkUtils() {
	}

	public static synchronized NetworkUtils getInstance() {
		if (mNetworkUtils == null) {
			mNetworkUtils = new NetworkUtils();
		}
		return mNetworkUtils;
	}

	public boolean hasInternetConnection(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network (null) gives false instead of a NullPointerException.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
