/*
 * Shows a recipe overview: cover image, title, short description, total and cooking times, and a
 * favorite checkbox. The recipe is read from the "ObjectData" argument, so that argument must be
 * set before onCreateView runs. Toggling the favorite updates the recipe's flag and adds the
 * recipe to the shared list of changed recipes in TBrowseRecipeFragmentCopy. The toggle also sends
 * a favorite analytics event with the new state and the recipe id.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

public class TOverview extends BaseFragment {
	private View rootView;
	private Bundle bundle;
	CheckBox favoriteIcon;
	private RecipeDetail mRecipeDetail;
	private ImageView mCoverImageview;
	private XTextView mRecipeName;
	private XTextView mRecipeDescription;
	private WeakReference<Context> context;



	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		context = new WeakReference<Context>(getActivity());

		bundle = getArguments();
		mRecipeDetail = (RecipeDetail) bundle
				.getSerializable("ObjectData");
		AppLogger.Log.d("TOverview",
				"recipe detail in overview" + mRecipeDetail.getRecipeId());
		rootView = inflater.inflate(R.layout.rl_toverview, container, false);
		mCoverImageview = (ImageView) rootView.findViewById(R.id.iv_toverview);
		ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progressBar);
		ImageDownloadHandler imageDownloadHandler = ImageDownloadHandler
				.getInstance(getActivity());
		imageDownloadHandler.downloadImage(mRecipeDetail.getCoverImage(),
				mCoverImageview, progress,true,(byte) 1);
		mRecipeName = (XTextView) rootView.findViewById(R.id.tv_title);
		mRecipeDescription = (XTextView) rootView
				.findViewById(R.id.tv_title_description);
		mRecipeName.setText(mRecipeDetail.getRecipeTitle());
		mRecipeDescription.setText(mRecipeDetail.getShortDescription());
		XTextView totalTime = (XTextView) rootView.findViewById(R.id.tv_time);
		// Both times are shown through toString, so the recipe must carry non-null total and
		// cooking times.
		totalTime.setText(mRecipeDetail.getTotalTime().toString());
		XTextView awayTime = (XTextView) rootView.findViewById(R.id.tv_awaytime);
		awayTime.setText(mRecipeDetail.getCookingTime().toString());
		favoriteIcon = (CheckBox) rootView
				.findViewById(R.id.iv_favorite);
		// The initial state is set before the listener is attached, so loading the screen is not
		// recorded as a change.
		favoriteIcon.setChecked(mRecipeDetail.getIsFavourite());
		final CompoundButton.OnCheckedChangeListener checkBoxOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton btn,
					final boolean isChecked) {
				mRecipeDetail.setIsFavourite(isChecked);

				// The recipe object itself is queued, with its favorite flag already updated on
				// the line above.
				TBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(mRecipeDetail);
				AirfryerUtility.sendFavAnalytics(favoriteIcon.isChecked(),
						mRecipeDetail.getRecipeId());
			}
		};
		favoriteIcon.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);
		return rootView;
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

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
}
