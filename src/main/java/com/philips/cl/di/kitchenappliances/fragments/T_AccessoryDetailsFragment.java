/*
 * Shows one accessory's details and the recipes that can be made with it. The accessory comes in
 * through the fragment arguments under "data", and its image, name and descriptions fill a list
 * header. A background task looks up recipes by accessory id and returns them through
 * onTaskFinished, which installs the list adapter. Tapping a recipe opens its recipe card, unless
 * the recipe is locked and the user is not registered.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.adapters.RecipesToTryArrayAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Accessory;
import com.philips.cl.di.kitchenappliances.tasks.GetRecipesToTryAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.util.List;

public class T_AccessoryDetailsFragment extends BaseFragment implements
		ICookingTipsTaskFinished {

	private Tips_Accessory tips;
	private ListView listView;
	private RecipesToTryArrayAdapter adapter;
	private boolean isUserRegistered;
	private View inflatedView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments to carry a Tips_Accessory under "data"; onCreateView and setTitle
		// read this field.
		tips = (Tips_Accessory) getArguments().get("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}

		inflatedView = inflater.inflate(R.layout.t_accessory_details_layout,
				container, false);

		View v = inflater.inflate(R.layout.accessory_details_listview_header_layout, container, false);

		
		ProgressBar progressBar = (ProgressBar) inflatedView
				.findViewById(R.id.progressBar);

		listView = (ListView) inflatedView
				.findViewById(R.id.recipesToTryListView);
		
		// Header rows in a ListView need AbsListView layout params; here the header spans the full
		// width and takes its own height.
		v.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

// The header is not selectable, and it takes list position 0, so every recipe row sits one
// position after its index in the adapter data.
listView.addHeaderView(v,null,false);
		ImageView image = (ImageView) inflatedView
				.findViewById(R.id.accessory_imageView);

		ImageDownloadHandler.getInstance(getActivity()).downloadImage(
				String.valueOf(tips.getImage()), image, progressBar, false,
				(byte) 2);

		XTextView accessoryNameText = (XTextView) v
				.findViewById(R.id.accessoryNameTextView);
		accessoryNameText.setText(tips.getTitle());

		XTextView accessoryDetailsText = (XTextView) v
				.findViewById(R.id.accessoryDetailsTextView);
		accessoryDetailsText.setText(tips.getDescription1());
		
		String recipesToTryCommaDelimitedText = tips.getDescription2();
		
		// Puts each comma-separated recipe on its own line, e.g. "Fries, Chicken" becomes "Fries"
		// and "Chicken" on two lines.
		recipesToTryCommaDelimitedText = recipesToTryCommaDelimitedText.replace(", ", "\r\n");
		XTextView thingsYouCanMakeTextView = (XTextView) v
				.findViewById(R.id.thingsYouCanMakeDetailsTextView);
		thingsYouCanMakeTextView.setText(recipesToTryCommaDelimitedText);

		GetRecipesToTryAsyncTask task = new GetRecipesToTryAsyncTask(
				getActivity(), this);
		// The result comes back through onTaskFinished. Until then the adapter is null and the
		// list shows only the header.
		task.execute(tips.getAccessoryId());

		
		listView.setOnItemClickListener(itemClickListener);

		// Read after the task has started, but on the same thread before any callback can arrive,
		// so the click check sees the current registration state.
		isUserRegistered = AirfryerUtility.isRegisteredUser(getActivity());

		return inflatedView;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id){

			// position 0 is the list header
			RecipeDetail recipeDetail = adapter.getRecipeDetails().get(position -1);

			if (recipeDetail.getLocked() && !isUserRegistered) {
				return;
			}

			TRecipecardDetail recipeCardDetail = new TRecipecardDetail();
			Bundle bundle = new Bundle();
			// This stores the raw list position, which still counts the header, not the recipe's
			// index.
			bundle.putInt("mRecipeObject", position);
			bundle.putSerializable("ObjectData", recipeDetail);

			recipeCardDetail.setArguments(bundle);
			AirfryerUtility.addFragment(getActivity(), recipeCardDetail,
					TRecipecardDetail.class.getSimpleName(), true);
		}
	};

	@Override
	public void setTitle() {
		((AirFryerMainActivity) getActivity()).setTitle(tips.getTitle());
	}

	@Override
	public void setActionBarItemsVisibility() {

	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
	}

	@Override
	public void onTaskFinished(List<ITips> listOfTips) {

		// A null result leaves the list showing only the header; a result that arrives after the
		// screen was left is dropped.
		if (listOfTips != null && getActivity() != null) {
			adapter = new RecipesToTryArrayAdapter(getActivity(), (List) listOfTips);
			listView.setAdapter(adapter);
		}
	}
}
