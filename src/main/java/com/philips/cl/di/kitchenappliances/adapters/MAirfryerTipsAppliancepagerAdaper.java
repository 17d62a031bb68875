/*
 * Shows appliance tips in a ViewPager, four tips per page, and opens a tips detail fragment when
 * one is tapped. The page count is worked out from the list size in the constructor.
 * instantiateItem inflates a page, fills its four slots from consecutive list indexes and adds the
 * page to the container. destroyItem removes the page again. Each filled slot keeps its absolute
 * tip index as its tag and loads its image through ImageDownloadHandler.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.AirfryerTipsPagerFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.List;

public class MAirfryerTipsAppliancepagerAdaper extends PagerAdapter{

	private Context context;
	private List<Tips_Appliance> tips;
	private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	/**
	 * Tips per page; instantiateItem also has exactly four grid slots to fill.
	 */
	private static final int NUMBER_OF_TIPS_IN_SINGLE_PAGE = 4;
	private LayoutInflater inflater;
    ViewPager mViewpager;
	/**
	 * Pages needed, rounded up: 10 tips give (10 + 3) / 4 = 3 pages. A null or empty list still
	 * gives 1.
	 */
	private int total_page_count = 1;
    
    public MAirfryerTipsAppliancepagerAdaper(Context context , List<Tips_Appliance> tips) {
		this.context = context;
		this.tips = tips;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (tips != null)
			this.total_page_count = Math.max(1, (tips.size() + NUMBER_OF_TIPS_IN_SINGLE_PAGE - 1) / NUMBER_OF_TIPS_IN_SINGLE_PAGE);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page layout itself as the key object, so a page matches only
		// its own view.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View layout = inflater.inflate(R.layout.m_tipspager_item, container, false);
		// First tip index on this page: page 2 starts at 2 * 4 = 8 and covers indexes 8 to 11.
		int itemIndex = position * NUMBER_OF_TIPS_IN_SINGLE_PAGE;
		
		View gridItems[] = new View[4];
		 
		gridItems[0] = layout.findViewById(com.philips.cdp.uikit.R.id.item1);
		gridItems[1] = layout.findViewById(com.philips.cdp.uikit.R.id.item2);
		gridItems[2] = layout.findViewById(com.philips.cdp.uikit.R.id.item3);
		gridItems[3] = layout.findViewById(com.philips.cdp.uikit.R.id.item4);

		for (int i = 0; i < gridItems.length; i++) {
			populateGridItem(gridItems[i], itemIndex + i);
		}
		// The page has to be added to the container here and removed in destroyItem, because the
		// pager does not add it.
		container.addView(layout, 0);
		return layout;
	}
	
	private void populateGridItem(final View item, final int position) {
		// Slots past the end of the list are left exactly as inflated. On the last of three pages
		// for 10 tips, indexes 10 and 11 fall in this case.
		if(position < 0 || position >= tips.size()) {
			return;
		}
		final Tips_Appliance tip = tips.get(position);
		if(tip != null) {
			// The absolute list index is stored as the slot's tag and read back by its click
			// listener.
			item.setTag(position);
			ImageView mImageView = (ImageView) item.findViewById(R.id.accessory_imageView);
			XTextView mTextView = (XTextView) item.findViewById(R.id.appliance_descr_textView);

			item.findViewById(R.id.accessoryDetailsLayout).setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
			ProgressBar progress = (ProgressBar)item.findViewById(R.id.progressBar);
				ImageDownloadHandler.getInstance(context).downloadImage(
						String.valueOf(tip.getImage()), mImageView, progress,
						false, (byte) 2);

			// The slot caption is the English title.
			mTextView.setText(tip.getEnglishTitle());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					
					AirfryerTipsPagerFragment mDetailFragment = new AirfryerTipsPagerFragment();
					Bundle bundle = new Bundle();
					bundle.putInt(EXTRA_MESSAGE, position);
					// The captured tip goes to the fragment as its data, with its list index under
					// EXTRA_MESSAGE.
					bundle.putSerializable("Imagedata", tip);
					mDetailFragment.setArguments(bundle);
					AirfryerUtility.addFragment(context, mDetailFragment, AirfryerTipsPagerFragment.class.getSimpleName(), true);
				}
			});
		}
	}

	@Override
	public int getCount() {
		// Set from the tips list when the adapter is built, at least one page.
		return total_page_count;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	public void setAdapterData(List<Tips_Appliance> applianceDetails) {
		this.tips = applianceDetails;
		}
}
