/*
 * Shows one recipe's overview: cover image, total and cooking times, title, short description and
 * a favourite checkbox, all read from a RecipeDetail passed as the serializable argument
 * "ObjectData". onCreateView stores that recipe before initUiComponents runs, because every view
 * is filled from mRecipeDetail. Toggling the favourite updates the recipe object, adds it to
 * MBrowseRecipeFragmentCopy's changed-recipes collection and sends a favourite analytics event.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

public class MOverview extends BaseFragment {

	private ImageView mOverViewImage;
	private WeakReference<Context> context;
	private ViewGroup root;
	private RecipeDetail mRecipeDetail;
	CheckBox favoriteIcon;

	/**
	 * The returned fragment has no arguments; callers must supply a RecipeDetail under
	 * "ObjectData" before it is shown, since onCreateView reads it.
	 */
	public static Fragment newInstance(Context context) {
		MOverview mOverviewFragment = new MOverview();
		return mOverviewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout parameters are not resolved
		// against the container.
		root = (ViewGroup) inflater.inflate(R.layout.ll_moverview, null);
		context = new WeakReference<Context>(getActivity());
		// getArguments and the "ObjectData" entry must both be present; a missing argument leaves
		// mRecipeDetail null and initUiComponents then fails on its first use.
		RecipeDetail recipeDetail = (RecipeDetail) getArguments()
                .getSerializable("ObjectData");
		setmRecipeDetail(recipeDetail);
		initUiComponents();
		return root;
	}

	private void initUiComponents() {
		mOverViewImage = (ImageView) root.findViewById(R.id.iv_moverview);
		ProgressBar progress = (ProgressBar) root.findViewById(R.id.progressBar);

		ImageDownloadHandler.getInstance(getActivity()).downloadImage(mRecipeDetail.getCoverImage(),
                mOverViewImage, progress, true,
                (byte) 1);

		XTextView totalTime = (XTextView) root.findViewById(R.id.tv_time);
		// getTotalTime and getCookingTime are turned into text with toString, so neither may be
		// null.
		totalTime.setText(mRecipeDetail.getTotalTime().toString());

		XTextView awayTime = (XTextView) root.findViewById(R.id.tv_awaytime);
		awayTime.setText(mRecipeDetail.getCookingTime().toString());

		XTextView recipeTitle = (XTextView) root.findViewById(R.id.title_mguidedrecipe);
		recipeTitle.setText(mRecipeDetail.getRecipeTitle());

		XTextView recipedescription =(XTextView) root.findViewById(R.id.description_mguidedrecipe);
		recipedescription.setText(mRecipeDetail.getShortDescription());

		favoriteIcon = (CheckBox) root.findViewById(R.id.iv_moverview_favorite);
		// The checked state is set before the listener is attached, so showing the stored
		// favourite does not record a change or send analytics.
		favoriteIcon.setChecked(mRecipeDetail.getIsFavourite());

		CompoundButton.OnCheckedChangeListener checkBoxOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				mRecipeDetail.setIsFavourite(isChecked);
				// Every toggle calls add with the same recipe object, so switching on and off
				// twice adds it twice if the collection keeps duplicates.
				MBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(mRecipeDetail);
				AirfryerUtility.sendFavAnalytics(favoriteIcon.isChecked(), mRecipeDetail.getRecipeId());
			}
		};

		favoriteIcon.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public RecipeDetail getmRecipeDetail() {
		return mRecipeDetail;
	}

	public void setmRecipeDetail(RecipeDetail mRecipeDetail) {
		this.mRecipeDetail = mRecipeDetail;
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void setActionBarItemsVisibility() {
		((AirFryerMainActivity) getActivity()).enableEasyShareIcon();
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
