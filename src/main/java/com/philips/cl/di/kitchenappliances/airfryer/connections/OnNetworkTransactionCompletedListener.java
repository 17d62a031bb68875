package com.philips.cl.di.kitchenappliances.airfryer.connections;

/**
 * result is DATA_FETCHED or NO_DATA_FETCHED. ConnectionHandler always passes a null callerToken
 * and calls this on the thread that ran the request.
 */
public interface OnNetworkTransactionCompletedListener {

	/*
	 * Invoked by the network handler when a request has completed or failed.
	 */
	public void OnNetworkTransactionCompleted(int result, Object networkData, Object callerToken,
                                              Exception networkException);
}
