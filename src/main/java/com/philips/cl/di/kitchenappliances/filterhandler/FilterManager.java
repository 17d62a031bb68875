/*
 * Filters a list of recipes by the filter items a user has selected, using bit sets. initFilters
 * stores the recipes and a listener, then starts a background task. That task loads the filter
 * groups from JSON through JsonParser, adds course, cuisine and source items taken from the
 * recipes, gives every item a running bit index and sets each recipe's filter bits. Back on the
 * main thread, it can pre-select a launch recipe-type filter, then hands the matching recipes to
 * the listener. Selection is kept both as a BitSet of indices and as a map from index string to
 * item. A recipe matches when, in every group with a selected bit, it shares at least one bit with
 * the selection.
 */
package com.philips.cl.di.kitchenappliances.filterhandler;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.cl.di.kitchenappliances.models.Home.FilterItem;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterManager {
    /**
     * Shared instance, created lazily by getInstance; the constructor is also public, so other
     * instances can exist alongside it.
     */
    public static FilterManager _instance;
    private ArrayList<RecipeDetail> recipeDetails;
    private ArrayList<FilterItem> baseFilters;
    /**
     * Maps a group's server tag, such as "Courses", to its group item; repopulateFilteringItems
     * reads the Courses, Cuisine and MadeBy groups from it.
     */
    private Hashtable<String, FilterItem> htBaseFiltersMapping;
    /**
     * Selected items keyed by the decimal string of their bit index, e.g. "3"; kept next to
     * selectedFilters_Bitset, and whether this is empty decides if getFilteredRecipes filters at
     * all.
     */
    public Hashtable<String, FilterItem> htappliedFilters;
    private SetData setDataListener;
    /**
     * For each base group in list order, the highest bit index it owns; isProductMatching uses
     * consecutive entries as group boundaries.
     */
    private int[] filterGroup_RangeArray;
    /**
     * Bit i set means the item with index i is selected.
     */
    public BitSet selectedFilters_Bitset;
    /**
     * Item name to bit index; names are keys, so a repeated name keeps only the last index
     * assigned to it.
     */
    private Hashtable<String, Integer> allFiltersIndex;
    Context mContext;
    /**
     * Item name of a RecipeTypes child to pre-select once loading finishes, or null for none.
     */
    String mLaunchFilters;

    /**
     * Clears both selection stores together so they stay in step; both objects are created during
     * background initialisation, so this relies on that having run.
     */
    public void clearHtAppliedFilters() {
        selectedFilters_Bitset.clear();
        htappliedFilters.clear();
    }

    public BitSet getSelectedFilters_Bitset() {
        return selectedFilters_Bitset;
    }

    public ArrayList<FilterItem> getBaseFilters() {
        return baseFilters;
    }

    public Hashtable<String, FilterItem> getHtappliedFilters() {
        return htappliedFilters;
    }

    public void setHtappliedFilters(
            Hashtable<String, FilterItem> useapplied_filters) {
        htappliedFilters = useapplied_filters;
    }

    public void setSelectedFilters_Bitset(BitSet selectedFilters_Bitset) {
        this.selectedFilters_Bitset = selectedFilters_Bitset;
    }

    /**
     * The context from the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static FilterManager getInstance(Context context) {
        if (null == _instance) {
            _instance = new FilterManager(context);
        }
        return _instance;
    }

    public FilterManager(Context context) {
        this.mContext = context;
    }

    /**
     * Receives the recipes that match the initial selection once background loading finishes; it
     * is called on the main thread from onPostExecute.
     */
    public interface SetData {
        public void onDataReady(ArrayList<RecipeDetail> filterRecipes);
    }

    public void initFilters(ArrayList<RecipeDetail> recipeData,
            SetData listener, String launchFilters) {
        recipeDetails = recipeData;
        setDataListener = listener;
        mLaunchFilters = launchFilters;
        // Created fresh here because calculateFilterItemsIndex only clears and fills this table
        // and never creates it, so initFilters must come before any indexing.
        allFiltersIndex = new Hashtable<String, Integer>();
        new DataInitializerTask().execute();
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so seeding the
     * selection and calling the listener happen only after all indices are built.
     */
    private class DataInitializerTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            initializeFilterFields();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mLaunchFilters != null && baseFilters != null
                    && baseFilters.size() > 0) {
                // Only the two recipe-type children can be pre-selected; any other launch name
                // leaves eleIndex at -999 and selects nothing. E.g. launch "RecipeTypes_HowTo",
                // with that child at index 1, flips bit 1 and stores the item under "1".
                for (int i = 0; i < baseFilters.size(); i++) {
                    if (baseFilters.get(i).getServerTag()
                            .equals("RecipeTypes")) {
                        ArrayList<FilterItem> childitems = baseFilters.get(i)
                                .getChilditems();
                        if (childitems != null && childitems.size() > 0) {
                            for (FilterItem childItem : childitems) {
                                int eleIndex = -999;
                                if (childItem.getItemname().equals(
                                        "RecipeTypes_RecipeCards")) {
                                    if (childItem.getItemname().equals(
                                            mLaunchFilters)) {
                                        eleIndex = childItem.getItemindex();
                                    }
                                } else if (childItem.getItemname().equals(
                                        "RecipeTypes_HowTo")) {
                                    if (childItem.getItemname().equals(
                                            mLaunchFilters)) {
                                        eleIndex = childItem.getItemindex();
                                    }
                                }
                                if (eleIndex != -999) {
                                    // The bit set is new from initializeFilterFields, so flip sets
                                    // the bit; the map is toggled the same way to mirror it.
                                    selectedFilters_Bitset.flip(eleIndex);
                                    if (htappliedFilters.get(String
                                            .valueOf(eleIndex)) == null) {
                                        htappliedFilters.put(
                                                String.valueOf(eleIndex),
                                                childItem);
                                    } else {
                                        htappliedFilters.remove(String
                                                .valueOf(eleIndex));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs even when no launch filter matched; with no selected bits, every recipe
            // matches.
            setDataListener.onDataReady(applyFilter(selectedFilters_Bitset));
        }
    }

    /*
     * returns the recipes matching the passed filter bits
     */
    public ArrayList<RecipeDetail> applyFilter(BitSet filterBitset) {
        // Returns a new list, which is empty when no recipes are stored. Each recipe's own bits,
        // set by setFilteringIndexForRecipes, are tested against the given selection.
        ArrayList<RecipeDetail> matchingRecipeData = new ArrayList<RecipeDetail>();
        if (recipeDetails != null) {
            ArrayList<RecipeDetail> productListDatas = recipeDetails;
            for (RecipeDetail recipedetail : productListDatas) {
                if (isProductMatching(recipedetail.getFiltersIndex(),
                        filterBitset)) {
                    matchingRecipeData.add(recipedetail);
                }
            }
        }
        return matchingRecipeData;
    }

    private void initializeFilterFields() {
        loadFilters(); // always load the itemindex before proceeding any op
        // If loading produced no groups, the selection stores are not recreated and the previous
        // state stays.
        if (null == baseFilters || baseFilters.size() < 1)
            return;
        // Each initialisation replaces these with new objects, so references obtained earlier from
        // the getters no longer track the manager.
        htappliedFilters = new Hashtable<String, FilterItem>();
        selectedFilters_Bitset = new BitSet();
        // loadFilters already made a new empty table, but it keeps the old, filled one when it
        // returns early, so clearing is needed before refilling.
        htBaseFiltersMapping.clear();
        for (FilterItem filterItem : baseFilters) {
            htBaseFiltersMapping.put(filterItem.getServerTag(), filterItem);
        }

        repopulateFilteringItems();
    }

    private void repopulateFilteringItems() {
        // digital objects are added for now in all data type filters
        if (null == recipeDetails || recipeDetails.size() < 1) {
            // Without recipes, no items are added and recipe bits are not set; the indices from
            // loadFilters stay in place.
            AppLogger.Log.d(getClass().getSimpleName(),
                    "unable to load data due to threading issues");
            return;
        }
        // For each recipe, a course, region or source value that has no child in its group
        // (compared ignoring case) gets a new digital child named tag, underscore, value. E.g.
        // with children Courses_Main and Courses_Starter, course "starter" stops the scan at 1,
        // below the size of 2, so nothing is added; course "Dessert" runs the count to 2 and adds
        // Courses_Dessert.
        for (RecipeDetail recipeDetail : recipeDetails) {
            ArrayList<FilterItem> childFilters = htBaseFiltersMapping.get(
                    "Courses").getChilditems();

            int tempCount = 0;
            // Course values containing ';' get no item of their own.
            if (recipeDetail.getCourse() != null
                    && !recipeDetail.getCourse().contains(";")) {
                for (FilterItem childFilter : childFilters) {
                    if (childFilter.getItemname().equalsIgnoreCase(
                            "Courses_" + recipeDetail.getCourse())) {
                        break;
                    }
                    tempCount++;
                }
                if (childFilters.size() < 1
                        || tempCount == childFilters.size()) {
                    FilterItem newFilter = new FilterItem();
                    newFilter.setDigital(true);
                    newFilter.setItemname("Courses_" + recipeDetail.getCourse());
                    newFilter.setServerTag("Courses");
                    htBaseFiltersMapping.get("Courses").getChilditems()
                            .add(newFilter);
                }
            }

            childFilters = htBaseFiltersMapping.get("Cuisine").getChilditems();
            tempCount = 0;
            if (recipeDetail.getRegion() != null) {
                for (FilterItem childFilter : childFilters) {
                    if (childFilter.getItemname().equalsIgnoreCase(
                            "Cuisine_" + recipeDetail.getRegion())) {
                        break;
                    }
                    tempCount++;
                }
                if (childFilters.size() < 1
                        || tempCount == childFilters.size()) {
                    FilterItem newFilter = new FilterItem();
                    newFilter.setDigital(true);
                    newFilter.setItemname("Cuisine_" + recipeDetail.getRegion());
                    newFilter.setServerTag("Cuisine");
                    htBaseFiltersMapping.get("Cuisine").getChilditems()
                            .add(newFilter);
                }
            }

            childFilters = htBaseFiltersMapping.get("MadeBy").getChilditems();
            tempCount = 0;
            if (recipeDetail.getSource() != null) {
                for (FilterItem childFilter : childFilters) {
                    if (childFilter.getItemname().equalsIgnoreCase(
                            "MadeBy_" + recipeDetail.getSource())) {
                        break;
                    }
                    tempCount++;
                }
                if (childFilters.size() < 1
                        || tempCount == childFilters.size()) {
                    FilterItem newFilter = new FilterItem();
                    newFilter.setDigital(true);
                    newFilter.setItemname("MadeBy_" + recipeDetail.getSource());
                    newFilter.setServerTag("MadeBy");
                    htBaseFiltersMapping.get("MadeBy").getChilditems()
                            .add(newFilter);
                }
            }

        }

        // Indices are recomputed because the new children shift the indices of later groups, and
        // recipe bits must use the final indices.
        calculateFilterItemsIndex();
        setFilteringIndexForRecipes(recipeDetails);
    }

    /* set the required filter bits for all recipes in the passed object */
    // using bitset code
    public void setFilteringIndexForRecipes(
            ArrayList<RecipeDetail> precipeDetails) {
        if (null == precipeDetails || precipeDetails.size() < 1)
            return;

        // Each recipe's bit set is cleared and refilled in place; since it starts empty, each flip
        // sets a bit. Lookups that find no index are skipped, so a recipe can end up with no bit
        // in some group.
        for (RecipeDetail recipeDetail : precipeDetails) {
            BitSet recipeItemIndex = recipeDetail.getFiltersIndex();
            recipeItemIndex.clear();
            // A type containing "Full" maps to the HowTo item; any other non-null type maps to
            // RecipeCards.
            if (recipeDetail.getTypeOfRecipe() != null) {
                if (null != allFiltersIndex.get(recipeDetail.getTypeOfRecipe()
                        .contains("Full") ? "RecipeTypes_HowTo"
                        : "RecipeTypes_RecipeCards"))
                    recipeItemIndex.flip(allFiltersIndex.get(recipeDetail
                            .getTypeOfRecipe().contains("Full") ? "RecipeTypes_HowTo"
                            : "RecipeTypes_RecipeCards"));
            }
            // Total time falls into one of four buckets by upper bound: 30 gives Time_0-30, 45
            // gives Time_31-60, 90 gives Time_61-90, and 150 still gives Time_91-100.
            int time = recipeDetail.getTotalTime();
            String s;
            if (time < 31)
                s = "Time_0-30";
            else if (time < 61)
                s = "Time_31-60";
            else if (time < 91)
                s = "Time_61-90";
            else
                s = "Time_91-100";
            if (null != allFiltersIndex.get(s))
                recipeItemIndex.flip(allFiltersIndex.get(s));

            // Course, region and source use the case-insensitive lookup because
            // repopulateFilteringItems adds no item when only the case differs, so the stored name
            // may not match the recipe's value exactly.
            if (recipeDetail.getCourse() != null
                    && null != getFilterIndexIgnoreCase("Courses_"
                    + recipeDetail.getCourse())) {
                recipeItemIndex.flip(getFilterIndexIgnoreCase("Courses_"
                        + recipeDetail.getCourse()));
            }
            if (recipeDetail.getRegion() != null
                    && null != getFilterIndexIgnoreCase("Cuisine_"
                    + recipeDetail.getRegion())) {
                recipeItemIndex.flip(getFilterIndexIgnoreCase("Cuisine_"
                        + recipeDetail.getRegion()));
            }
            if (recipeDetail.getSource() != null
                    && null != getFilterIndexIgnoreCase("MadeBy_"
                    + recipeDetail.getSource())) {
                recipeItemIndex.flip(getFilterIndexIgnoreCase("MadeBy_"
                        + recipeDetail.getSource()));
            }
            // These flags set one bit each, and only when an item with exactly that name exists.
            if (recipeDetail.getVegetarian()
                    && null != allFiltersIndex.get("Vegetarian")) {
                recipeItemIndex.flip(allFiltersIndex.get("Vegetarian"));
            }
            if (recipeDetail.getIsFavourite()
                    && null != allFiltersIndex.get("Favourites")) {
                recipeItemIndex.flip(allFiltersIndex.get("Favourites"));
            }
            recipeDetail.setFiltersIndex(recipeItemIndex);
        }
    }

    /**
     * Tries an exact match first, then scans every key ignoring case; if several keys match,
     * Hashtable iteration order decides which is returned. Returns null when none match.
     */
    private Integer getFilterIndexIgnoreCase(String name) {
        Integer index = allFiltersIndex.get(name);
        if (index == null) {
            for (String key : allFiltersIndex.keySet()) {
                if (key.equalsIgnoreCase(name)) {
                    return allFiltersIndex.get(key);
                }
            }
        }
        return index;
    }

    /*
     * a recipe matches when every filter group with selected bits shares at
     * least one bit with the recipe
     */
    private boolean isProductMatching(BitSet recipeBitset, BitSet filterBitset) {
        // With a null or empty selection, every recipe matches.
        boolean isProductMatching = true;
        if (filterBitset != null && !filterBitset.isEmpty()) {
            // Sorting keeps the boundaries ascending; calculateFilterItemsIndex already writes
            // them in non-decreasing order.
            Arrays.sort(filterGroup_RangeArray);
            int fromIndex = 0;
            // Walks each group's bit range [fromIndex, last+1). Selections are ORed within a group
            // and ANDed across groups. E.g. with boundaries {1, 5, 6} and selection {0, 3}, the
            // recipe needs bit 0 from range 0-1 and bit 3 from range 2-5; group 6 has nothing
            // selected and is skipped.
            for (int i = 0; i < filterGroup_RangeArray.length; i++) {
                // BitSet.get returns new sets, so the and() below leaves the caller's sets
                // untouched.
                BitSet tempbitset1 = filterBitset.get(fromIndex,
                        filterGroup_RangeArray[i] + 1);
                BitSet tempbitset2 = recipeBitset.get(fromIndex,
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
     * Loads the filter definitions from the parser and rebuilds the filter
     * index.
     */
    private void loadFilters() {
        JSONArray filterItems = JsonParser.getInstance().getFilterItems(
                mContext);

        // A null or empty definition array leaves the previous groups and mapping untouched.
        if (null == filterItems || filterItems.length() < 1)
            return;

        if (null != baseFilters) {
            if (baseFilters.size() > 0) {
                baseFilters.clear();
            }
            baseFilters = null;
        }
        if (null != htBaseFiltersMapping) {
            if (htBaseFiltersMapping.size() > 0) {
                htBaseFiltersMapping.clear();
            }
            htBaseFiltersMapping = null;
        }
        baseFilters = new ArrayList<FilterItem>();
        htBaseFiltersMapping = new Hashtable<String, FilterItem>();

        // Each array element becomes a group. A non-digital group takes its children from
        // "childItems", while a digital one is a single selectable item. A JSONException raised
        // here drops the whole group, because it is only added after its children.
        for (int i = 0; i < filterItems.length(); i++) {
            try {
                JSONObject filterItemObj = (JSONObject) filterItems.get(i);
                FilterItem filterItem = getFilterItem(filterItemObj);
                if (!filterItem.isDigital()) {
                    JSONArray childelements = filterItemObj
                            .getJSONArray("childItems");

                    for (int j = 0; j < childelements.length(); j++) {
                        FilterItem temp = getFilterItem((JSONObject) (childelements
                                .get(j)));
                        filterItem.getChilditems().add(temp);
                    }
                }
                baseFilters.add(filterItem);
            } catch (JSONException e) {
            }
        }
        // These indices cover only JSON-defined items; repopulateFilteringItems recomputes them
        // after adding children derived from the recipes.
        calculateFilterItemsIndex();

    }

    public ArrayList<RecipeDetail> getFilteredRecipes() {
        // An empty applied map returns the stored list itself, not a copy, without checking the
        // bit set; a null or non-empty map filters by the bit set.
        if (null != htappliedFilters) {
            if (htappliedFilters.isEmpty())
                return this.recipeDetails;
        }
        return applyFilter(selectedFilters_Bitset);
    }

    /*
     * assigns a running bit index to every filter item and records the last
     * index of each filter group
     */
    private void calculateFilterItemsIndex() {
        filterGroup_RangeArray = null;
        if (null == baseFilters || baseFilters.size() < 1)
            return;
        // This table is only cleared here, never created, so it must already exist from
        // initFilters.
        if (null != allFiltersIndex && allFiltersIndex.size() > 0) {
            allFiltersIndex.clear();
        }
        // A digital group takes one index itself; other groups take one per child. E.g.
        // RecipeTypes with two children gets 0 and 1 (boundary 1), a four-child Time group gets 2
        // to 5 (boundary 5), and a digital Vegetarian gets 6 (boundary 6). A group with no
        // children repeats the previous boundary, giving an empty range.
        int filterEleIndex = 0;
        filterGroup_RangeArray = new int[baseFilters.size()];
        int temp_index = 0;
        for (FilterItem filterItem : baseFilters) {
            if (filterItem.isDigital()) {
                allFiltersIndex.put(filterItem.getItemname(), filterEleIndex);
                filterItem.setItemindex(filterEleIndex);
                filterEleIndex++;
            } else {
                ArrayList<FilterItem> childelements = filterItem
                        .getChilditems();
                for (FilterItem childElement : childelements) {
                    allFiltersIndex.put(childElement.getItemname(),
                            filterEleIndex);
                    childElement.setItemindex(filterEleIndex);
                    filterEleIndex++;
                }
            }
            filterGroup_RangeArray[temp_index] = filterEleIndex - 1;
            temp_index++;
        }

    }

    /**
     * Builds a filter item from its JSON definition, resolving the string and
     * drawable resource ids by name.
     */
    private FilterItem getFilterItem(JSONObject filterItem) {
        FilterItem item = null;
        // A missing key ends parsing early and returns the partly filled item rather than null.
        try {
            item = new FilterItem();
            item.setItemname(filterItem.getString("itemname"));

            // getIdentifier returns 0 when no resource has that name, and that 0 is stored as is.
            int itemLangResID = mContext.getResources().getIdentifier(
                    filterItem.getString("localstringid"), "string",
                    mContext.getPackageName());
            item.setLocalstringid(itemLangResID);

            item.setServerTag(filterItem.getString("servertag"));
            item.setDigital(filterItem.getBoolean("digital"));
            int itemIconResID = mContext.getResources().getIdentifier(
                    filterItem.getString("itemicon"), "drawable",
                    mContext.getPackageName());
            item.setItemIconResID(itemIconResID);
        } catch (JSONException e) {
        }
        return item;
    }

    public FilterItem getFavoriteFilterItem() {
        // Relies on list order: returns the last group in the loaded definitions, or null before
        // any groups have loaded.
        if (baseFilters != null && !baseFilters.isEmpty())
            return baseFilters.get(baseFilters.size() - 1);
        return null;

    }

}
