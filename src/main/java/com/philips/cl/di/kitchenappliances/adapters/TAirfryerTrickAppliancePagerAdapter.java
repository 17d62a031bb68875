/*
 * Pages through a list of appliance tips in groups of six, one grid page per group.
 * instantiateItem inflates a page, maps its six slots to consecutive list indices and fills each
 * slot that has a tip. The inflated page is itself the key returned to the pager and removed in
 * destroyItem. Tapping a filled slot opens AirfryerTipsPagerFragment with that tip's index and the
 * tip itself as arguments.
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

public class TAirfryerTrickAppliancePagerAdapter extends PagerAdapter
{
	private Context context;

	ViewPager mViewpager;

	private List<Tips_Appliance> tips;

	private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

	private static final int NUMBER_OF_TIPS_IN_SINGLE_PAGE = 6;

	/**
	 * Set from the tips list when the adapter is built, at least one page.
	 */
	private int total_page_count = 1;

	private LayoutInflater inflater;

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Works because instantiateItem returns the inflated layout as the page key.
		return view.equals(object);
	}

	public TAirfryerTrickAppliancePagerAdapter(Context context, List<Tips_Appliance> tips)
	{
	    this.context = context;
		this.tips = tips;
		this.inflater = (LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Ceiling division with a floor of one page: 13 tips give (13 + 5) / 6 = 3 pages, 12 tips
		// give 2, and an empty list gives 1.
		if (tips != null)
			this.total_page_count = Math.max(1, (tips.size() + NUMBER_OF_TIPS_IN_SINGLE_PAGE - 1) / NUMBER_OF_TIPS_IN_SINGLE_PAGE);
	}

	@Override
	public int getCount()
	{
		return total_page_count;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View layout;
		layout = inflater.inflate(R.layout.t_tips_pager_item, container, false);

		// Index of the first tip on this page; page 2 covers indices 12 to 17.
		int actualItemIndex = (position * NUMBER_OF_TIPS_IN_SINGLE_PAGE);

		final View[] view =
		{ layout.findViewById(com.philips.cdp.uikit.R.id.item1), layout.findViewById(com.philips.cdp.uikit.R.id.item2), layout.findViewById(com.philips.cdp.uikit.R.id.item3),
				layout.findViewById(com.philips.cdp.uikit.R.id.item4), layout.findViewById(com.philips.cdp.uikit.R.id.item5), layout.findViewById(com.philips.cdp.uikit.R.id.item6) };

		// Slots whose index is past the end of the list stay as inflated; with 13 tips, page 2
		// fills only its first slot.
		for (int i = 0; i < view.length; i++)
		{
			populateGridItem(view[i], actualItemIndex + i);
		}

		container.addView(layout, 0);

		return layout;
	}

	private void populateGridItem(View item, final int index)
	{
		if (index < 0 || index >= this.tips.size())
			return;

		Tips_Appliance appliance = tips.get(index);
		if (appliance != null)
		{
			// The list index is kept as the view's tag and read back in the click handler.
			item.setTag(index);
			ImageView imageView = (ImageView) item.findViewById(R.id.accessory_imageView);
			XTextView model = (XTextView) item.findViewById(R.id.appliance_descr_textView);
			ProgressBar progress = (ProgressBar) item.findViewById(R.id.progressBar);

			item.findViewById(R.id.accessoryDetailsLayout).setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);

			ImageDownloadHandler.getInstance(context).downloadImage(String.valueOf(appliance.getImage()), imageView, progress, false,
					(byte) 2);
			model.setText(appliance.getTitle());

			item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					int position = (Integer) view.getTag();
					AirfryerTipsPagerFragment applianceDettailFragment = new AirfryerTipsPagerFragment();

					Bundle args = new Bundle();
					args.putInt(EXTRA_MESSAGE, position);
					// The cast needs each Tips_Appliance to be Serializable at runtime; otherwise
					// the click throws ClassCastException.
					args.putSerializable("Imagedata", (Serializable) tips.get(position));
					applianceDettailFragment.setArguments(args);

					AirfryerUtility.addFragment(context, applianceDettailFragment, AirfryerTipsPagerFragment.class.getSimpleName(),
							true);
				}
			});
		}
	}

	/**
	 * Replaces the list used for filling slots and handling clicks; the page count stays the value
	 * computed in the constructor.
	 */
	public void setAdapterData(List<Tips_Appliance> applianceDetails)
	{
		this.tips = applianceDetails;
	}
}
