/*
 * Shows the recipe catalogue as pages of six recipes in a ViewPager, with filter, free-text search
 * and favourite updates on top. GetRecipeDetailsAsyncTask loads the recipes and calls
 * onTaskFinished, which hands them to the shared FilterManager with this fragment as its SetData
 * callback; onDataReady then builds the pager adapter. Filter changes, search submissions and
 * resumes all go back through onFragmentResume or performSearch, which swap the adapter's data and
 * page count. matchingRecipeDetails holds the list currently on screen and feeds the title count.
 * A static list of changed recipes is shared across instances: it is applied to the filters on
 * resume and written back to the stored recipe file on destroy.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerDataHandlerService;
import com.philips.cl.di.kitchenappliances.airfryer.services.FetchBundledRecipesService;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.filterhandler.FilterManager;
import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.tasks.GetRecipeDetailsAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TBrowseRecipeFragmentCopy extends BaseFragment implements ICookingTipsTaskFinished, NetworStateListener,
	FilterManager.SetData, View.OnClickListener{

    /**
     * Lives in the activity's action bar, not in this fragment's layout; it toggles the search
     * dialog and fixes where that dialog is placed.
     */
    private ImageView searchIcon;

    /**
     * Created in onCreateView, but only registered by loadDefaultRecipes or
     * checkIfLoaclRecipesToLoad, under two different actions; each broadcast reloads the recipes.
     */
    private BroadcastReceiver dataUpdatedReceiver;

    private ViewPager viewPager;

    private BrowseRecipePagerAdapter adapter;

    /**
     * Bottom filter strip: the plain label is faded out and the count and clear-all views are
     * shown while any filter is applied.
     */
    private XTextView mFilters, mFilters_clearAll, mFilters_count;

    private RelativeLayout mFilters_Parent;

    private FilterManager filterManager;
    /**
     * Weak reference, so the analytics call in onResume does not hold on to the activity.
     */
    private WeakReference<Context> context;
    /**
     * Full recipe list from the last non-empty load; onDestroy writes it back to storage.
     */
    private ArrayList<RecipeDetail> recipeDetails;
    private EditText edtTxt_searchFilter;
    /**
     * Recipes currently shown in the pager after filtering and search; null or empty means nothing
     * matches.
     */
    private ArrayList<RecipeDetail> matchingRecipeDetails;
    /**
     * Last submitted search text; onResume searches again with it so the results survive a pause.
     */
    private String textFilterString;
    private View inflatedView;
    private String launchFilterApplied;
    /**
     * Set from the "timeOuted" extra of a reload broadcast; onNetWorkStateReceived uses it to
     * restart the background service once.
     */
    boolean isTimeOut = false;
    private Dialog searchDialog;
    private List<TBrowseRecipeFragmentPagerItem> viewPagerFragments;
    /**
     * Page size; getNumberOfFragments divides the recipe count by this and rounds up.
     */
    public static final int NUMBER_OF_TIPS_IN_SINGLE_PAGE = 6;
    /**
     * Static, so it outlives any single fragment instance; create it only through
     * getListOfChangedRecipes, which replaces null with an empty list.
     */
    private static ArrayList<RecipeDetail> listOfChangedRecipes;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built.
        if(null == container) {
            return null;
        }
        // Reuses the view built earlier while the fragment is still added, so the pager and its
        // loaded data are kept and the recipes are not fetched again.
        if (null != inflatedView && isAdded()) {
            return inflatedView;
        }
        context = new WeakReference<Context>(getActivity());
        inflatedView = inflater.inflate(R.layout.t_browse_recipes, container, false);
        viewPager = (ViewPager)inflatedView.findViewById(R.id.viewpager);
        mFilters_Parent = (RelativeLayout)inflatedView.findViewById(R.id.filters_bottom_layout);
        mFilters_Parent.setOnClickListener(this);
        // The filter strip stays inert until onDataReady has recipes to filter.
        mFilters_Parent.setClickable(false);
		mFilters = (XTextView)inflatedView.findViewById(R.id.filters_label);
		mFilters_clearAll = (XTextView)inflatedView.findViewById(R.id.filters_clear_all);
		mFilters_clearAll.setOnClickListener(this);
		mFilters_count = (XTextView)inflatedView.findViewById(R.id.filters_count);
		AirFryerApplication.getInstance().registerNetworkStateListener(this);
        // get the saved objects if any
        getListOfChangedRecipes();
        // Must be found before getSearchDialog runs, because the dialog's vertical position is
        // computed from this icon.
        searchIcon = (ImageView) getActivity().findViewById(R.id.iv_search);
        searchDialog = getSearchDialog();

        searchIcon.setOnClickListener(this);
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
			((XTextView)inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(getActivity().getResources().getString(R.string.nontwrk));
			ADBMobile.trackAction("sendData", "error", "No_network_available");

		}

        // Any non-null broadcast starts a fresh load; the timeout extra is only read when present,
        // so a broadcast without it keeps the previous value.
        dataUpdatedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {

                if (intent != null) {
                    if(intent.getExtras() != null && intent.hasExtra("timeOuted"))
                        isTimeOut = intent.getBooleanExtra("timeOuted", false);
                    GetRecipeDetailsAsyncTask task = new GetRecipeDetailsAsyncTask(getActivity(), TBrowseRecipeFragmentCopy.this);
                    task.execute();
                }

            }
        };

        // Optional filter to apply on first load; it is passed to FilterManager.initFilters and
        // also picks the analytics event in onDataReady.
        if (getArguments() != null) {
            launchFilterApplied = getArguments().getString("LAUNCH_FILTER_APPLIED");
        }

        GetRecipeDetailsAsyncTask task = new GetRecipeDetailsAsyncTask(getActivity(), this);
        task.execute();

        return inflatedView;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AirFryerMainActivity)getActivity()).disableSearchIcon();
        if (!AirFryerApplication.getInstance().isGuidedRecipePopped()) {
            AirFryerApplication.getInstance().setmPreviousPage(
                    "recipe_browser_page");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.Log.i("backkeyissue","onResume - TBrowseRecipeFragment ");

        if (!AirFryerApplication.getInstance().isGuidedRecipePopped()) {
            AirfryerUtility.sendPageAnalytics(context,
                    "recipe_browser_page");
        }
        ((AirFryerMainActivity)getActivity()).setBackButtonVisibility(false);

        // Shows the alarm icon when either an alarm fragment name is saved in preferences or a
        // cooking session recipe id exists.
        if(AirfryerSharedPreferences.GetInstance(getActivity())
                .getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null
                ||
                AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null){
            ((AirFryerMainActivity)getActivity()).enableAlarmIcon();
        }

        // if any recipe has add/remove the fav set to search list
        ArrayList<RecipeDetail> changedRecipes = getListOfChangedRecipes();
        // Recipes whose favourite state changed elsewhere are re-indexed in the filters, but only
        // once FilterManager has been set by a finished load.
        if (changedRecipes != null && changedRecipes.size() > 0 && filterManager != null) {
            setFavorites(changedRecipes);
        }

        // When the favourites filter is active, the filtered list is rebuilt so recipes that were
        // added to or removed from favourites appear or disappear.
        if (filterManager != null
                && filterManager.getHtappliedFilters() != null) {
            if (filterManager.getFavoriteFilterItem() != null) {
                if (filterManager.getHtappliedFilters().containsValue(
                        filterManager.getFavoriteFilterItem())) {

                    onFragmentResume();

                }
            }
        }
        // Needs at least two characters, matching the minimum in performSearchOperation; shorter
        // text would only give an empty result.
        if(textFilterString != null && (!textFilterString.equals("")) && textFilterString.length() > 1) {
            performSearch(textFilterString);
        }
    }

    /**
     * Passes the changed recipes to FilterManager so its filtering index reflects their new state.
     */
    private void setFavorites(ArrayList<RecipeDetail> changedRecipes) {
        filterManager.setFilteringIndexForRecipes(changedRecipes);
    }

    public static ArrayList<RecipeDetail> getListOfChangedRecipes(){
        if(listOfChangedRecipes == null){
            listOfChangedRecipes = new ArrayList<>();
        }
        return listOfChangedRecipes;
    }

    /**
     * Get Search Dialog for actionbar
     *
     * @return
     */
    private Dialog getSearchDialog() {
        // Untitled dialog anchored to the top right under the search icon; it is built once and
        // reused by each tap on the icon.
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
                // Clearing the field also fires the text watcher below, and the filtered list is
                // then shown without any text search.
                clearSearch();
                onFragmentResume();
            }
        });

        edtTxt_searchFilter.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtTxt_searchFilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Emptying the field by hand brings back the full filtered list without the user
                // submitting.
                if (text.length() == 0) {
                    onFragmentResume();
                }
            }
        });

        edtTxt_searchFilter
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                            KeyEvent event) {
                        boolean handled = false;
                        textFilterString = edtTxt_searchFilter.getText()
                                .toString();
                        // A null event means an IME action such as Done; with a real key event,
                        // only an Enter without Shift submits. The search is done and the dialog
                        // closed, and returning true stops the default handling.
                        if (event != null) {
                            if (event.isShiftPressed() == false) {
                                // the user is done typing.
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

        // Position is read once here: y is just below the icon's bottom edge plus its bottom
        // padding, for example top 40 + height 48 + padding 8 gives y = 96.
        int[] location = new int[2];
        searchIcon.getLocationOnScreen(location);

        WindowManager.LayoutParams wmlp = mWindow.getWindow().getAttributes();
        wmlp.y = location[1] + searchIcon.getHeight()
                + searchIcon.getPaddingBottom();
        wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
        mWindow.getWindow().setAttributes(wmlp);

        return mWindow;
    }

    @Override
    public void setTitle() {
    	
    	// Shows the number of recipes on screen in the activity's title, for example "Recipe(13)";
    	// it shows 0 when no list is set and does nothing once detached.
    	int i = 0;
    	if(isAdded()){
    	if(matchingRecipeDetails == null){
    		i = 0; 
    	}else{
    		i = matchingRecipeDetails.size();
    	}
    	((XTextView) getActivity().findViewById(R.id.tvTitle))
                .setText(getString(R.string.recipe) + "("+i+")");
    
    	}
    }

    @Override
    public void setActionBarItemsVisibility() {
        ((ImageView) getActivity().findViewById(R.id.iv_search))
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void setBackButtomVisibility() {
        ((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
    }

    @Override
    public void onTaskFinished(final List<ITips> recipeDetails) {
	// Results that arrive after the fragment is detached or hidden are dropped, so no view is
	// touched.
	if (getActivity() == null || !isVisible()) {
		return;
	} else {

	// Empty load: shows the status message, hides the pager and, unless AirfryerUtility.isDaily is
	// true, checks whether locally stored recipes can be used.
	if (recipeDetails == null || recipeDetails.size() == 0) {
	    // to handle empty recipe set
	    handleNoItemsFound(true);
	    viewPager.setVisibility(View.INVISIBLE);
	    if(!AirfryerUtility.isDaily(getActivity()))
	    	checkIfLoaclRecipesToLoad();

	} else {
	    // Unchecked cast: the task's list must really be an ArrayList of RecipeDetail, or a
	    // ClassCastException follows.
	    this.recipeDetails = (ArrayList) recipeDetails;
	    // This fragment is passed as the SetData callback, so filtered results arrive through
	    // onDataReady.
	    filterManager = FilterManager.getInstance(getActivity());
	    filterManager.initFilters(this.recipeDetails, this,
		    launchFilterApplied);

	}
	}
    }

    private void fetchLocalRecipesDialog()
    {

        // Cannot be dismissed by touching outside or pressing back: OK loads the bundled recipes,
        // Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.fetch_local_msg))
                .setCancelable(false).setPositiveButton(getResources().getString(R.string.alert_ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        loadDefaultRecipes();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.kbuttoncookcancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void loadDefaultRecipes()
    {
        ((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(R.string.recipeguidance_pleasewait);
        // The receiver is registered before the service starts, so the broadcast that tells it the
        // bundled recipes are ready cannot be missed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((dataUpdatedReceiver), new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.FILTER"));

        final Intent initiateLaunch = new Intent(getActivity(), FetchBundledRecipesService.class);
        getActivity().startService(initiateLaunch);
    }
    private void checkIfLoaclRecipesToLoad()
    {
        //If there is some problem in Local Recipes, then show fetchLocalRecipsDialog()
        boolean isLocalExists = false;
        // Path is storage location / app name / recipe data directory / recipe data file name.
        isLocalExists = AirfryerUtility.checkIfFileExists(AirfryerUtility.getPreferredStorageLocation(getActivity())
                + "/" + getResources().getString(R.string.af_app_name) + "/"
                + getResources().getString(R.string.dir_recipedata) + "/"
                + getResources().getString(R.string.filename_recipedata));

        // get recipe file from assets json
       isLocalExists = (!isLocalExists) ? true : false;
       // The negated existence flag is passed to the parser as its second argument.
       RecipeItems recipeItems = JsonParser.getInstance().getRecipeItems(getActivity(), isLocalExists);
        // The user is asked to load bundled recipes only when nothing was parsed and either there
        // is no connection or the data service reports no recipes; otherwise the fragment waits
        // for the data broadcast.
        if(recipeItems == null && (!NetworkUtils.getInstance().hasInternetConnection(getActivity()) || AirFryerDataHandlerService.isRecipesEmpty))
            fetchLocalRecipesDialog();
        else
           LocalBroadcastManager.getInstance(getActivity()).registerReceiver((dataUpdatedReceiver), new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
    }


    /**
     * Picks the status text, then shows either the favourites hint or that text when isEmptySet is
     * true; with false both stay hidden.
     */
    private void handleNoItemsFound(boolean isEmptySet) {
		// show the no network image
		if (inflatedView != null) {

		    // If recipes were loaded, an empty result means the filters or search matched nothing;
		    // otherwise the text depends on connectivity and on whether the data service found no
		    // recipes.
		    if (recipeDetails != null && recipeDetails.size() > 0) {
				((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(R.string.search_notmatch);
		    } else if (NetworkUtils.getInstance()
				.hasInternetConnection(getActivity())) {
		    	
			    if (AirFryerDataHandlerService.isRecipesEmpty) {
					((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(R.string.common_unknowerror);
					ADBMobile.trackAction("sendData", "error", "Unable_to_process_your_request");
			    } else if (!AirFryerDataHandlerService.isRecipesEmpty) {
					((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(R.string.loading_recipe_msg);
			    }

		    } else {
				((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(R.string.nontwrk);
				ADBMobile.trackAction("sendData", "error", "No_network_available");
			

		    }
		    // Both views are hidden first, so at most one of them is visible afterwards.
		    inflatedView.findViewById(R.id.tv_nofiltersMatchingFound).setVisibility(View.GONE);
			inflatedView.findViewById(R.id.fav_hintDisplay).setVisibility(View.GONE);
		    if (isEmptySet) {
			// With the favourites filter applied, an empty result shows the favourites hint
			// instead of the generic message.
			if (filterManager != null
				&& filterManager.getHtappliedFilters() != null
				&& filterManager.getHtappliedFilters().containsValue(
				    filterManager.getFavoriteFilterItem())) {
					inflatedView.findViewById(R.id.fav_hintDisplay).setVisibility(View.VISIBLE);
			} else {
					inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)
						.setVisibility(View.VISIBLE);
			}
		    }
		}
    }

    @Override
    public void onDataReady(final ArrayList<RecipeDetail> recipeDetails) {
	// No recipes hides the pager and shows the status text.
	if (recipeDetails == null
		|| (recipeDetails != null && recipeDetails.size() < 1)) {
	    viewPager.setVisibility(View.GONE);
	    handleNoItemsFound(true);

	} else {
	    // show the viewpager
		handleNoItemsFound(false);
	    
	    // From here the filter strip responds to taps; setFiltersCount needs the filterManager
	    // that onTaskFinished set.
	    mFilters_Parent.setClickable(true);
	    setFiltersCount();
	    // getFragments copies the list into matchingRecipeDetails; the next assignment then points
	    // it at the caller's list itself.
	    viewPagerFragments = getFragments(recipeDetails);
	    // A fresh adapter on every data delivery; its initial count equals the number of
	    // placeholder pages.
	    adapter = new BrowseRecipePagerAdapter(getChildFragmentManager(),viewPagerFragments);
	    viewPager.setAdapter(adapter);
	    viewPager.setVisibility(View.VISIBLE);
	    matchingRecipeDetails = recipeDetails;
	    setTitle();
	    // Data must be set before notifyDataSetChanged, because each page built by getItem takes
	    // the adapter's current list.
	    adapter.setAdapterData(recipeDetails);
	    // Returns to the first page, since the old position may not exist with the new page count.
	    viewPager.setCurrentItem(0);
	    adapter.setCount(getNumberOfFragments(recipeDetails.size()));
	    adapter.notifyDataSetChanged();
		if(launchFilterApplied != null){
			if(launchFilterApplied.equals("RecipeTypes_HowTo"))
			{
				ADBMobile.trackAction("sendData", "recipeFilter", "how_to_selected");
			}
			else if(launchFilterApplied.equals("RecipeTypes_RecipeCards"))
			{
				ADBMobile.trackAction("sendData", "recipeFilter", "recipe_card_selected");
			}
		}
}
    }
    /**
     * Ceiling division by the page size: 13 items gives 13/6 = 2 plus 1 for the remainder, so 3
     * pages; 12 gives 2; 0 gives 0.
     */
    private int getNumberOfFragments(int numberOfItems){
        int NoOfFragments = 0;
        if(numberOfItems%NUMBER_OF_TIPS_IN_SINGLE_PAGE==0){
            NoOfFragments= 0;
        }else{
            NoOfFragments= 1;
        }
        return (numberOfItems/NUMBER_OF_TIPS_IN_SINGLE_PAGE)+NoOfFragments;
    }

    /**
     * Creates one placeholder page per six recipes and makes a new copy of the list as
     * matchingRecipeDetails; the adapter builds its own pages in getItem, so this list mainly sets
     * the first count and marks the adapter as created.
     */
    private List<TBrowseRecipeFragmentPagerItem> getFragments(final List<RecipeDetail> list) {
	final List<TBrowseRecipeFragmentPagerItem> fList = new ArrayList<TBrowseRecipeFragmentPagerItem>();
        int fragmentcount = getNumberOfFragments(list.size());
        if(matchingRecipeDetails != null){
            matchingRecipeDetails.clear();
            matchingRecipeDetails = null;
        }
        matchingRecipeDetails = new ArrayList<RecipeDetail>(list);
        for(int i=0; i<fragmentcount;i++){
            // viewPager fragemnets
            final TBrowseRecipeFragmentPagerItem viewPagerFrag = TBrowseRecipeFragmentPagerItem.newInstance("Fragment ", i);
            fList.add(viewPagerFrag);
        }

	return fList;
    }

    @Override
    public void onNetWorkStateReceived(final boolean state) {
	AppLogger.Log.d(this.getClass().getSimpleName(), "online status is " + state);

		// Updates only the status text; it stays hidden unless handleNoItemsFound has shown it.
		if (state) {
		    if (AirFryerDataHandlerService.isRecipesEmpty) {
			((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(getActivity().getResources().getString(R.string.common_unknowerror));
			ADBMobile.trackAction("sendData", "error", "Unable_to_process_your_request");
			
		    } else {
			((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(getActivity().getResources().getString(R.string.loading_recipe_msg));
		    }
		} else {
		((XTextView) inflatedView.findViewById(R.id.tv_nofiltersMatchingFound)).setText(getActivity().getResources().getString(R.string.nontwrk));
		ADBMobile.trackAction("sendData", "error", "No_network_available");
		
		}
		// The flag is cleared after the restart, so one timeout causes only one restart of the
		// service.
		if(isTimeOut) {
			// an earlier load timed out, so start the background service again
			AirFryerApplication.getInstance().callBackgroundService();
			isTimeOut = false;
		}
    }

    @Override
    public void onClick(View v) {
    	
     	// The ids are those of the filter strip, its clear-all label and the activity's search
     	// icon, the three views that get this listener.
     	switch (v.getId()) {
     	case R.id.filters_bottom_layout:
    		((AirFryerMainActivity)getActivity()).launchFilter();
     		break;
     	case R.id.filters_clear_all:
     		handleClearAllFilters();
     		break;

        case R.id.iv_search:
            // A tap on the icon opens the search dialog if it is closed and closes it if it is
            // open.
            if (searchDialog != null) {

                if (searchDialog.isShowing())
                    searchDialog.dismiss();
                else
                    searchDialog.show();
            }
            break;
     	}
	}


    /**
     * Emptying the field fires afterTextChanged, which reapplies the filters; the stored text is
     * dropped so onResume does not search again.
     */
    private void clearSearch(){
    	edtTxt_searchFilter.setText("");
    	textFilterString = null;
    
    }
	/**
	 * Drops all filters and the search text, then rebuilds the pager from FilterManager's list.
	 */
	private void handleClearAllFilters() {

		if (filterManager != null)
			filterManager.clearHtAppliedFilters();
		clearSearch();
		onFragmentResume();
		
	}

	/**
	 * Shows FilterManager's filtered list without text search; it does nothing until a load has
	 * created the manager.
	 */
	public void onFragmentResume() {

		if (filterManager == null) {
			return;
		}

		matchingRecipeDetails = filterManager.getFilteredRecipes();
		if (matchingRecipeDetails != null && matchingRecipeDetails.size() > 0) {

			// The adapter exists only after onDataReady, which also sets viewPagerFragments, so
			// this check keeps a null adapter from being used.
			if (viewPagerFragments != null) {
				adapter.setAdapterData(matchingRecipeDetails);
				viewPager.setCurrentItem(0);
				adapter.setCount(getNumberOfFragments(matchingRecipeDetails
						.size()));
				adapter.notifyDataSetChanged();
			}
			// hide the no meal found strip
			viewPager.setVisibility(View.VISIBLE);
			handleNoItemsFound(false);

		} else {
			viewPager.setVisibility(View.GONE);
			handleNoItemsFound(true);
		}
		setTitle();
		setFiltersCount();
	}


    /**
     * Empty text shows the filtered list again instead of searching.
     */
    private void handleSearch(String search) {
	    // if search text is empty
	    if (search.equals("")) {
	    	onFragmentResume();
	    } else {
	    	performSearch(search);
	    }
    }

    /**
     * Searches only within FilterManager's filtered recipes, so text search narrows the active
     * filters rather than replacing them.
     */
    private void performSearch(final String searchKeyword) {
    	ADBMobile.trackAction("sendData", "searchTerm", searchKeyword);
    
	    // A keyword shorter than two characters gives null here, which hides the pager and shows
	    // the status text.
	    matchingRecipeDetails = performSearchOperation(searchKeyword,
		    FilterManager.getInstance(getActivity()).getFilteredRecipes());

	    if (matchingRecipeDetails != null && matchingRecipeDetails.size() > 0) {
		// show list
		AppLogger.Log.i(TBrowseRecipeFragmentCopy.class.getSimpleName(),
			"searched recipes size are" + matchingRecipeDetails.size());
		if (viewPagerFragments != null) {
		    adapter.setAdapterData(matchingRecipeDetails);
		    viewPager.setCurrentItem(0);
		    adapter.setCount(getNumberOfFragments(matchingRecipeDetails.size()));
		    adapter.notifyDataSetChanged();
		}
		// hide the no meal found strip
		viewPager.setVisibility(View.VISIBLE);
		handleNoItemsFound(false);

	    } else {// search text not matched give message
		viewPager.setVisibility(View.GONE);
		handleNoItemsFound(true);
	    }
	    setTitle();
	    if(matchingRecipeDetails != null){
	    	ADBMobile.trackAction("sendData", "numberOfSearchResults", String.valueOf(matchingRecipeDetails.size()));

	    }
    }

    @Override
    public void onDestroy() {

        // Unregistering is needed because the receiver may have been registered by either load
        // path.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataUpdatedReceiver);
        AirFryerApplication.getInstance().unRegisterNetworkListener(this);
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }



		// Favourite changes are saved only when something changed and recipes were loaded; the
		// stored file is read, its items replaced with the in-memory list and written back, then
		// the shared list is emptied.
		if (listOfChangedRecipes.size() > 0 && recipeDetails != null) {

			String prevRecipeUC = AirfryerUtility
					.getPreferredStorageLocation(getActivity())
					+ "/"
					+ getResources().getString(R.string.af_app_name)
					+ "/"
					+ getResources()
							.getString(R.string.dir_recipedata);
			String prevRecipeFIleName = getResources().getString(
					R.string.filename_recipedata);

			RecipeItems oldRecipeArray = JsonParser
					.getInstance().getRecipeItems(prevRecipeUC,
							prevRecipeFIleName, getActivity(), false);
			// If the stored file cannot be read, nothing is written and the shared list is still
			// cleared.
			if (oldRecipeArray != null) {
				oldRecipeArray.setRecipeItems(recipeDetails);
				JsonParser.getInstance().saveSerializedObject(
						oldRecipeArray,
						prevRecipeUC + "/"
								+ prevRecipeFIleName,
						getActivity());
			}
			getListOfChangedRecipes().clear();
		}

        super.onDestroy();
    }

    /**
     * Function for performing search operation
     *
     * @param {@link String}(textFilter) search keyword
     * @param {@link List}(list) list to search
     * @return @link {ArrayList}(RecipeData) filtered list
     */
    private ArrayList<RecipeDetail> performSearchOperation(
	    final String textFilter, final List<RecipeDetail> list) {
	// Returns null, not an empty list, for a keyword under two characters after trimming or for an
	// empty source list; callers treat both as no matches.
	ArrayList<RecipeDetail> temp_matchingRepieData = null;
	if (textFilter == null || textFilter.trim().length() < 2)
	    return temp_matchingRepieData;

	// Case-insensitive substring match on the title; the keyword is not trimmed here, so spaces
	// around it must also match. For example "chi" matches "Chicken Wings".
	String searchedString = textFilter.toLowerCase();
	if (list == null || list.size() < 1)
	    return temp_matchingRepieData;

	temp_matchingRepieData = new ArrayList<RecipeDetail>();
	for (int i = 0; i < list.size(); i++) {
		String temp = list.get(i).getRecipeTitle();
		// Recipes with no title never match.
		if (temp != null && temp.toLowerCase().contains(searchedString))
		temp_matchingRepieData.add(list.get(i));
	}
	return temp_matchingRepieData;
    }

    private void setFiltersCount(){
    	// Needs a non-null filterManager. With filters applied, for example 2, the count reads "2"
    	// plus the applied-filters label; alpha 0 hides the label while it keeps its space.
    	if(filterManager.getHtappliedFilters().size() > 0){
    		mFilters.setAlpha(0f);
    		mFilters_clearAll.setVisibility(View.VISIBLE);
    		mFilters_count.setVisibility(View.VISIBLE);
    		mFilters_count.setText(filterManager.getHtappliedFilters().size() + " " + getResources().getString(R.string.filters_applied_label));
    	}else{
    		mFilters.setAlpha(1f);
    		mFilters_clearAll.setVisibility(View.GONE);
    		mFilters_count.setVisibility(View.GONE);
    	}
    }
    /**
     * Builds each page on demand and gives it the shared recipe list; the page count is set
     * separately, so callers must call setCount after changing the data.
     */
    private class BrowseRecipePagerAdapter extends FragmentStatePagerAdapter {

        private List<TBrowseRecipeFragmentPagerItem> fragments;
        ArrayList<RecipeDetail> recipeData;
        private int count;
        /**
         * Count starts at the size of the placeholder list, or 0 when that list is null.
         */
        public BrowseRecipePagerAdapter(final FragmentManager fragMgr, final List<TBrowseRecipeFragmentPagerItem> fList) {
            super(fragMgr);
            this.fragments = fList;
            if (fragments != null) {
                count = fragments.size();
            }

        }
        @Override
        public int getItemPosition(Object object) {
            /*
			 * This is to support the better refresh of fragments whenever the list data changes.
			 * Because, by default, FragmentStatePagerAdapter focus on recycling existing items.
			 */
            return POSITION_NONE;
        }
        @Override
        public Fragment getItem(final int position) {
            // A new page is created on every request and gets a reference to the current list, not
            // a copy.
            final TBrowseRecipeFragmentPagerItem viewPagerFrag = TBrowseRecipeFragmentPagerItem.newInstance("Fragment ", position);
            viewPagerFrag.setAdapterData(recipeData);
            return viewPagerFrag;

        }

        public void setCount(int number) {
            count = number;
        }

        public void setAdapterData(ArrayList<RecipeDetail> recipeData){
            this.recipeData = recipeData;
        }
        @Override
        public int getCount() {
            return count;
        }


    }
}
