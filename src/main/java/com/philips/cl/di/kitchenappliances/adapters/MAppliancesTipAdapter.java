/*
 * Backs a list or grid of appliance tips, one recycled item view per Tips_Appliance, and opens an
 * appliance tip detail fragment when an item is tapped. getView keeps the child views in a
 * ViewHolder stored as the view's default tag. It stores the position under a keyed tag, which the
 * click listener uses to pick the tip. Images load through ImageDownloadHandler with a per-item
 * progress bar.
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
import com.philips.cl.di.kitchenappliances.mfragments.MApplianceTipsdetailFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.List;

public class MAppliancesTipAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Tips_Appliance> tips;
	private Context mContex;
	/**
	 * Bundle key under which the click handler stores the tapped tip's index.
	 */
	private String EXTRA_MESSAGE = "EXTRA_MESSAGE"; 

	/**
	 * Child views cached per inflated item and reused when the view is recycled.
	 */
	private class ViewHolder {
		 ImageView	imageView;
		 TextView	name;
		 ProgressBar progress;
	

	}

	public MAppliancesTipAdapter(final Context context, final List<Tips_Appliance> values) {
		this.mContex = context;
		this.tips = values;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.m_appliancetips_grid_item, parent, false);

			viewholder.imageView = (ImageView) convertView.findViewById(R.id.accessory_imageView);
			viewholder.name = (TextView) convertView.findViewById(R.id.appliance_name_text);
			viewholder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);

			convertView.setTag(viewholder);
		} else {
			// A recycled view is cleared to a transparent image and empty name, so the previous
			// tip does not show while the new image loads.
			viewholder = (ViewHolder) convertView.getTag();
			viewholder.imageView.setImageResource(android.R.color.transparent);
			viewholder.name.setText("");
		}
		// The click listener reads the item position from this tag
		convertView.setTag(R.id.recipesToTryListView, position); 

		final Tips_Appliance mAccessory = (Tips_Appliance) tips
				.get(position);
		convertView.findViewById(R.id.accessoryDetailsLayout).setVisibility(View.VISIBLE);
		viewholder.imageView.setVisibility(View.VISIBLE);
		// The handler fills this item's ImageView and drives its ProgressBar.
		final ImageDownloadHandler downloadHandler = ImageDownloadHandler.getInstance(mContex);
		downloadHandler.downloadImage(String.valueOf(mAccessory.getImage()), viewholder.imageView, viewholder.progress,
				false, (byte) 2);
		viewholder.name.setText(mAccessory.getTitle());

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the position saved on the tapped view, so a recycled view opens the tip it
				// currently shows.
				int position = (Integer) v.getTag(R.id.recipesToTryListView);
				
				MApplianceTipsdetailFragment msteps = new MApplianceTipsdetailFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(EXTRA_MESSAGE, position);
				bundle.putSerializable("Imagedata", tips.get(position));
				msteps.setArguments(bundle);
				AirfryerUtility.addFragment(mContex, msteps, MApplianceTipsdetailFragment.class.getSimpleName(), true);
				
			}
		});
		return convertView;
	}

		@Override
		public int getCount() {
			return tips.size();
		}

		@Override
		public Object getItem(final int position) {
			// Returns null for a null list or an index past the end instead of throwing.
			if (tips != null && tips.size() > position) {
				return tips.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(final int arg0) {
			// No stable ids: every item reports -1.
			return -1;
		}
	

}
