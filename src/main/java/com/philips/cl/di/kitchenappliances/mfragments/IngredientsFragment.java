/*
 * Shows a recipe's cover image, timing and servings, and lists its ingredients as checkable rows
 * whose selections build a shopping list. onCreateView reads the RecipeDetail from the arguments
 * and creates ingredientsMap and shoppingList. It then calls initUiComponents, which fills the map
 * and wires the listeners, so the map and list must exist before that call. Row checks, the
 * select-all box and the footer button all share shoppingList, and footer or header clicks pass it
 * to ShoppingListUtils. A favourite checkbox mirrors and updates the recipe's favourite flag.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeIngredient;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.FileUtils;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IngredientsFragment extends Fragment {

	private ViewGroup root;
	private RecipeDetail mRecipeDetail;
	private CheckBox favoriteIcon;
	private ListView listView;
	private ImageView mBackgroundImageLinearLayout;
	private CompoundButton.OnCheckedChangeListener checkBoxOnCheckedChangeListener;
	private HashMap<String, RecipeIngredient> ingredientsMap;
	private List<RecipeIngredient> shoppingList;
	private View header;
	private View footer;
	private WeakReference<Context> context;
	private AirfryerParams.UserWeightPreference weightPref;

	public IngredientsFragment() {
	}

	/**
	 * Returns a bare instance. The caller must attach arguments holding a RecipeDetail under
	 * "recipeValue", because onCreateView reads it from them unconditionally.
	 */
	public static Fragment newInstance(Context context) {
		IngredientsFragment myIngredientsFragment = new IngredientsFragment();
		return myIngredientsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(R.layout.ll_ingredients, null);
		context = new WeakReference<Context>(getActivity());
		RecipeDetail recipeDetail = (RecipeDetail) getArguments()
				.getSerializable("recipeValue");

		setmRecipeDetail(recipeDetail);
		weightPref = AirfryerUtility.getUserWeightMetricsPreference(getActivity());
		header = inflater.inflate(R.layout.ingredieantslistheader, null);
		footer = inflater.inflate(R.layout.ingredientslistfooter, null);
		mBackgroundImageLinearLayout = (ImageView) header
				.findViewById(R.id.ll_ingredients_background);
		ProgressBar progress = (ProgressBar) header
				.findViewById(R.id.progressBar);

		// A cover image name starting with "json" is loaded from the app's assets, scaled to the
		// screen size reported by getDimen. Any other value, including null, is handed to the
		// downloader together with the header's progress bar.
		if (mRecipeDetail.getCoverImage() != null
				&& mRecipeDetail.getCoverImage().startsWith("json")) {
			ImageDownloadHandler.Dimension dimension = ImageDownloadHandler
					.getInstance(getActivity()).getDimen(getActivity(),
							(byte) 4, false);
			int width = dimension.screenWidth;
			int height = dimension.screenHeight;
			mBackgroundImageLinearLayout.setImageBitmap(FileUtils.getInstance()
					.getBitmapFromAsset(getActivity(),
							mRecipeDetail.getCoverImage(), width, height));

		} else {
			ImageDownloadHandler.getInstance(getActivity()).downloadImage(
					mRecipeDetail.getCoverImage(), mBackgroundImageLinearLayout,
					progress, true, (byte) 4);
		}
		// Both are recreated on every onCreateView, so each new view starts with an empty
		// selection. initUiComponents fills the map, so these lines must stay before that call.
		ingredientsMap = new HashMap<String, RecipeIngredient>();
		shoppingList = new ArrayList<RecipeIngredient>();
		initUiComponents();
		return root;

	}

	/**
	 * favoriteIcon exists only after onCreateView, hence the null check. Re-syncing it with
	 * mRecipeDetail fires the checked-change listener when the state differs, which records the
	 * recipe as changed and sends favourite analytics.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && favoriteIcon != null) {
			setFavoriteIconStatus();
		}
	}

	private void initUiComponents() {

		XTextView totalTime = (XTextView) header.findViewById(R.id.tv_time);
		totalTime.setText(mRecipeDetail.getTotalTime().toString());

		XTextView awayTime = (XTextView) header.findViewById(R.id.tv_awaytime);
		awayTime.setText(mRecipeDetail.getCookingTime().toString());

		XTextView servings = (XTextView) header.findViewById(R.id.tv_peoplecount);
		servings.setText(mRecipeDetail.getServings());

		listView = (ListView) root
				.findViewById(R.id.listview_shoppinglist);
		// The header is a selectable row at position 0, which shifts every ingredient row down by
		// one. The footer is added as non-selectable, so clicks on it do not reach the item
		// listener.
		listView.addHeaderView(header);
		listView.addFooterView(footer, null, false);
		final XTextView addToShoppingList = (XTextView) footer
				.findViewById(R.id.tv_addtoshoppinglist);

		addToShoppingList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShoppingListUtils.createShoppingList(getActivity(),
						shoppingList, mRecipeDetail);
			}
		});
		final List<RecipeIngredient> mRecipeIngredients = mRecipeDetail
				.getRecipeIngredients();

		// Each row label is the preferred-unit weight text, or an empty string when there is none,
		// plus a space and the ingredient name; for example weight "200" and name "Potatoes" give
		// "200 Potatoes". The label doubles as the key into ingredientsMap, so two ingredients
		// with identical labels share one entry and the later one wins.
		final String recipeIngredients[] = new String[mRecipeIngredients.size()];
		for (int i = 0; i < mRecipeIngredients.size(); i++) {
			recipeIngredients[i] = ((AirfryerUtility
					.getPreferredWeightToDisplay(mRecipeIngredients.get(i),weightPref) != null) ? AirfryerUtility
					.getPreferredWeightToDisplay(mRecipeIngredients.get(i),weightPref) : "")
					+ " " + mRecipeIngredients.get(i).getIngredientName();
			ingredientsMap.put(recipeIngredients[i], mRecipeIngredients.get(i));

		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(),
				R.layout.customcheckedtextview,
				recipeIngredients);
		listView.setAdapter(adapter);

		// Select-all handler: colours the footer button, then sets every list position, including
		// the header and footer rows, to the box's state. After that it adds or removes all
		// ingredients through modifyShoppingList.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				CheckBox chk = (CheckBox) view;
				if (chk.isChecked()) {
					addToShoppingList.setBackgroundResource(R.color.welcome_button_orange);
				} else {
					addToShoppingList.setBackgroundResource(R.color.list_text_light_grey);
				}
				int itemCount = listView.getCount();
				for (int i = 0; i < itemCount; i++) {
					listView.setItemChecked(i, chk.isChecked());
				}
				modifyShoppingList(recipeIngredients, chk.isChecked());
			}
		};
		// Row handler. An ingredient row's list position is its index plus one because of the
		// header, hence position - 1. Clicks on any view that is not a CheckedTextView, such as
		// the header, pass the current shoppingList to ShoppingListUtils instead of toggling a
		// row.
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long rowId) {
				CheckBox chk = (CheckBox) root
						.findViewById(R.id.checkbox_all);
				// Only ingredient rows are counted, so "all checked" is compared against the
				// number of ingredients.
				int checkedItemCount = getCheckedItemCount();

				if (checkedItemCount > 0) {
					addToShoppingList.setBackgroundResource(R.color.welcome_button_orange);
				} else {
					addToShoppingList.setBackgroundResource(R.color.color_shoppingbg);
				}
				if (view instanceof CheckedTextView) {
					// The select-all box is ticked only when every ingredient row is checked; for
					// example, 4 ingredients with 3 checked leave it unticked.
					if (recipeIngredients.length == checkedItemCount) {
						chk.setChecked(true);
					} else {
						chk.setChecked(false);
					}
					if (((CheckedTextView) view).isChecked()) {
						// Checking appends the ingredient at that index; unchecking removes its
						// first occurrence from shoppingList.
						shoppingList.add(mRecipeDetail.getRecipeIngredients()
								.get(position - 1));
					} else {
						shoppingList.remove(mRecipeDetail
								.getRecipeIngredients().get(position - 1));
					}

				} else {
					ShoppingListUtils.createShoppingList(
							getActivity(), shoppingList,
							mRecipeDetail);
				}
			}
		};

		CheckBox chkAll = (CheckBox) root
				.findViewById(R.id.checkbox_all);
		chkAll.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);

		favoriteIcon = (CheckBox) root
				.findViewById(R.id.iv_favorite);

		// The icon is synced before its listener is attached, so this initial setChecked neither
		// records a change nor sends analytics.
		setFavoriteIconStatus();
		checkBoxOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {

				// A toggle updates the recipe's favourite flag and adds the recipe to the
				// changed-recipes list kept by MBrowseRecipeFragmentCopy.
				mRecipeDetail.setIsFavourite(isChecked);
				MBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(
						mRecipeDetail);
				AirfryerUtility.sendFavAnalytics(
						favoriteIcon.isChecked(), mRecipeDetail
						.getRecipeId());
			}
		};
		favoriteIcon
				.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void setFavoriteIconStatus() {

		favoriteIcon.setChecked(mRecipeDetail.getIsFavourite());

	}

	/**
	 * Ingredients already in shoppingList are not added again. A label missing from
	 * the map yields a null entry.
	 */
	private void modifyShoppingList(String[] recipeIngredients, boolean isChecked) {
		for (String ingredientName : recipeIngredients) {
			if (isChecked) {
				if (!shoppingList.contains(ingredientsMap.get(ingredientName))) {
					shoppingList.add(ingredientsMap.get(ingredientName));
				}
			} else {
				shoppingList.remove(ingredientsMap.get(ingredientName));
			}
		}
	}

	/**
	 * Counts checked ingredient rows only, skipping header and footer positions. With one header,
	 * three ingredients and one footer, getCount is 5, so positions 1 to 3 are scanned.
	 */
	private int getCheckedItemCount() {
		int cnt = 0;
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		int itemCount = listView.getCount() - listView.getFooterViewsCount();
		for (int i = listView.getHeaderViewsCount(); i < itemCount; i++) {
			if (positions.get(i)) {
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
