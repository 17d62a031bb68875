/*
 * Shows the recipe catalogue in a grid, narrowed by category filters and a title search.
 * onCreateView inflates the layout once, wires the views and the search dialog, and starts
 * DataInitializerTask. That task merges pending favourite changes into the stored recipe file,
 * reloads the file and passes the list through onTaskFinished to FilterManager.initFilters, with
 * this fragment as the SetData callback; onDataReady then fills the grid. The static
 * listOfChangedRecipes carries favourite changes between instances until they are merged and
 * cleared. When nothing loads, checkIfLoaclRecipesToLoad either offers bundled recipes or
 * registers dataUpdatedReceiver, whose broadcast clears all filters and reloads.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.MBrowseRecipeGridAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerDataHandlerService;
import com.philips.cl.di.kitchenappliances.airfryer.services.FetchBundledRecipesService;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.filterhandler.FilterManager;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.fragments.ICookingTipsTaskFinished;
import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.utils.RecipeUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
* This fragment displays the list of available recipes and also features filter recipes and search recipes. 
*/
public class MBrowseRecipeFragmentCopy extends BaseFragment implements
		ICookingTipsTaskFinished, NetworStateListener,
		FilterManager.SetData, View.OnClickListener{

	/**
	 * Set from the "timeOuted" broadcast extra; onNetWorkStateReceived uses it to call
	 * callBackgroundService once and then resets it to false.
	 */
	boolean isTimeOut;
	private View inflatedView;
	private GridView gridView;
	private MBrowseRecipeGridAdapter gridViewAdapter;
	private BroadcastReceiver dataUpdatedReceiver;
	/**
	 * Set only when checkIfLoaclRecipesToLoad registers the receiver, so that path registers it at
	 * most once until onDestroy clears the flag.
	 */
	private boolean isDataUpdatedReceiverRegistered;
	/**
	 * Full loaded list. handleNoItemsFound checks its size to choose between the no-match text and
	 * the network or loading messages.
	 */
	private ArrayList<RecipeDetail> recipeDetails;
	/**
	 * Read from the LAUNCH_FILTER_APPLIED argument; passed to initFilters and checked for
	 * analytics in onDataReady.
	 */
	private String launchFilterApplied;
	private ImageView searchIcon;
	private EditText edtTxt_searchFilter;
	/**
	 * Last submitted search text. onResume reruns the search when it is longer than one character,
	 * and clearSearch sets it back to null.
	 */
	private String textFilterString;
	/**
	 * The list the grid currently shows; setTitle uses its size as the count.
	 */
	private ArrayList<RecipeDetail> matchingRepieData;
	/**
	 * Static, so it outlives any one fragment instance. It holds favourite changes that are
	 * waiting to be written into the stored recipe file. getListOfChangedRecipes creates it
	 * lazily, and each merge clears it.
	 */
	private static ArrayList<RecipeDetail> listOfChangedRecipes;
	private WeakReference<Context> context;
	/**
	 * Last RecipeItems read by loadRecipeDetailData; onResume merges favourites only when this is
	 * non-null.
	 */
	RecipeItems items;
	XTextView mFilters, mFilters_count, mFilters_clearAll;
	RelativeLayout mFilters_Parent;
	/**
	 * Stays null until a non-empty load reaches onTaskFinished. Most callers check for null, so
	 * filtering and clearing do nothing before then.
	 */
	FilterManager filterManager;
	Dialog searchDialog;
	
	/**
	 * Only afterTextChanged acts: once the field becomes empty, the filtered list comes back
	 * without any search applied.
	 */
	private final TextWatcher searchEditTtextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				onFragmentResume();
			}

		}
	};
	
	
	/**
	 * When inflatedView already exists, it is returned as is. That means listeners, the receiver
	 * and the load task are set up only on the first creation, and loaded state is kept.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Set before the container check, so analytics in onResume get a context even when no view
		// is made.
		context = new WeakReference<Context>(getActivity());
		if (container == null) {
			return null;
		}

		if (inflatedView != null) {
			return inflatedView;
		}

		inflatedView = inflater.inflate(R.layout.m_browse_recipes, container,
				false);

		// Starts empty until the task finishes, so the copy below is empty and the title first
		// reads a count of 0.
		recipeDetails = new ArrayList<RecipeDetail>();

		// Creates the static list so that doInBackground can read listOfChangedRecipes.size()
		// without a null check.
		getListOfChangedRecipes();

		if (matchingRepieData == null) {
			matchingRepieData = new ArrayList<RecipeDetail>(recipeDetails);
		}

		gridView = (GridView) inflatedView.findViewById(R.id.grid);
		gridViewAdapter = new MBrowseRecipeGridAdapter(getActivity());
		
		mFilters_Parent = (RelativeLayout) inflatedView
				.findViewById(R.id.filters_bottom_layout);
		mFilters_Parent.setOnClickListener(this);
		// The filter bar stays unclickable until onDataReady receives a non-empty list.
		mFilters_Parent.setClickable(false);
		mFilters = (XTextView) inflatedView.findViewById(R.id.filters_label);
		mFilters_clearAll = (XTextView) inflatedView
				.findViewById(R.id.filters_clear_all);
		mFilters_clearAll.setOnClickListener(this);
		mFilters_count = (XTextView) inflatedView
				.findViewById(R.id.filters_count);
		// The search icon belongs to the activity's action bar, not to this fragment's layout.
		searchIcon = (ImageView) getActivity().findViewById(R.id.iv_search);
		searchIcon.setOnClickListener(this);
		// Must follow the searchIcon lookup, because the dialog is positioned from the icon's
		// location. It also assigns edtTxt_searchFilter, which clearSearch and the receiver path
		// depend on.
		searchDialog = getSearchDialog();
		AirFryerApplication.getInstance().registerNetworkStateListener(this);
		dataUpdatedReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent == null) {
					return;
				}

				// The flag is overwritten only when the extra is present; otherwise an earlier
				// value is kept.
				if ((intent.getExtras() != null)
						&& (intent.hasExtra("timeOuted"))) {
					isTimeOut = intent.getBooleanExtra(
							"timeOuted", false);
				}
				AppLogger.Log.d("Mira", "here in onreceive");
				// Clearing filters touches views, so it is posted to the UI thread. A fresh task
				// is started for each broadcast.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleClearAllFilters();
						DataInitializerTask dataloaderTask = new DataInitializerTask();
						dataloaderTask.execute();

					}
				});
			}
		};

		// Checking if this fragment was launched from Launch_filters
		if (getArguments() != null) {
			launchFilterApplied = getArguments().getString(
					"LAUNCH_FILTER_APPLIED");
		}
		
		// First load; its result reaches the grid through onTaskFinished and then onDataReady.
		DataInitializerTask dataloaderTask = new DataInitializerTask();
		dataloaderTask.execute();
		return inflatedView;
	}

	/*
	 * This method will be used for generating a list of recipes for which the
	 * favorite flag has been set by user
	 * 
	 * @return : array of recipes for getting add/removed from favorite if none,
	 * we return an empty array.
	 */
	public static ArrayList<RecipeDetail> getListOfChangedRecipes() {
		if (listOfChangedRecipes == null) {
			listOfChangedRecipes = new ArrayList<RecipeDetail>();
		}
		return listOfChangedRecipes;
	}

	@Override
	public void onClick(View view) {
		// The filter bar opens the activity's filter screen, clear-all resets filters and search,
		// and the search icon toggles the dialog.
		switch (view.getId()) {

		case R.id.filters_bottom_layout:
			((AirFryerMainActivity) getActivity()).launchFilter();
			break;

		case R.id.filters_clear_all:
			handleClearAllFilters();
			break;

		case R.id.iv_search:

			if (searchDialog != null) {
				if (searchDialog.isShowing()) {
					searchDialog.dismiss();
				} else {
					searchDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called with the matching list once filters are initialised. A null or empty list shows the
	 * no-items message and leaves the filter bar as it was. Otherwise the bar becomes clickable
	 * and the count is refreshed.
	 */
	@Override
	public void onDataReady(ArrayList<RecipeDetail> matchingRepieData) {

		// Checking null for matchingRepieData before getting processed
		if ((matchingRepieData == null)
				|| ((matchingRepieData != null) && matchingRepieData.size() < 1)) {
			handleNoItemsFound(true);
		} else {
			handleNoItemsFound(false);
			mFilters_Parent.setClickable(true);
			setFiltersCount();
		}
		// Copies into a new ArrayList, so later changes the caller makes to its own list do not
		// alter what the grid shows.
		this.matchingRepieData = (matchingRepieData == null) ? new ArrayList<RecipeDetail>()
				: new ArrayList<RecipeDetail>(matchingRepieData);
		gridViewAdapter.setAdapterData(this.matchingRepieData);
		gridView.setAdapter(gridViewAdapter);
		gridViewAdapter.notifyDataSetChanged();
		setTitle();
		// Analytics fire on every onDataReady call while the launch filter argument is set.
		if (launchFilterApplied != null) {
			if (launchFilterApplied.equals("RecipeTypes_HowTo")) {
				ADBMobile.trackAction("sendData",
						"recipeFilter", "how_to_selected");
			} else if (launchFilterApplied
					.equals("RecipeTypes_RecipeCards")) {
				ADBMobile.trackAction("sendData",
						"recipeFilter", "recipe_card_selected");
			}
		}

	}

	/**
	 * The dialog cannot be cancelled by tapping outside. OK starts loading the bundled recipes;
	 * the negative button only closes it.
	 */
	private void fetchLocalRecipesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.fetch_local_msg))
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.alert_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								loadDefaultRecipes();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.kbuttoncookcancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows a wait message and listens for the FILTER action. The grid reloads only when the
	 * bundled-recipes service broadcasts that action.
	 */
	private void loadDefaultRecipes() {
		((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound))
				.setText(R.string.recipeguidance_pleasewait);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				dataUpdatedReceiver,
				new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.FILTER"));
		Intent initiateLaunch = new Intent(getActivity(),
				FetchBundledRecipesService.class);
		getActivity().startService(initiateLaunch);
	}

	
	

	/**
	 * Rebuilds the grid from FilterManager's filtered list and ignores any search text. It does
	 * nothing while filterManager is null, and an empty result clears the adapter and shows the
	 * no-items view.
	 */
	public void onFragmentResume() {
		if (filterManager != null) {
			matchingRepieData = filterManager.getFilteredRecipes();
			if ((matchingRepieData != null) && (matchingRepieData.size() > 0)) {
				gridViewAdapter.setAdapterData(matchingRepieData);
				gridViewAdapter.notifyDataSetChanged();
				handleNoItemsFound(false);
			} else {
				gridViewAdapter.setAdapterData(null);
				gridViewAdapter.notifyDataSetChanged();
				handleNoItemsFound(true);
			}
			setTitle();
			setFiltersCount();
		}
	}

	/**
	 * Dereferences filterManager without a check. For example, with 3 filters applied the label
	 * fades to alpha 0, clear-all shows, and the count reads "3 " followed by the applied-label
	 * string.
	 */
	private void setFiltersCount() {
		if ((filterManager.getHtappliedFilters().size()) > 0) {
			mFilters.setAlpha(0);
			mFilters_clearAll.setVisibility(View.VISIBLE);
			mFilters_count.setVisibility(View.VISIBLE);
			mFilters_count.setText(filterManager.getHtappliedFilters().size()
					+ " " + getResources().getString(R.string.filters_applied_label));
		} else {
			mFilters.setAlpha(1);
			mFilters_clearAll.setVisibility(View.GONE);
			mFilters_count.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskFinished(List<ITips> recipeDetail) {
		// Results that arrive after the fragment is detached or hidden are dropped.
		if (getActivity() == null || !isVisible()) {
			return;
		}

		if (recipeDetail == null || recipeDetail.size() == 0) {
			handleNoItemsFound(true);
			// When the list is empty, the local or bundled check runs only when
			// AirfryerUtility.isDaily is false.
			if (!AirfryerUtility.isDaily(getActivity())) {
				checkIfLoaclRecipesToLoad();
			}
		} else {
			// The double cast through a raw List holds because loadRecipeDetailData returns the
			// ArrayList it built.
			recipeDetails = (ArrayList<RecipeDetail>) (List) recipeDetail;
			filterManager = FilterManager.getInstance(getActivity());
			filterManager.initFilters(recipeDetails, this, launchFilterApplied);
		}

	}

	/**
	 * Reads the downloaded recipe file if it exists and otherwise asks the parser for the bundled
	 * data (checkBundled true). If nothing parses and the device is offline or the data service
	 * reports no recipes, the user is asked to load the bundled set. Otherwise the fragment waits
	 * for the pager FILTER broadcast.
	 */
	private void checkIfLoaclRecipesToLoad() {
		boolean checkBundled;
		String filePath = AirfryerUtility
				.getPreferredStorageLocation(getActivity())
				+ "/"
				+ getResources().getString(R.string.af_app_name)
				+ "/"
				+ getResources().getString(R.string.dir_recipedata)
				+ "/"
				+ getResources().getString(R.string.filename_recipedata);
		if (AirfryerUtility.checkIfFileExists(filePath)) {
			checkBundled = false;
		} else {
			checkBundled = true;
		}
		RecipeItems items = JsonParser.getInstance().getRecipeItems(
				getActivity(), checkBundled);

		if (items == null
				&& (!NetworkUtils.getInstance().hasInternetConnection(getActivity())
						|| AirFryerDataHandlerService.isRecipesEmpty)) {
			fetchLocalRecipesDialog();
		} else if (!isDataUpdatedReceiverRegistered) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
					dataUpdatedReceiver,
					new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
			isDataUpdatedReceiverRegistered = true;
		}
	}

	@Override
	public void onNetWorkStateReceived(boolean isOnline) {
		AppLogger.Log.d(this.getClass().getSimpleName(),
				"online status is " + isOnline);
		if (isOnline) {
			if (AirFryerDataHandlerService.isRecipesEmpty) {
				((XTextView) inflatedView
						.findViewById(R.id.tv_nofiltersMatchingFound))
						.setText(getActivity().getResources()
								.getString(R.string.common_unknowerror));
				ADBMobile.trackAction("sendData",
						"error",
						"Unable_to_process_your_request");
			} else {
				((XTextView) inflatedView
						.findViewById(R.id.tv_nofiltersMatchingFound))
						.setText(getActivity().getResources().getString(
								R.string.loading_recipe_msg));
			}
		} else {
			((XTextView) inflatedView
					.findViewById(R.id.tv_nofiltersMatchingFound))
					.setText(getActivity().getResources().getString(
							R.string.nontwrk));
			ADBMobile.trackAction("sendData",
					"error",
					"No_network_available");
		}
		if (isTimeOut) {
			AirFryerApplication.getInstance().callBackgroundService();
			isTimeOut = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered by either loading path and the network listener
		// added in onCreateView.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				dataUpdatedReceiver);
		isDataUpdatedReceiverRegistered = false;
		AirFryerApplication.getInstance().unRegisterNetworkListener(this);
	}

	/*
	 * This Task will load/reload data from JSON file
	 */
	private class DataInitializerTask extends
			AsyncTask<Void, Void, List<RecipeDetail>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Merge pending favorite changes into the stored recipes and load
		 * the recipe list from the local file
		 * */
		@Override
		protected List<RecipeDetail> doInBackground(Void... params) {
			// Pending favourite changes are written into the stored file before the reload, so the
			// list that comes back already reflects them.
			if (listOfChangedRecipes.size() > 0) {
				RecipeItems items = JsonParser.getInstance().getRecipeItems(
						AirfryerUtility
								.getPreferredStorageLocation(getActivity())
								+ "/"
								+ getResources().getString(R.string.af_app_name)
								+ "/"
								+ getResources().getString(
										R.string.dir_recipedata),
						getResources().getString(R.string.filename_recipedata),
						getActivity(), false);
				if (items != null) {
					mergeChangedRecipes(items, listOfChangedRecipes);
				}
				// The list is cleared even when the file could not be read (items null), so those
				// changes are not merged.
				getListOfChangedRecipes().clear();
			}
			return loadRecipeDetailData();
		}

		/**
		 * Pass the loaded recipes on if the fragment is still attached
		 * */
		@Override
		protected void onPostExecute(List<RecipeDetail> result) {

			// Stops a result from reaching views after the fragment has been detached.
			if ((getActivity() == null) || !isAdded()) {
				return;
			}
			onTaskFinished((List) result);
		}

	}

	/*
	 * This Method will load recipe details from JSON file in cache location
	 * 
	 * @return : List of recipe details from Cache location
	 */
	private List<RecipeDetail> loadRecipeDetailData() {

		// A new list: the shown grid and FilterManager may still hold the old one.
		recipeDetails = new ArrayList<RecipeDetail>();
		// Without an activity, the method returns the empty list and onTaskFinished takes the
		// no-items path.
		if (getActivity() != null) {
			items = JsonParser.getInstance().getRecipeItems(
					AirfryerUtility.getPreferredStorageLocation(getActivity())
							+ "/"
							+ getResources().getString(R.string.af_app_name)
							+ "/"
							+ getResources().getString(R.string.dir_recipedata),
					getResources().getString(R.string.filename_recipedata),
					getActivity(), false);
			if (items != null) {
				recipeDetails = items.getRecipeItems();
			}
			// Pork recipes are left out for country code 10
			if (getActivity() != null
					&& AirfryerUtility.getCountryCode(getActivity()) == 10
					&& recipeDetails.size() > 0) {
				// The filtered result is wrapped in an ArrayList, which the cast in onTaskFinished
				// relies on.
				recipeDetails = new ArrayList<RecipeDetail>(
						RecipeUtility.filterPorkRecipes(recipeDetails));
			}
		}
		return recipeDetails;
	}

	@Override
	public void onPause() {
		super.onPause();

		((AirFryerMainActivity) getActivity()).disableSearchIcon();
		// The previous page is recorded only when the guided recipe has not been popped.
		if (!AirFryerApplication.getInstance().isGuidedRecipePopped()) {
			AirFryerApplication.getInstance().setmPreviousPage(
					"recipe_browser_page");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!AirFryerApplication.getInstance().isGuidedRecipePopped()) {
			AirfryerUtility.sendPageAnalytics(context,
					"recipe_browser_page");
		}
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);

		// The alarm icon is shown if an alarm fragment name is saved or a cooking session recipe
		// id exists.
		if ((AirfryerSharedPreferences.GetInstance(getActivity())
				.getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null)
				|| (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null)) {
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}
		ArrayList<RecipeDetail> changedRecipes = getListOfChangedRecipes();
		// Favourites changed on other screens are merged only once both the stored items and
		// filterManager exist.
		if ((changedRecipes != null) && (changedRecipes.size() > 0)
				&& (items != null) && (filterManager != null)) {
			setFavorites(changedRecipes);
		}
		// When the favourites filter is applied, the list is refreshed because favourite flags may
		// have just changed.
		if (filterManager != null) {
			if ((filterManager.getHtappliedFilters() != null)
					&& (filterManager.getFavoriteFilterItem() != null)
					&& (filterManager.getHtappliedFilters()
							.containsValue(filterManager.getFavoriteFilterItem()))) {
				onFragmentResume();
			}
		}

		// The length above 1 matches the search minimum of 2. Trimming happens later, so "a "
		// passes here but then finds nothing.
		if(textFilterString != null && (textFilterString.length() > 1)){
		performSearch(textFilterString);
		}
		
		// Restores the scroll position that the adapter recorded; position 0 needs no restore.
		if ((gridViewAdapter != null) && !gridViewAdapter.isEmpty()
				&& (gridViewAdapter.selectedPos != 0)) {
			gridView.setSelection(gridViewAdapter.selectedPos);
		}
	}

	/*
	 * This Method will merge the changes to recipe detail model which are
	 * changed earlier
	 * 
	 * @param changedRecipes Changed recipes list
	 */
	private void setFavorites(ArrayList<RecipeDetail> changedRecipes) {

		mergeChangedRecipes(items, changedRecipes);
		filterManager.setFilteringIndexForRecipes(changedRecipes);
		getListOfChangedRecipes().clear();
	}

	/*
	 * This Method will merge the changes to model which are changed earlier
	 * 
	 * @param items Recipe items model
	 * 
	 * @param cRecipes Changed recipes list
	 */
	private void mergeChangedRecipes(RecipeItems items,
			ArrayList<RecipeDetail> cRecipes) {
		ArrayList<RecipeDetail> recipes = items.getRecipeItems();
		if (recipes != null) {
			for (RecipeDetail detail : cRecipes) {
				for (RecipeDetail allDetails : recipes) {
					if (allDetails.getRecipeId().equalsIgnoreCase(
							detail.getRecipeId())) {
						allDetails.setIsFavourite(detail.getIsFavourite());
						AppLogger.Log.i(
								"Tobin",
								"recipe set favorite"
										+ allDetails.getRecipeTitle()
										+ allDetails.getIsFavourite());
					}
				}
			}
			items.setRecipeItems(recipes);
			JsonParser.getInstance().saveSerializedObject(
					items,
					AirfryerUtility
							.getPreferredStorageLocation(getActivity())
							+ "/"
							+ getResources().getString(R.string.af_app_name)
							+ "/"
							+ getResources().getString(R.string.dir_recipedata)
							+ "/"
							+ getResources().getString(R.string.filename_recipedata),
							getActivity());
		}

	}

	/**
	 * First picks the message text: recipes are loaded means no search match; otherwise, when
	 * online, an error or loading message depending on isRecipesEmpty; when offline, a no-network
	 * message. It then hides both views and shows one only when shouldDisplay is true. Analytics
	 * fire even when it is false.
	 */
	private void handleNoItemsFound(boolean shouldDisplay) {

		if (inflatedView != null) {

			if ((recipeDetails != null) && (recipeDetails.size() > 0)) {
				((XTextView) inflatedView
						.findViewById(R.id.tv_nofiltersMatchingFound))
						.setText(R.string.search_notmatch);
			} else if (NetworkUtils.getInstance().hasInternetConnection(
					getActivity())) {
				if (AirFryerDataHandlerService.isRecipesEmpty) {
					((XTextView) inflatedView
							.findViewById(R.id.tv_nofiltersMatchingFound))
							.setText(R.string.common_unknowerror);
					ADBMobile.trackAction("sendData",
							"error",
							"Unable_to_process_your_request");
				} else if (!AirFryerDataHandlerService.isRecipesEmpty) {
					((XTextView) inflatedView
							.findViewById(R.id.tv_nofiltersMatchingFound))
							.setText(R.string.loading_recipe_msg);
				}
			} else {
				((XTextView) inflatedView
						.findViewById(R.id.tv_nofiltersMatchingFound))
						.setText(R.string.nontwrk);
				ADBMobile.trackAction("sendData",
						"error",
						"No_network_available");
			}
			inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)
					.setVisibility(View.GONE);
			inflatedView.findViewById(R.id.fav_hintDisplay).setVisibility(
					View.GONE);
			if (shouldDisplay) {
				// When the favourites filter is applied, the favourite hint replaces the generic
				// message.
				if ((filterManager != null)
						&& (filterManager.getHtappliedFilters() != null)
						&& (filterManager.getHtappliedFilters()
								.containsValue(filterManager
										.getFavoriteFilterItem()))) {
					inflatedView.findViewById(R.id.fav_hintDisplay)
							.setVisibility(View.VISIBLE);
				} else {
					inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void setTitle() {
		// For example, with 12 matches the title becomes the recipe string followed by "(12)"; a
		// null list counts as 0.
		if (isAdded()) {// Checking if the fragment is added to activity
			int recipesListCount = matchingRepieData == null ? 0
					: matchingRepieData.size();
			Activity activity = getActivity();
			((XTextView) activity.findViewById(R.id.tvTitle)).setText(getString(R.string.recipe)
					+ "(" + recipesListCount + ")");

		}
	}

	@Override
	public void setActionBarItemsVisibility() {
		Activity activity = getActivity();

		((ImageView) activity.findViewById(R.id.iv_search)).setVisibility(View.VISIBLE);

	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}

	/*
	 * This method will clear all category filters applied
	 */
	private void handleClearAllFilters() {

		// Filters are cleared before the refresh, so onFragmentResume shows the unfiltered list.
		if (filterManager != null) {
			filterManager.clearHtAppliedFilters();
		}
		clearSearch();
		onFragmentResume();
	}
	
	/**
	 * setText("") fires the TextWatcher, which already calls onFragmentResume while
	 * textFilterString is still set. It requires edtTxt_searchFilter, which is assigned in
	 * getSearchDialog.
	 */
	private void clearSearch() {
		edtTxt_searchFilter.setText("");
		textFilterString = null;
	}

	/**
	 * Builds a title-less dialog with the search field, a clear button and an action listener. It
	 * is anchored at the top right, just below the search icon.
	 */
	private Dialog getSearchDialog() {
		final Dialog mWindow = new Dialog(getActivity());
		mWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mWindow.setContentView(R.layout.view_searchtext_dialog);
		edtTxt_searchFilter = (EditText) mWindow
				.findViewById(R.id.edtTxt_searchText);
		ImageView clearFilterText = (ImageView) mWindow
				.findViewById(R.id.clearFilterText);
		clearFilterText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View imageView) {
				clearSearch();
				onFragmentResume();
			}
		});
		edtTxt_searchFilter.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtTxt_searchFilter.addTextChangedListener(searchEditTtextWatcher);
		edtTxt_searchFilter
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The current text is stored before searching, so onResume can repeat the
						// search later.
						boolean handled = false;
						textFilterString = edtTxt_searchFilter.getText()
								.toString();
						// With a key event, the search is submitted unless Shift is held. A null
						// event, as from the Done IME action, always submits, and true is returned
						// only when the search was submitted.
						if (event != null) {
							if (!event.isShiftPressed()) {
								handleSearch(textFilterString);
								mWindow.dismiss();
								handled = true;
							}

						} else {
							handleSearch(textFilterString);
							mWindow.dismiss();
							handled = true;
						}

						return handled;
					}
				});
		int[] locationOnScreen = new int[2];
		searchIcon.getLocationOnScreen(locationOnScreen);
		WindowManager.LayoutParams params = mWindow.getWindow()
				.getAttributes();
		// The icon position is measured once, when the dialog is built. For example, an icon at y
		// 50 with height 48 and bottom padding 4 gives y 102.
		params.y = locationOnScreen[1] + searchIcon.getHeight()
				+ searchIcon.getPaddingBottom();
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		mWindow.getWindow().setAttributes(params);
		return mWindow;
	}

	/*
	 * This method will handle search operations
	 * 
	 * @param textFilterString search text
	 */
	private void handleSearch(String textFilterString) {

		// Empty text restores the filtered list, while whitespace-only text still goes to
		// performSearch.
		if (textFilterString.equals("")) {
			onFragmentResume();
		} else {
			performSearch(textFilterString);
		}
	}

	/*
	 * This method will do search operation on the available set of recipes
	 * after category filters have been applied [if there are not filters
	 * applied, search will be performed over all recipes]
	 * 
	 * @param textFilter
	 * 
	 * @param recipeList for searching
	 */
	private ArrayList<RecipeDetail> performSearchOperation(String textFilter,
			List<RecipeDetail> recipeList) {
		// Returns null for null text, for text under two characters after trimming, or for a null
		// or empty list; callers treat null as no results.
		if (textFilter == null) {
			return null;
		}
		ArrayList<RecipeDetail> temp_matchingRepieData = null;

		if (textFilter.trim().length() >= 2) {

			// The untrimmed lower-cased text is matched as a substring of each lower-cased title;
			// for example, "Chi" matches "Chicken Wings".
			textFilter = textFilter.toLowerCase();
			if ((recipeList != null) && (recipeList.size() >= 1)) {
				temp_matchingRepieData = new ArrayList<RecipeDetail>();

				for (int i = 0; i < recipeList.size(); i++) {
					String temp = recipeList.get(i).getRecipeTitle();

					if ((temp != null)
							&& (temp.toLowerCase().contains(textFilter)))
						temp_matchingRepieData.add(recipeList.get(i));
				}
			}
		}

		return temp_matchingRepieData;

	}

	/*
	 * This method will perform the actual search and update the results
	 * 
	 * @param textFilterString
	 */
	private void performSearch(String textFilterString) {
		ADBMobile.trackAction("sendData", "searchTerm", textFilterString);
		// Searches the FilterManager singleton's current filtered list, so only recipes that pass
		// the category filters can match.
		matchingRepieData = performSearchOperation(textFilterString,
				FilterManager.getInstance(getActivity()).getFilteredRecipes());

		if ((matchingRepieData != null) && (matchingRepieData.size() > 0)) {
			AppLogger.Log.i(MBrowseRecipeFragmentCopy.class.getSimpleName(),
					"searched recipes size are" + matchingRepieData.size());
			gridViewAdapter.setAdapterData(matchingRepieData);
			gridViewAdapter.notifyDataSetChanged();
			handleNoItemsFound(false);
		} else {
			gridViewAdapter.setAdapterData(null);
			gridViewAdapter.notifyDataSetChanged();
			handleNoItemsFound(true);
		}
		setTitle();
		// The result count is sent only when a search actually ran; a null result skips it.
		if(matchingRepieData != null ){
			ADBMobile.trackAction("sendData", "numberOfSearchResults", String.valueOf(matchingRepieData.size()));
		}
	}

}
