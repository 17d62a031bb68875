/*
 * Fills a grid of accessory tips, one item view per Tips_Accessory, and opens an accessory details
 * fragment when an item is tapped. getView caches each item's child views in a ViewHolder kept as
 * the view's default tag. It stores the item position under a separate keyed tag, which the click
 * listener reads back. Images load through ImageDownloadHandler, which is given the item's
 * ImageView and ProgressBar. The list passed to the constructor goes to ArrayAdapter and is also
 * kept in tips, which getView, getCount and the click handler index directly.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.mfragments.M_AccessoryDetailsFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Accessory;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.List;

public class MAccessoryTipArrayAdapter extends ArrayAdapter<Tips_Accessory> {
	private LayoutInflater inflater;
	/**
	 * Indexed by position in getView and in the click handler; getCount returns its size.
	 */
	private List<Tips_Accessory> tips;

	/**
	 * Child views are looked up once per inflated item and reused each time that view is recycled.
	 */
	private class ViewHolder {
		ImageView	imageView;
		ProgressBar	progress;
		XTextView	name;
		XTextView	model;
	}

	public MAccessoryTipArrayAdapter(final Context context, final List<Tips_Accessory> values) {
		super(context, R.layout.m_accessory_tip_grid_item, values);
		this.tips = values;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.m_accessory_tip_grid_item,
					parent, false);

			viewholder.imageView = (ImageView) convertView
					.findViewById(R.id.accessory_imageView);
			viewholder.name = (XTextView) convertView
					.findViewById(R.id.accessory_name_textView);
			viewholder.model = (XTextView) convertView
					.findViewById(R.id.accessory_model_number_textView);
			viewholder.progress = (ProgressBar) convertView
					.findViewById(R.id.progressBar);

			convertView.setTag(viewholder);
			
		} else {
			// A recycled view still shows its previous item, so its image and texts are blanked
			// first; otherwise the old picture would stay visible until the new download finishes.
			viewholder = (ViewHolder) convertView.getTag();
			viewholder.imageView.setImageResource(android.R.color.transparent);
			viewholder.name.setText("");
			viewholder.model.setText("");
		}
		// The click listener reads the item position from this tag
		convertView.setTag(R.id.recipesToTryListView, position); 

		final Tips_Accessory mAccessory = (Tips_Accessory) tips
				.get(position);
		convertView.findViewById(R.id.accessoryDetailsLayout).setVisibility(
				View.VISIBLE);
		viewholder.imageView.setVisibility(View.VISIBLE);

		// The handler fills this item's ImageView and drives its ProgressBar while the image
		// loads.
		final ImageDownloadHandler downloadHandler = ImageDownloadHandler
				.getInstance(getContext());
			downloadHandler.downloadImage(
					String.valueOf(mAccessory.getImage()),
					viewholder.imageView, viewholder.progress,
					false, (byte) 2);

		viewholder.name.setText(mAccessory.getTitle());
		viewholder.model.setText(mAccessory.getAccessoryModel());

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the position saved on the tapped view rather than the getView argument, so
				// a recycled view opens the item it currently shows.
				int  position = (Integer) v.getTag(R.id.recipesToTryListView);
				M_AccessoryDetailsFragment mDetailFragment = new M_AccessoryDetailsFragment();
				Bundle bundle = new Bundle();
				// The details fragment receives both the index and the Tips_Accessory itself,
				// which putSerializable requires to be Serializable.
				bundle.putInt("position", position);
				bundle.putSerializable("data", tips.get(position));
				mDetailFragment.setArguments(bundle);
				AirfryerUtility.addFragment(getContext(), mDetailFragment,
						M_AccessoryDetailsFragment.class.getSimpleName(), true);	
				
				// The tracked label is the fixed page path followed by the tip's English title,
				// while the grid itself shows getTitle().
				ADBMobile.trackAction("interaction", "description", "tips_and_tricks_page:accessories_tips_page:accessory_tip_selected:"
						+ tips.get(position).getEnglishTitle());
				
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return tips.size();
	}
}
