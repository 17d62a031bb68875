/*
 * Shows appliance tips in a swipeable pager, six per page, with each slot showing a downloaded
 * image and the English title, and opening a detail fragment on tap. The constructor fixes the
 * page count from the list size. instantiateItem inflates a page, maps its six slots to
 * consecutive list indices and fills each one through populateGridItem, whose click handler passes
 * the slot index and the bound tip in a Bundle. The page object handed back to the pager is the
 * inflated view itself, which isViewFromObject and destroyItem rely on.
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

import java.io.Serializable;
import java.util.List;

public class TAirfryertipsApplianceAdapter extends PagerAdapter {

	private Context context;

	private List<Tips_Appliance> tips ;

	private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

	private LayoutInflater inflater;

	private static final int NUMBER_OF_TIPS_IN_SINGLE_PAGE = 6;

	/**
	 * Set from the tips list when the adapter is built, at least one page.
	 */
	private int total_page_count = 1;


	ViewPager mViewpager;



	public TAirfryertipsApplianceAdapter(Context context, List<Tips_Appliance> tips) {

		this.context = context;

		this.tips = tips;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This is ceiling division: 13 tips give (13 + 5) / 6 = 3 pages, while an empty list gives
		// 0, which is raised to 1 so the pager still shows one page.
		if (tips != null)
			this.total_page_count = Math.max(1, (tips.size() + NUMBER_OF_TIPS_IN_SINGLE_PAGE - 1) / NUMBER_OF_TIPS_IN_SINGLE_PAGE);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View layout =  inflater.inflate(R.layout.t_tips_pager_item, container, false);

		// Page 2 starts at index 12; with 13 tips only its first slot maps to a real tip and the
		// other five stay as inflated.
		final int actualItemIndex = position * NUMBER_OF_TIPS_IN_SINGLE_PAGE;
		final View[] view = new View[] { layout.findViewById(com.philips.cdp.uikit.R.id.item1),
				layout.findViewById(com.philips.cdp.uikit.R.id.item2),
				layout.findViewById(com.philips.cdp.uikit.R.id.item3),
				layout.findViewById(com.philips.cdp.uikit.R.id.item4),
				layout.findViewById(com.philips.cdp.uikit.R.id.item5),
				layout.findViewById(com.philips.cdp.uikit.R.id.item6)};

		for(int i = 0; i < view.length; i++) {

			populateGridItem(view[i], actualItemIndex + i);
		}

		container.addView(layout, 0);
		return layout;
	}

	private void populateGridItem(View item, int index) {
		// An out-of-range index or a null entry leaves the slot untouched, so the trailing slots
		// of the last page show only the bare layout.
		if(index >= 0 && index < tips.size()) {
			final Tips_Appliance tip = tips.get(index);
			if(tip == null) return;

			// The tag carries the list index for the click handler, which passes it on as
			// EXTRA_MESSAGE.
			item.setTag(index);
			ImageView imageView = (ImageView) item.findViewById(R.id.accessory_imageView);
			XTextView model = (XTextView) item.findViewById(R.id.accessory_model_number_textView);
			item.findViewById(R.id.accessoryDetailsLayout).setVisibility(View.VISIBLE);
			ProgressBar progress = (ProgressBar) item.findViewById(R.id.progressBar);
			imageView.setVisibility(View.VISIBLE);
			ImageDownloadHandler.getInstance(context).downloadImage(String.valueOf(tip.getImage()), imageView,
					progress, false, (byte) 2);

			model.setText(tip.getEnglishTitle());
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The tip is the one bound when the page was built, so it matches what the
					// page shows even after setAdapterData.
					int position = (Integer) view.getTag();
					
					AirfryerTipsPagerFragment applianceDettailFragment = new 
							AirfryerTipsPagerFragment();

					Bundle bundle = new Bundle();
					bundle.putInt(EXTRA_MESSAGE, position);
					bundle.putSerializable("Imagedata", (Serializable) tip);
					applianceDettailFragment.setArguments(bundle);

					AirfryerUtility.addFragment(context, applianceDettailFragment,
							AirfryerTipsPagerFragment.class.getSimpleName(), true);
				
				}
			});

		}

	}
	@Override
	public int getCount() {
		return total_page_count;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setAdapterData(List<Tips_Appliance> applianceDetails) {
		// Only the list reference is replaced; the page count keeps the value set in the
		// constructor, and the pager is not notified here.
		tips = applianceDetails;

	}
	
}
