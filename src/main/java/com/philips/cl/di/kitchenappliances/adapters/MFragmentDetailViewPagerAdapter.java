/*
 * Supplies the two pages of a recipe detail pager: ingredients at position 0 and steps at position
 * 1. Both pages receive the same RecipeDetail as a Serializable under "recipeValue".
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.philips.cl.di.kitchenappliances.mfragments.IngredientsFragment;
import com.philips.cl.di.kitchenappliances.mfragments.RecipeStepsFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;

public class MFragmentDetailViewPagerAdapter extends FragmentPagerAdapter {

	private static final int totalPages = 2;
	private Context mContext;
	private RecipeDetail mRecipeDetail;

	public MFragmentDetailViewPagerAdapter(Context mContext, FragmentManager supportFragmentManager, RecipeDetail mRecipeDetail) {
		super(supportFragmentManager);
		this.mContext = mContext;
		this.mRecipeDetail = mRecipeDetail;
	}

	@Override
	public Fragment getItem(int position) {
		// A position other than 0 or 1 keeps this plain Fragment, which still gets the bundle.
		Fragment mFragment = new Fragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("recipeValue", mRecipeDetail);
		
		switch (position) {
		case 0:
			mFragment = IngredientsFragment.newInstance(mContext);
			break;
		
		case 1:
			mFragment = RecipeStepsFragment.newInstance(mContext);
			break;
		}
		// The bundle is attached after newInstance returns, and setArguments replaces any
		// arguments bundle the fragment already had.
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public int getCount() {
		// Has to match the cases handled in getItem.
		return totalPages;
	}
}
