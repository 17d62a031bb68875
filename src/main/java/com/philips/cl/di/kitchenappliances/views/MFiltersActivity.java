/*
 * Runs the recipe filter screen. It takes the base filter list, the selected-filter bit set and
 * the applied-filter table from the shared FilterManager, cloning the last two so edits stay
 * local. It builds one tappable chip per filter inside each category container, and each chip tap
 * or checkbox change keeps the bit set and the table in step. Clear all only unselects the views
 * and raises a flag; the copies are wiped on the next toggle or on apply. Only apply writes the
 * copies back to FilterManager and returns the bit set as JSON; close returns RESULT_CANCELED
 * without touching the manager.
 */
package com.philips.cl.di.kitchenappliances.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.gson.Gson;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.filterhandler.FilterManager;
import com.philips.cl.di.kitchenappliances.models.Home.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class MFiltersActivity extends FragmentActivity implements OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Taken from FilterManager without copying. The last element backs the favourite checkbox and
	 * the second-to-last backs the vegetarian one; every earlier entry is a category or a
	 * standalone chip.
	 */
	private ArrayList<FilterItem> baseFilters;
	
	/**
	 * One bit per FilterItem item index; a set bit means selected. It is a clone, so changes reach
	 * FilterManager only on apply.
	 */
	private BitSet selectedFilters_Bitset;
	
	/**
	 * Applied filters keyed by String.valueOf(itemindex). Each toggle path adds or removes an
	 * entry whenever it flips the matching bit, so keys and set bits agree.
	 */
	Hashtable<String,FilterItem> htappliedFilters;

	
	/**
	 * Set by clear all. While true, the button label drops its count, and the next toggle or apply
	 * empties both copies before doing anything else.
	 */
	boolean isClearAllPressed = false;
	
	CheckBox favorite,vegetarian;
	
	XTextView applyFilters,clearFilters;
	
	ImageView closeFilters;
	
	private LinearLayout recipeTypeContainer,timeContainer,coursesContainer,cuisineContainer,madeByContainer;
	
	/**
	 * Passed to the page-tracking call in onResume.
	 */
	WeakReference<Context> context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		context = new WeakReference<Context>(this);
		// Tablets are locked to landscape and phones to portrait; onConfigurationChanged repeats
		// this.
		if (getResources().getBoolean(R.bool.key_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.filters);
		// All three shared values must be non-null. Otherwise the layout is shown but no view is
		// looked up or wired, so its buttons do nothing.
		if(FilterManager.getInstance(this).getBaseFilters()!=null && FilterManager.getInstance(this).getSelectedFilters_Bitset()!=null && 
				FilterManager.getInstance(this).getHtappliedFilters()!=null) {
			baseFilters = FilterManager.getInstance(this).getBaseFilters();
			
			selectedFilters_Bitset = (BitSet) FilterManager.getInstance(this).getSelectedFilters_Bitset().clone();
			
			 htappliedFilters = (Hashtable<String, FilterItem>) FilterManager.getInstance(this).getHtappliedFilters().clone();
			
			// Order matters: initViews fills the container fields, displayBaseFilters adds chips
			// whose ids are item indexes, and setAppliedFilters finds those chips by id.
			initViews();
			
			displayBaseFilters();
			
			
			setAppliedFilters();
		}
	}

	private void initViews() {
		
		recipeTypeContainer = (LinearLayout) findViewById(R.id.ll_filters_typeofRecipe);
		
		timeContainer = (LinearLayout) findViewById(R.id.ll_filters_time);
		
		coursesContainer = (LinearLayout) findViewById(R.id.ll_filters_courses);
		
		cuisineContainer = (LinearLayout) findViewById(R.id.ll_filters_cuisine);
		
		madeByContainer = (LinearLayout) findViewById(R.id.ll_filters_madeby);
		
		applyFilters = (XTextView) findViewById(R.id.apply);
		applyFilters.setOnClickListener(this);
		
		clearFilters = (XTextView) findViewById(R.id.filters_clear);
		clearFilters.setOnClickListener(this);
		
		closeFilters = (ImageView) findViewById(R.id.filters_close);
		closeFilters.setOnClickListener(this);
		
		favorite = (CheckBox) findViewById(R.id.favourite_icon);
		
		vegetarian = (CheckBox) findViewById(R.id.veg_icon);
	}

	/**
	 * Marks the view for each applied filter as selected. findViewById searches descendants, so
	 * chips nested in the row layouts made by populateText are still found.
	 */
	private void setAppliedFilters() {
		
		setFilterCount();
		
		FilterItem applied_Baseitems;
		
		Enumeration<String> keys = htappliedFilters.keys();
		
		while(keys.hasMoreElements()) {
			
			String key = (String) keys.nextElement();
			
			applied_Baseitems = htappliedFilters.get(key);
			
			// The item's server tag picks the container. For example, an applied item tagged
			// "Time" with index 12 selects the view with id 12 inside timeContainer.
			switch (applied_Baseitems.getServerTag()) {
			
			case "RecipeTypes":
				
				recipeTypeContainer.findViewById(applied_Baseitems.getItemindex()).setSelected(true);
				
				break;
			case "Time":
				
				timeContainer.findViewById(applied_Baseitems.getItemindex()).setSelected(true);
				
				break;
			case "Courses":
				
				coursesContainer.findViewById(applied_Baseitems.getItemindex()).setSelected(true);
				
				break;
			case "Cuisine":
				
				cuisineContainer.findViewById(applied_Baseitems.getItemindex()).setSelected(true);
				
				break;
			case "MadeBy":
				
				madeByContainer.findViewById(applied_Baseitems.getItemindex()).setSelected(true);
				
				break;
			case "Favourites":
				
				// The listener is detached so setChecked does not reach onCheckedChanged. That
				// call would flip the bit and remove the already-present entry, undoing the
				// restore.
				favorite.setOnCheckedChangeListener(null);
				
				favorite.setChecked(true);
				
				favorite.setOnCheckedChangeListener(this);
				
				break;
			case "Vegetarian":
				
				vegetarian.setOnCheckedChangeListener(null);
				
				vegetarian.setChecked(true);
				
				vegetarian.setOnCheckedChangeListener(this);
				
				break;

			// Items with any other tag are left unshown.
			default:
				break;
			}
		}
		
		
	}

	private void setFilterCount() {
		
		// With three applied filters the label reads the apply text followed by "(3)". After clear
		// all it shows the plain text even though the table still holds entries.
		if(htappliedFilters.size() > 0 && !isClearAllPressed) {
			applyFilters.setText(getResources().getString(R.string.apply) + "(" +htappliedFilters.size() + ")");
		} else {
			applyFilters.setText(getResources().getString(R.string.apply));
		}
	}
	
	private void displayBaseFilters() {
		// Empties every container so the chips are built from scratch.
		recipeTypeContainer.removeAllViews();
		timeContainer.removeAllViews();
		coursesContainer.removeAllViews();
		cuisineContainer.removeAllViews();
		madeByContainer.removeAllViews();
		
		
		// Unchecked before its listener is attached, so no toggle is recorded. The tag gives
		// onCheckedChanged the item index to flip.
		favorite.setChecked(false);
		favorite.setTag(baseFilters.get(baseFilters.size()-1));
		favorite.setOnCheckedChangeListener(this);
		
		vegetarian.setChecked(false);
		vegetarian.setTag(baseFilters.get(baseFilters.size()-2));
		vegetarian.setOnCheckedChangeListener(this);
		/* iterate till the base filter size - 2 to ignore favourite and vegetarian */
		for (int i=0 ; i<baseFilters.size()-2 ; i++) {
			// A base entry with no children becomes a single chip, added directly to
			// madeByContainer.
			if(baseFilters.get(i).getChilditems().isEmpty()) {
				madeByContainer.addView(createViews(baseFilters.get(i)));
				continue;
			} else {
				switch (baseFilters.get(i).getServerTag()) {
				// Recipe type chips go straight into their container, unsorted and without row
				// wrapping.
				case "RecipeTypes":
					for(int j=0 ; j< baseFilters.get(i).getChilditems().size();j++) {
						recipeTypeContainer.addView(createViews(baseFilters.get(i).getChilditems().get(j)));
					}
					break;
				case "Time":
					int countTime = baseFilters.get(i).getChilditems().size();
					View[] viewsTime = new View[countTime];
					for(int j=0 ; j< countTime;j++) {
						viewsTime[j] = createViews(baseFilters.get(i).getChilditems().get(j));
					}
					populateText(timeContainer, viewsTime, MFiltersActivity.this);
					break;
				case "Courses":
					int countCourses = baseFilters.get(i).getChilditems().size();
					
					// Sorts the child list in place, on the list shared with FilterManager, so
					// chips appear in item-name order. The count taken just before is unaffected
					// because sorting keeps the size.
					sortCourses(baseFilters.get(i).getChilditems());
					View[] viewsCourses = new View[countCourses];
					for(int j=0 ; j< countCourses;j++) {
						viewsCourses[j] = createViews(baseFilters.get(i).getChilditems().get(j));
					}
					
					populateText(coursesContainer, viewsCourses, MFiltersActivity.this);
					break;
				case "MadeBy":
					int countMadeBy = baseFilters.get(i).getChilditems().size();
					
					sortCourses(baseFilters.get(i).getChilditems());
					View[] viewsMadeBy = new View[countMadeBy];
					for(int j=0 ; j< countMadeBy;j++) {
						viewsMadeBy[j] = createViews(baseFilters.get(i).getChilditems().get(j));
					}
					
					populateText(madeByContainer, viewsMadeBy, MFiltersActivity.this);
					break;
				case "Cuisine":
					int countCuisine = baseFilters.get(i).getChilditems().size();
					
					sortCourses(baseFilters.get(i).getChilditems());
					View[] viewsCuisine = new View[countCuisine];
					for(int j=0 ; j< countCuisine;j++) {
						viewsCuisine[j] = createViews(baseFilters.get(i).getChilditems().get(j));
					}
					
					populateText(cuisineContainer, viewsCuisine, MFiltersActivity.this);
					break;

				default:
					break;
				}
			} 
		}		
	}

	/**
	 * Orders items by String.compareTo on their names, which is case-sensitive. A null name throws
	 * NullPointerException.
	 */
	private void sortCourses(ArrayList<FilterItem> baseFilters) {
        Collections.sort(baseFilters, new Comparator<FilterItem>() {
            @Override
            public int compare(FilterItem emp1, FilterItem emp2) {
                return emp1.getItemname().compareTo(emp2.getItemname());
            }

        });
    }

	/**
	 * Uses the string resource when the id is non-zero. Otherwise it drops the name up to and
	 * including the first underscore, so "cuisine_Asian" gives "Asian"; a name with no underscore
	 * stays whole because indexOf returns -1.
	 */
	private String getLocalizedString(FilterItem filterItem) {
		
		String i18String;
		
		int i18StringID = filterItem.getLocalstringid();
		
		if (i18StringID != 0) {
			
			i18String = getResources().getString(i18StringID);
			
		} else {
			i18String = filterItem.getItemname();
			
			i18String = i18String.substring(i18String.indexOf("_")+1);
		}
		
		return i18String;
	}

	/**
	 * Builds one selectable chip. Its id is the item index, so setAppliedFilters can find it, and
	 * its tag is the item, read by the click handler.
	 */
	public View createViews(FilterItem filterItems) {
		
		String itemName = filterItems.getItemname();
		
		String serverTag = filterItems.getServerTag();
		
		ArrayList<FilterItem> childItems = filterItems.getChilditems();
		
		int localStringID = filterItems.getLocalstringid();
		
		final XTextView basefilterItem  = new XTextView(this);
		
		basefilterItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		basefilterItem.setGravity(Gravity.CENTER);//android:gravity="center"
		basefilterItem.setTextAppearance(this, R.style.style_filter);
		basefilterItem.setTag(filterItems);
		basefilterItem.setId(filterItems.getItemindex());
		
		basefilterItem.setPadding(15,5,15,5);
		

		basefilterItem.setText(getLocalizedString(filterItems));
		

		basefilterItem.setClickable(true);
		basefilterItem.setBackgroundResource(R.drawable.button_state_selector);
		
		basefilterItem.setTextColor(getResources().getColorStateList(R.color.filter_item_text_selector));
		
		
		 // getLayoutParams returns the params set above, so these margins apply to them.
		 // populateText later re-adds the chip with its own params.
		 LayoutParams basefilterItemMarginParams = (LayoutParams) basefilterItem.getLayoutParams(); 
		 basefilterItemMarginParams.setMargins(10, 10, 10, 10); 
		 basefilterItem.setLayoutParams(basefilterItemMarginParams);
	
		basefilterItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Completes a pending clear all before this tap is counted, so the tap starts a
				// fresh selection.
				if (isClearAllPressed) {
					
					htappliedFilters.clear();
					
					selectedFilters_Bitset.clear();
					
					isClearAllPressed = false;
				}
				
				// Both branches flip the bit, add the entry if absent or remove it if present,
				// then take the selected state from the bit.
				if (((FilterItem) v.getTag()).isDigital()) {
					
					selectedFilters_Bitset.flip(((FilterItem) v.getTag()).getItemindex());
					
					if(htappliedFilters.get(String.valueOf(((FilterItem) v.getTag()).getItemindex()))==null) {
						
						htappliedFilters.put(String.valueOf(((FilterItem) v.getTag()).getItemindex()),((FilterItem) v.getTag()));
						
					} else {
						
						htappliedFilters.remove(String.valueOf(((FilterItem) v.getTag()).getItemindex()));
					}
					v.setSelected(selectedFilters_Bitset.get(((FilterItem) v.getTag()).getItemindex()));
					
				}else {
					
					int eleIndex = ((FilterItem) v.getTag()).getItemindex();
					
					selectedFilters_Bitset.flip(eleIndex);
					
					if(htappliedFilters.get(String.valueOf(eleIndex))==null) {
						
						htappliedFilters.put(String.valueOf(eleIndex),((FilterItem) v.getTag()));
						
					} else {
						
						htappliedFilters.remove(String.valueOf(eleIndex));
					}
					
					v.setSelected(selectedFilters_Bitset.get(((FilterItem) v.getTag()).getItemindex()));
					
				}
				
				// Refreshes the count shown on the apply button.
				setFilterCount();
				
			}
		
		});
		 
		return basefilterItem;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filters_close:
			// The local copies are dropped, so FilterManager keeps its earlier selection.
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.filters_clear:
			handleClearAll();
			break;
		case R.id.apply:
			// Applying right after clear all, with no toggle in between, applies an empty
			// selection.
			if (isClearAllPressed) {
				htappliedFilters.clear();
				
				selectedFilters_Bitset.clear();
				
				isClearAllPressed = false;
			}
			if(htappliedFilters.size() > 0) {
				// Analytics are sent only when at least one filter is applied.
				ADBMobile.trackAction("sendData",
						"recipeFilter", prepareAnalyticsString(htappliedFilters.keySet()));
				
				}
			
			// Hands the working copies themselves to FilterManager.
			FilterManager.getInstance(this).setHtappliedFilters(htappliedFilters);
			
			FilterManager.getInstance(this).setSelectedFilters_Bitset(selectedFilters_Bitset);
			
			Intent intent = new Intent();
			
			// The bit set is serialized with Gson and returned under the "bitset" extra.
			intent.putExtra("bitset",(new Gson()).toJson(selectedFilters_Bitset));
			
			setResult(RESULT_OK, intent);
			
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Joins the applied items' names with "|" in key-set iteration order, with no trailing
	 * separator. For example, items named "A" and "B" give "A|B" or "B|A". Each key must be
	 * present in htappliedFilters.
	 */
	public String prepareAnalyticsString(Set<String> keySet) {

		StringBuilder builder = new StringBuilder();
		
		List<String> list_keys = new ArrayList<String>(keySet);
	
		
		for (int i = 0; i < keySet.size(); i++) {

			if (i < keySet.size() - 1) {
				builder.append(htappliedFilters.get(list_keys.get(i)).getItemname());
				
				builder.append("|");
			} else {
				builder.append(htappliedFilters.get(list_keys.get(i)).getItemname());
			}
		}
		return builder.toString();
	
	}

	/**
	 * Only changes the views and raises the flag; the bit set and table keep their contents until
	 * the next toggle or apply.
	 */
	private void handleClearAll() {
		
		isClearAllPressed = true;
		
		// With the listener detached, unchecking does not flip bits; the deferred clear handles
		// the data.
		favorite.setOnCheckedChangeListener(null);
		
		favorite.setChecked(false);
		
		favorite.setOnCheckedChangeListener(this);
		
		vegetarian.setOnCheckedChangeListener(null);
		
		vegetarian.setChecked(false);
		
		vegetarian.setOnCheckedChangeListener(this);
		
		if(recipeTypeContainer!=null) {
			
			// Recipe type chips are direct children of their container, so a flat loop reaches
			// them all.
			for (int i=0 ; i< recipeTypeContainer.getChildCount() ;i++) {
				
				recipeTypeContainer.getChildAt(i).setSelected(false);
			}
		}
		
		if(timeContainer!=null) {
			
			// The other containers hold row layouts from populateText, so their children are
			// walked recursively.
			recursiveChild((ViewGroup) timeContainer);
		}
		
		if(coursesContainer!=null) {
			
			recursiveChild((ViewGroup) coursesContainer);
		}
		
		if(cuisineContainer!=null) {
			
			recursiveChild((ViewGroup) cuisineContainer);
		}
		if(madeByContainer!=null) {
			
			recursiveChild((ViewGroup) madeByContainer);
		}		
		
		setFilterCount();
	}

	/**
	 * Descends into every nested LinearLayout and unselects each other view it reaches.
	 */
	private void recursiveChild(ViewGroup viewGrp) {
		
		for (int i = 0 ; i<viewGrp.getChildCount();i++) {
			
			if(viewGrp.getChildAt(i) instanceof LinearLayout) {
				
				recursiveChild((ViewGroup)viewGrp.getChildAt(i));
				
			} else {
				
				viewGrp.getChildAt(i).setSelected(false);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Runs the deferred clear, the same as a chip tap.
		if (isClearAllPressed) {
			htappliedFilters.clear();
			
			selectedFilters_Bitset.clear();
			
			isClearAllPressed = false;
		}
		
		// Toggles exactly as a chip tap does.
		selectedFilters_Bitset.flip(((FilterItem) buttonView.getTag()).getItemindex());
		
		if(htappliedFilters.get(String.valueOf(((FilterItem) buttonView.getTag()).getItemindex()))==null) {
			
			htappliedFilters.put(String.valueOf(((FilterItem) buttonView.getTag()).getItemindex()),((FilterItem) buttonView.getTag()));
			
		} else {
			
			htappliedFilters.remove(String.valueOf(((FilterItem) buttonView.getTag()).getItemindex()));
		}
		// The bit now normally equals isChecked, so this setChecked changes nothing and raises no
		// second callback.
		buttonView.setChecked(selectedFilters_Bitset.get(((FilterItem) buttonView.getTag()).getItemindex()));
		setFilterCount();
	}
	
	/* lays the views out in horizontal rows, starting a new row once the screen width is reached */
	private void populateText(LinearLayout linearLayout,View[] views, Context mContext){
		
		WindowManager wm 	= getWindowManager();
		Display display 	= wm.getDefaultDisplay();
		
		
		int screenWidth = 0;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels - 10;

		// Each row becomes a child of this vertical container.
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
			LinearLayout newLL = new LinearLayout(mContext);
			newLL.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			newLL.setGravity(Gravity.LEFT);
			newLL.setOrientation(LinearLayout.HORIZONTAL);
			newLL.setPadding(5, 10, 5, 10);

			int widthSoFar = 0;
			for (int i = 0; i < views.length; i++){
				LinearLayout LL = new LinearLayout(mContext);
				LL.setOrientation(LinearLayout.HORIZONTAL);
				LL.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				LL.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				// measure(0,0) uses unspecified measure specs, so each chip reports its natural
				// width.
				views[i].measure(0,0);
				LayoutParams params = new LayoutParams( views[i].getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 15, 0);

				views[i].setClickable(true);
				LL.addView(views[i], params);
				
				LL.measure(0,0);
				// Each chip counts its width plus 20, matching its 5 and 15 side margins.
				widthSoFar += (views[i].getMeasuredWidth() + 20);
	
				// Once the total reaches the limit, the current row is closed and a new row starts
				// with this chip. On a 1080-pixel screen the limit is 1070; chips 300 wide add 320
				// each, giving 320, 640, 960 and then 1280, so the fourth chip opens row two. The
				// total then restarts at that chip's wrapper width.
				if (widthSoFar >= screenWidth){
					linearLayout.addView(newLL);
					
					newLL = new LinearLayout(mContext);
					newLL.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					newLL.setOrientation(LinearLayout.HORIZONTAL);
					newLL.setGravity(Gravity.LEFT);
					newLL.setPadding(5, 10, 5, 10);
					
					LayoutParams params1 = new LayoutParams(LL.getMeasuredWidth(), LL.getMeasuredHeight());
					newLL.addView(LL, params1);
					widthSoFar =LL.getMeasuredWidth();
				}else {					
					newLL.addView(LL);
				}
			}
			
			// Adds the last row, which is empty when views is empty.
			linearLayout.addView(newLL);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Tracks a page view only when arriving from another page. onPause records this page, so
		// resuming after a pause is not tracked again.
		if (!(AirFryerApplication.getInstance().getmPreviousPage().equals("filter_selection_page"))) {
			ADBMobile.trackPage(this.context,AirFryerApplication.getInstance().getmPreviousPage(), "filter_selection_page");
			AirFryerApplication.getInstance().setmPreviousPage("filter_selection_page");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage("filter_selection_page");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getBoolean(R.bool.key_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
