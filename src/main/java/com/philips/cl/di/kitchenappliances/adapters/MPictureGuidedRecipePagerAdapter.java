/*
 * Supplies the four pages of a recipe detail pager, each page built by a fragment factory. getItem
 * creates the fragment for a page number and attaches a Bundle that holds the RecipeDetail under
 * "recipeValue", so every page receives the same recipe.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.philips.cl.di.kitchenappliances.mfragments.MEquipment;
import com.philips.cl.di.kitchenappliances.mfragments.MIngredients;
import com.philips.cl.di.kitchenappliances.mfragments.MOverview;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;

public class MPictureGuidedRecipePagerAdapter extends  FragmentPagerAdapter
{

	private static final int totalPages = 4;
	private RecipeDetail mRecipeDetail;
	private Context mContext;

	public MPictureGuidedRecipePagerAdapter(Context context,FragmentManager fragmentManager, RecipeDetail recipe) 
	{
		super(fragmentManager);
		mContext = context;
		mRecipeDetail = recipe;
	}

	@Override
	public Fragment getItem(int pageNo) 
	{
		// Fallback for page numbers outside 0 to 3, so setArguments always has a fragment to act
		// on.
		Fragment fragment = new Fragment();
		Bundle args = new Bundle();
		args.putSerializable("recipeValue", mRecipeDetail);
		switch (pageNo) 
		{
			case 0:
				fragment = MOverview.newInstance(mContext);
				break;
			case 1:
				fragment = MIngredients.newInstance(mContext);
				break;
			case 2:
				fragment = MEquipment.newInstance(mContext);
				break;
			// Page 3 builds another MOverview instance.
			case 3:
				fragment = MOverview.newInstance(mContext);
				break;
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() 
	{
		return totalPages;
	}
	
}
