/*
 * Shows a recipe's ingredients as checkable rows between a header with the servings count and
 * ingredient photo and a footer button, and collects the checked ingredients into shoppingList for
 * ShoppingListUtils.createShoppingList. The recipe comes from the "ObjectData" argument in
 * onCreateView and must be stored before initUiComponents reads it. Row clicks, the select-all box
 * and modifyShoppingList keep shoppingList in step with list positions, which are shifted by the
 * single header: list position p holds ingredient p - 1.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeIngredient;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MIngredients extends BaseFragment {
	/**
	 * Labels that come out identical overwrite each other's entry.
	 */
	private HashMap<String, RecipeIngredient> ingredientsMap;
	private View header, footer;
	private ViewGroup root;
	private ImageView mIngredientsImage;
	private ListView listView;
	private List<RecipeIngredient> shoppingList;
	private WeakReference<Context> context;
	private RecipeDetail mRecipeDetail;
	private AirfryerParams.UserWeightPreference weightPref;

	/**
	 * The context argument is unused; callers must still set the "ObjectData" arguments before the
	 * view is created.
	 */
	public static Fragment newInstance(Context context) {
		final MIngredients ingredientsFragment = new MIngredients();

		return ingredientsFragment;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			root = (ViewGroup) inflater.inflate(R.layout.ll_ingredients, null);
			context = new WeakReference<Context>(getActivity());
			// getArguments must be non-null and hold a RecipeDetail under "ObjectData"; it is
			// stored before initUiComponents, which dereferences it.
			RecipeDetail mObject = (RecipeDetail) getArguments().getSerializable("ObjectData");
			setmRecipeDetail(mObject);
			weightPref = AirfryerUtility.getUserWeightMetricsPreference(this.getActivity());
			
			header = inflater.inflate(R.layout.mingredients, null);
			footer = inflater.inflate(R.layout.ingredientslistfooter, null);
			footer.setClickable(false);
			
			// maps each displayed ingredient label to its ingredient.
			ingredientsMap = new HashMap<String, RecipeIngredient>();
			
			// store checked ingredients here.
			shoppingList = new ArrayList<RecipeIngredient>();
			// Runs last because it needs the header, footer, map and shoppingList already created.
			initUiComponents();
			
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void setTitle() {}

	@Override
	public void setActionBarItemsVisibility() {
		((AirFryerMainActivity) getActivity()).enableEasyShareIcon();
	}

	@Override
	public void setBackButtomVisibility() {}

	/**
	 * Function to initialize ui components
	 */
	private void initUiComponents() {
		XTextView mNumberofpeople = (XTextView) header.findViewById(R.id.tv_peoplecount);
		mNumberofpeople.setText(mRecipeDetail.getServings());
		mIngredientsImage = (ImageView) header.findViewById(R.id.ll_mingredients_background);
		
		ProgressBar progress = (ProgressBar) header.findViewById(R.id.progressBar);
		ImageDownloadHandler.getInstance(getActivity()).downloadImage(mRecipeDetail.getIngredientImageURL(), mIngredientsImage, progress, false, (byte) 5);
		
		listView = (ListView) root.findViewById(R.id.listview_shoppinglist);
		// The header goes in before setAdapter and takes list position 0, which is why the row
		// handler subtracts 1.
		listView.addHeaderView(header);
		
		// false makes the footer unselectable, so it never counts as a checked row; its button
		// handles its own clicks.
		listView.addFooterView(footer, null, false);
		final XTextView addToShoppingList = (XTextView) footer.findViewById(R.id.tv_addtoshoppinglist);
		addToShoppingList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShoppingListUtils.createShoppingList(getActivity(), shoppingList, mRecipeDetail);
			}
		});
		
		List<RecipeIngredient> mRecipeIngredients = mRecipeDetail.getRecipeIngredients();
		final String[] recipeIngredients =  new String[mRecipeIngredients.size()];
		for(int i = 0; i < mRecipeIngredients.size(); i++)
		{
			// The label is the preferred-unit weight, or an empty string when there is none, then
			// a space and the name: weight W and name N give "W N", while a missing weight leaves
			// a leading space.
			recipeIngredients[i] = (AirfryerUtility.getPreferredWeightToDisplay(mRecipeIngredients.get(i),weightPref) != null?(AirfryerUtility.getPreferredWeightToDisplay(mRecipeIngredients.get(i),weightPref)):"")+ " " + mRecipeIngredients.get(i).getIngredientName();
			ingredientsMap.put(recipeIngredients[i], mRecipeIngredients.get(i));
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.customcheckedtextview, recipeIngredients);
		
		
		listView.setAdapter(adapter);
		
		// checkbox select all
		View.OnClickListener checkBoxAll = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox ch = (CheckBox) v;
				if(ch.isChecked())
				{
					addToShoppingList.setBackgroundResource(R.color.welcome_button_orange);
				} else {
					addToShoppingList.setBackgroundResource(R.color.list_text_light_grey);
				}
				// Every list position is set, header and footer included, and then the shopping
				// list is rebuilt to match.
				final int cnt = listView.getCount();
				for (int i = 0; i < cnt; i++) {
					listView.setItemChecked(i, ch.isChecked());
				}
				 // add items to the shopping list
				modifyShoppingList(recipeIngredients, ch.isChecked());
			}
		};
		
		// list view select a particular item
		AdapterView.OnItemClickListener listRowSelect = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				final CheckBox ch = (CheckBox) root.findViewById(R.id.checkbox_all);
				// Counted after the list has toggled the clicked row, so the count already
				// includes this click.
				int checkedCount = getCheckedItemCount();
				if(checkedCount > 0){
					addToShoppingList.setBackgroundResource(R.color.welcome_button_orange);
				} else {
					addToShoppingList.setBackgroundResource(R.color.color_shoppingbg);
				}
				// Only ingredient rows are CheckedTextViews; a click on another row, such as the
				// header, creates the shopping list straight away.
				if(view instanceof CheckedTextView) {
				final int cnt = listView.getCount();
				// Select-all is ticked only when every ingredient row is checked, header and footer
				// excluded.
				final int ingredientCnt = cnt - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
				if(ingredientCnt == checkedCount) {
					ch.setChecked(true);
				} else {
					ch.setChecked(false);
				}
				// position - 1 undoes the header offset: position 1 is ingredient 0.
				if(((CheckedTextView) view).isChecked())
					shoppingList.add(mRecipeDetail.getRecipeIngredients().get(position -1));
				else {
					shoppingList.remove(mRecipeDetail.getRecipeIngredients().get(position -1));
				}
				} else {
					ShoppingListUtils.createShoppingList(getActivity(), shoppingList, mRecipeDetail);
				}
			}
		};
		CheckBox selectAll = (CheckBox) root.findViewById(R.id.checkbox_all);
		selectAll.setOnClickListener(checkBoxAll);
		listView.setOnItemClickListener(listRowSelect);		
	}
	
	/**
	 * Function to modify the shopping list depending on check or uncheck
	 * @param recipeIngredients
	 * @param isChecked
	 */
	private void modifyShoppingList(String[] recipeIngredients, boolean isChecked)
	{
		// Checking rebuilds the list from scratch so ingredients already added one by one are not
		// duplicated; unchecking removes each ingredient once by equals. With 3 ingredients,
		// checking leaves exactly those 3.
		int len = recipeIngredients.length;
		if(isChecked)
			shoppingList.clear();
		for(int i =0; i<len; i++)
		{
			if(isChecked)
				shoppingList.add(mRecipeDetail.getRecipeIngredients().get(i));
			else
				shoppingList.remove(mRecipeDetail.getRecipeIngredients().get(i));
		}
	}
	
	/**
	 * Function to get the number of check items displayed in list view
	 * @return
	 */
	private int getCheckedItemCount() {
		// Counts checked positions across the ingredient rows, header and footer excluded.
		int cnt = 0;
		// With one header, four ingredients and one footer, getCount is 6 and positions 1 to 4 are
		// read.
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		int itemCount = listView.getCount() - listView.getFooterViewsCount();
		for(int i=listView.getHeaderViewsCount();i<itemCount;i++)
		{
			if(positions.get(i))
			{
				cnt++;
			}
		}
		return cnt;
	}
	
	public RecipeDetail getmRecipeDetail() {
		return mRecipeDetail;
	}

	public void setmRecipeDetail(RecipeDetail mRecipeDetail) {
		this.mRecipeDetail = mRecipeDetail;
	}
	
}
