/*
 * Shows a recipe's equipment image. onCreateView reads a RecipeDetail stored in the fragment
 * arguments under "ObjectData", stores it through setmRecipeDetail and downloads that recipe's
 * tools image into the view while a progress bar is displayed.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

public class MEquipment extends BaseFragment {

	private ImageView equipementsImg;
	private View rootView;
	private RecipeDetail mRecipeDetail;
	private WeakReference<Context> context;

	/**
	 * No arguments are set here; the caller must add the "ObjectData" bundle before the view is
	 * created, because onCreateView reads it.
	 */
	public static Fragment newInstance(Context context) {
		MEquipment MEquipment = new MEquipment();
		return MEquipment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null)
			return null;

		context = new WeakReference<Context>(getActivity());
		rootView = inflater.inflate(R.layout.mequipment, container, false);
		// The argument must be a serialized RecipeDetail, or the cast fails.
		RecipeDetail recipeDetail = (RecipeDetail) getArguments().getSerializable("ObjectData");
		setmRecipeDetail(recipeDetail);
		equipementsImg = (ImageView) rootView.findViewById(R.id.iv_mequipment);
		ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// Reads mRecipeDetail, which was assigned just above, so the setter call has to come
		// before this download.
		ImageDownloadHandler.getInstance(getActivity()).downloadImage(
		mRecipeDetail.getToolsImageURL(), equipementsImg, progressBar, true,
			(byte) 5);

		return rootView;
	}

	public void setmRecipeDetail(RecipeDetail mRecipeDetail) {
		this.mRecipeDetail = mRecipeDetail;
	}

	@Override
	public void setTitle() {
		
	}

	/**
	 * The equipment page turns on the share icon in the main activity.
	 */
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
