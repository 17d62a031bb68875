package com.philips.cl.di.kitchenappliances.airfryer.connections;

/**
 * Wraps any exception raised while communicating with the server, so that
 * client code can treat this single exception as signaling a connectivity
 * problem.
 * 
 */
public class ConnectivityException extends RuntimeException {

	private static final long serialVersionUID = 5894663694864401177L;

	/**
	 * Unchecked; the original error is kept as the cause.
	 */
	public ConnectivityException(Throwable cause) {
		super(cause);
	}

}
