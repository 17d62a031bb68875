/*
 * Mirrors the android.util.Log methods but forwards only when shouldPrintLogs equals PRINT_LOGS.
 * shouldPrintLogs starts as PRINT_NO_LOGS and nothing in this class changes it, so as written
 * every call prints nothing and returns -1. When forwarding, each method returns what
 * android.util.Log returns.
 */
package com.philips.cl.di.kitchenappliances.utils;

public class AppLogger {

    /**
     * Setting shouldPrintLogs's initial value to PRINT_LOGS turns output on for every method at
     * once.
     */
    private static final byte PRINT_LOGS = 1, PRINT_NO_LOGS = 0;
    private static byte shouldPrintLogs = PRINT_NO_LOGS;

	public static class Log {

	    private static Object obj;

	    private static synchronized void checkIfInitialized() {
	        if (obj == null) {
	            obj = new Object();
	        }
	    }

	    public static int i(String tag, String msg) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.i(tag, msg);
	        }

	        return -1;
	    }

	    public static int w(String tag, String msg) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.w(tag, msg);
	        }

	        return -1;
	    }

	    public static int wtf(String tag, String msg) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.wtf(tag, msg);
	        }

	        return -1;
	    }

	    public static int e(String tag, String msg) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.e(tag, msg);
	        }

	        return -1;
	    }

	    public static int v(String tag, String msg) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.v(tag, msg);
	        }

	        return -1;
	    }

	    public static int d(String tag, String msg) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.d(tag, msg);
	        }

	        return -1;
	    }

	    /**
	     * priority takes the android.util.Log level constants, such as Log.DEBUG, and passes them
	     * through unchanged.
	     */
	    public static int println(int priority, String tag, String msg) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.println(priority, tag, msg);
	        }

	        return -1;
	    }

	    /**
	     * The Throwable overloads pass tr through, so its stack trace is logged with the message.
	     */
	    public static int e(String tag, String msg, Throwable tr) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.e(tag, msg, tr);
	        }

	        return -1;
	    }

	    public static int d(String tag, String msg, Throwable tr) {
	        checkIfInitialized();

	        if (shouldPrintLogs == PRINT_LOGS) {
	            return android.util.Log.d(tag, msg, tr);
	        }

	        return -1;
	    }
	}
}
