/*
 * Shows the equipment image of one recipe and adjusts the action bar for it. The recipe comes from
 * the fragment arguments as a serialized RecipeDetail under the key "ObjectData". Its tools image
 * URL is downloaded into an ImageView while a progress bar is shown.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

public class TEquipment extends BaseFragment{
	
	/**
	 * Kept from onCreateView so setActionBarItemsVisibility can compare recipe ids.
	 */
	private RecipeDetail mRecipeDetail;
	private Bundle bundle;
	private View rootView;
	private ImageView equipementsImg;
    private WeakReference<Context> context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}
		context=new WeakReference<Context>(getActivity());
		rootView = inflater.inflate(R.layout.ll_equipment, container, false);
		bundle = getArguments();
		// Expects arguments that hold a RecipeDetail under "ObjectData"; without them the read or
		// the cast fails.
		mRecipeDetail = (RecipeDetail) bundle.getSerializable("ObjectData");
		
		equipementsImg = (ImageView) rootView.findViewById(R.id.iv_equipment);
		// Progress bar for image downloading
		ProgressBar pb=(ProgressBar) rootView.findViewById(R.id.progressBar);
		ImageDownloadHandler imageDownloadHandler=ImageDownloadHandler.getInstance(getActivity());
		imageDownloadHandler.downloadImage(mRecipeDetail.getToolsImageURL(), equipementsImg, pb ,true, (byte)5);
		
		return rootView;
	}

	/**
	 * onResume and onPause only call the base class.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setTitle() {

	}

	@Override
	public void setActionBarItemsVisibility() {
		((AirFryerMainActivity) getActivity()).enableEasyShareIcon();
        // The alarm icon is disabled only when a cooking session recipe id exists and equals this
        // recipe's id; a null session id leaves the icon as it is.
        if(AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null && AirfryerUtility.getCookingSessionRecipeId(getActivity()).equals( mRecipeDetail.getRecipeId())){
        	((AirFryerMainActivity) getActivity()).disableAlarmIcon();
        }
	}

	@Override
	public void setBackButtomVisibility() {
	}

}
