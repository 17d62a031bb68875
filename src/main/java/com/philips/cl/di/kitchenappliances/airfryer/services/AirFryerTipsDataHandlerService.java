/*
 * Downloads tips data into a local file through queued intents, next to the recipe service.
 * onHandleIntent matches the byte "OPERATION" extra against codes defined in
 * AirFryerDataHandlerService and stores the chosen code in this class's own static
 * CURRENT_OPER_PROCESSING. It then asks a ConnectionHandler for tips, and
 * OnNetworkTransactionCompleted handles the reply only while that marker names one of the two tips
 * fetches. A non-empty reply is merged with the stored tips and saved, then an intent is queued to
 * save the server time. A failed fetch is reported by local broadcast.
 */
package com.philips.cl.di.kitchenappliances.airfryer.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.connections.ConnectionHandler;
import com.philips.cl.di.kitchenappliances.airfryer.connections.OnNetworkTransactionCompletedListener;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeTipsNTricks;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;

public class AirFryerTipsDataHandlerService extends IntentService implements OnNetworkTransactionCompletedListener {

	/**
	 * Separate from the recipe service's marker but uses its codes. It starts at, and returns to,
	 * CURRENT_OPER_NONE (-128).
	 */
	public static byte CURRENT_OPER_PROCESSING = (byte) 0x80;

	private ConnectionHandler handler;

	/**
	 * Set true when a tips reply is null or empty, or when the fetch fails.
	 */
	public static boolean isTipsEmpty = false;

	/**
	 * Registers this instance as the listener of its own ConnectionHandler, so tips replies come
	 * back to OnNetworkTransactionCompleted.
	 */
	public AirFryerTipsDataHandlerService() {
		super(AirFryerTipsDataHandlerService.class.getSimpleName());
		handler = new ConnectionHandler();
		handler.setOnNetworkTransactionCompletedListener(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			// Runs without network: the server time text from EXTRAS is stored, and the marker is
			// set and cleared around it.
			if (intent.getByteExtra("OPERATION", AirFryerDataHandlerService.CURRENT_OPER_NONE) == AirFryerDataHandlerService.OPERATION_RESERVED_SAVE_TIPS_LAST_UPDATED_TIMESTAMP) {
				CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.OPERATION_RESERVED_SAVE_TIPS_LAST_UPDATED_TIMESTAMP;
				String updatedTimeStamp = intent.getStringExtra("EXTRAS");
				AirfryerUtility.setTipsLastUpdateTimeStamp((Context) this, updatedTimeStamp);
				CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.CURRENT_OPER_NONE;
			} else if (intent.getByteExtra("OPERATION", AirFryerDataHandlerService.CURRENT_OPER_NONE) == AirFryerDataHandlerService.OPERATION_FETCH_TIPS_INFORMATION) {
				// Without a connection, the application is told which tips operation could not run
				// and the marker is left unchanged.
				if (!NetworkUtils.getInstance().hasInternetConnection((Context) this)) {
					AirFryerApplication.getInstance().handleNoInternetConnection(
							AirFryerDataHandlerService.OPERATION_FETCH_TIPS_INFORMATION);
				} else {
					// Both fetch codes call getTipsInformation and differ only in the flag. The
					// callback treats replies to either the same way.
					CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.OPERATION_FETCH_TIPS_INFORMATION;

					handler.getTipsInformation((Context) this, false);

				}
			} else if (intent.getByteExtra("OPERATION", AirFryerDataHandlerService.CURRENT_OPER_NONE) == AirFryerDataHandlerService.OPERATION_FETCH_LATEST_TIPS) {
				if (!NetworkUtils.getInstance().hasInternetConnection((Context) this)) {
					AirFryerApplication.getInstance().handleNoInternetConnection(
							AirFryerDataHandlerService.OPERATION_FETCH_LATEST_TIPS);
				} else {
					CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.OPERATION_FETCH_LATEST_TIPS;

					handler.getTipsInformation((Context) this, true);
				}
			}
		}

	}

	/*
	 * 
	 * Data Fetch Operation
	 * 
	 * OPERATION_FETCH_TIPS_INFORMATION / OPERATION_FETCH_LATEST_TIPS Response gets processed by
	 * this listener, handles the merge operation and serializes data. Data received of type
	 * RecipeTipsNTricks
	 * 
	 * Starts saving the tips last updated time
	 */
	@Override
	public void OnNetworkTransactionCompleted(int responseCode, Object dataReceived, Object params_propertiesReceived, Exception exception) {
		// Replies are ignored unless the marker names a tips fetch. For example, a reply that
		// arrives after stopService or onDestroy has reset the marker is ignored.
		if ((CURRENT_OPER_PROCESSING == AirFryerDataHandlerService.OPERATION_FETCH_TIPS_INFORMATION) || (CURRENT_OPER_PROCESSING == AirFryerDataHandlerService.OPERATION_FETCH_LATEST_TIPS)) {
			if (responseCode == ConnectionHandler.DATA_FETCHED) {
				RecipeTipsNTricks recipeTipsNTricksReceived = (RecipeTipsNTricks) dataReceived;
				// A null reply or an empty list sets isTipsEmpty and returns without saving or
				// scheduling anything. The reset here is needed because return skips the final
				// one.
				if (recipeTipsNTricksReceived == null
						|| recipeTipsNTricksReceived.getTipsAndTricksInformation().size() < 1) {
					isTipsEmpty = true;
					CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.CURRENT_OPER_NONE;
					return;
				} else {

					boolean shouldMergeNStore = true;

					if (shouldMergeNStore) {
						// Previously stored tips are read and merged with the reply by
						// getMergedTipsNTricks. The merged list replaces the received one, and the
						// whole object is saved under storage/app name/tips dir/tips file.
						RecipeTipsNTricks oldTipsNTricks = JsonParser.getInstance()
								.getRecipeTipsNTricks((Context) this);
						recipeTipsNTricksReceived
								.setTipsAndTricksInformation(AirfryerUtility.getMergedTipsNTricks(
										oldTipsNTricks, recipeTipsNTricksReceived));
						JsonParser
								.getInstance()
								.saveSerializedObject(
										recipeTipsNTricksReceived,
										AirfryerUtility.getPreferredStorageLocation((Context) this)
												+ "/"
												+ getResources().getString(
														R.string.af_app_name)
												+ "/"
												+ getResources().getString(
														R.string.dir_tips_tricks)
												+ "/"
												+ getResources()
														.getString(
																R.string.filename_tipsNTricksInfo),
										(Context) this);
						// The server time is saved by a separate intent, which this service's
						// queue runs after the current one. Only the merge branch schedules it.
						Intent initiateLaunch1 = new Intent((Context) this,
								AirFryerTipsDataHandlerService.class);
						initiateLaunch1.putExtra("OPERATION",
								AirFryerDataHandlerService.OPERATION_RESERVED_SAVE_TIPS_LAST_UPDATED_TIMESTAMP);
						initiateLaunch1.putExtra("EXTRAS", recipeTipsNTricksReceived.getServerTime());
						startService(initiateLaunch1);
					} else {
						JsonParser
								.getInstance()
								.saveSerializedObject(
										recipeTipsNTricksReceived,
										AirfryerUtility.getPreferredStorageLocation((Context) this)
												+ "/"
												+ getResources().getString(
														R.string.af_app_name)
												+ "/"
												+ getResources().getString(
														R.string.dir_tips_tricks)
												+ "/"
												+ getResources()
														.getString(
																R.string.filename_tipsNTricksInfo),
										(Context) this);
					}
				}

			} else if (responseCode == ConnectionHandler.NO_DATA_FETCHED) {
				// A failed fetch is broadcast on the shared recipe action with "timeOuted" set to
				// true. The recipe service's update broadcast carries no extras, which is how the
				// two differ.
				AppLogger.Log.d(getClass().getSimpleName(), exception.getMessage());
				isTipsEmpty = true;
				Intent intentBroadcaster = new Intent();
				intentBroadcaster.putExtra("timeOuted", true);
				intentBroadcaster
						.setAction(AirFryerDataHandlerService.DATA_UPDATED_BROADCAST_FILTER_MESSAGE);
				LocalBroadcastManager.getInstance((Context) this)
						.sendBroadcast(intentBroadcaster);
			}
		}

		// Reset after every callback.
		CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.CURRENT_OPER_NONE;
	}

	@Override
	public boolean stopService(Intent name) {
		// Clears the marker and detaches the listener before delegating, so later replies no
		// longer reach this instance.
		CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.CURRENT_OPER_NONE;
		handler.setOnNetworkTransactionCompletedListener(null);
		AppLogger.Log.d(getClass().getSimpleName(), "Service stopped");
		return super.stopService(name);
	}

	@Override
	public void onDestroy() {
		// Runs when the IntentService finishes its queue. It clears the marker and listener the
		// same way as stopService.
		CURRENT_OPER_PROCESSING = AirFryerDataHandlerService.CURRENT_OPER_NONE;
		handler.setOnNetworkTransactionCompletedListener(null);
		AppLogger.Log.d(getClass().getSimpleName(), "Service destoryed");
		super.onDestroy();
	}

}
