/*
 * Keeps a locally stored recipe file in step with a server through queued intents. onHandleIntent
 * reads a byte "OPERATION" extra, records it in the static CURRENT_OPER_PROCESSING marker and asks
 * ConnectionHandler for data. The reply arrives in OnNetworkTransactionCompleted, which reads that
 * marker to decide what the reply is. An id reply fans out into detail-fetch intents, a
 * timestamp-save intent and possibly a full refresh, so one first-launch intent drives the whole
 * sync by re-queuing this service. Detail replies are merged into the stored recipe file and
 * sorted, while a latest-ids reply prunes it.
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
import com.philips.cl.di.kitchenappliances.services.datamodels.ModifiedRecipeIds;
import com.philips.cl.di.kitchenappliances.services.datamodels.ModifiedRecipeMinInfo;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class AirFryerDataHandlerService extends IntentService implements OnNetworkTransactionCompletedListener {

	/**
	 * Operation codes carried in the byte "OPERATION" extra. Codes 0x05 and 0x07 are handled by
	 * AirFryerTipsDataHandlerService; 0x01 to 0x04 and 0x06 are handled by onHandleIntent here.
	 */
	public static final byte OPERATION_FIRST_LAUNCH = 0x01;
	public static final byte OPERATION_FETCH_IDS = 0x02;
	public static final byte OPERATION_FETCH_RECIPE_LIST = 0x03;
	public static final byte OPERATION_FETCH_RECIPE_ITEM_DETAIL = 0x04;
	public static final byte OPERATION_FETCH_TIPS_INFORMATION = 0x05;
	public static final byte OPERATION_FETCH_LATEST_RECIPES = 0x06;
	public static final byte OPERATION_FETCH_LATEST_TIPS = 0x07;

	/**
	 * The recipe timestamp code is private and queued only from this class. The tips timestamp
	 * code is public and handled by AirFryerTipsDataHandlerService.
	 */
	private static final byte OPERATION_RESERVED_SAVE_RECIPE_LAST_UPDATED_TIMESTAMP = -0X63;
	public static final byte OPERATION_RESERVED_SAVE_TIPS_LAST_UPDATED_TIMESTAMP = -0X58;

	/**
	 * Static marker, shared by every instance, of the operation whose reply is awaited.
	 * onHandleIntent sets it before each network call, and it returns to CURRENT_OPER_NONE after
	 * each reply, stop or destroy.
	 */
	public static byte CURRENT_OPER_PROCESSING = (byte) 0x80;
	/**
	 * (byte) 0x80 is -128, which matches no operation code. It also serves as the getByteExtra
	 * default, so an intent without "OPERATION" falls through every branch.
	 */
	public static final byte CURRENT_OPER_NONE = (byte) 0x80;

	private ConnectionHandler handler;

	/**
	 * Set true when the server reports no data or an empty id list, and set false as soon as any
	 * detail reply arrives.
	 */
	public static boolean isRecipesEmpty = false;
	/**
	 * Fetched on the first onHandleIntent call and kept for later intents. Only the timestamp-save
	 * branch sends through it.
	 */
	private LocalBroadcastManager dataUpdatedBroadCaster;
	/**
	 * Action string that both services use for local broadcasts.
	 */
	public static final String DATA_UPDATED_BROADCAST_FILTER_MESSAGE = "com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER";

	/**
	 * Registers this instance as the listener of its own ConnectionHandler, so replies to requests
	 * made in onHandleIntent come back to OnNetworkTransactionCompleted.
	 */
	public AirFryerDataHandlerService() {
		super(AirFryerDataHandlerService.class.getSimpleName());
		handler = new ConnectionHandler();
		handler.setOnNetworkTransactionCompletedListener(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (dataUpdatedBroadCaster == null) dataUpdatedBroadCaster = LocalBroadcastManager
				.getInstance((Context) this);
		if (intent != null) {
			// First launch sets up local storage. Exceptions inside are swallowed and the marker
			// is cleared in finally. FETCH_IDS is queued whether or not setup succeeded, so an id
			// sync always follows.
			if (intent.getByteExtra("OPERATION", CURRENT_OPER_NONE) == OPERATION_FIRST_LAUNCH) {
				CURRENT_OPER_PROCESSING = OPERATION_FIRST_LAUNCH;
				try {
					handleFirstTimeLaunch();
				} catch (Exception e) {
					//no-op
				} finally {
					CURRENT_OPER_PROCESSING = CURRENT_OPER_NONE;
				}
				Intent initiateLaunch = new Intent((Context) this,
						AirFryerDataHandlerService.class);
				initiateLaunch.putExtra("OPERATION", OPERATION_FETCH_IDS);
				startService(initiateLaunch);
			} else if (intent.getByteExtra("OPERATION", CURRENT_OPER_NONE) == OPERATION_FETCH_IDS) {
				// Without a connection, the application is told which operation could not run, no
				// request is made and the marker is left as it was.
				if (!NetworkUtils.getInstance().hasInternetConnection((Context) this)) {
					AirFryerApplication.getInstance().handleNoInternetConnection(OPERATION_FETCH_IDS);
				} else {
					CURRENT_OPER_PROCESSING = OPERATION_FETCH_IDS;
					// FETCH_IDS and FETCH_LATEST_RECIPES both request recipe ids and differ only
					// in the flag and the marker. The marker decides in the callback whether the
					// ids lead to detail downloads or to a cleanup.
					handler.getRecipeIDs((Context) this, false);
				}
			} else if (intent.getByteExtra("OPERATION", CURRENT_OPER_NONE) == OPERATION_FETCH_LATEST_RECIPES) {
				if (!NetworkUtils.getInstance().hasInternetConnection((Context) this)) {
					AirFryerApplication.getInstance().handleNoInternetConnection(OPERATION_FETCH_LATEST_RECIPES);
				} else {
					CURRENT_OPER_PROCESSING = OPERATION_FETCH_LATEST_RECIPES;
					handler.getRecipeIDs((Context) this, true);
				}
			} else if (intent.getByteExtra("OPERATION", CURRENT_OPER_NONE) == OPERATION_FETCH_RECIPE_LIST) {
				if (!NetworkUtils.getInstance().hasInternetConnection((Context) this)) {
					AirFryerApplication.getInstance().handleNoInternetConnection(OPERATION_FETCH_RECIPE_LIST);
				} else {
					CURRENT_OPER_PROCESSING = OPERATION_FETCH_RECIPE_LIST;
					// EXTRAS holds recipe ids as JSON array text. If it fails to parse or the
					// array is empty, no request is sent.
					String recipeIdsString = intent.getStringExtra("EXTRAS");

					JSONArray recipeIds = null;
					try {
						recipeIds = new JSONArray(recipeIdsString);
					} catch (JSONException e) {
					}
					if (recipeIds != null && recipeIds.length() > 0) handler.getRecipeBasicInfo(
							(Context) this, recipeIds);
				}
			} else if (intent.getByteExtra("OPERATION", CURRENT_OPER_NONE) == OPERATION_FETCH_RECIPE_ITEM_DETAIL) {
				if (!NetworkUtils.getInstance().hasInternetConnection((Context) this)) {
					AirFryerApplication.getInstance().handleNoInternetConnection(OPERATION_FETCH_RECIPE_ITEM_DETAIL);
				} else {
					CURRENT_OPER_PROCESSING = OPERATION_FETCH_RECIPE_ITEM_DETAIL;
					String recipeIdsString = intent.getStringExtra("EXTRAS");
					// CHUNKED_ITER_COUNT is the 0-based chunk index set by the chunking path of
					// the callback. The single-intent path does not set it, so -1 is logged there.
					AppLogger.Log.d(getClass().getSimpleName(),
							"chunked iter count=" + intent.getIntExtra("CHUNKED_ITER_COUNT", -1));
					JSONArray recipeIds = null;
					try {
						recipeIds = new JSONArray(recipeIdsString);
					} catch (JSONException e) {
					}
					if (recipeIds != null && recipeIds.length() > 0) handler.getRecipeItemsDetails(
							(Context) this, recipeIds);
				}
			} else if (intent.getByteExtra("OPERATION", CURRENT_OPER_NONE) == OPERATION_RESERVED_SAVE_RECIPE_LAST_UPDATED_TIMESTAMP) {
				// Runs without network: the server time from EXTRAS is stored. When EXTRAS_NOTIFY
				// is true, a local broadcast on DATA_UPDATED_BROADCAST_FILTER_MESSAGE follows. The
				// callback queues this intent after the detail intents, so the service queue
				// handles it after them.
				CURRENT_OPER_PROCESSING = OPERATION_RESERVED_SAVE_RECIPE_LAST_UPDATED_TIMESTAMP;
				String updatedTimeStamp = intent.getStringExtra("EXTRAS");
				AirfryerUtility.setRecipeLastUpdateTimeStamp((Context) this, updatedTimeStamp);
				CURRENT_OPER_PROCESSING = CURRENT_OPER_NONE;
				if (intent.getBooleanExtra("EXTRAS_NOTIFY", false)) {
					Intent intentBroadcaster = new Intent();
					intentBroadcaster.setAction(DATA_UPDATED_BROADCAST_FILTER_MESSAGE);
					dataUpdatedBroadCaster.sendBroadcast(intentBroadcaster);
				}
			}
		}

	}

	// Refreshes recipes and tips when there was no successful sync within the last 16 days
	private void handleDataClearing(Context context) {
		// A stored value below 1 counts as never synced. Otherwise 16 days, 16×24×60×60×1000 =
		// 1,382,400,000 ms, is added to the last success time. For example, a last sync 20 days
		// ago gives a sum in the past, so both FETCH_LATEST_RECIPES and FETCH_LATEST_TIPS are
		// queued.
		long lastSuccessSynced = AirfryerUtility.getSyncSuccessTimeStamp(context);
		if(lastSuccessSynced < 1
				|| ((lastSuccessSynced + 16L * 24 * 60 * 60 * 1000) < System
						.currentTimeMillis())) {
			Intent initiateLaunch1 = new Intent((Context) this, AirFryerDataHandlerService.class);
			initiateLaunch1.putExtra("OPERATION", OPERATION_FETCH_LATEST_RECIPES);
			startService(initiateLaunch1);

			initiateLaunch1 = new Intent((Context) this, AirFryerTipsDataHandlerService.class);
			initiateLaunch1.putExtra("OPERATION", OPERATION_FETCH_LATEST_TIPS);
			startService(initiateLaunch1);
		}
	}

	/**
	 * Does nothing unless handleFolderCreation(this, false) returns true. When it does, the tips
	 * download is queued first and then the recipe file is seeded.
	 */
	private void handleFirstTimeLaunch() {
		if (AirfryerUtility.handleFolderCreation((Context) this, false)) {
			Intent i = new Intent((Context) this, AirFryerTipsDataHandlerService.class);
			i.putExtra("OPERATION", OPERATION_FETCH_TIPS_INFORMATION);
			startService(i);
			loadRecipeItems();
		}
	}

	/**
	 * Reads recipes from the stored file if it exists, otherwise from the bundled assets. An asset
	 * read is written to the file path so later reads use the file. Returns null when nothing was
	 * read, the list is empty or saving the asset copy fails.
	 */
	private RecipeItems loadRecipeItems() {
		RecipeItems recipeItems = null;
		boolean readFromAssets = true;
		// This storage/app name/recipe dir/recipe file path is built again in both saving branches
		// of OnNetworkTransactionCompleted. All of them must stay identical, or reads and writes
		// would use different files.
		String sourcePathFileName = AirfryerUtility.getPreferredStorageLocation((Context) this) + "/"
				+ getResources().getString(R.string.af_app_name) + "/"
				+ getResources().getString(R.string.dir_recipedata) + "/"
				+ getResources().getString(R.string.filename_recipedata);

		readFromAssets = AirfryerUtility.checkIfFileExists(sourcePathFileName) ? false : true;

		recipeItems = JsonParser
				.getInstance()
				.getRecipeItems(
						(Context) this, readFromAssets);
		if (recipeItems == null || recipeItems.getRecipeItems().size() < 1) recipeItems = null;
		else if (readFromAssets) {
			if (!JsonParser
					.getInstance()
					.saveSerializedObject(
							recipeItems, sourcePathFileName, (Context) this)) {
				recipeItems = null;
			}
		}
		return recipeItems;
	}

	/*
	 * 
	 * Data Fetch Operation
	 * 
	 * OPERATION_FETCH_IDS Response gets processed by this listener and starts invoking fetch
	 * recipeItemDetail operations. Data received of type ModifiedRecipeIds
	 * 
	 * OPERATION_FETCH_LATEST_RECIPES Response cleans up the stored recipes against the latest ids.
	 * 
	 * OPERATION_FETCH_RECIPE_ITEM_DETAIL Response gets processed by this listener,
	 * handles the merge operation and serializes data. Data received of type RecipeItems
	 */
	@Override
	public void OnNetworkTransactionCompleted(int responseCode, Object dataReceived, Object params_propertiesReceived, Exception exception) {
		// An error reply (NO_DATA_FETCHED) is handled first, whatever the marker. Other replies are
		// dispatched by the marker, so a reply arriving while the marker holds another value goes
		// to that value's branch.
		if (responseCode == ConnectionHandler.NO_DATA_FETCHED) {
			AppLogger.Log.d(getClass().getSimpleName(), exception.getMessage());
			
			isRecipesEmpty = true;
		} else if (CURRENT_OPER_PROCESSING == OPERATION_FETCH_IDS) {
			// Only DATA_FETCHED is processed in each fetch branch.
			if (responseCode == ConnectionHandler.DATA_FETCHED) {
				// A null reply, a null list or an empty list ends here with isRecipesEmpty set.
				// The explicit reset is needed because return skips the reset at the end of the
				// method.
				ModifiedRecipeIds modifiedRecipeIds = (ModifiedRecipeIds) dataReceived;
				if (modifiedRecipeIds == null
						|| modifiedRecipeIds.getRecipeInformation() == null
						|| modifiedRecipeIds.getRecipeInformation().size() < 1) {
					isRecipesEmpty = true;
					AppLogger.Log.d("Harriet", "here in network listener");
					CURRENT_OPER_PROCESSING = CURRENT_OPER_NONE;
					return;
				} else {
					AppLogger.Log.d(getClass().getSimpleName(), "num modifiedRecipeIds ="
							+ modifiedRecipeIds.getRecipeInformation().size());
					JSONArray recipeIds = new JSONArray();
					boolean shouldHandleCunkedDownloads = true;
					int i;
					for (i = 0; i < modifiedRecipeIds.getRecipeInformation().size(); i++) {
						recipeIds.put(((ModifiedRecipeMinInfo) modifiedRecipeIds.getRecipeInformation().get(i))
								.getRecipeId());
					}

					// More than 25 ids are split into separate detail intents. A chunk closes at
					// every nonzero index divisible by 25 or at the last index, so 60 ids give
					// indices 0–25 (26 ids), 26–50 (25 ids) and 51–59 (9 ids). An id that throws
					// when read is skipped.
					if (shouldHandleCunkedDownloads && recipeIds.length() > 25) {
						JSONArray tempRecipeIds = new JSONArray();
						ArrayList<String> chunkedRecipeIdList = new ArrayList<String>();
						for (i = 0; i < recipeIds.length(); i++) {
							try {
								tempRecipeIds.put(recipeIds.get(i));
								if (i != 0 && ((i % 25) == 0)) {
									chunkedRecipeIdList.add(tempRecipeIds.toString());
									tempRecipeIds = new JSONArray();
								} else if (i == recipeIds.length() - 1) {
									chunkedRecipeIdList.add(tempRecipeIds.toString());
								}
							} catch (JSONException e) {
								continue;
							}
						}
						if (chunkedRecipeIdList.size() > 0) {
							int temp_count = 0;
							// Each chunk gets its own FETCH_RECIPE_ITEM_DETAIL intent with
							// CHUNKED_ITER_COUNT 0, 1, 2 and so on. The service queue runs them
							// one at a time.
							for (String chunkedReciPeIds : chunkedRecipeIdList) {
								Intent initiateLaunch = new Intent((Context) this,
										AirFryerDataHandlerService.class);
								initiateLaunch.putExtra("OPERATION",
										OPERATION_FETCH_RECIPE_ITEM_DETAIL);
								initiateLaunch.putExtra("EXTRAS", chunkedReciPeIds);
								initiateLaunch.putExtra("CHUNKED_ITER_COUNT", temp_count);
								temp_count++;
								startService(initiateLaunch);
							}
						}
					} else {

						// Up to 25 ids go out in a single detail intent that carries no chunk
						// index.
						Intent initiateLaunch = new Intent((Context) this,
								AirFryerDataHandlerService.class);
						initiateLaunch.putExtra("OPERATION",
								OPERATION_FETCH_RECIPE_ITEM_DETAIL);
						initiateLaunch.putExtra("EXTRAS", recipeIds.toString());
						startService(initiateLaunch);
					}
					// Queued after the detail intents: the server time is saved with EXTRAS_NOTIFY
					// true, so a data-updated broadcast follows. handleDataClearing then queues a
					// full refresh if the last successful sync is too old.
					Intent initiateLaunch = new Intent((Context) this,
							AirFryerDataHandlerService.class);
					initiateLaunch.putExtra("OPERATION",
							OPERATION_RESERVED_SAVE_RECIPE_LAST_UPDATED_TIMESTAMP);
					initiateLaunch.putExtra("EXTRAS", modifiedRecipeIds.getServerTime());
					initiateLaunch.putExtra("EXTRAS_NOTIFY", true);
					startService(initiateLaunch);
					handleDataClearing((Context) this);
				}
			}
		} else if (CURRENT_OPER_PROCESSING == OPERATION_FETCH_LATEST_RECIPES) {
			if (responseCode == ConnectionHandler.DATA_FETCHED) {
				ModifiedRecipeIds modifiedRecipeIds = (ModifiedRecipeIds) dataReceived;
				if (modifiedRecipeIds == null
						|| modifiedRecipeIds.getRecipeInformation() == null
						|| modifiedRecipeIds.getRecipeInformation().size() < 1) {
					// An empty id list leaves the stored recipes and the sync timestamp unchanged.
					CURRENT_OPER_PROCESSING = CURRENT_OPER_NONE;
					return;
				} else {
					AppLogger.Log.d(getClass().getSimpleName(), "num modifiedRecipeIds ="
							+ modifiedRecipeIds.getRecipeInformation().size());

					ArrayList<String> latestRecipeIds = new ArrayList<String>();
					for (int i = 0; i < modifiedRecipeIds.getRecipeInformation().size(); i++) {
						latestRecipeIds.add(((ModifiedRecipeMinInfo) modifiedRecipeIds.getRecipeInformation().get(i))
								.getRecipeId());
					}
					// Reads the stored file only (assets flag false) and passes it with the latest
					// ids to performCleanUp. The result of performCleanUp is what gets saved.
					RecipeItems tempItems = JsonParser.getInstance().getRecipeItems(
							(Context) this, false);
					RecipeItems recipesToPersist = AirfryerUtility.performCleanUp(
							latestRecipeIds, tempItems);
					// performCleanUp gives null when no recipe is stored yet: nothing to clean.
					if (recipesToPersist != null) {
					// Sorted by the items' natural order before saving, the same order the detail
					// branch uses.
					Collections.sort(recipesToPersist.getRecipeItems());
					recipesToPersist.setRecipeItems(recipesToPersist.getRecipeItems());
					JsonParser.getInstance().saveSerializedObject(
							recipesToPersist,
							AirfryerUtility.getPreferredStorageLocation((Context) this) + "/"
									+ getResources().getString(R.string.af_app_name) + "/"
									+ getResources().getString(R.string.dir_recipedata) + "/"
									+ getResources().getString(R.string.filename_recipedata),
							(Context) this);
					}
					// Recorded even when performCleanUp returned null. handleDataClearing measures
					// its 16-day window from this time.
					AirfryerUtility.setSyncSuccessTimeStamp((Context) this, System.currentTimeMillis());
				}
			}
		} 
		else if (CURRENT_OPER_PROCESSING == OPERATION_FETCH_RECIPE_LIST) {
			// basic info responses are not processed here
		} else if (CURRENT_OPER_PROCESSING == OPERATION_FETCH_RECIPE_ITEM_DETAIL) {
			if (responseCode == ConnectionHandler.DATA_FETCHED) {
				// Cleared for any detail reply, including a null one, because it is set before the
				// null check.
				isRecipesEmpty = false;
				RecipeItems newRecipeItemsReceived = (RecipeItems) dataReceived;
				if (newRecipeItemsReceived == null) {
					CURRENT_OPER_PROCESSING = CURRENT_OPER_NONE;
					return;
				} else {
					boolean shouldMergeNStore = true;
					if (shouldMergeNStore) {
						boolean readFromAssets = true;
						String sourcePathFileName = AirfryerUtility
								.getPreferredStorageLocation((Context) this)
								+ "/"
								+ getResources().getString(R.string.af_app_name)
								+ "/"
								+ getResources().getString(R.string.dir_recipedata)
								+ "/"
								+ getResources().getString(R.string.filename_recipedata);

						// Existing recipes come from the stored file, or from assets when the file
						// is missing. getMergedRecipes merges them with the reply, so each chunk's
						// reply is merged into what earlier replies saved, then sorted and written
						// back.
						readFromAssets = AirfryerUtility
								.checkIfFileExists(sourcePathFileName) ? false
								: true;
						RecipeItems existingRecipeItems = JsonParser
								.getInstance()
								.getRecipeItems((Context) this,
										readFromAssets);
						newRecipeItemsReceived.setRecipeItems(AirfryerUtility.getMergedRecipes(
								existingRecipeItems, newRecipeItemsReceived));
						Collections.sort(newRecipeItemsReceived.getRecipeItems());
						JsonParser.getInstance().saveSerializedObject(
								newRecipeItemsReceived,
								AirfryerUtility.getPreferredStorageLocation((Context) this)
										+ "/"
										+ getResources().getString(R.string.af_app_name)
										+ "/"
										+ getResources().getString(R.string.dir_recipedata)
										+ "/"
										+ getResources()
												.getString(R.string.filename_recipedata),
								(Context) this);
					} else {
						Collections.sort(newRecipeItemsReceived.getRecipeItems());
						JsonParser.getInstance().saveSerializedObject(
								newRecipeItemsReceived,
								AirfryerUtility.getPreferredStorageLocation((Context) this)
										+ "/"
										+ getResources().getString(R.string.af_app_name)
										+ "/"
										+ getResources().getString(R.string.dir_recipedata)
										+ "/"
										+ getResources()
												.getString(R.string.filename_recipedata),
								(Context) this);
					}
				}
			}
		}

		// Reset after every callback.
		CURRENT_OPER_PROCESSING = CURRENT_OPER_NONE;
	}

	@Override
	public boolean stopService(Intent name) {
		// Clears the marker and detaches the listener before delegating, so a reply delivered
		// afterwards no longer reaches this instance.
		CURRENT_OPER_PROCESSING = CURRENT_OPER_NONE;
		handler.setOnNetworkTransactionCompletedListener(null);
		AppLogger.Log.d(getClass().getSimpleName(), "Service stopped");
		return super.stopService(name);
	}

	@Override
	public void onDestroy() {
		// IntentService destroys itself once its queue is empty. The marker and listener are
		// cleared here the same way as in stopService.
		CURRENT_OPER_PROCESSING = CURRENT_OPER_NONE;
		handler.setOnNetworkTransactionCompletedListener(null);
		AppLogger.Log.d(getClass().getSimpleName(), "Service destoryed");
		super.onDestroy();
	}

}
