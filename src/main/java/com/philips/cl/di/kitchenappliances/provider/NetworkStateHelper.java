package com.philips.cl.di.kitchenappliances.provider;

import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that holds the registered network state listeners and passes each reported
 * connectivity state on to them.
 */
public class NetworkStateHelper {

	private static NetworkStateHelper _instance;

	private List<NetworStateListener> listeners = new ArrayList<NetworStateListener>();

	private NetworkStateHelper() {
	}

	public static synchronized NetworkStateHelper getInstance() {
		if (_instance == null) {
			_instance = new NetworkStateHelper();
		}
		return _instance;
	}

	/**
	 * Adds the listener once; registering it again has no effect.
	 */
	public void registerEventNotification(NetworStateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterEventNotification(NetworStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Passes the connectivity state to every registered listener.
	 */
	public void notifyEventOccurred(boolean isOnline) {
		// A copy is walked, so a listener may unregister itself while being notified.
		for (NetworStateListener listener : new ArrayList<NetworStateListener>(listeners)) {
			listener.onNetWorkStateReceived(isOnline);
		}
	}
}
