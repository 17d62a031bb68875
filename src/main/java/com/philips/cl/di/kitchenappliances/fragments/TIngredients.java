/*
 * Shows a recipe's ingredients as a checkable list and collects the ticked ones into shoppingList.
 * The add-to-shopping-list button hands that list to ShoppingListUtils together with the recipe.
 * The recipe is read from the "ObjectData" argument, so that argument must be set before
 * onCreateView runs. A select-all checkbox and per-row clicks keep the list, the checkbox and the
 * button color in step. Tapping the ingredient image slides the left panel out of view or back.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.RelativeLayout;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeIngredient;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows the Ingredients shopping List
 * 
 */
public class TIngredients extends BaseFragment {

	private View rootView;
	private Bundle bundle;
	private RecipeDetail mRecipeDetail;
	private AirfryerParams.UserWeightPreference weightPref;
	/**
	 * Holds RecipeIngredient objects taken from the recipe, in the order they were ticked; it
	 * starts empty for each new view.
	 */
	protected List<RecipeIngredient> shoppingList;
	private ListView listView;

	private RelativeLayout mleftPanel;
	private ImageView tIngredientsImageView;
	private static final int ANIMATION_DURATION = 300;
	private WeakReference<Context> context;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		context = new WeakReference<Context>(getActivity());

		rootView = inflater.inflate(R.layout.tingredients, container, false);
		bundle = getArguments();
		mRecipeDetail = (RecipeDetail) bundle.getSerializable("ObjectData");
		weightPref = AirfryerUtility
				.getUserWeightMetricsPreference(getActivity());
		initContents();
		return rootView;
	}

	private void initContents() {
		final XTextView servings = (XTextView) rootView
				.findViewById(R.id.tv_peoplecount);
		servings.setText(mRecipeDetail.getServings());
		listView = (ListView) rootView.findViewById(R.id.listview_shoppinglist);
		final XTextView addToShoppingList = (XTextView) rootView
				.findViewById(R.id.tv_addtoshoppinglist);
		shoppingList = new ArrayList<RecipeIngredient>();
		addToShoppingList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShoppingListUtils.createShoppingList(getActivity(),
						shoppingList, mRecipeDetail);
			}
		});
		final List<RecipeIngredient> mRecipeIngredients = mRecipeDetail
				.getRecipeIngredients();
		final String[] recipeIngredients = new String[mRecipeIngredients.size()];

		for (int count = 0; count < mRecipeIngredients.size(); count++) {
			// Each row reads weight then name, e.g. "200 g" and "Potatoes" give "200 g Potatoes".
			// The weight text follows the user's unit preference and is dropped when the utility
			// returns null.
			final String leadingText = AirfryerUtility
					.getPreferredWeightToDisplay(mRecipeIngredients.get(count),
							weightPref) != null ? AirfryerUtility
					.getPreferredWeightToDisplay(mRecipeIngredients.get(count),
							weightPref) : "";
			recipeIngredients[count] = leadingText + " "
					+ mRecipeIngredients.get(count).getIngredientName();
		}
		// Row positions match indexes in getRecipeIngredients, which both click handlers rely on
		// to map a row back to its ingredient.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.customcheckedtextview, recipeIngredients);

		listView.setAdapter(adapter);

		final View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Select-all replaces shoppingList wholesale, with every ingredient when checked
				// and with nothing when unchecked, then sets every row's check to match.
				final CheckBox chk = (CheckBox) view;
				if (chk.isChecked()) {
					addToShoppingList.setBackgroundResource(R.color.welcome_button_orange);
					shoppingList.clear();
					shoppingList.addAll(mRecipeDetail.getRecipeIngredients());
				} else {
					addToShoppingList.setBackgroundResource(R.color.list_text_light_grey);
					shoppingList.clear();
				}
				final int itemCount = listView.getCount();
				for (int i = 0; i < itemCount; i++) {
					listView.setItemChecked(i, chk.isChecked());
				}
			}
		};
		final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long rowId) {
				// Recounts the checked rows on each click instead of keeping a counter, so the
				// button color and the select-all state follow the list.
				final CheckBox chk = (CheckBox) rootView
						.findViewById(R.id.checkbox_all);
				final int checkedItemCount = getCheckedItemCount();
				if (checkedItemCount > 0) {
					addToShoppingList.setBackgroundResource(R.color.welcome_button_orange);
				} else {
					addToShoppingList.setBackgroundResource(R.color.color_shoppingbg);
				}
				// Select-all is ticked only when every row is checked, e.g. 5 of 5; 4 of 5 clears
				// it.
				if (listView.getCount() == checkedItemCount) {
					chk.setChecked(true);
				} else {
					chk.setChecked(false);
				}
				// The row's checked state after the click decides whether the ingredient is added
				// or removed; removal matches by equals on RecipeIngredient.
				final CheckedTextView item = (CheckedTextView) view;
				if (item.isChecked()) {
					shoppingList.add(mRecipeDetail.getRecipeIngredients().get(
							position));
				} else {
					shoppingList.remove(mRecipeDetail.getRecipeIngredients()
							.get(position));
				}

			}
		};

		final CheckBox chkAll = (CheckBox) rootView
				.findViewById(R.id.checkbox_all);
		chkAll.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);

		mleftPanel = (RelativeLayout) rootView.findViewById(R.id.rl_leftpanel);
		tIngredientsImageView = (ImageView) rootView
				.findViewById(R.id.iv_ingredients);
		final ProgressBar progress = (ProgressBar) rootView
				.findViewById(R.id.progress);
		final ImageDownloadHandler imageDownloadHandler = ImageDownloadHandler
				.getInstance(getActivity());
		imageDownloadHandler.downloadImage(
				mRecipeDetail.getIngredientImageURL(), tIngredientsImageView,
				progress, true, (byte) 5);

		tIngredientsImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// getX includes translationX, so with the panel laid out at the left edge it reads
				// 0 only while not slid away; a second tap slides it back.
				if (mleftPanel.getX() == 0) {
					pageSwipeLeft();
				} else {
					pageSwipeRight();
				}
			}

		});

	}

	/**
	 * Counts the rows marked true in the list's checked positions, from 0 up to the row count.
	 */
	private int getCheckedItemCount() {
		int cnt = 0;
		final SparseBooleanArray positions = listView
				.getCheckedItemPositions();
		final int itemCount = listView.getCount();
		for (int i = 0; i < itemCount; i++)
			if (positions.get(i))
				cnt++;
		return cnt;
	}

	private void pageSwipeLeft() {
		// Slides the panel left by its full width over 300 ms; pageSwipeRight returns it to
		// translation 0.
		final ObjectAnimator mover = ObjectAnimator.ofFloat(mleftPanel,
				"translationX", -mleftPanel.getWidth());
		mover.setDuration(ANIMATION_DURATION);
		mover.start();
	}

	private void pageSwipeRight() {
		final ObjectAnimator mover = ObjectAnimator.ofFloat(mleftPanel,
				"translationX", 0);
		mover.setDuration(ANIMATION_DURATION);
		mover.start();
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void setActionBarItemsVisibility() {
		((AirFryerMainActivity) getActivity()).enableEasyShareIcon();
		// The alarm icon is hidden only when the active cooking session belongs to the recipe
		// shown here.
		if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null
				&& AirfryerUtility.getCookingSessionRecipeId(getActivity())
						.equals(mRecipeDetail.getRecipeId())) {
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
		}
	}

	@Override
	public void setBackButtomVisibility() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
