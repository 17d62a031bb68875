package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.T_AccessoryDetailsFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Accessory;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.List;

/**
 * Pages accessory tips six to a page, one tip per grid cell. A tap on a cell opens the accessory
 * detail screen.
 */
public class AccessoryTipPagerAdapter extends PagerAdapter {

	private Context context;

	private List<Tips_Accessory> tips;

	private static final int NUMBER_OF_TIPS_IN_SINGLE_PAGE = 6;

	public AccessoryTipPagerAdapter(Context context, List<Tips_Accessory> tips) {
		this.context = context;
		this.tips = tips;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * One page for every six tips; a last page that is not full keeps its remaining cells empty.
	 */
	@Override
	public int getCount() {
		return (tips.size() + NUMBER_OF_TIPS_IN_SINGLE_PAGE - 1) / NUMBER_OF_TIPS_IN_SINGLE_PAGE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The pager's own context inflates: a result that arrives after its fragment left passes a
		// null activity, and such an adapter never builds a page.
		View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.t_tips_pager_item, container, false);

		final int actualItemIndex = position * NUMBER_OF_TIPS_IN_SINGLE_PAGE;
		final View[] view = new View[] { layout.findViewById(com.philips.cdp.uikit.R.id.item1),
				layout.findViewById(com.philips.cdp.uikit.R.id.item2),
				layout.findViewById(com.philips.cdp.uikit.R.id.item3),
				layout.findViewById(com.philips.cdp.uikit.R.id.item4),
				layout.findViewById(com.philips.cdp.uikit.R.id.item5),
				layout.findViewById(com.philips.cdp.uikit.R.id.item6)};

		for (int i = 0; i < view.length; i++) {
			populateGridItem(view[i], actualItemIndex + i);
		}

		container.addView(layout, 0);
		return layout;
	}

	private void populateGridItem(View item, final int index) {
		// Cells past the end of the list are left as inflated.
		if (index < 0 || index >= tips.size())
			return;

		Tips_Accessory accessory = tips.get(index);
		// The tag holds the tip index and is read back on click.
		item.setTag(index);
		ImageView imageView = (ImageView) item.findViewById(R.id.accessory_imageView);
		XTextView name = (XTextView) item.findViewById(R.id.appliance_descr_textView);
		ProgressBar progress = (ProgressBar) item.findViewById(R.id.progressBar);

		item.findViewById(R.id.accessoryDetailsLayout).setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);

		ImageDownloadHandler.getInstance(context).downloadImage(String.valueOf(accessory.getImage()), imageView, progress, false,
				(byte) 2);
		name.setText(accessory.getTitle());

		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				T_AccessoryDetailsFragment detailFragment = new T_AccessoryDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putSerializable("data", tips.get(position));
				detailFragment.setArguments(bundle);
				AirfryerUtility.addFragment(context, detailFragment,
						T_AccessoryDetailsFragment.class.getSimpleName(), true);

				// Analytics uses the English title, not the displayed title.
				ADBMobile.trackAction("interaction", "description", "tips_and_tricks_page:accessories_tips_page:accessory_tip_selected:"
						+ tips.get(position).getEnglishTitle());
			}
		});
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
