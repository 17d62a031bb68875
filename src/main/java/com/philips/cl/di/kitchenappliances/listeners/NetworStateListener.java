/*
 * Callback contract for being told whether the device is currently online.
 */
package com.philips.cl.di.kitchenappliances.listeners;

public interface NetworStateListener {
	void onNetWorkStateReceived(boolean isOnline);
}
