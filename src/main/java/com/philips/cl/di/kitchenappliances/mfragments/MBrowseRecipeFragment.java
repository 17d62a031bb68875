/*
 * Shows the recipe catalogue as a grid and narrows it by groups of filters and by a title search.
 * A background task merges pending favourite changes into the stored recipe file and reloads the
 * recipes. It then adds the course, cuisine and source filters found in the data and gives every
 * filter a bit index, so each recipe carries a BitSet of its traits. Tapping a base filter, a
 * popup child, an applied-filter row or using the search dialog updates the shared selected BitSet
 * and applied-filter table; handleAppliedFiltersContainer then rebuilds the applied list and
 * applyFilter recomputes the grid. A local FILTER broadcast clears all filters and reruns the
 * load.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.MBrowseRecipeGridAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.custom.popupmenu.QuickActionPopupMenu;
import com.philips.cl.di.kitchenappliances.custom.popupmenu.QuickActionPopupMenuItem;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;
import com.philips.cl.di.kitchenappliances.models.Home.FilterItem;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.utils.RecipeUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to network state so the empty-state text can switch between the offline message and the
 * loading message.
 */
public class MBrowseRecipeFragment extends BaseFragment implements  NetworStateListener {

	/** The grid adapter. */
	private MBrowseRecipeGridAdapter gridViewAdapter;
	
	
	/** The recipe grid. */
	private GridView gridView;

	/** All the recipe details. */
	private ArrayList<RecipeDetail> recipeDetails;

	/** All the recipe data which is matching with search criteria. */ 
	private ArrayList<RecipeDetail> matchingRepieData;

	/** The base filters. */
	private ArrayList<FilterItem> baseFilters;

	/** The container holding the base filter views. */
	private LinearLayout baseFiltersContainer;

	/** The bit index of every filter, by filter name. */
	private Hashtable<String, Integer> allFiltersIndex;

	/** The last bit index of each filter group. */
	private int[] filterGroup_RangeArray;

	/** The selected filters_ bitset. */
	private BitSet selectedFilters_Bitset;
	
	/** The applied filters. */
	private Hashtable<Integer, FilterItem> htappliedFilters;

	/** The filter popup menu. */
	private QuickActionPopupMenu quick;
	
	/** The listDisplayAnimation. */
	private Animation listDisplayAnimation;
	
	/**
	 * Bit indices of the applied filters in ascending order, rebuilt on every refresh of the
	 * applied list so rows follow the filter definition order.
	 */
	private List<Integer> sortedKeys;
	/**
	 * Pseudo filter appended as the last row of the applied list when that list holds more than
	 * one row; its marker index 99887766 tells the row adapter to clear everything.
	 */
	FilterItem clearallFiltersItem;
	
	/**
	 * Toggle that shows or hides the applied-filters list; it is hidden whenever that list has no
	 * rows.
	 */
	private ImageView appliedFiltersContainerDisplayer;
	private FilteredItemsListAdapter filtersdataadapter;
	private ListView appliedFiltersListView;
	
	/**
	 * Current search text; it narrows the grid only when it has at least two non-blank characters,
	 * and clear actions reset it to an empty string.
	 */
	private String textFilterString;
	/**
	 * Pseudo filter carrying the search text as its name, marked by index 66778899 so the applied
	 * list can tell it apart from real filter bits.
	 */
	private FilterItem textSearchFilterItem;
	/**
	 * Root view inflated once and returned again on later onCreateView calls, so the filter bar
	 * and grid state survive view recreation.
	 */
	private View inflatedView;
	
	/**
	 * Name of a recipe-type filter passed in the arguments under LAUNCH_FILTER_APPLIED and
	 * selected once data has loaded.
	 */
	private String launchFilterApplied;
	
	private ImageView searchIcon;
	
	/** The context. */
	private WeakReference<Context> context;
	
	/**
	 * Base filters keyed by server tag; displayBaseFilters fills it and repopulateFilteringItems
	 * reads it, expecting Courses, Cuisine and MadeBy entries.
	 */
	private Hashtable<String, FilterItem> htBaseFiltersMapping;
	
	private View.OnClickListener searchIconClickListener;
	
	 /**
	  * Handles a tap on a popup child. The child's FilterItem tag gives its bit, which is toggled
	  * in the selection BitSet, and the item is added to or removed from the applied table so both
	  * stay in step before the list and grid are rebuilt.
	  */
	 private QuickActionPopupMenu.OnActionItemClickListener quick_Clicked = new QuickActionPopupMenu.OnActionItemClickListener() {   
         @Override
         public void onItemClick(QuickActionPopupMenu source, int pos,
                 int actionId) {
                 int eleIndex = ((FilterItem)source.getActionItem(pos).getTag()).getItemindex();
            	 selectedFilters_Bitset.flip(eleIndex);
            	 if (htappliedFilters.get(eleIndex) == null) {
                 	htappliedFilters.put(eleIndex, (FilterItem)source.getActionItem(pos).getTag());
                 } else {
                 	htappliedFilters.remove(eleIndex);
                 }
            	 
            	 handleAppliedFiltersContainer();
         }
    };
    
    
    /** The data updated receiver. */
	private BroadcastReceiver dataUpdatedReceiver;
	/**
	 * Recipes whose favourite flag changed elsewhere; static, so it is shared by all fragment
	 * instances and drained by the loader task after merging.
	 */
	private static ArrayList<RecipeDetail> listOfChangedRecipes;
    
    
	/**
	 * Builds the view only once: later calls return the cached inflatedView, and a null container
	 * yields no view. The first build creates the lists, registers for network changes, wires the
	 * search dialog and the broadcast receiver, and starts the loader task.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = new WeakReference<Context>(this.getActivity());
		
		View rootView = null;
				
		if(container == null) {
			rootView = null;
		} else {
			if(inflatedView != null) {
                rootView = inflatedView;
            } else {
            	inflatedView = inflater.inflate(R.layout.m_browse_recipe_grid, container, false);
            	
            	recipeDetails = new ArrayList<RecipeDetail>();
            	
            	allFiltersIndex = new Hashtable<String, Integer>();
            	
            	AirFryerApplication.getInstance().registerNetworkStateListener(this);
            	
            	// Called before the loader runs so that the static list exists; doInBackground
            	// reads the field directly.
            	getListOfChangedRecipes();
            	
            	if(matchingRepieData == null) {
            		matchingRepieData = new ArrayList<RecipeDetail>(recipeDetails);
            	}
            	
            	// Shows the offline message up front; the loader below still runs, since it reads
            	// the recipe file from storage.
            	if(!NetworkUtils.isNetworkAvailable(getActivity())) {
    				XTextView failMessageText = (XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound);
    				failMessageText.setText(getActivity().getResources().getString(R.string.nontwrk));
    				ADBMobile.trackAction("sendData", "error", "No_network_available");
    			} 
            	
            	gridView = (GridView) inflatedView.findViewById(R.id.grid);
            	gridViewAdapter = new MBrowseRecipeGridAdapter(getActivity());
            	
            	
            	appliedFiltersContainerDisplayer = (ImageView) inflatedView.findViewById(R.id.click_animator_starter);
            	
            	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
					}
            	 
            	});
            	 
            	 
            	 // The search icon belongs to the activity, so it is looked up there; it must be
            	 // set before getSearchDialog, which positions the dialog under it.
            	 searchIcon = ((ImageView) getActivity().findViewById(R.id.iv_search));
            	 
            	 // The dialog is built once here, so its position is taken from where the icon is
            	 // at this moment.
            	 final Dialog searchDialog = getSearchDialog();
            	 
            	
            	 
            	 // Toggles the single dialog instance: a second tap while it is shown dismisses
            	 // it.
            	 searchIconClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (searchDialog != null) {
		        			if (searchDialog.isShowing()) {
		        				searchDialog.dismiss();
		        			} else {
		        				searchDialog.show();
		        			}
		        		}
					}
            	 };
            	 
            	 searchIcon.setOnClickListener(searchIconClickListener);
            	 
            	 // Registered in onResume and unregistered in onPause. On the FILTER action it
            	 // clears every filter and reloads the data with a fresh loader task, posting the
            	 // work to the UI thread because the task's onPreExecute touches views.
            	 dataUpdatedReceiver = new BroadcastReceiver()
     		 	{
                   @Override
                   public void onReceive(Context context, Intent intent) {
                         if (intent.getAction().equals("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER")){
                        	Runnable filterLoad = new Runnable() {

								@Override
								public void run() {
                        	 	handleClearAllFilters();
                        	 	DataInitializerTask dataloaderTask = new DataInitializerTask();
                        	 	dataloaderTask.execute();
								}
                        	 	
                         };
                         getActivity().runOnUiThread(filterLoad);
                         }
                   }
            	 };
            	
            	if (getArguments() != null) {
            		 launchFilterApplied = getArguments().getString("LAUNCH_FILTER_APPLIED");
            	}
            	
            	// First load: onPreExecute builds the filter bar on the UI thread before
            	// doInBackground reads the recipe file.
            	DataInitializerTask dataloaderTask = new DataInitializerTask();
            	dataloaderTask.execute();
            	
    			appliedFiltersContainerDisplayer.setOnClickListener(new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					displayAppliedFiltersContainer();
    				}
    			});
            	
				rootView = inflatedView;
            }
			}
		
		return rootView;
	}
	
	/**
	 * Creates the shared static list lazily, so callers never get null.
	 */
	public static ArrayList<RecipeDetail> getListOfChangedRecipes() {
		if (listOfChangedRecipes == null) {
			listOfChangedRecipes = new ArrayList<RecipeDetail>();
		}
		
		return listOfChangedRecipes;
	}
	
	/**
	 * Pairs with the network listener registration made on the first onCreateView.
	 */
	@Override
    public void onDestroy(){
           super.onDestroy();
           
           AirFryerApplication.getInstance().unRegisterNetworkListener(this);
    }
	
	
	/**
	 * Swaps the empty-state text between the offline message and the loading message; it uses
	 * inflatedView, so it must only fire after the view was built.
	 */
	@Override
	public void onNetWorkStateReceived(boolean isOnline) {
		if(isOnline == false) {
			XTextView failMessageText = (XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound);
			failMessageText.setText(getActivity().getResources().getString(R.string.nontwrk));
			ADBMobile.trackAction("sendData", "error", "No_network_available");
		} else {
			 XTextView failMessageText = (XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound);
	         failMessageText.setText(getActivity().getResources().getString(R.string.loading_recipe_msg));
	         
		}
		
	}
	
	/**
	 * Method to load Recipe Data
	 */
	private void loadRecipeDetailData() {
		if(recipeDetails == null) {
			recipeDetails = new ArrayList<RecipeDetail>();
		} else {
			recipeDetails.clear();
		}
				
		// Reads the stored recipe data from the storage location, app folder, recipe folder and
		// file name; if nothing is read, recipeDetails stays as the emptied list.
		RecipeItems items = JsonParser
				.getInstance()
				.getRecipeItems(AirfryerUtility.getPreferredStorageLocation(getActivity())+ "/" + getResources().getString(R.string.af_app_name)+"/"+getResources().getString(R.string.dir_recipedata),
						getResources().getString(R.string.filename_recipedata),getActivity(),false);
	
		if(items != null)
			{
				// Replaces the list with the parsed one, so the earlier clear only matters when
				// parsing returns nothing.
				recipeDetails = items.getRecipeItems();
			}
		
		// for country code 10 the pork recipes are filtered out
		if(getActivity() != null && AirfryerUtility.getCountryCode(getActivity()) == 10 && recipeDetails.size() > 0) {
			recipeDetails = new ArrayList<RecipeDetail>(RecipeUtility.filterPorkRecipes(recipeDetails));	
		}
	}
	

	/**
	 * On pause.
	 */
	@Override
	public void onPause() {
		// Dismisses an open filter popup so it does not outlive the paused view.
		if(quick != null && !quick.isDismissed) {
			quick.dismiss();
		};
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                dataUpdatedReceiver);
		super.onPause();
		
		// Disabling search icon
		((AirFryerMainActivity)getActivity()).disableSearchIcon();
	}

	@Override
	public void onResume() {
		
		// Registered here and unregistered in onPause, so FILTER broadcasts reach only a resumed
		// fragment.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                dataUpdatedReceiver,
                new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
		
		super.onResume();
		ADBMobile.trackPage(context, "recipe_browser_page");
		((AirFryerMainActivity)getActivity()).setBackButtonVisibility(false);
		// The alarm icon is shown when an alarm fragment name is stored in preferences or a
		// cooking-session recipe id exists.
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null
				|| AirfryerUtility.getCookingSessionRecipeId(getActivity())!=null) {
			((AirFryerMainActivity)getActivity()).enableAlarmIcon();
		}
	}
	

	/**
	 * Copies the favourite flag of each changed recipe onto every stored recipe with the same id,
	 * compared ignoring case, then writes the whole set back to the recipe file so the next load
	 * sees it. The work grows with changed count times stored count; a null stored list skips both
	 * the merge and the save.
	 */
	private void mergeChangedRecipes(RecipeItems items,	ArrayList<RecipeDetail> cRecipes) {
		ArrayList<RecipeDetail> recipes = items.getRecipeItems();
		
		if (recipes != null) {
			
			for (RecipeDetail detail : cRecipes) {
				
				for (RecipeDetail allDetails : recipes) {
					if (allDetails.getRecipeId().equalsIgnoreCase(detail.getRecipeId())) {
						allDetails.setIsFavourite(detail.getIsFavourite());
						AppLogger.Log.i("jordan", "recipe set favorite" + allDetails.getRecipeTitle()+ allDetails.getIsFavourite());
					}
				}
				
				
			}
			items.setRecipeItems(recipes);
			JsonParser.getInstance().saveSerializedObject(items,
					AirfryerUtility
							.getPreferredStorageLocation(getActivity())
							+ "/"
							+ getResources().getString(R.string.af_app_name)
							+ "/"
							+ getResources().getString(R.string.dir_recipedata)
							+ "/"
							+ getResources().getString(
									R.string.filename_recipedata),
					getActivity());

		}
	}
	
	/**
	 * Handle no items found.
	 *
	 * @param shouldDisplay the should display
	 */
	private void handleNoItemsFound(boolean shouldDisplay) {
		if(inflatedView != null)
		{
			
			// With recipes loaded, the empty-state text becomes the no-match message; otherwise it
			// keeps whatever offline or loading text was set earlier.
			if(recipeDetails!=null && recipeDetails.size()>0)
			{
				XTextView failMessageText = (XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound);
				failMessageText.setText(R.string.search_notmatch);
			}
			
			
			
			// Both empty-state views start hidden. With shouldDisplay, the favourites hint is
			// shown when the Favourites bit is selected, otherwise the no-match text.
			inflatedView.findViewById(R.id.tv_nofiltersMatchingFound).setVisibility(View.GONE);
			inflatedView.findViewById(R.id.fav_hintDisplay).setVisibility(View.GONE);
			if(shouldDisplay) {
				// Looks up the Favourites bit, so a non-empty index is expected to contain a
				// Favourites entry.
				if(selectedFilters_Bitset != null && allFiltersIndex != null && allFiltersIndex.size() >0){
					if(selectedFilters_Bitset.get(allFiltersIndex.get("Favourites"))) {
						inflatedView.findViewById(R.id.fav_hintDisplay).setVisibility(View.VISIBLE);
					} else {
						inflatedView.findViewById(R.id.tv_nofiltersMatchingFound).setVisibility(View.VISIBLE);
					}
				} else {
					inflatedView.findViewById(R.id.tv_nofiltersMatchingFound).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Initialize filter fields.
	 */
	private void initializeFilterFields() {
		// Parses the filter definitions, then, if any were found, replaces the applied table and
		// BitSet, rebuilds the filter bar and rebuilds the per-recipe bits, so any previous
		// selection is dropped.
		loadFilters();
		
		if(baseFilters != null && baseFilters.size() >= 1) {
			htappliedFilters = new Hashtable<Integer, FilterItem>();
			baseFiltersContainer = (LinearLayout) inflatedView.findViewById(R.id.llyt_basefilterscont);
	        selectedFilters_Bitset = new BitSet();       
	        displayBaseFilters();
	        
	    	repopulateFilteringItems();
        }
	}
	
	/**
	 * Re populate filtering items.
	 */
	private void repopulateFilteringItems() {
		// Needs recipes loaded; the first call from onPreExecute can run before any are read, and
		// the loader's background step calls it again.
		if(recipeDetails != null && recipeDetails.size() >= 1) {
			int tempCount = 0;
			
			// For each recipe, adds a Courses_, Cuisine_ or MadeBy_ child filter for any course,
			// region or source value not yet present, so the popups list only values found in the
			// data.
			for (RecipeDetail recipeDetail : recipeDetails) {
           		ArrayList<FilterItem> childFilters = htBaseFiltersMapping.get("Courses").getChilditems();
           		// tempCount counts the children scanned before a match, so reaching the list size
           		// means no match. Example: children Courses_Main and Courses_Side with course
           		// Dessert give tempCount 2, so Courses_Dessert is added.
           		tempCount = 0;
           		if (recipeDetail.getCourse() != null) {
           			for (FilterItem childFilter : childFilters) {
           				if (childFilter.getItemname().equals("Courses_"	+ recipeDetail.getCourse())) {
           					break;
           				}
           				tempCount ++;
           			} 

           			if (childFilters.size() < 1	|| tempCount == childFilters.size()) {
           				// Added filters have no string resource, so getLocalizedString shows the
           				// text after the first underscore, here the raw course value.
           				FilterItem newFilter = new FilterItem();
           				newFilter.setDigital(true);
           				newFilter.setItemname("Courses_" + recipeDetail.getCourse());
           				newFilter.setServerTag("Courses"); 
           				
           				htBaseFiltersMapping.get("Courses").getChilditems().add(newFilter);
           			}
           		}
           		
           		childFilters = htBaseFiltersMapping.get("Cuisine").getChilditems();
           		tempCount = 0;
           		if (recipeDetail.getRegion() != null) {
           			for (FilterItem childFilter : childFilters) {
           				if (childFilter.getItemname().equals("Cuisine_" + recipeDetail.getRegion())) {
           					break;
           				}
           				tempCount ++;
           			}

           			if (childFilters.size() < 1	|| tempCount == childFilters.size()) {
           				FilterItem newFilter = new FilterItem();
           				newFilter.setDigital(true);
           				newFilter.setItemname("Cuisine_" + recipeDetail.getRegion());
           				newFilter.setServerTag("Cuisine");
           				htBaseFiltersMapping.get("Cuisine").getChilditems().add(newFilter);
           			}
           		}
           		
           		childFilters = htBaseFiltersMapping.get("MadeBy").getChilditems(); 
           		tempCount = 0;
           		if (recipeDetail.getSource() != null) {
           			for (FilterItem childFilter : childFilters) {
               				if (childFilter.getItemname().equals("MadeBy_" + recipeDetail.getSource())) {
               					break;
               				}
               				tempCount ++;
               			}
               			if (childFilters.size() < 1	|| tempCount == childFilters.size()) {
               				FilterItem newFilter = new FilterItem();
               				newFilter.setDigital(true);
               				newFilter.setItemname("MadeBy_" + recipeDetail.getSource());
               				newFilter.setServerTag("MadeBy");
               				htBaseFiltersMapping.get("MadeBy").getChilditems().add(newFilter);
               			}
           		}
           	}
			
			// Indices are recomputed because new children shift the bit positions of later groups,
			// and every recipe's bits are then rebuilt against the new positions.
			calculateFilterItemsIndex();
        	setFilteringIndexForRecipes(recipeDetails);
		} else {
			AppLogger.Log.d(getClass().getSimpleName(), "unable to load data due to threading issues");
		}
		
	}
	
	/**
	 * Sets the filtering index for recipes.
	 *
	 * @param precipeDetails the new filtering index for recipes
	 */
	private void setFilteringIndexForRecipes(ArrayList<RecipeDetail> precipeDetails) {
		// Reuses each recipe's own BitSet: it is cleared, then the bit of each trait whose filter
		// name exists in allFiltersIndex is set (flip on a cleared bit sets it). A trait without a
		// matching filter leaves no bit.
		if(precipeDetails != null && precipeDetails.size() >= 1) {
			ArrayList<RecipeDetail> recipeDetails = precipeDetails;
			for (RecipeDetail recipeDetail : recipeDetails) {
				BitSet recipeItemIndex = recipeDetail.getFiltersIndex();
				recipeItemIndex.clear();
					
				if(recipeDetail.getTypeOfRecipe() != null) {
					// Any type containing Full counts as HowTo; every other non-null type counts
					// as RecipeCards.
					String key = recipeDetail.getTypeOfRecipe().contains("Full") ? "RecipeTypes_HowTo" : "RecipeTypes_RecipeCards";
					if(allFiltersIndex.get(key) != null) {
						recipeItemIndex.flip(allFiltersIndex.get(key));
					}			
				}
				
				// Total time goes into buckets by upper bound: 25 gives Time_0-30, 45 gives
				// Time_31-60, 75 gives Time_61-90, and anything from 91 up, such as 150, gives
				// Time_91-100.
				int time = recipeDetail.getTotalTime();
				String timeFilterKey = "Time_";
				if(time < 31) {
					timeFilterKey += "0-30";
				} else if(time < 61) {
					timeFilterKey += "31-60";
				} else if(time < 91) {
					timeFilterKey += "61-90";
				} else {
					timeFilterKey += "91-100";
				}
				
				if(allFiltersIndex.get(timeFilterKey) != null) {
					recipeItemIndex.flip(allFiltersIndex.get(timeFilterKey));
				}
				if (recipeDetail.getCourse() != null) {
					if(allFiltersIndex.get("Courses_" + recipeDetail.getCourse()) != null) {
						recipeItemIndex.flip(allFiltersIndex.get("Courses_" + recipeDetail.getCourse()));
					}			
				}
				if (recipeDetail.getRegion() != null) {
					if(allFiltersIndex.get("Cuisine_" + recipeDetail.getRegion()) != null) {
						recipeItemIndex.flip(allFiltersIndex.get("Cuisine_" + recipeDetail.getRegion()));
					}			
				}
				if (recipeDetail.getSource() != null) {
					if(allFiltersIndex.get("MadeBy_" + recipeDetail.getSource()) != null) {
						recipeItemIndex.flip(allFiltersIndex.get("MadeBy_" + recipeDetail.getSource()));
					}			
				}
				if(recipeDetail.getVegetarian()) {
					if(allFiltersIndex.get("Vegetarian") != null) {
						recipeItemIndex.flip(allFiltersIndex.get("Vegetarian"));
					}			
				}
				
				if(recipeDetail.getIsFavourite()) {
					if(allFiltersIndex.get("Favourites") != null) {
						recipeItemIndex.flip(allFiltersIndex.get("Favourites"));
					}			
				}
				
				recipeDetail.setFiltersIndex(recipeItemIndex);
			}
		}
	}

	/**
	 * Parses the filter definitions json into the base filters.
	 */
	private void loadFilters() {
		
		
		// Rebuilds the base filters only when the filter JSON has at least one entry; an empty or
		// missing array leaves the previous filters in place.
		JSONArray filterItems = JsonParser.getInstance().getFilterItems(getActivity());
		
		if(filterItems != null && filterItems.length() >= 1) {
			if(baseFilters != null) {
				if(baseFilters.size() >  0) {
					baseFilters.clear();
				}
				baseFilters = null;
			}
			
			if(htBaseFiltersMapping != null) {
				if(htBaseFiltersMapping.size() > 0) {
					htBaseFiltersMapping.clear();
				}
				
				htBaseFiltersMapping = null;
			}
			
			baseFilters = new ArrayList<FilterItem>();
			htBaseFiltersMapping = new Hashtable<String, FilterItem>();
			for(int i = 0; i < filterItems.length(); i++) {
				// An entry that throws while being read, such as a grouping filter without a
				// childItems array, is skipped and the loop goes on.
				try {
					JSONObject filterItemObj = (JSONObject) filterItems.get(i);
					FilterItem filterItem = getFilterItem(filterItemObj);
					// Only grouping filters read a childItems array; a digital filter is a single
					// selectable bit.
					if(!filterItem.isDigital()) {
						JSONArray childelements = filterItemObj.getJSONArray("childItems");
						for(int j = 0; j < childelements.length(); j++) {
							FilterItem temp = getFilterItem((JSONObject) childelements.get(j));
							filterItem.getChilditems().add(temp);
						}
					}
					
					baseFilters.add(filterItem);
				} catch (JSONException  e) {
				}
				 
			}
			// Indices here come from the definitions alone; repopulateFilteringItems recomputes
			// them after adding children found in the data.
			calculateFilterItemsIndex();
		}
	}
	
	
	/**
	 * Numbers the bits in order: a digital base filter takes one bit, a grouping filter one bit
	 * per child, and each group's last bit goes into filterGroup_RangeArray. Example: Favourites
	 * digital, RecipeTypes with two children and Time with four give Favourites 0, RecipeTypes
	 * 1-2, Time 3-6 and ranges 0, 2, 6. A group with no children repeats the previous last bit.
	 * allFiltersIndex must already exist, which onCreateView ensures.
	 */
	private void calculateFilterItemsIndex() {
		filterGroup_RangeArray = null;
		if(baseFilters != null && baseFilters.size() >= 1) {
			if(allFiltersIndex != null && allFiltersIndex.size() > 0) {
				allFiltersIndex.clear();
			}
			
			int filterEleIndex = 0;
			filterGroup_RangeArray = new int[baseFilters.size()];
			int temp_index = 0;
			ArrayList<FilterItem> childelements;
			for(FilterItem filterItem : baseFilters) {
				
				if(filterItem.isDigital()) {
					allFiltersIndex.put(filterItem.getItemname(), filterEleIndex);
					filterItem.setItemindex(filterEleIndex);
					
					++filterEleIndex;
				} else {
					childelements = filterItem.getChilditems();
					for(FilterItem childElement : childelements) {
						allFiltersIndex.put(childElement.getItemname(), filterEleIndex);
						childElement.setItemindex(filterEleIndex);
						++filterEleIndex;
					}
				}
				filterGroup_RangeArray[temp_index] = (filterEleIndex - 1);
				++temp_index;
			}
		}
	}

	/**
	 * Display base filters.
	 */
	private void displayBaseFilters() {
		// Each filter button is at least a quarter of the screen width and never under 250 pixels:
		// a 1080-pixel-wide screen gives 270, and a 720-pixel-wide screen gives 250.
		Point size = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(size);
		int widthToSetForBaseFilterItem = Math.max(size.x/4, 250);
		baseFiltersContainer.removeAllViews();
		// The mapping is refilled by server tag as the buttons are built.
		htBaseFiltersMapping.clear();
		
		for(FilterItem filterItem : baseFilters) {
			XTextView basefilterItem = new XTextView(getActivity(), null, android.R.attr.buttonBarButtonStyle);
			LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AirfryerUtility.dipToPixels(getActivity(), 48));
			
			basefilterItem.setLayoutParams(params);
			basefilterItem.setGravity(Gravity.CENTER);
			basefilterItem.setTextAppearance(getActivity(), R.style.style_filter);
			basefilterItem.setTypeface("fonts/CentraleSans-Light.otf");
			basefilterItem.setTag(filterItem);
			basefilterItem.setMinimumWidth(widthToSetForBaseFilterItem);
			basefilterItem.setText(getLocalizedString(filterItem));
			basefilterItem.setBackgroundResource(R.drawable.button_state_selector);
			LinearLayout.LayoutParams basefilterItemMarginParams = (LinearLayout.LayoutParams) basefilterItem.getLayoutParams();
			basefilterItem.setLayoutParams(basefilterItemMarginParams);
			if(filterItem.getItemIconResID() != 0) { 
				basefilterItem.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(filterItem.getItemIconResID()), null, null);
			}
			// Negative top padding and negative drawable padding pull the icon and the label
			// together within the 48dp height.
			basefilterItem.setPadding(0, -AirfryerUtility.dipToPixels(getActivity(), 10), 0, 0);
			basefilterItem.setCompoundDrawablePadding(-AirfryerUtility.dipToPixels(getActivity(), 15));
		
			// A digital filter toggles its bit, its applied-table entry and its selected look
			// together; a grouping filter opens the popup of its children instead.
			basefilterItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View pbaseFilterItem) {
					
					handleViewScroll(pbaseFilterItem);
					
					if(((FilterItem)pbaseFilterItem.getTag()).isDigital()) {
						selectedFilters_Bitset.flip(((FilterItem) pbaseFilterItem.getTag()).getItemindex());
						if (htappliedFilters.get(((FilterItem) pbaseFilterItem.getTag()).getItemindex()) == null) {
							htappliedFilters.put(((FilterItem) pbaseFilterItem.getTag()).getItemindex(),(FilterItem) pbaseFilterItem.getTag());
						} else {
							htappliedFilters.remove(((FilterItem) pbaseFilterItem.getTag()).getItemindex());
						}
						
						pbaseFilterItem.setSelected(selectedFilters_Bitset.get(((FilterItem) pbaseFilterItem.getTag()).getItemindex()));
						
						handleAppliedFiltersContainer();
					} else {
						showPopup(pbaseFilterItem);
					}
				}
		});
			// Each button is followed by a one-pixel separator, so buttons sit at even child
			// indices, which the clear loops rely on when they step by two.
			baseFiltersContainer.addView(basefilterItem);
			View seperatorView = new View(getActivity());
			RelativeLayout.LayoutParams params_view_marker = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
			seperatorView.setLayoutParams(params_view_marker);
			seperatorView.setBackgroundColor(getResources().getColor(R.color.recipestepsdemarker));
			baseFiltersContainer.addView(seperatorView);
			
			htBaseFiltersMapping.put(filterItem.getServerTag(),filterItem);
		}
	}
	
	/**
	 * Scrolls the bar so a partly hidden button is fully shown with a 10-pixel margin; it expects
	 * the button's grandparent to be the HorizontalScrollView.
	 */
	private void handleViewScroll(View pbaseFilterItem) {
		final int devWidth = AirfryerUtility.getDeviceWidth(getActivity());
		final int viewWidth = pbaseFilterItem.getWidth();
		int[] location=new int[2];
		pbaseFilterItem.getLocationOnScreen(location);
		HorizontalScrollView scrollView = (HorizontalScrollView) pbaseFilterItem.getParent().getParent();
		// A left edge off screen at x -30 scrolls by -40; a right overflow with x 950 and width
		// 200 on a 1080-pixel screen gives offset -80 and scrolls by 80.
		if(location[0] < 0) {
			scrollView.scrollBy(location[0] - 10, 0);
		} else if(location[0] + viewWidth >  devWidth) {
			int offset = devWidth - (location[0] + viewWidth + 10);
			scrollView.scrollBy(-offset, 0);
			
		}
	}
	
	/**
	 * Gets the localized string.
	 *
	 * @param filterItem the filter item
	 * @return the localized string
	 */
	private String getLocalizedString(FilterItem filterItem) {
		// Uses the string resource when one was resolved, otherwise the item name after its first
		// underscore: Cuisine_Italian shows Italian, and a name with no underscore shows whole
		// because indexOf returns -1.
		int i18StringID = filterItem.getLocalstringid(); 
		String i18String;
		if(i18StringID != 0) {
			i18String = getResources().getString(i18StringID);
		} else {
			i18String = filterItem.getItemname();
			i18String = i18String.substring(i18String.indexOf("_") + 1);
		}
		
		return i18String;
	}
	/**
	 * Gets the filter item.
	 *
	 * @param filterItem the filter item
	 * @return the filter item
	 */
	private FilterItem getFilterItem(JSONObject filterItem) {
		FilterItem item = null;
		// A missing key stops the filling at that point and returns the item with the fields set
		// so far, not null.
		try {
			item = new FilterItem();
			item.setItemname(filterItem.getString("itemname"));
			// Resource ids are looked up by the names given in the JSON; an unknown name resolves
			// to 0, which later means no translation or no icon.
			int itemLangResID = getResources().getIdentifier(filterItem.getString("localstringid"), "string", getActivity().getPackageName());
			item.setLocalstringid(itemLangResID);
			item.setServerTag(filterItem.getString("servertag"));
			item.setDigital(filterItem.getBoolean("digital"));
			int itemIconResID = getResources().getIdentifier(filterItem.getString("itemicon"), "drawable", getActivity().getPackageName());
			item.setItemIconResID(itemIconResID);
		
		} catch (JSONException e) {
		}
		
		return item;
	}

	/**
	 * Show popup.
	 *
	 * @param viewContextToDisplayPopUp the view context to display pop up
	 */
	
	public void showPopup(View viewContextToDisplayPopUp) { 
		// A second tap on the same anchor closes its open popup. Otherwise a new popup is built
		// from the anchor's children, each menu item tagged with its FilterItem for quick_Clicked;
		// a group with no children shows nothing.
		if(quick != null && !quick.isDismissed && quick.getAnchorViewForPopUp() == viewContextToDisplayPopUp) {
			quick.dismiss();
			quick.isDismissed = true;
		} else {
			ArrayList<FilterItem> childrenEle = ((FilterItem)viewContextToDisplayPopUp.getTag()).getChilditems();
			
			if(childrenEle != null && childrenEle.size() >= 1) {
				 quick = new QuickActionPopupMenu(getActivity(), 1);
				 
				 for (int i = 0; i < childrenEle.size(); i++) {
	                 QuickActionPopupMenuItem mQuickActionPopupMenuItem = new QuickActionPopupMenuItem(i, getLocalizedString(childrenEle.get(i)), null);
	                 mQuickActionPopupMenuItem.setTag(childrenEle.get(i));
	                 quick.addActionItem(mQuickActionPopupMenuItem);
				 }
	
	             quick.setOnActionItemClickListener(quick_Clicked);
	             quick.show(viewContextToDisplayPopUp);
			}
		}
	}

	/**
	 * Apply filter.
	 * @param filterBitset the selected filters
	 */
	public void applyFilter(BitSet filterBitset) {
		// Rebuilds the matches from the full recipe list each time and then narrows them by the
		// search text, so removing a filter or the text widens the grid again.
		if(matchingRepieData != null) {
			matchingRepieData.clear();
			matchingRepieData = null;	
		}
		matchingRepieData = new ArrayList<RecipeDetail>();
		
		if(recipeDetails != null) {
			for (RecipeDetail recipedetail : recipeDetails) {
				if(isProductMatching(recipedetail.getFiltersIndex(), filterBitset)) {
					matchingRepieData.add(recipedetail);
				}
			}

			performSearchOperation(textFilterString);
			setTitle();
		}
		
		// The empty state follows the final list, after the search narrowing.
		if(matchingRepieData.size() < 1) {		
			handleNoItemsFound(true);
		} else {
			handleNoItemsFound(false);
		}
		
		gridViewAdapter.setAdapterData(matchingRepieData);
		gridViewAdapter.notifyDataSetChanged();
		
		
		// Reports the applied filter names joined by underscores; for example, filters A and B
		// give filter:A_B. The order follows the Hashtable's key iteration, not bit order, and
		// with no filters only filter: is sent.
		if((htappliedFilters != null && htappliedFilters.size() >= 0)) {
			Set<Integer> keyss = htappliedFilters.keySet();
			String filtersApplied_Track_tags = "filter:";
			
			if(keyss != null) {
				int i = 0;
				for(Integer keyy : keyss) {
					filtersApplied_Track_tags += htappliedFilters.get(keyy).getItemname();
					if(i != htappliedFilters.size() - 1) {
						filtersApplied_Track_tags += "_";
					}
					i++;
				}
			
				ADBMobile.trackAction("interaction", "description", "recipe_browser_page:"+filtersApplied_Track_tags);
			}
		}
		
	}

	/**
	 * Method to check whether the product is matching with the list of filters
	 * definitions.
	 * @param recipeBitset the filter bits of the recipe
	 * @param filterBitset the selected filter bits
	 * @return true, if is product matching
	 */
	private boolean isProductMatching(BitSet recipeBitset, BitSet filterBitset) {
		// Filters combine as OR within a group and AND across groups: for each group that has a
		// selected bit, the recipe must share at least one of that group's selected bits. With no
		// selection, every recipe matches.
		boolean isProductMatching = true;
		if (!filterBitset.isEmpty()) {
			Arrays.sort(filterGroup_RangeArray);
			BitSet tempbitset1, tempbitset2;
			int fromIndex = 0;
			for (int i = 0; i < filterGroup_RangeArray.length; i++) {
				// get(from, to) shifts both slices to start at bit 0, so their AND compares the
				// same filters. Example: ranges 0, 2, 6, selected bits 1 and 4, recipe bits 2 and
				// 4: group 0 has no selection, and group 1 compares bit 1 with bit 2, finds
				// nothing and rejects the recipe.
				tempbitset1 = filterBitset.get(fromIndex,
									filterGroup_RangeArray[i] + 1);
				tempbitset2 = recipeBitset.get(fromIndex,
						filterGroup_RangeArray[i] + 1);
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
	 * Shows the recipe label followed by the current match count in brackets, so 12 matches give
	 * label(12); nothing happens once the fragment is detached.
	 */
	@Override
	public void setTitle() {
		if(isAdded()) {
			XTextView actionBarTitle = (XTextView) getActivity().findViewById(R.id.tvTitle);
			int i = matchingRepieData == null ? 0 : matchingRepieData.size();
			
			actionBarTitle.setText(getString(R.string.recipe)+"("+i+")");
		}
		
	}

	@Override
	public void setActionBarItemsVisibility() {
		ImageView searchIcon = ((ImageView) getActivity().findViewById(R.id.iv_search));
		searchIcon.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}
	
	/**
	 * handle applied filters container display.
	 */
	private void displayAppliedFiltersContainer() {
		
		// Toggles the applied list and keeps the toggle's activated state equal to the list being
		// shown; the sizing step then hides the list again if it has no rows.
		if (appliedFiltersListView == null) {
			appliedFiltersListView = (ListView) getActivity().findViewById(R.id.appliedFiltersListView);
		}
		
        int viewVisibility = appliedFiltersListView.getVisibility();        
        appliedFiltersListView.setVisibility(viewVisibility  == View.VISIBLE ? View.GONE : View.VISIBLE);
        if(appliedFiltersListView.getVisibility() == View.GONE) {
        	appliedFiltersContainerDisplayer.setActivated(false);
        } else {
        	appliedFiltersContainerDisplayer.setActivated(true);
        }
        handleAppliedFiltersContainerDimensions();
        
	}
	
	
	
	/**
	 * handle applied filters container for dismiss or display.
	 */
	private void handleAppliedFiltersContainer() {
		// Central refresh after any filter change: it rebuilds the applied list from
		// htappliedFilters in ascending bit order, recomputes the grid, re-adds the search and
		// clear-all rows, and resizes the list. It does nothing while detached.
		if(getActivity() != null) { 

			if(appliedFiltersListView == null) {
				appliedFiltersListView = (ListView) getActivity().findViewById(R.id.appliedFiltersListView);
			}
			
			// The grow animation is loaded and attached only once.
			if(listDisplayAnimation == null
					&& getActivity() != null && appliedFiltersListView != null) {
				listDisplayAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_from_bottom);
				appliedFiltersListView.setAnimation(listDisplayAnimation);
			}
				
			if(filtersdataadapter == null) {
				filtersdataadapter = new FilteredItemsListAdapter(getActivity());
			}
			
			
			
	        
	        
	        if(sortedKeys != null) {
	        	sortedKeys.clear();
	        	sortedKeys = null;
	        }
	        // Sorting the bit indices makes the rows follow the filter definition order whatever
	        // order they were tapped in.
	        sortedKeys = new ArrayList<Integer>(htappliedFilters.keySet());
	        Collections.sort(sortedKeys);
	        
	        // The adapter's list is emptied in place rather than replaced, since the pseudo rows
	        // are added to the same list later.
	        if(filtersdataadapter != null && filtersdataadapter.getAdapterData() != null) {
	        	filtersdataadapter.getAdapterData().clear();
	        }
	        for (Integer integer : sortedKeys) {
	        	int currapplFilterIndex = integer;
			        filtersdataadapter.addItem(htappliedFilters.get(currapplFilterIndex));
			        
			}
	        
	        if(appliedFiltersListView != null && filtersdataadapter != null) {
	        	appliedFiltersListView.setAdapter(filtersdataadapter);
	        }
	        
	        applyFilter(selectedFilters_Bitset);
	        
	        
	        
	        
	        handleClearFiltersItem();
	        
	        handleAppliedFiltersContainerDimensions();
	        
		}
		
	}
	
	/**
	 * handle applied filters container height.
	 */
	private void handleAppliedFiltersContainerDimensions() {
		// The list is sized only while it is visible and non-empty; otherwise it is hidden and the
		// toggle deactivated.
		if (appliedFiltersListView != null && appliedFiltersListView.getAdapter() != null
                && appliedFiltersListView.getVisibility() == View.VISIBLE && ((FilteredItemsListAdapter)appliedFiltersListView.getAdapter()).getAdapterData() != null
                && ((FilteredItemsListAdapter)appliedFiltersListView.getAdapter()).getAdapterData().size() > 0) {
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) appliedFiltersListView.getLayoutParams();
			
    		// Each row is allotted 140 pixels, for up to four rows, capped at a third of the
    		// screen height: three rows give 420, six rows give 560, and on a 1200-pixel-high
    		// screen the cap of 400 wins over 420.
    		int viewHeight = 140
    				;
    		if(appliedFiltersListView != null && appliedFiltersListView.getAdapter() != null) {
    			viewHeight *=  Math.min(appliedFiltersListView.getAdapter().getCount(), 4);
    		}

    		params.height = Math.min(AirfryerUtility.getDeviceHeight(getActivity()) / 3, viewHeight);
    		appliedFiltersListView.setLayoutParams(params);
        } else {
        	if(appliedFiltersListView != null) {
        		appliedFiltersListView.setVisibility(View.GONE);
        	}
        	appliedFiltersContainerDisplayer.setActivated(false);
        }
	}
	
	
	/**
	 * Handle clear filters item.
	 */
	private void handleClearFiltersItem() {
		// Creates the two pseudo rows once; their marker indices 66778899 and 99887766 are what
		// the row adapter checks to treat them as search text and as clear-all.
		if(textSearchFilterItem == null) {
			textSearchFilterItem = new FilterItem();
			textSearchFilterItem.setDigital(true);
			textSearchFilterItem.setLocalstringid(0);
			textSearchFilterItem.setItemindex(66778899);
		}
		
		
		if(clearallFiltersItem == null) {
			clearallFiltersItem = new FilterItem();
			clearallFiltersItem.setDigital(true);
			clearallFiltersItem.setLocalstringid(R.string.clear_all);
			clearallFiltersItem.setItemname(getActivity().getString(R.string.clear_all));
			clearallFiltersItem.setItemindex(99887766);
		} 
		
		// Drops pseudo rows already in the list before they are added again.
		if(filtersdataadapter != null && filtersdataadapter.getAdapterData() != null) {
			for (int i = 0; i < filtersdataadapter.getAdapterData().size(); i++) {
				if(filtersdataadapter.getAdapterData().get(i).getItemindex() == 99887766) {
					filtersdataadapter.getAdapterData().remove(i);
				} else if(filtersdataadapter.getAdapterData().get(i).getItemindex() == 66778899) {
					filtersdataadapter.getAdapterData().remove(i);
				}
			}
		}
			
		
		
		// The search row needs at least two non-blank characters, the same threshold
		// performSearchOperation uses, and its name is set to the current text.
		if(textFilterString != null && textFilterString.trim().length() > 1) {
			filtersdataadapter.addItem(textSearchFilterItem);
			textSearchFilterItem.setItemname(textFilterString);
		}
		
		// The toggle shows whenever any row exists, while clear-all is appended only when at least
		// two rows exist, so a single filter or a lone search row gets no clear-all row.
		if(filtersdataadapter != null && filtersdataadapter.getAdapterData() != null &&
				filtersdataadapter.getAdapterData().size() > 0) {
			appliedFiltersContainerDisplayer.setVisibility(View.VISIBLE);
		} else {
			appliedFiltersContainerDisplayer.setVisibility(View.GONE);
		}
		
		if(filtersdataadapter != null && filtersdataadapter.getAdapterData() != null &&
				filtersdataadapter.getAdapterData().size() > 1) {
			
			filtersdataadapter.getAdapterData().add(clearallFiltersItem);
		}
		
		if(filtersdataadapter != null) {
			filtersdataadapter.notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * Handle clear all filters.
	 */
	private void handleClearAllFilters() {
		// Resets the selection everywhere it is held: the selected look of digital buttons at even
		// child indices, the applied table, the BitSet, the adapter rows and the search text. It
		// does not recompute the grid; callers follow it with applyFilter or a reload.
		if(baseFiltersContainer != null) {
			for (int i = 0; i < baseFiltersContainer.getChildCount(); i+=2) {
				if(((FilterItem)baseFiltersContainer.getChildAt(i).getTag()).isDigital()) {
					baseFiltersContainer.getChildAt(i).setSelected(false);
					baseFiltersContainer.getChildAt(i).invalidate();
				}
			}
		}
		
		if(htappliedFilters != null) {
			htappliedFilters.clear();
		}
		
		if(selectedFilters_Bitset != null) {
			selectedFilters_Bitset.clear();
		}
		
		if(filtersdataadapter != null && filtersdataadapter.getAdapterData() != null) {
			filtersdataadapter.getAdapterData().clear();
		}
		
		
		textFilterString = "";
	}
	
	
	/**
	 * onPreExecute builds the filter bar on the UI thread; doInBackground merges pending
	 * favourites, reloads the recipes and rebuilds filter children and bits off the UI thread;
	 * onPostExecute fills the grid and applies any launch filter.
	 */
	private class DataInitializerTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		
			initializeFilterFields();
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Pending favourite changes are merged into the stored file before it is read, so the
			// fresh load already reflects them; the pending list is then emptied even when nothing
			// was read.
			if (listOfChangedRecipes.size() > 0) {
				
				RecipeItems itemss = JsonParser
						.getInstance()
						.getRecipeItems(AirfryerUtility.getPreferredStorageLocation(getActivity())+ "/" + getResources().getString(R.string.af_app_name)+"/"+getResources().getString(R.string.dir_recipedata),
								getResources().getString(R.string.filename_recipedata),getActivity(),false);
			

				if (itemss != null) {
					mergeChangedRecipes(itemss, listOfChangedRecipes);
				}

				getListOfChangedRecipes().clear();

			}

			loadRecipeDetailData();
        	
			if (recipeDetails != null && recipeDetails.size() > 0) {

				repopulateFilteringItems();

			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void feed) {
			super.onPostExecute(feed);
			if (MBrowseRecipeFragment.class != null) {
				// The condition reduces to a non-null, non-empty recipe list; anything else shows
				// the empty state.
				if (recipeDetails != null	&& (recipeDetails == null || recipeDetails.size() >= 1)) {
					handleNoItemsFound(false);
				} else {
					handleNoItemsFound(true);
				}

				// The grid starts from an unfiltered copy of all recipes; an active launch filter
				// narrows it below.
				matchingRepieData = new ArrayList<RecipeDetail>(recipeDetails);
				gridViewAdapter.setAdapterData(matchingRepieData);
				gridView.setAdapter(gridViewAdapter);
		    	gridViewAdapter.notifyDataSetChanged();
		    	setTitle();
		    	
		    	// Start applying the filters according to launch input
		    	if(launchFilterApplied != null && baseFilters != null && baseFilters.size() > 0) {
		    		for (int i = 0; i < baseFilters.size(); i++) {
		    			if (baseFilters.get(i).getServerTag().equals("RecipeTypes")) {
		    				ArrayList<FilterItem> childitems = baseFilters.get(i).getChilditems(); 
		    				if (childitems!= null && childitems.size() > 0) {
		    					
		    					for (FilterItem childItem : childitems) {
		    						// -999 marks that this child did not match.
		    						int eleIndex = -999;
		    						if(childItem.getItemname().equals("RecipeTypes_RecipeCards") && childItem.getItemname().equals(launchFilterApplied)) {
		    							eleIndex = childItem.getItemindex();
		    						} else if(childItem.getItemname().equals("RecipeTypes_HowTo") && childItem.getItemname().equals(launchFilterApplied)) {
		    							eleIndex = childItem.getItemindex();
		    						}
		    						
		    						if(eleIndex != -999) {
		    							selectedFilters_Bitset.flip(eleIndex);
		    					    	
		    					    	 if (htappliedFilters.get(eleIndex) == null) {
		    					    		 htappliedFilters.put(eleIndex, childItem);
		    				         } else {
		    				        	 htappliedFilters.remove(eleIndex);
		    				         }
		    					        if(getActivity() != null && htappliedFilters != null && isVisible()) {
		    					        	handleAppliedFiltersContainer();
		    					        }    
		    							
		    						}
		    					}
		    				}
		    				
		    			}
		    		}
		    	}
			}
		}	
		
		}
	 
	 /**
	  * Rows of the applied-filters list, holding real filters plus the search and clear-all pseudo
	  * rows; the fragment fills it through addItem and also reads and edits its list directly.
	  */
	 private class FilteredItemsListAdapter extends BaseAdapter {

			/** The m_context. */
			private Context mContext;

			/** The m_adapter data. */
			private ArrayList<FilterItem> mAdapterData;
			
			/** The inflator. */
			private LayoutInflater inflator;

			/**
			 * Instantiates a new applied filters list adapter.
			 *
			 * @param context the context
			 */
			public FilteredItemsListAdapter(Context context) {
				mContext = context;
				inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			/**
			 * Sets the adapter data.
			 *
			 * @param adapterData the new adapter data
			 */
			@SuppressLint("Unused")
			public void setAdapterData(ArrayList<FilterItem> adapterData) {
				
				mAdapterData = adapterData;
			}

			/**
			 * Gets the adapter data.
			 *
			 * @return the adapter data
			 */
			public ArrayList<FilterItem> getAdapterData() {
				return mAdapterData;
			}

			/**
			 * Adds an item to adapter data.
			 * @param filterItem the item to add
			 *
			 * @return true, if successful
			 */
			public boolean addItem(FilterItem filterItem) {
				// Creates the list on the first add; a null item is ignored and reports false.
				boolean added = false;
				
				if(filterItem != null) {
					if(mAdapterData == null) {
						mAdapterData = new ArrayList<FilterItem>();
					}
					
					added = mAdapterData.add(filterItem);
				}
				
				return added;	
			}

			@Override
			public int getCount() {
				return mAdapterData != null ? mAdapterData.size() : 0;
			}

			@Override
			public Object getItem(int pos) {
				return (mAdapterData != null && mAdapterData.size() > pos) ? mAdapterData.get(pos) : null;
			}

			@Override
			public long getItemId(int pos) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {

					convertView = inflator.inflate(R.layout.selected_filters_list_item, null);
				}
				
				XTextView filter_Label = (XTextView) convertView.findViewById(R.id.selected_filter_item_label);
				CheckBox filter_cancelCheckBox = (CheckBox) convertView.findViewById(R.id.selected_filter_item_undo_cancel);
				
				
				
				filter_Label.setText(getLocalizedString(mAdapterData.get(position)));
				
				// The clear-all row uses the bold face; every other row uses the light face.
				if(mAdapterData.get(position).getItemindex() == 99887766) {
					FontLoader.getInstance().setTypeface(filter_Label, "fonts/CentraleSans-Bold.otf");
				} else {
					FontLoader.getInstance().setTypeface(filter_Label, "fonts/CentraleSans-Light.otf");
				}
				
				// The listener is replaced on each bind because rows are recycled; position is
				// captured so it acts on the row shown. Only digital rows react, and both pseudo
				// rows are digital.
				filter_cancelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(mAdapterData.get(position).isDigital()) {
		                	  if(mAdapterData.get(position).getItemindex() == 99887766) {
		                		  handleClearAllFilters();
		                	  } else if(mAdapterData.get(position).getItemindex() == 66778899) {
		                		  mAdapterData.remove(position);
		                		  textFilterString = "";
		                	  } else {
		                		  for (int j = 0; j < baseFiltersContainer.getChildCount(); j+=2) {
									if(mAdapterData.get(position).getItemindex() == ((FilterItem)baseFiltersContainer.getChildAt(j).getTag()).getItemindex()) {
										baseFiltersContainer.getChildAt(j).setSelected(false);
									}
		                		  }
								 selectedFilters_Bitset.flip(mAdapterData.get(position).getItemindex());
								 htappliedFilters.remove(mAdapterData.get(position).getItemindex());
								 mAdapterData.remove(position);
		                	  }
							 applyFilter(selectedFilters_Bitset);
							 handleAppliedFiltersContainer();
						}
					}
				});
				return convertView;
			}
			


		}
	
	/**
	 * Builds an untitled dialog with a text field and a clear button. The clear button empties the
	 * text and refreshes; the done action stores the text, refreshes and closes.
	 */
	private Dialog getSearchDialog() {
		final Dialog mWindow;
		mWindow = new Dialog(getActivity());

		mWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mWindow.setContentView(R.layout.view_searchtext_dialog);
		final EditText edtTxt_searchFilter = (EditText) mWindow.findViewById(R.id.edtTxt_searchText);
		ImageView clearFilterText = (ImageView) mWindow.findViewById(R.id.clearFilterText);
		
		clearFilterText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View imageView) {
				edtTxt_searchFilter.setText("");
				textFilterString = "";
				handleAppliedFiltersContainer();
				
			}
		});
		
		edtTxt_searchFilter.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtTxt_searchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = true;
				textFilterString = edtTxt_searchFilter.getText().toString();
				
				 // A key event with shift held is left unhandled so the field processes it; any
				 // other event, or an editor action without a key event, applies the search.
				 if (event != null)
				 {
				        if (!event.isShiftPressed()) 
				        {
				        	handleAppliedFiltersContainer();
				        	mWindow.dismiss();
				            
				        }
				        else
				        {
				            handled = false;
				        }
				    }
				    else {
				    	handleAppliedFiltersContainer();
				    	mWindow.dismiss();
				    }
				return handled;
			}

		});
		
		int[] locationOnScreen = new int[2];
		searchIcon.getLocationOnScreen(locationOnScreen);

		WindowManager.LayoutParams params = mWindow.getWindow().getAttributes();
		
		// Places the dialog at the top right, just under the search icon: an icon at y 60, 96
		// pixels high with 12 pixels of bottom padding, gives y 168.
		params.y = locationOnScreen[1] + searchIcon.getHeight() + searchIcon.getPaddingBottom();
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		mWindow.getWindow().setAttributes(params);
		return mWindow;
		
	}
	
	/**
	 * Narrows matchingRepieData to recipes whose title contains the text, ignoring case; the
	 * lowercased text is matched as typed, without trimming. Returns true when the narrowing ran,
	 * even if nothing matched, and false for fewer than two non-blank characters or no current
	 * matches.
	 */
	private boolean performSearchOperation(String textFilter) {
		boolean matched = false;
		
		if(textFilter != null && textFilter.trim().length() >= 2) {
			textFilter = textFilter.toLowerCase();
			
			if(matchingRepieData != null && matchingRepieData.size() >= 1) {
				ArrayList<RecipeDetail> temp_matchingRepieData = new ArrayList<RecipeDetail>();
				
				for (int i = 0; i < matchingRepieData.size(); i++) {
					String temp = matchingRepieData.get(i).getRecipeTitle();
					if(temp != null && temp.toLowerCase().contains(textFilter)) {
						temp_matchingRepieData.add(matchingRepieData.get(i));
					}
				}
				matchingRepieData.clear();
				matchingRepieData = null;
				matchingRepieData = temp_matchingRepieData;
				matched = true;
			}
		}
		
		return matched;
	}
	
	
}
