package com.philips.cl.di.kitchenappliances.airfryer.connections;

import android.content.Context;
import android.content.res.AssetManager;

import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The Class ConnectionConfigHandler.
 */
public class ConnectionConfigHandler {

	/** The _instance. */
	private static ConnectionConfigHandler _instance;

	/** The Constant READ_FROM_ASSETS. */
	public final static byte READ_FROM_ASSETS = 1;

	/** The Constant READ_FROM_RES_RAW. */
	public final static byte READ_FROM_RES_RAW = 2;

	/**
	 * Instantiates a new connection config handler.
	 */
	private ConnectionConfigHandler() {

	}

	/**
	 * Gets the single instance of ConnectionConfigHandler.
	 * 
	 * @return single instance of ConnectionConfigHandler
	 */
	public static synchronized ConnectionConfigHandler getInstance() {

		// Lazy creation; the method is synchronized so that concurrent first calls still share one
		// instance.
		if (_instance == null) {
			_instance = new ConnectionConfigHandler();
		}
		return _instance;
	}

	/**
	 * Get server configuration properties.
	 * 
	 * @param appContext
	 *            the app context
	 * @param srcFileName
	 *            the src file name
	 * @param readFrom
	 *            the read from
	 * @return Properties of the file
	 */
	public Properties getProperties(Context appContext, String srcFileName,
			byte readFrom) {
		return readProperties(appContext, srcFileName, readFrom);
	}

	/**
	 * Read properties.
	 * 
	 * @param appContext
	 *            the app context
	 * @param fileName
	 *            the file name
	 * @param readFrom
	 *            the read from
	 * @return the properties
	 */
	private Properties readProperties(Context appContext, String fileName,
			byte readFrom) {
		// Stays null when any argument check fails, so callers must handle a null result.
		Properties properties = null;
		// Rejects a null context, a null or empty file name, and any readFrom other than the two
		// constants above.
		if (null != appContext && null != fileName && fileName.length() >= 1
				&& (readFrom == READ_FROM_ASSETS || readFrom == READ_FROM_RES_RAW)) {
			InputStream inputStream = null;
			String errMsg = null;
			try {
				// errMsg is set before each step, so the catch logs whether opening or reading
				// failed.
				errMsg = "Error opening file: " + fileName + " from :"
						+ (readFrom == READ_FROM_ASSETS ? "assets dir"
								: "raw folder");
				if (readFrom == READ_FROM_ASSETS) {

					AssetManager assetManager = appContext.getResources()
							.getAssets();
					inputStream = assetManager.open(fileName);
				} else if (readFrom == READ_FROM_RES_RAW) {
					// A raw resource is looked up by name without its extension; an unknown name
					// gives id 0, and opening id 0 throws a runtime exception that the IOException
					// catch does not handle.
					int inputFileResourceId = appContext.getResources()
							.getIdentifier(fileName, "raw",
									appContext.getPackageName());
					inputStream = appContext.getResources().openRawResource(
							inputFileResourceId);
				}

				errMsg = "Error reading contents from file: " + fileName
						+ " in :"
						+ (readFrom == READ_FROM_ASSETS ? "assets dir"
								: "raw folder");
				// If load fails part way, the returned object is not null and may hold only some
				// of the entries.
				properties = new Properties();
				// Load the input from the input stream
				properties.load(inputStream);
			} catch (IOException e) {
				AppLogger.Log.e(getClass().getSimpleName(), errMsg);

			} finally {
				// Close errors are ignored; whatever was loaded is still returned.
				if (null != inputStream) {
					try {
						inputStream.close();
					} catch (IOException e1) {
					}
				}
			}
		}
		return properties;
	}
}
