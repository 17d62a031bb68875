/*
 * Backs the recipe browse grid: one item per RecipeDetail, showing title, short description, total
 * time, cooking time, cover image and a badge for the recipe type. A single shared click listener
 * finds the tapped recipe by its position tag. For "full" recipes it opens the picture-guided
 * recipe fragment, and for all others the recipe card detail fragment. It then sends analytics.
 * The data list can be replaced with setAdapterData or grown with addItem. A settings dialog
 * listener dismisses registrationConfirmationDialog and can open the settings fragment.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XDialog;
import com.philips.cl.di.kitchenappliances.mfragments.MPictureGuidedRecipes;
import com.philips.cl.di.kitchenappliances.mfragments.MRecipecardDetail;
import com.philips.cl.di.kitchenappliances.mfragments.MSettingsView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.util.ArrayList;

public class MBrowseRecipeGridAdapter extends BaseAdapter {

	private Context mContext;
	private int width;
	private boolean isRegisteredUser;
	private LayoutInflater inflater = null;
	private int height;
	/**
	 * Index of the last tapped recipe; reset to 0 whenever the data is replaced.
	 */
	public int selectedPos = 0;
	private ArrayList<RecipeDetail> madapterData;
	/**
	 * Dialog that both buttons of mListener dismiss.
	 */
	private XDialog registrationConfirmationDialog;
	
	/**
	 * OK dismisses the dialog and then opens the settings fragment; Cancel only dismisses it.
	 */
	private XDialog.dialogOnClickListener mListener = new XDialog.dialogOnClickListener() {
		
		@Override
		public void onOkButtonClick() {
			registrationConfirmationDialog.dismiss();
			MSettingsView settingsFragment = new MSettingsView();
			AirfryerUtility.addFragment(mContext, settingsFragment, MSettingsView.class.getSimpleName(),false);
			
		}
		
		@Override
		public void onCancelButtonClick() {
			registrationConfirmationDialog.dismiss();
			
		}
	};
	
	public MBrowseRecipeGridAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Registration state is read once, when the adapter is created.
		isRegisteredUser = AirfryerUtility.isRegisteredUser(context);
		
		// Starts with an empty list, so getCount is 0 until data is set.
		madapterData = new ArrayList<RecipeDetail>();
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes the caller makes to it show in
	 * the grid.
	 */
	public void setAdapterData(ArrayList<RecipeDetail> adapterData){
		this.madapterData = adapterData;
		selectedPos = 0;
	}
	
	public ArrayList<RecipeDetail> getAdapterData(){
		return madapterData;
	}
	
	public boolean addItem(RecipeDetail recipeDetail){
		// Returns false without adding when the recipe or the list is null; otherwise returns
		// ArrayList.add's result, which is true.
		return (recipeDetail != null && madapterData != null)?madapterData.add(recipeDetail) : false;
	}
	
	@Override
	public int getCount() {
		return (madapterData != null)?madapterData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or an index past the end gives null.
		return (madapterData != null && madapterData.size() > position)? madapterData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The item is inflated without a parent, so the holder is built below the first time a
			// view has no tag.
			convertView = inflater.inflate(R.layout.mob_grid_item, null);
		}
		
		MRecipesViewHolder holder = (MRecipesViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new MRecipesViewHolder();
			holder.rl_image_view = (ImageView) convertView.findViewById(R.id.recipe_image);
			holder.tv_recipe_name = (TextView) convertView.findViewById(R.id.tv_recipe_name_t);
			holder.tv_recipe_desc = (TextView) convertView.findViewById(R.id.tv_recipe_desc_t);
			holder.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
			holder.tv_away_time = (TextView) convertView.findViewById(R.id.tv_away_time);			
			holder.iv_recipe_type = (ImageView) convertView.findViewById(R.id.iv_recipe_card_left);
			holder.progress = (ProgressBar)convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		}
		
		RecipeDetail recipeDetail = madapterData.get(position);
		
		holder.tv_recipe_name.setText(recipeDetail.getRecipeTitle());
		holder.tv_recipe_desc.setText(recipeDetail.getShortDescription());
		holder.tv_total_time.setText(recipeDetail.getTotalTime() + "");
		holder.tv_away_time.setText(recipeDetail.getCookingTime() + "");
		// Cover images starting with "json" are bundled in the assets
		if(recipeDetail.getCoverImage() != null && recipeDetail.getCoverImage().startsWith("json")){
			holder.rl_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageDownloadHandler.getInstance(mContext).loadImageURI("assets://" + recipeDetail.getCoverImage(), holder.rl_image_view);
		}else{
			ImageDownloadHandler.getInstance(mContext).downloadImage(recipeDetail.getCoverImage(), holder.rl_image_view, holder.progress,
					false, (byte) 2);
		}

		// This match lowercases both sides before comparing, like the click handler.
		if(recipeDetail.getTypeOfRecipe().toLowerCase().contains("Full".toLowerCase())){
			// Types such as "FullRecipe" or "full" get the recipe_to_start_with badge; all other
			// types get the recipecard badge.
			holder.iv_recipe_type.setBackgroundResource(R.drawable.recipe_to_start_with);
		} else {
			holder.iv_recipe_type.setBackgroundResource(R.drawable.recipecard);
		}
		
		// The position goes under a keyed tag so it does not overwrite the holder in the default
		// tag; gridItemClick reads it back.
		convertView.setTag(R.string.position, position);
		convertView.setOnClickListener(gridItemClick);
		return convertView;
	}
	
	/**
	 * One listener is shared by every item and tells them apart only by the position tag.
	 */
	private View.OnClickListener gridItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.string.position);
			selectedPos = position;
			MRecipecardDetail mRecipeCardDetails = new MRecipecardDetail();
			// Both fragments are created, but only the one that matches the recipe type gets the
			// bundle and is added.
			MPictureGuidedRecipes mPictureGuidedRecipes = new MPictureGuidedRecipes();

			Bundle bundle = new Bundle();
			bundle.putInt("mRecipeObject", position);
			bundle.putSerializable("ObjectData", madapterData.get(position));
			AppLogger.Log.d("halvard", "recipe id is"+madapterData.get(position).getRecipeId());
			
			String typeOfRecipe = madapterData.get(position).getTypeOfRecipe();
			
			// Same case-insensitive "full" test as the badge in getView, so the badge and the
			// opened screen agree.
			if(typeOfRecipe.toLowerCase().contains("Full".toLowerCase())) {
				mPictureGuidedRecipes.setArguments(bundle);
				AirfryerUtility.addFragment(mContext, mPictureGuidedRecipes, MPictureGuidedRecipes.class.getSimpleName(), true);
			}else {
			mRecipeCardDetails.setArguments(bundle);
			AirfryerUtility.addFragment(mContext, mRecipeCardDetails, MRecipecardDetail.class.getSimpleName(), true);
			}
			
			// Analytics go out only for a recipe with an id. The viewed-details call labels full
			// recipes "HowTo" and all others "RecipeCards".
			if(madapterData.get(position) != null && madapterData.get(position).getRecipeId() != null) {
				RecipeDetail mRecipeDetail = madapterData.get(position);
				ADBMobile.trackRecipeViewed("sendData", mRecipeDetail.getRecipeId());
				if(mRecipeDetail.getEnglishTitle() !=null && mRecipeDetail.getTypeOfRecipe() != null) {
					 AirfryerUtility.sendAnalyticsRecipeViewedDetails(mContext, mRecipeDetail.getEnglishTitle(), typeOfRecipe.toLowerCase().contains("Full".toLowerCase())?"HowTo":"RecipeCards");
	
				}
			
				}
		}
	};

	/**
	 * Child views cached in each grid item's default tag.
	 */
	private class MRecipesViewHolder {
		public ImageView iv_recipe_type;
		public ImageView rl_image_view;
		public TextView tv_recipe_name;
		public TextView tv_recipe_desc;
		public TextView tv_total_time;
		public TextView tv_away_time;
		public ProgressBar progress;
	}
}
