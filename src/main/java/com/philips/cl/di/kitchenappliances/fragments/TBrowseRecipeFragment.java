/*
 * Shows a paged list of recipes that the user narrows with toggleable filters and a title search.
 * Recipes arrive through onTaskFinished from GetRecipeDetailsAsyncTask. That call builds filter
 * definitions from JSON, gives each leaf filter a bit index, stamps every recipe's BitSet, and
 * builds pager pages of six recipes. Each filter tap flips a bit in selectedFilters_Bitset and an
 * entry in htappliedFilters, redraws the applied-filter chips and calls applyFilter. applyFilter
 * keeps recipes that match at least one selected filter in every group that has a selection, then
 * narrows by search text and resizes the pager. Recipes in the static change list are re-indexed
 * on resume and written back to storage on destroy.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.custom.popupmenu.QuickActionPopupMenu;
import com.philips.cl.di.kitchenappliances.custom.popupmenu.QuickActionPopupMenu.OnActionItemClickListener;
import com.philips.cl.di.kitchenappliances.custom.popupmenu.QuickActionPopupMenuItem;
import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;
import com.philips.cl.di.kitchenappliances.models.Home.FilterItem;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.tasks.GetRecipeDetailsAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ICookingTipsTaskFinished so the recipe loader can hand its results back through
 * onTaskFinished, and NetworStateListener so the empty-state message follows connectivity changes.
 */
public class TBrowseRecipeFragment extends BaseFragment implements ICookingTipsTaskFinished,
												NetworStateListener {

	/**
	 * Static, so it outlives any single fragment instance; onResume re-stamps its entries' filter
	 * bits, and onDestroy saves the recipe list when it is non-empty and then clears it.
	 */
	private static ArrayList<RecipeDetail> listOfChangedRecipes;
	
	/**
	 * Applied filters keyed by bit index; every toggle updates this map and selectedFilters_Bitset
	 * together so they hold the same indices, and displayAppliedFilters draws one chip per entry
	 * in ascending key order.
	 */
	private Hashtable<Integer, FilterItem> htappliedFilters;
	/**
	 * One bit per leaf filter, at the index stored in allFiltersIndex; a set bit means that filter
	 * is currently applied.
	 */
	private BitSet selectedFilters_Bitset;
	/**
	 * Pages handed to the pager adapter; every page receives the same matching list through
	 * setAdapterData.
	 */
	private List<TBrowseRecipeFragmentPagerItem> viewPagerFragments;
	/**
	 * Top-level filters keyed by server tag, for example "Courses", "Cuisine" and "MadeBy";
	 * repopulateFilteringItems appends recipe-derived children to these entries, so
	 * displayBaseFilters must fill the map first.
	 */
	private Hashtable<String, FilterItem> htBaseFiltersMapping;
	/**
	 * Full recipe list from the loader; applyFilter never shrinks it and only copies matches into
	 * matchingRecipeDetails.
	 */
	private ArrayList<RecipeDetail> recipeDetails;
	/**
	 * Top-level filters in JSON order; this order fixes each group's bit range in
	 * calculateFilterItemsIndex.
	 */
	private ArrayList<FilterItem> baseFilters;
	/**
	 * Weak reference to the hosting activity, so this field holds no strong reference to it; it is
	 * passed to page tracking in onResume.
	 */
	private WeakReference<Context> context;

	/**TextView for indicating the applied search text filter*/
	private XTextView txtFilterAppliedButton;
	/*	Maps each filter item name to its bit index */
	private Hashtable<String, Integer> allFiltersIndex;
	/**
	 * Current result after bit filtering and search; it is rebuilt on each applyFilter call and
	 * shared with every pager page.
	 */
	private ArrayList<RecipeDetail> matchingRecipeDetails;

	/**
	 * Item name of a RecipeTypes child, read from the "LAUNCH_FILTER_APPLIED" argument;
	 * updateItems pre-selects that filter once recipes are loaded.
	 */
	private String launchFilterApplied ;
	/**
	 * Created in onCreateView; it is registered only when the loader returns no recipes, and it is
	 * unregistered in onPause.
	 */
	private BroadcastReceiver dataUpdatedReceiver;
	private LinearLayout appliedFiltersContainer;
	private LinearLayout baseFiltersContainer;
	private ViewPager viewPager;
	private XTextView clearAllFiltersButton;

	/**
	 * Its page count is set from the matching list's size, not from the number of page fragments.
	 */
	private BrowseRecipePagerAdapter adapter;
	/*	Holds the last bit index of each base filter group */
	private int[] filterGroup_RangeArray;
	/**
	 * Last popup shown; it is kept so a second tap on the same group closes the popup instead of
	 * opening another.
	 */
	private QuickActionPopupMenu quick;
	/**
	 * Cached root view; later onCreateView calls return it as-is, so the views and listeners built
	 * on the first call are kept.
	 */
	private View inflatedView;
	/**
	 * Recipes per pager page; for example, 13 matches need 13/6 = 2 full pages plus 1 partial
	 * page, so 3 pages.
	 */
	public static final int NUMBER_OF_TIPS_IN_SINGLE_PAGE = 6;
	/**
	 * Search text from the dialog; it narrows results only when its trimmed length is at least 2,
	 * and the search chip uses the same threshold.
	 */
	private String textFilterString;
	private ImageView searchIcon;
	private View.OnClickListener searchIconClickListener;

	/**
	 * Builds the view once, wires the search icon and the data broadcast receiver, and reads the
	 * launch argument; loading the recipes starts in onResume, not here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Set before the null-container check, so onResume has a context to track with even when
		// no view is created.
		context = new WeakReference<Context>(getActivity());
		if (container == null) {
			return null;
		}
		// On re-creation, the cached view is returned before any setup, so the listeners, receiver
		// and index map from the first call stay in place.
		if (inflatedView != null) {
			return inflatedView;
		}

		inflatedView = inflater.inflate(R.layout.loadfilters, container,false);
		viewPager = (ViewPager)inflatedView.findViewById(R.id.viewpager);
		/*
		 * single instance of this variable can be used through out the
		 * fragments session
		 */
		allFiltersIndex = new Hashtable<String, Integer>();
		// Registered here and unregistered in onDestroy; onNetWorkStateReceived writes into
		// inflatedView, which exists from this point on.
		AirFryerApplication.getInstance().registerNetworkStateListener(this);
		// Creates the shared static list now, so onDestroy can read its size without a null check.
		getListOfChangedRecipes();
		searchIcon = (ImageView) getActivity().findViewById(R.id.iv_search);
		// The dialog is built once and placed below the search icon at this moment; searchIcon
		// must be looked up first because getSearchDialog reads its position.
		final Dialog searchDialog = getSearchDialog();
		// Each tap on the search icon toggles the dialog: it dismisses an open dialog and shows a
		// closed one.
		searchIconClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(searchDialog!=null){
						if(searchDialog.isShowing()){
							searchDialog.dismiss();
						}
						else{
							searchDialog.show();
						}
					
				}
			}
		} ;
		searchIcon.setOnClickListener(searchIconClickListener);
		// When offline at creation, the empty-state text is replaced with the no-network message;
		// handleNoItemsFound decides whether that text is visible.
		if(!NetworkUtils.isNetworkAvailable(getActivity())){
			XTextView noFilterItemsFoundTxtviw = (XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound);
			noFilterItemsFoundTxtviw.setText(getActivity().getResources().getString(R.string.nontwrk));
			ADBMobile.trackAction("sendData", "error", "No_network_available");
		}

		// On a FILTER broadcast, the recipes are reloaded; onTaskFinished then rebuilds the
		// filters and pages from the new data.
		dataUpdatedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER")) {
					GetRecipeDetailsAsyncTask task = new GetRecipeDetailsAsyncTask(getActivity(), TBrowseRecipeFragment.this);
					task.execute();
				}
			}
		};
		
		// With no arguments, launchFilterApplied stays null and updateItems pre-selects nothing.
		if (getArguments() != null) {
			launchFilterApplied = getArguments().getString("LAUNCH_FILTER_APPLIED");
		}
		return inflatedView;
	}

	/**
	 * Creates the shared list on first use, so callers never receive null.
	 */
	public static ArrayList<RecipeDetail> getListOfChangedRecipes() {
		if (listOfChangedRecipes == null) {
			listOfChangedRecipes = new ArrayList<RecipeDetail>();
		}
		return listOfChangedRecipes;
	}

	/**
	 * When any recipe changed, loads the stored RecipeItems from storage/app name/recipe data
	 * dir/file name, replaces their list with the in-memory recipeDetails, and saves them back to
	 * the same path; then it empties the change list.
	 */
	@Override
	public void onDestroy() {
		// Unregister Network listener
		AirFryerApplication.getInstance().unRegisterNetworkListener(this);
		if (listOfChangedRecipes.size() > 0) {
			RecipeItems items = JsonParser.getInstance().getRecipeItems(
					AirfryerUtility.getPreferredStorageLocation(getActivity())
					+ "/"
					+ getResources().getString(R.string.af_app_name) + "/"
					+ getResources().getString(R.string.dir_recipedata),
					getResources().getString(R.string.filename_recipedata),
					getActivity(), false);
			// The save runs only when both the stored items and the in-memory list exist; in
			// either case the change list is still cleared afterwards.
			if (items != null && recipeDetails != null) {
				items.setRecipeItems(recipeDetails);
				JsonParser.getInstance().saveSerializedObject(
						items,
						AirfryerUtility.getPreferredStorageLocation(getActivity())
						+ "/"
						+ getResources().getString(R.string.af_app_name)
						+ "/"
						+ getResources().getString(
								R.string.dir_recipedata)
								+ "/"
								+ getResources().getString(
										R.string.filename_recipedata),
										getActivity());
			}
			getListOfChangedRecipes().clear();
		}
		super.onDestroy();

	}

	/**
	 * Order matters: loadFilters assigns the first indices, displayBaseFilters fills
	 * htBaseFiltersMapping, and repopulateFilteringItems then adds recipe-derived children and
	 * re-indexes. When no filters load, it returns before the applied-filter map and bitset are
	 * recreated.
	 */
	private void initializeFilterFields(){
		loadFilters();
		if(baseFilters == null || baseFilters.size() < 1){
			return;
		}
		/*
		 * Holds all the filters appliedat the current point of time, Index,
		 * FilterITem
		 */
		htappliedFilters = new Hashtable<Integer, FilterItem>();
		baseFiltersContainer = (LinearLayout) inflatedView
				.findViewById(R.id.llyt_basefilterscont);
		appliedFiltersContainer = (LinearLayout) inflatedView.findViewById(R.id.llyt_appliedfilterscont);

		/*
		 * used to indicate which filters are applied, by setting on the correspoding
		 * index bit to true.
		 */
		selectedFilters_Bitset = new BitSet();
		// The map and bitset are new and empty here, so each data load starts with no filter
		// applied.
		displayBaseFilters();
		
		repopulateFilteringItems();

	}
	/**
	 * For each recipe, adds a child filter under Courses, Cuisine and MadeBy for any course,
	 * region or source value that has no matching child yet. Names are prefix plus "_" plus value;
	 * for example, a course "Snacks" gives "Courses_Snacks". Afterwards it recomputes indices and
	 * re-stamps every recipe.
	 */
	private void repopulateFilteringItems(){
		if(recipeDetails == null || recipeDetails.size() <1){
			AppLogger.Log.d(getClass().getSimpleName() , "unable to load data due to threading issues");
			return;
		}
		for (RecipeDetail recipeDetail : recipeDetails) {
			int tempCount = 0;
			{
					// Requires htBaseFiltersMapping to hold entries for "Courses", "Cuisine" and
					// "MadeBy", which displayBaseFilters builds from the loaded filters.
					ArrayList<FilterItem> childFilters = htBaseFiltersMapping.get("Courses").getChilditems();
				if(recipeDetail.getCourse()!= null){
					// tempCount counts the children before the first case-insensitive match, so it
					// equals the list size only when none matched. For example, with children [A,
					// B] and no match, tempCount reaches 2, which equals the size of 2, so a child
					// is added.
					for (FilterItem childFilter : childFilters) {
						if(childFilter.getItemname().equalsIgnoreCase("Courses_"+recipeDetail.getCourse())){
							break;
						}
						tempCount++;
					}

					// An empty child list also leads to an add, since its size is 0 and the loop
					// leaves tempCount at 0.
					if(childFilters.size() < 1 ||tempCount == childFilters.size()){
						FilterItem newFilter = new FilterItem();
						// New children are leaf filters with no string resource, so
						// getLocalizedString shows the text after the first underscore, for
						// example "Snacks".
						newFilter.setDigital(true);
						newFilter.setItemname("Courses_"+recipeDetail.getCourse());
						newFilter.setServerTag("Courses");
						newFilter.setEnglishname(recipeDetail.getEnglishCourse());
						htBaseFiltersMapping .get("Courses").getChilditems().add(newFilter);
					}
				}}
			{
				ArrayList<FilterItem> childFilters = htBaseFiltersMapping.get("Cuisine").getChilditems();
				// The counter is shared with the previous block, so it must restart at zero for
				// this group.
				tempCount = 0;
				if(recipeDetail.getRegion()!= null){
					for (FilterItem childFilter : childFilters) {
						if(childFilter.getItemname().equalsIgnoreCase("Cuisine_"+recipeDetail.getRegion())){
							break;
						}
						tempCount++;
					}

					if(childFilters.size() < 1 ||tempCount == childFilters.size()){
						FilterItem newFilter = new FilterItem();
						newFilter.setDigital(true);
						newFilter.setItemname("Cuisine_"+recipeDetail.getRegion());
						newFilter.setServerTag("Cuisine");
						newFilter.setEnglishname(recipeDetail.getEnglishCusine());
						htBaseFiltersMapping .get("Cuisine").getChilditems().add(newFilter);
					}
				}}
			{
				ArrayList<FilterItem> childFilters = htBaseFiltersMapping.get("MadeBy").getChilditems();
				tempCount = 0;
				if(recipeDetail.getSource()!= null){
					for (FilterItem childFilter : childFilters) {
						if(childFilter.getItemname().equalsIgnoreCase("MadeBy_"+recipeDetail.getSource())){
							break;
						}
						tempCount++;
					}

					if(childFilters.size() < 1 ||tempCount == childFilters.size()){
						FilterItem newFilter = new FilterItem();
						newFilter.setDigital(true);
						newFilter.setItemname("MadeBy_"+recipeDetail.getSource());
						newFilter.setServerTag("MadeBy");
						// MadeBy children get no English name, so the analytics tag in applyFilter
						// falls back to their item name.
						htBaseFiltersMapping .get("MadeBy").getChilditems().add(newFilter);
					}
				}}

		}
		// Adding children shifts every later bit index, so indices must be recomputed before
		// recipes are stamped; otherwise recipe bits would point at the wrong filters.
		calculateFilterItemsIndex();
		setFilteringIndexForRecipes(recipeDetails);
	}

	/**
	 * Rebuilds each recipe's BitSet in place from its current fields: at most one recipe-type bit
	 * and one time bucket, then course, region and source bits, plus the vegetarian and favourites
	 * flags. Any name missing from allFiltersIndex adds no bit.
	 */
	private void setFilteringIndexForRecipes(ArrayList<RecipeDetail> precipeDetails){
		if(precipeDetails == null || precipeDetails.size()<1){
			return;
		}
		for (RecipeDetail recipeDetail : precipeDetails) {
			BitSet recipeItemIndex = recipeDetail.getFiltersIndex();
			// Clearing first makes each flip below act as a set; without it, a bit left over from
			// an earlier pass would be toggled off.
			recipeItemIndex.clear();

			/*RecipeType setup Start*/
			if(recipeDetail.getTypeOfRecipe()!= null && allFiltersIndex.get(recipeDetail.getTypeOfRecipe().contains("Full")?"RecipeTypes_HowTo":"RecipeTypes_RecipeCards")!= null){
				recipeItemIndex.flip(allFiltersIndex.get(recipeDetail.getTypeOfRecipe().contains("Full")?"RecipeTypes_HowTo":"RecipeTypes_RecipeCards"));
			}
			/*RecipeType setup End*/

			//Time setup
			String timeValue = "";
			int time =  recipeDetail.getTotalTime();

			// Buckets are up to 30 (negatives included), 31–60, 61–90, and everything above 90
			// under "Time_91-100"; for example, 45 minutes gives Time_31-60 and 150 gives
			// Time_91-100.
			if(time<31){
				timeValue = "Time_0-30";
			}else if(time<61){
				timeValue = "Time_31-60";
			}else if(time<91){
				timeValue = "Time_61-90";
			}else{
				timeValue = "Time_91-100";
			}
			if(allFiltersIndex.get(timeValue) != null){
				recipeItemIndex.flip(allFiltersIndex.get(timeValue));
			}
			// Courses setup 
			if(recipeDetail.getCourse()!= null && allFiltersIndex.get("Courses_"+recipeDetail.getCourse())!= null){
				recipeItemIndex.flip(allFiltersIndex.get("Courses_"+recipeDetail.getCourse()));
			}
			// Region Setup
			if(recipeDetail.getRegion()!= null && allFiltersIndex.get("Cuisine_"+recipeDetail.getRegion())!= null){
				recipeItemIndex.flip(allFiltersIndex.get("Cuisine_"+recipeDetail.getRegion()));
			}
			// Source Setup
			if(recipeDetail.getSource()!= null && allFiltersIndex.get("MadeBy_"+recipeDetail.getSource())!= null){
				recipeItemIndex.flip(allFiltersIndex.get("MadeBy_"+recipeDetail.getSource()));
			}
			// Vegetarian Setup
			if(recipeDetail.getVegetarian() && allFiltersIndex.get("Vegetarian")!= null){
				recipeItemIndex.flip(allFiltersIndex.get("Vegetarian"));
			}
			// Favourite setup
			if(recipeDetail.getIsFavourite() && allFiltersIndex.get("Favourites")!= null){
				recipeItemIndex.flip(allFiltersIndex.get("Favourites"));
			}
			recipeDetail.setFiltersIndex(recipeItemIndex);
		}
	}

	/**
	 * Reads the filter definitions as a JSON array; each object becomes a FilterItem, and
	 * non-digital items take their children from "childItems". When the array is null or empty, it
	 * returns and keeps the previous lists. A JSONException inside an entry drops that whole
	 * entry, because the add comes after the child loop.
	 */
	private void loadFilters() {
		
		JSONArray filterItems = JsonParser.getInstance().getFilterItems(getActivity());
		if (filterItems == null || filterItems.length() < 1) {
			return;
		}
		
		// Old collections are emptied and replaced rather than reused.
		if(baseFilters!= null){
			if(baseFilters.size()>0){
				baseFilters.clear();
			}
			baseFilters = null;
		}
		if(htBaseFiltersMapping!= null){
			if(htBaseFiltersMapping.size()>0){
				htBaseFiltersMapping.clear();
			}
			htBaseFiltersMapping = null;
		}
			baseFilters = new ArrayList<FilterItem>();
			htBaseFiltersMapping = new Hashtable<String, FilterItem>();
			for (int i = 0; i < filterItems.length(); i++) {
				try {
					JSONObject filterItemObj = (JSONObject) filterItems.get(i);
					FilterItem filterItem = getFilterItem(filterItemObj);
					if (!filterItem.isDigital()) {
						JSONArray childelements = filterItemObj.getJSONArray("childItems");
						for (int j = 0; j < childelements.length(); j++) {
							FilterItem temp = getFilterItem((JSONObject) childelements.get(j));
							filterItem.getChilditems().add(temp);
						}
					}
					baseFilters.add(filterItem);
				} catch (JSONException e) {
				}
			}
			calculateFilterItemsIndex();
		
	}

	/**
	 * Numbers the leaf filters consecutively in baseFilters order: a digital top-level item takes
	 * one index, and a group takes one per child. filterGroup_RangeArray[k] holds the last index
	 * of group k. For example, Vegetarian (digital), Time with 4 children and Favourites give
	 * indices 0, 1–4 and 5, and ranges [0, 4, 5].
	 */
	private void calculateFilterItemsIndex() {
		
		// Reset to null so that an empty filter list leaves no ranges from an earlier pass.
		filterGroup_RangeArray = null;
		if(baseFilters == null || baseFilters.size() < 1){
			return ;
		}
		// Cleared because names from an earlier pass may no longer exist; the map itself is
		// created once, in onCreateView.
		if(allFiltersIndex!= null && allFiltersIndex.size()>0){
			allFiltersIndex.clear();
		}
		
		int filterEleIndex = 0;
		filterGroup_RangeArray = new int[baseFilters.size()];
		int temp_index = 0;
		for (FilterItem filterItem : baseFilters) {
			if(filterItem.isDigital()){
				allFiltersIndex.put(filterItem.getItemname(), filterEleIndex);
				filterItem.setItemindex(filterEleIndex);
				++filterEleIndex;
			}else{
				ArrayList<FilterItem> childelements = filterItem.getChilditems();
				for (FilterItem childElement : childelements) {
					allFiltersIndex.put(childElement.getItemname(), filterEleIndex);
					childElement.setItemindex(filterEleIndex);
					++filterEleIndex;
				}
			}

			//To track the range of each baseFilter
			filterGroup_RangeArray[temp_index] = filterEleIndex -1;
			++temp_index;
		}
	}

	/**
	 * Builds one tappable cell per top-level filter, each followed by a 1-px separator, so the
	 * container's children alternate cell and separator; the loops that step by 2 over these
	 * children depend on this layout. It also rebuilds htBaseFiltersMapping by server tag.
	 */
	@SuppressLint("NewApi")
	private void displayBaseFilters() {
	
		/*
		 * Below block of code is for setting the width of base filter items
		 */
			int widthToSetForBaseFilterItem = Math.max((AirfryerUtility.getDeviceWidth(getActivity()))/5,250);	
		
		baseFiltersContainer.removeAllViews();
		htBaseFiltersMapping.clear();
		for (FilterItem filterItem : baseFilters) {
			//--------inflate baseFilter item layout START
			View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.tbasefilteritemlayout, null);
			XTextView basefilterItem = (XTextView) inflatedView.findViewById(R.id.basefilterItemLabel);
			ImageView baseFilterImage = (ImageView) inflatedView.findViewById(R.id.basefilterItemImg);
			// Width is a fifth of the device width but at least 250 px; for example, a width of
			// 1080 gives 216, which is raised to 250.
			inflatedView.setMinimumWidth(widthToSetForBaseFilterItem);
			//--------inflate baseFilter item layout End
			basefilterItem.setTag(filterItem);
			// The label's tag carries the FilterItem; the click handlers, chip removal and
			// clear-all all read it back from there.
			basefilterItem.setText(getLocalizedString(filterItem));
			if(filterItem.getItemIconResID() != 0){
				baseFilterImage.setImageResource(filterItem.getItemIconResID());
			}
			// A digital filter toggles its bit and its map entry together, then takes its selected
			// look from the bit and redraws the chips; a group opens a popup of its children
			// instead. handleViewScroll first brings the tapped cell fully into view.
			inflatedView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View pbaseFilterItemCont) {
					XTextView pbaseFilterItem = (XTextView) pbaseFilterItemCont.findViewById(R.id.basefilterItemLabel);
						handleViewScroll(pbaseFilterItemCont);
						if (((FilterItem) pbaseFilterItem.getTag())
								.isDigital()) {
										// set current bit
							selectedFilters_Bitset.flip(((FilterItem) pbaseFilterItem.getTag())
												.getItemindex());
											if (htappliedFilters.get(((FilterItem) pbaseFilterItem.getTag())
													.getItemindex()) == null) {
												htappliedFilters.put(((FilterItem) pbaseFilterItem.getTag())
														.getItemindex(),
														(FilterItem) pbaseFilterItem.getTag());
							} else {
												htappliedFilters.remove(((FilterItem) pbaseFilterItem.getTag())
														.getItemindex());
							}
							pbaseFilterItemCont.setSelected(selectedFilters_Bitset
												.get(((FilterItem) pbaseFilterItem.getTag()).getItemindex()));
											displayAppliedFilters();

						} else {
											// show popup
							showPopup(pbaseFilterItemCont);
						}
				}
			});
			baseFiltersContainer.addView(inflatedView);
			View seperatorView = new View(getActivity());
			RelativeLayout.LayoutParams seperatorParams=new RelativeLayout.LayoutParams(1,LayoutParams.MATCH_PARENT);
			seperatorView.setLayoutParams(seperatorParams);
			seperatorView.setBackgroundColor(getResources().getColor(R.color.recipestepsdemarker));
			baseFiltersContainer.addView(seperatorView);
			// Keyed by server tag, so when two filters share a tag, the later one replaces the
			// earlier.
			htBaseFiltersMapping.put(filterItem.getServerTag(), filterItem);
		}
		displayBaseFilters_OLD();
	}
	
	private void displayBaseFilters_OLD() {
		if (!"".equals(getClass().getSimpleName())) {
			return;
		}

		Point size = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(size);

		/*
		 * Below block of code is for setting the width of base filter items
		 */
		int widthToSetForBaseFilterItem = Math.max(size.x / 5, 250);
		for (FilterItem filterItem : baseFilters) {
			
			
			TextView basefilterItem = new TextView(getActivity(), null,
					android.R.attr.buttonBarButtonStyle);
			basefilterItem.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			basefilterItem.setGravity(Gravity.CENTER);
			basefilterItem.setMinWidth(widthToSetForBaseFilterItem);
			basefilterItem.setTextAppearance(getActivity(), R.style.style_filter);

			basefilterItem.setTag(filterItem);

			basefilterItem.setText(getLocalizedString(filterItem));
			basefilterItem.setBackgroundResource(R.drawable.button_state_selector);
			LayoutParams basefilterItemMarginParams = basefilterItem
					.getLayoutParams();
			((LinearLayout.LayoutParams) basefilterItemMarginParams)
			.setMargins(0, 0, 5, 0);
			basefilterItem.setLayoutParams(basefilterItemMarginParams);

			if(filterItem.getItemIconResID() != 0){

				basefilterItem.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(filterItem.getItemIconResID()), null, null, null);
			}

			basefilterItem.setPadding(basefilterItem.getCompoundPaddingLeft(),
					0, 0, 0);
			basefilterItem.setCompoundDrawablePadding(30);
			basefilterItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View pbaseFilterItem) {
					if (((FilterItem) pbaseFilterItem.getTag())
							.isDigital()) {
						// set current bit
						selectedFilters_Bitset
						.flip(((FilterItem) pbaseFilterItem.getTag())
								.getItemindex());
						if (htappliedFilters.get(((FilterItem) pbaseFilterItem.getTag())
								.getItemindex()) == null) {
							htappliedFilters.put(((FilterItem) pbaseFilterItem.getTag())
									.getItemindex(),
									(FilterItem) pbaseFilterItem.getTag());
						} else {
							htappliedFilters.remove(((FilterItem) pbaseFilterItem.getTag())
									.getItemindex());
						}
						pbaseFilterItem.setSelected(selectedFilters_Bitset
								.get(((FilterItem) pbaseFilterItem.getTag())
										.getItemindex()));
						displayAppliedFilters();

					} else {
						// show popup
						showPopup(pbaseFilterItem);
					}

				}
			});
			baseFiltersContainer.addView(basefilterItem);

			htBaseFiltersMapping.put(filterItem.getServerTag(), filterItem);
		}
	}
	/**
	 * Base method to display the applied filters on the screen
	 */
	private void displayAppliedFilters() {
		// Rebuilds all chips from scratch in ascending bit index, then runs applyFilter, so every
		// change to the applied filters goes through here to refresh the results.
		appliedFiltersContainer.removeAllViews();
		List<Integer> sortedKeys = new ArrayList<Integer>(htappliedFilters.keySet());
		Collections.sort(sortedKeys);
		for (final Integer currapplFilterIndex : sortedKeys) {
			
			XTextView applFilterItem = new XTextView(getActivity(), null,
					android.R.attr.buttonBarButtonStyle);
			applFilterItem.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			applFilterItem.setGravity(Gravity.CENTER);
			FontLoader.getInstance().setTypeface(applFilterItem , "fonts/CentraleSans-Light.otf");
			applFilterItem.setTag(htappliedFilters
					.get(currapplFilterIndex));
			applFilterItem.setText(getLocalizedString(htappliedFilters.get(currapplFilterIndex)));
			applFilterItem.setSelected(true);
			applFilterItem.setBackgroundResource(R.drawable.appliedfilteritembtn_style);

			applFilterItem.setTextColor(getActivity().getResources().getColor(com.philips.cdp.digitalcare.R.color.white));
			LayoutParams basefilterItemMarginParams = applFilterItem
					.getLayoutParams();
			((LinearLayout.LayoutParams) basefilterItemMarginParams)
			.setMargins(0, 0, 10, 0);
			applFilterItem.setLayoutParams(basefilterItemMarginParams);
			applFilterItem.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.cancel), null);

			applFilterItem.setCompoundDrawablePadding(30);
			applFilterItem.setPadding(applFilterItem
					.getCompoundPaddingRight() / 2, 0, 0, 0);
			// Removing a chip for a digital filter also deselects its base cell, checking the even
			// children only and so skipping separators; group children have no base cell to reset.
			// It then flips the bit off, drops the map entry and the chip, repositions the helper
			// chips and re-filters.
			applFilterItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View pApplFilterItem) {
					if (((FilterItem) pApplFilterItem.getTag())
							.isDigital()) {
						/*
						 * iterate through the ListView and set the baseFilter
						 * icon as not selected
						 */
						for (int j = 0; j < baseFiltersContainer
								.getChildCount(); j=j+2) {
							if (((FilterItem) pApplFilterItem.getTag())
									.getItemindex() == ((FilterItem) baseFiltersContainer
											.getChildAt(j)
											.findViewById(R.id.basefilterItemLabel)
											.getTag())
											.getItemindex()) {
								baseFiltersContainer.getChildAt(j).setSelected(false);
							}
						}
					}
					selectedFilters_Bitset
					.flip(((FilterItem) pApplFilterItem.getTag())
							.getItemindex());
					htappliedFilters.remove(((FilterItem) pApplFilterItem
							.getTag()).getItemindex());
					appliedFiltersContainer
					.removeView(pApplFilterItem);

					handleClearAllFiltersButton(null, appliedFiltersContainer);

					applyFilter(selectedFilters_Bitset);
				}
			});

			// Each chip is added through this helper so the search chip and clear-all button are
			// moved back into place around it.
			handleClearAllFiltersButton(applFilterItem, appliedFiltersContainer);
		}

		// This final call covers the case with no filters applied, where only the search chip may
		// be shown.
		handleClearAllFiltersButton(null, appliedFiltersContainer);

		applyFilter(selectedFilters_Bitset);
	}


	/**
	 * Makes clear all filter button visible/invisible based on number of
	 * filters applied
	 */
	private void handleClearAllFiltersButton(View viewToAdd,
			ViewGroup viewgroupToHoldView) {
		
		// The search chip is removed and re-added at position 0, and clear-all is then inserted at
		// position 0 ahead of it, giving the order: clear-all, search chip, filter chips.
		if(appliedFiltersContainer.findViewById(getAppliedTextFilterButton().getId()) != null){
			appliedFiltersContainer.removeView(getAppliedTextFilterButton());
		}
		
		// A trimmed length above 1 is required, so a single character shows no chip, matching
		// performSearchOperation, which ignores text shorter than 2.
		if(textFilterString != null && textFilterString.trim().length() > 1){
			appliedFiltersContainer.addView(getAppliedTextFilterButton(), 0);
			getAppliedTextFilterButton().setText(textFilterString);
		}
		
		if (appliedFiltersContainer.findViewById(getClearAllFiltersButton()
				.getId()) != null) {
			appliedFiltersContainer.removeView(getClearAllFiltersButton());
		}

		if (viewToAdd != null) {
			appliedFiltersContainer.addView(viewToAdd);
		}

		// Clear-all appears only when at least two chips are present; for example, one filter
		// alone shows no clear-all, and a filter plus a search chip shows it.
		if (appliedFiltersContainer.getChildCount() > 1 ) {
			appliedFiltersContainer.addView(getClearAllFiltersButton(), 0);
		}
	}

	/**
	 * Built on first use and then reused, so the same view instance moves between positions in the
	 * container.
	 */
	private XTextView getClearAllFiltersButton() {
		if (clearAllFiltersButton != null) {
			return clearAllFiltersButton;
		}
		clearAllFiltersButton = new XTextView(getActivity(), null,
				android.R.attr.buttonBarButtonStyle);
		clearAllFiltersButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		clearAllFiltersButton.setGravity(Gravity.CENTER);
		FontLoader.getInstance().setTypeface(clearAllFiltersButton , "fonts/CentraleSans-Bold.otf");

		clearAllFiltersButton.setText(R.string.clear_all);
		// The fixed id is what handleClearAllFiltersButton looks up in the container; it differs
		// from the search chip's id, so each can be found separately.
		clearAllFiltersButton.setId(99887766);
		clearAllFiltersButton
		.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.cancel), null);

		clearAllFiltersButton.setCompoundDrawablePadding(30);
		clearAllFiltersButton
		.setPadding(
				15, 0,
				0, 0);
		clearAllFiltersButton.setSelected(true);
		clearAllFiltersButton.setBackgroundResource(R.drawable.appliedfilteritembtn_style);

		clearAllFiltersButton.setTextColor(getActivity().getResources().getColor(com.philips.cdp.digitalcare.R.color.white));
		LayoutParams basefilterItemMarginParams = clearAllFiltersButton
				.getLayoutParams();
		((LinearLayout.LayoutParams) basefilterItemMarginParams)
		.setMargins(0, 0, 10, 0);
		clearAllFiltersButton.setLayoutParams(basefilterItemMarginParams);
		clearAllFiltersButton
		.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.cancel), null);

		clearAllFiltersButton.setCompoundDrawablePadding(30);
		clearAllFiltersButton
		.setPadding(
				clearAllFiltersButton
				.getCompoundPaddingRight() / 2, 0,
				0, 0);
		// Resets everything: it removes all chips, clears the bits and search text, deselects the
		// digital base cells (even children only), empties the map and re-filters. An empty bitset
		// matches every recipe.
		clearAllFiltersButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clearAllFiltersBtn) {
				appliedFiltersContainer.removeAllViews();
				selectedFilters_Bitset.clear();
				textFilterString = "";
				for (int i = 0; i < baseFiltersContainer.getChildCount(); i = i+2) {
					if (((FilterItem) baseFiltersContainer
							.getChildAt(i)
							.findViewById(R.id.basefilterItemLabel)
							.getTag()).isDigital()) {
						baseFiltersContainer.getChildAt(i).setSelected(false);
						baseFiltersContainer.getChildAt(i).invalidate();
					}
				}
				htappliedFilters.clear();
				applyFilter(selectedFilters_Bitset);
			}
		});
		return clearAllFiltersButton;
	}

	
	/*extracts data from JsonObject to create a FilterItem*/
	private FilterItem getFilterItem(JSONObject filterItem) {
		// Resource lookups by name return 0 when nothing is found; an id of 0 makes
		// getLocalizedString fall back to the item name and leaves the icon unset. On a
		// JSONException, the partly filled item is still returned.
		FilterItem item = null;

		try {
			item = new FilterItem();
			item.setItemname(filterItem.getString("itemname"));

			int itemLangResID = getResources().getIdentifier(
					filterItem.getString("localstringid"), "string",
					getActivity().getPackageName());
			item.setLocalstringid(itemLangResID);
			item.setServerTag(filterItem.getString("servertag"));
			item.setDigital(filterItem.getBoolean("digital"));

			int itemIconResID = getResources().getIdentifier(filterItem.getString("itemicon"), "drawable",getActivity().getPackageName());
			item.setItemIconResID(itemIconResID);
		} catch (JSONException e) {
		}
		return item;
	}

	/**
	 * Uses the string resource when an id is set; otherwise it uses the item name after the first
	 * underscore, for example "Cuisine_Italian" becomes "Italian". A name with no underscore is
	 * returned whole, since indexOf gives -1 and substring starts at 0.
	 */
	private String getLocalizedString(FilterItem filterItem) {
		int i18StringID = filterItem.getLocalstringid();
		String i18String;
		if (i18StringID != 0) {
			i18String = getResources().getString(i18StringID);
		} else {
			i18String = filterItem.getItemname();
			i18String = i18String.substring(i18String.indexOf("_")+1);
		}
		return i18String;
	}

	/**
	 * This is to make the filters which are partially visible to fully visible
	 * by scrolling the HorizontalScrollView by appropriate value
	 */
	private void handleViewScroll(View pbaseFilterItem) {
		// When the cell's left edge is off-screen (x < 0), it scrolls by that negative x; when the
		// right edge passes the device width, it scrolls right by the overflow. For example, with
		// width 1080, a cell at x=950 and 250 wide gives an offset of -120, so scrollBy(120).
		// Relies on the cell's grandparent being the HorizontalScrollView.
		int devWidth = AirfryerUtility.getDeviceWidth(getActivity());
		int viewWidth = pbaseFilterItem.getWidth();
		int[] location = new int[2];
		pbaseFilterItem.getLocationOnScreen(location);
		HorizontalScrollView scrollView = (HorizontalScrollView) pbaseFilterItem
				.getParent().getParent();
		if (location[0] < 0) {// means view is at left side of the screen
			scrollView.scrollBy(location[0], 0);
		} else if ((location[0] + viewWidth) > devWidth) {// means view is at
			// rightside of the
			// screen
			int offset = devWidth - (location[0] + viewWidth);
			scrollView.scrollBy(-offset, 0);
		}
	}
	
	

	
	/**
	 * Tapping the same group again while its popup is open closes the popup. Otherwise, it lists
	 * the group's children, tagging each popup item with its child FilterItem; an empty group
	 * shows nothing.
	 */
	public void showPopup(View viewContextToDisplayPopUpLblCont) {
		if(quick!= null && !quick.isDismissed && quick.getAnchorViewForPopUp() == viewContextToDisplayPopUpLblCont){
			quick.dismiss();
			quick.isDismissed = true;
			return;
		}
		View viewContextToDisplayPopUp = viewContextToDisplayPopUpLblCont
				.findViewById(R.id.basefilterItemLabel);
		ArrayList<FilterItem> childrenEle = ((FilterItem) viewContextToDisplayPopUp
				.getTag()).getChilditems();
		if(childrenEle == null || childrenEle.size() < 1){
			return;
		}
		quick = new QuickActionPopupMenu(getActivity(),
				1);

		for (int i = 0; i < childrenEle.size(); i++) {
			QuickActionPopupMenuItem popupMenuItem = new QuickActionPopupMenuItem(
					i, getLocalizedString(childrenEle.get(i)), null);
			popupMenuItem.setTag(childrenEle.get(i));
			quick.addActionItem(popupMenuItem);
		}
		quick.setOnActionItemClickListener(quick_Clicked);
		quick.show(viewContextToDisplayPopUpLblCont);
	}
	/**
	 * Toggles the chosen child exactly as a digital base filter is toggled, by flipping the bit
	 * and adding or removing the map entry; choosing an already applied child removes it.
	 * Redrawing the chips re-filters the list.
	 */
	private OnActionItemClickListener quick_Clicked = new OnActionItemClickListener() {
		@Override
		public void onItemClick(QuickActionPopupMenu source, int pos,
				int actionId) {

			int eleIndex = ((FilterItem) (source.getActionItem(pos)).getTag())
					.getItemindex();
			selectedFilters_Bitset.flip(eleIndex);
			if (htappliedFilters.get(eleIndex) == null) {
				htappliedFilters.put(eleIndex,
						((FilterItem) (source.getActionItem(pos)).getTag()));
			} else {
				htappliedFilters.remove(eleIndex);
			}
			displayAppliedFilters();

		}
	};
	@SuppressLint("NewApi")
	public void showPopup_OLD(View viewContextToDisplayPopUpLblCont) {
		View viewContextToDisplayPopUp = viewContextToDisplayPopUpLblCont
				.findViewById(R.id.basefilterItemLabel);
		ArrayList<FilterItem> childrenEle = ((FilterItem) viewContextToDisplayPopUp
				.getTag()).getChilditems();
		PopupMenu popupMenu = new PopupMenu(getActivity(),
				viewContextToDisplayPopUpLblCont);

		for (FilterItem childFilterItem : childrenEle) {
			MenuItem item = popupMenu.getMenu().add(
					((FilterItem) viewContextToDisplayPopUp.getTag())
					.getItemindex(), childFilterItem.getItemindex(),
					0, getLocalizedString(childFilterItem));
			View temp = new View(getActivity());
			temp.setTag(childFilterItem);
			item.setActionView(temp);
		}
		popupMenu.show();
		popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItemFilterDetails) {

				// set current bit
				int eleIndex = ((FilterItem) menuItemFilterDetails
						.getActionView().getTag()).getItemindex();
				selectedFilters_Bitset.flip(eleIndex);
				if (htappliedFilters.get(eleIndex) == null) {
					htappliedFilters.put(eleIndex,
							(FilterItem) menuItemFilterDetails.getActionView()
							.getTag());
				} else {
					htappliedFilters.remove(eleIndex);
				}
				displayAppliedFilters();
				return false;
			}
		});
	}

	/**
	 * Creates enough pages for the full list and replaces matchingRecipeDetails with a copy of
	 * that list, which all pages share until the next applyFilter.
	 */
	private List<TBrowseRecipeFragmentPagerItem> getFragments(List<RecipeDetail> recipeDetails) {
		List<TBrowseRecipeFragmentPagerItem> fList = new ArrayList<TBrowseRecipeFragmentPagerItem>();
		TBrowseRecipeFragmentPagerItem viewPagerFrag = null;
		int fragmentcount = getNumberOfFragments(recipeDetails.size());

		if(matchingRecipeDetails != null){
			matchingRecipeDetails.clear();
			matchingRecipeDetails = null;
		}
		matchingRecipeDetails = new ArrayList<RecipeDetail>(recipeDetails);
		
		for(int i = 0; i < fragmentcount; i++) {
			viewPagerFrag = TBrowseRecipeFragmentPagerItem.newInstance("Fragment ",i);
			viewPagerFrag.setAdapterData(matchingRecipeDetails);
			fList.add(viewPagerFrag);
		}
		return fList;
	}
	/**
	 * Ceiling division by the page size: 12 gives 2, 13 gives 3 and 0 gives 0.
	 */
	private int getNumberOfFragments(int listSize) {
		int fragmentsCount = (listSize%NUMBER_OF_TIPS_IN_SINGLE_PAGE == 0)?0:1;
		return fragmentsCount+(listSize/NUMBER_OF_TIPS_IN_SINGLE_PAGE);
	}
	
	/**
	 * Rebuilds the matching list from recipeDetails using the bitset, narrows it by search text,
	 * gives the new list to every page, returns to the first page and sets the adapter count. It
	 * then toggles the empty state and the chip bar, and reports the applied filters to analytics.
	 */
	public void applyFilter(BitSet filterBitset) {
		
		if(matchingRecipeDetails != null){
			matchingRecipeDetails.clear();
			matchingRecipeDetails = null;
		}
		matchingRecipeDetails = new ArrayList<RecipeDetail>();
	if(recipeDetails != null){
		for (RecipeDetail recipedetail : recipeDetails) {
			if (isProductMatching(recipedetail.getFiltersIndex(), filterBitset)) {
				matchingRecipeDetails.add(recipedetail);
			}
		}
	
		// performSearchOperation may swap matchingRecipeDetails for a new list, so the pages must
		// receive the list after this call.
		performSearchOperation(textFilterString);
		if(viewPagerFragments != null){
		for(int i =0 ; i< viewPagerFragments.size();i++){
			viewPagerFragments.get(i).setAdapterData(matchingRecipeDetails);
		}
		}
		viewPager.setCurrentItem(0);
		// The count can be lower than the number of page fragments created; the pager exposes only
		// the first count pages.
		adapter.setCount(getNumberOfFragments(matchingRecipeDetails.size()));
		adapter.notifyDataSetChanged();
			setTitle();
	}
	if(matchingRecipeDetails.size() <1){
		handleNoItemsFound(true);
	}else{
		handleNoItemsFound(false);
	}
	
	if(appliedFiltersContainer.getChildCount() < 1){
		appliedFiltersContainer.setVisibility(View.GONE);
	}else{
		appliedFiltersContainer.setVisibility(View.VISIBLE);
	}
	
	if (htappliedFilters == null || htappliedFilters.size() < 0) {
		return;
	}
	
	Set<Integer> keyss = htappliedFilters.keySet();
	String filtersApplied_Track_tags;
	
	if (keyss == null) {
		return;
	}
		// For example, two applied filters with English names "Vegetarian" and "Italian" give
		// "filter:Vegetarian_Italian"; the order follows Hashtable iteration, not index order.
		// With no filters applied, the tag is just "filter:".
		filtersApplied_Track_tags = "filter:";
		Iterator<Integer> iterator = keyss.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			Integer keyy = (Integer) iterator.next();
			String tempString = htappliedFilters.get(keyy).getEnglishname();
			if(tempString != null && tempString.trim().length() > 0){
				filtersApplied_Track_tags = filtersApplied_Track_tags + tempString;
			}else{
				filtersApplied_Track_tags = filtersApplied_Track_tags + htappliedFilters.get(keyy).getItemname();
			}
			if (i != (htappliedFilters.size() - 1)) {
				filtersApplied_Track_tags = filtersApplied_Track_tags
						+ "_";
			}
			i++;
		}
		ADBMobile.trackAction("interaction", "description",
				"recipe_browser_page" + ":"
						+ filtersApplied_Track_tags);
	
	}

	/**
	 * For each group range, takes the selected bits and the recipe bits in that range; a group
	 * with any selection must share at least one bit with the recipe, and groups with no selection
	 * are ignored. For example, with ranges [0, 4, 5], filter bits {1, 2, 5} and recipe bits {2},
	 * group 1–4 overlaps at 2 but group 5 does not, so the result is false.
	 */
	private boolean isProductMatching(BitSet recipeBitset, BitSet filterBitset) {
		boolean isProductMatching = true;
		BitSet tempbitset1, tempbitset2;
		if (!filterBitset.isEmpty()) {
			// Sorts in place; the ranges come out of calculateFilterItemsIndex already
			// non-decreasing, so their order stays the same.
			Arrays.sort(filterGroup_RangeArray);
			int fromIndex = 0;
			for (int i = 0; i < filterGroup_RangeArray.length; i++) {
				tempbitset1 = filterBitset.get(fromIndex,
						(filterGroup_RangeArray[i]) + 1);
				tempbitset2 = recipeBitset.get(fromIndex,
						(filterGroup_RangeArray[i]) + 1);
				if (!tempbitset1.isEmpty()) {
					tempbitset1.and(tempbitset2);
					if (tempbitset1.isEmpty()) {

						isProductMatching = false;
						break;
					}
				}

				fromIndex = filterGroup_RangeArray[i] + 1;

			}
		}
		return isProductMatching;
	}
	

	/**
	 * The title shows the number of matching recipes, or 0 before any matching list exists;
	 * nothing happens while the fragment is detached.
	 */
	@Override
	public void setTitle() {
		if(isAdded()){
			int i = matchingRecipeDetails == null ? 0 : matchingRecipeDetails.size();
			XTextView title = (XTextView) getActivity().findViewById(R.id.tvTitle);
			title.setText(getString(R.string.recipe) + "(" + i + ")");
		}
	}

	@Override
	public void setActionBarItemsVisibility() {
		ImageView search = ((ImageView) getActivity().findViewById(R.id.iv_search));
		search.setVisibility(View.VISIBLE);
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}
	
	/**
	 * State-saving pager adapter whose page count is set separately from the size of its fragment
	 * list.
	 */
	private class BrowseRecipePagerAdapter extends FragmentStatePagerAdapter {
		private List<TBrowseRecipeFragmentPagerItem> fragments;
		private int count;

		public BrowseRecipePagerAdapter(FragmentManager fragMgr, List<TBrowseRecipeFragmentPagerItem> fragments) {
			super(fragMgr);
			this.fragments = fragments;
			if(fragments != null){
			count = this.fragments.size();	
			}
		}

	

		/**
		 * Returning POSITION_NONE makes the pager drop and re-create every page on
		 * notifyDataSetChanged, so the pages pick up the new count and data.
		 */
		@Override
		public int getItemPosition(Object item) {
			return POSITION_NONE;
		}
		
		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		public void setCount(int numFragments) {
		count = numFragments;	
		}
		
		@Override
		public int getCount() {
			return this.count;
		}
	}
	/**
	 * Built on first use: a chip showing the search text. Tapping it clears the text, removes the
	 * chip, repositions clear-all and re-filters.
	 */
	private XTextView getAppliedTextFilterButton(){
		if (txtFilterAppliedButton != null) {
			return txtFilterAppliedButton;
		}
		txtFilterAppliedButton = new XTextView(getActivity(), null,
				android.R.attr.buttonBarButtonStyle);
		txtFilterAppliedButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		txtFilterAppliedButton.setGravity(Gravity.CENTER);
		FontLoader.getInstance().setTypeface(txtFilterAppliedButton , "fonts/CentraleSans-Light.otf");

		txtFilterAppliedButton.setId(66778899);
		txtFilterAppliedButton
		.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.cancel), null);

		txtFilterAppliedButton.setCompoundDrawablePadding(30);
		txtFilterAppliedButton
		.setPadding(
				15, 0,
				0, 0);
		txtFilterAppliedButton.setSelected(true);
		txtFilterAppliedButton.setBackgroundResource(R.drawable.appliedfilteritembtn_style);
		txtFilterAppliedButton.setTextColor(getActivity().getResources().getColor(com.philips.cdp.digitalcare.R.color.white));
		LayoutParams basefilterItemMarginParams = txtFilterAppliedButton
				.getLayoutParams();
		((LinearLayout.LayoutParams) basefilterItemMarginParams)
		.setMargins(0, 0, 10, 0);
		txtFilterAppliedButton.setLayoutParams(basefilterItemMarginParams);
		txtFilterAppliedButton
		.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.cancel), null);

		txtFilterAppliedButton.setCompoundDrawablePadding(30);
		txtFilterAppliedButton
		.setPadding(
				txtFilterAppliedButton
				.getCompoundPaddingRight() / 2, 0,
				0, 0);
		txtFilterAppliedButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clearAllFiltersBtn) {
				textFilterString = "";
				appliedFiltersContainer.removeView(clearAllFiltersBtn);
				handleClearAllFiltersButton(null, appliedFiltersContainer);
				applyFilter(selectedFilters_Bitset);

			}
		});
		return txtFilterAppliedButton;
	}
	
	/**
	 * Builds a dialog with a text field. The Done action stores the text, redraws the chips (which
	 * re-filters) and closes the dialog; Shift+Enter keeps it open and returns false so the event
	 * is not consumed.
	 */
	private Dialog getSearchDialog(){
		final Dialog mWindow = new Dialog(getActivity());
		mWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mWindow.setContentView(R.layout.view_searchtext_dialog);
		final EditText edtTxt_searchFilter = (EditText)mWindow.findViewById(R.id.edtTxt_searchText);
		
		/**To clear search text*/
		ImageView clearFilterText = (ImageView)mWindow.findViewById(R.id.clearFilterText);
		clearFilterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View imageView) {
				edtTxt_searchFilter.setText("");
			}
		});
		
		edtTxt_searchFilter.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtTxt_searchFilter.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean response = true;
				textFilterString = edtTxt_searchFilter.getText().toString();
				if(appliedFiltersContainer != null && appliedFiltersContainer.getChildCount()>=0){
					// The event is null for the keyboard's Done action and non-null for a hardware
					// Enter key.
					if(event!=null){
						if(!event.isShiftPressed()){
							displayAppliedFilters();
							mWindow.dismiss();
						}else{
							response = false;
						}
							
					}
					else{
						displayAppliedFilters();
						mWindow.dismiss();
					}
				}
				else{
					mWindow.dismiss();
				}
				return response;
			}
		});
		
		// Places the dialog at the top right, its y offset being the icon's top plus its height
		// plus its bottom padding.
		int[] loc = new int[2];
		searchIcon.getLocationOnScreen(loc);
		android.view.WindowManager.LayoutParams params = mWindow.getWindow().getAttributes();
		params.y=loc[1]+searchIcon.getHeight()+searchIcon.getPaddingBottom()	;
		params.gravity=Gravity.TOP | Gravity.RIGHT;
		mWindow.getWindow().setAttributes(params);
		return mWindow;
	}
	/**
	 * Keeps the current matches whose title contains the text, ignoring case. Text under 2
	 * characters after trimming, or an empty match list, returns false and leaves the list alone.
	 * The untrimmed text is used for matching, so leading spaces count. It returns true whenever
	 * it replaces the list, even with an empty result.
	 */
	private boolean performSearchOperation(String textFilter) {
		boolean filterValidity = false;
		if(textFilter== null || textFilter.trim().length() < 2){
			return filterValidity;
		}
		textFilter = textFilter.toLowerCase();
		
		if(matchingRecipeDetails == null || matchingRecipeDetails.size() < 1){
			return filterValidity;
		}
		
		ArrayList<RecipeDetail> temp_matchingRecipeDetails = new ArrayList<RecipeDetail>();
		for (int i = 0; i < matchingRecipeDetails.size(); i++) {
			String temp = matchingRecipeDetails.get(i).getRecipeTitle();
			if(temp != null && temp.toLowerCase().contains(textFilter)){
				temp_matchingRecipeDetails.add(matchingRecipeDetails.get(i));
			}
		}
		matchingRecipeDetails.clear();
		matchingRecipeDetails = null;
		matchingRecipeDetails = temp_matchingRecipeDetails;
		filterValidity = true;
		return  filterValidity;
	}
	
	/**
	 * Tracks the page view, hides the back button, and shows the alarm icon when an alarm fragment
	 * name is stored. It re-stamps changed recipes and re-filters once the filter UI exists, and
	 * starts the loader when no recipes are held.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppLogger.Log.i("backkeyissue", "onResume - TBrowseRecipeFragment ");
		ADBMobile.trackPage(context, "recipe_browser_page");
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
		if (AirfryerSharedPreferences
				.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null) {
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}

		ArrayList<RecipeDetail> changedRecipes = getListOfChangedRecipes();
		if(changedRecipes != null && changedRecipes.size() > 0){
			setFilteringIndexForRecipes(changedRecipes);
			// appliedFiltersContainer is set only by initializeFilterFields, so the re-filter is
			// skipped until the first load has finished.
			if(appliedFiltersContainer != null){
				applyFilter(selectedFilters_Bitset);
			}
		}
		if(recipeDetails== null||recipeDetails.size() ==0 ){
		GetRecipeDetailsAsyncTask task = new GetRecipeDetailsAsyncTask(getActivity(), this);
		task.execute();
		}
	}

	/**
	 * Closes any open popup, unregisters the data receiver and disables the search icon.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(quick!= null && !quick.isDismissed){
			quick.dismiss();
		}
		//UnRegistering the broadcast receiver.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataUpdatedReceiver);
	((AirFryerMainActivity)getActivity()).disableSearchIcon();
	}

	/**
	 * Ignored while detached or not visible. An empty result registers the receiver so a later
	 * FILTER broadcast can retry, shows the empty state and hides the pager; otherwise it stores
	 * the list, builds the filters and pages, and shows the pager.
	 */
	@Override
	public void onTaskFinished(List<ITips> recipeDetails) {
		if(getActivity() == null || !isVisible()){
			return;
		}
		if( recipeDetails == null || recipeDetails.size() == 0 ){
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataUpdatedReceiver,
					new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
			handleNoItemsFound(true);
			viewPager.setVisibility(View.INVISIBLE);
			return;
		}else{
			// Raw cast: the loader's list must be an ArrayList whose elements are RecipeDetail.
			this.recipeDetails = (ArrayList)recipeDetails;
		}
		initializeFilterFields();
		updateItems();
		handleNoItemsFound(false);
		viewPager.setVisibility(View.VISIBLE);
		setTitle();
	}
	/**
	 * Hides both messages, then, when asked to display, shows the favourites hint if the
	 * Favourites filter is selected and the generic message otherwise. The text becomes the
	 * no-match message once recipes exist; before that it keeps the network or loading text.
	 */
	private void handleNoItemsFound(boolean shouldDisplay){
		if(inflatedView == null){
			return;
		}
		if(recipeDetails != null && recipeDetails.size() > 0){
			XTextView noFilterItemsFoundTxtviw = (XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound);
			noFilterItemsFoundTxtviw.setText(R.string.search_notmatch);
		}
		inflatedView.findViewById(R.id.tv_nofiltersMatchingFound).setVisibility(View.GONE);
		inflatedView.findViewById(R.id.fav_hintDisplay).setVisibility(View.GONE);
			if(shouldDisplay){
				if(selectedFilters_Bitset != null && allFiltersIndex!= null && allFiltersIndex.size() > 0 &&
						selectedFilters_Bitset.get(allFiltersIndex.get("Favourites"))){
					inflatedView.findViewById(R.id.fav_hintDisplay).setVisibility(View.VISIBLE);
			}else{
				inflatedView.findViewById(R.id.tv_nofiltersMatchingFound).setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Builds pages from the full list and attaches a new adapter, then applies the launch filter:
	 * only a RecipeTypes child named RecipeCards or HowTo that equals launchFilterApplied is
	 * toggled and shown.
	 */
	private void updateItems(){
		if(recipeDetails != null && (recipeDetails == null || recipeDetails.size()>=1)){
			handleNoItemsFound(false);
		}else{
			handleNoItemsFound(true);
		}
		viewPagerFragments = getFragments(recipeDetails);
		adapter = new BrowseRecipePagerAdapter(getChildFragmentManager(), viewPagerFragments);
		viewPager.setAdapter(adapter);
		setTitle();
		
		if(launchFilterApplied == null || baseFilters == null || baseFilters.size() < 1){
			return;
		}
		for(int i = 0; i<baseFilters.size(); i++){
			if(baseFilters.get(i).getServerTag().equals("RecipeTypes")){
				ArrayList<FilterItem> childitems = baseFilters.get(i).getChilditems();
				if(childitems == null || childitems.size() < 1){
					continue;
				}
				for (FilterItem childItem : childitems) {
					// -999 marks no match; real indices start at 0.
					int eleIndex = -999;
					if(childItem.getItemname().equals("RecipeTypes_RecipeCards") && childItem.getItemname().equals(launchFilterApplied)){
						eleIndex = childItem.getItemindex();
					}else if(childItem.getItemname().equals("RecipeTypes_HowTo") && childItem.getItemname().equals(launchFilterApplied)){
						eleIndex = childItem.getItemindex();
					}
					if(eleIndex != -999){
						// onTaskFinished recreates the bitset and map before this runs, so the
						// flip turns the launch filter on.
						selectedFilters_Bitset.flip(eleIndex);
						if (htappliedFilters.get(eleIndex) == null) {
							htappliedFilters.put(eleIndex, childItem);
						} else {
							htappliedFilters.remove(eleIndex);
						}
						displayAppliedFilters();
					}
				}
			}
		}
	}

	
	/**
	 * Sets the empty-state text to the no-network or loading message; whether it is visible is
	 * left to handleNoItemsFound.
	 */
	@Override
	public void onNetWorkStateReceived(boolean isOnline) {
		if(!isOnline){
			ADBMobile.trackAction("sendData", "error", "No_network_available");
			XTextView noFilterItemsFoundTxtviw = (XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound);
			noFilterItemsFoundTxtviw.setText(getActivity().getResources().getString(R.string.nontwrk));
		}else{
			XTextView noFilterItemsFoundTxtviw = (XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound);
			noFilterItemsFoundTxtviw.setText(getActivity().getResources().getString(R.string.loading_recipe_msg));
		}
		
	}

}
