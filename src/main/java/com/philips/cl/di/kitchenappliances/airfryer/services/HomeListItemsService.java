/*
 * Loads the home screen list definition from a JSON asset and hands it to the application object.
 * The asset is read only if a matching file name exists in the home assets directory. The text is
 * parsed with Gson into HomeListItems and stored through setmHomeListItems.
 */
package com.philips.cl.di.kitchenappliances.airfryer.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.models.Home.HomeListItems;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HomeListItemsService extends IntentService{

	private static final String TAG = HomeListItemsService.class.getSimpleName();
	private AssetManager assetManager;
	private String[] files;
	private InputStreamReader inputStream = null;
	private BufferedReader bufferedReader = null;
	private String jsonString = null;
	
	public HomeListItemsService() {
		super(HomeListItemsService.class.getSimpleName());
	}
	
	public HomeListItemsService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Throws ClassCastException unless the application context is an AirFryerApplication.
		AirFryerApplication airFryerApplication = (AirFryerApplication) getApplicationContext();
		airFryerApplication.setmHomeListItems(parseListItems());
	}
	
	private HomeListItems parseListItems(){
		assetManager = getAssets();
		try {
			files = assetManager.list(getString(R.string.home_json_assetsdir));
			for (String file : files) {
				// The name is matched ignoring case, but the file actually opened is the one at
				// home_json_filepath.
				if (file.equalsIgnoreCase(getString(R.string.home_json_filename))) {
					inputStream = new InputStreamReader(getResources().getAssets()
							.open(getString(R.string.home_json_filepath)), "UTF-8");
					bufferedReader = new BufferedReader(inputStream);
					StringBuilder stringBuilder = new StringBuilder();
					String line = null;
					// readLine drops line terminators, so each line gets a newline appended back.
					while ((line = bufferedReader.readLine()) != null)
						stringBuilder.append(line).append('\n');
					jsonString = stringBuilder.toString();
					bufferedReader.close();
				}
			}

		} catch (IOException e) {

		} finally{
			// Also closes the reader when reading failed partway; closing an already closed
			// BufferedReader has no effect.
			if(bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (IOException e) {
					AppLogger.Log.d(TAG, "exception closing the buffered reader");
				}
			}
		}

		// If nothing was read, jsonString keeps its earlier value, which is null on a first run,
		// and Gson returns null for a null string; that null is then stored on the application.
		Gson gson = new Gson();
		HomeListItems homeListItems = gson.fromJson(jsonString, HomeListItems.class);
		
		return homeListItems;
	}

}
