/*
 * Shows airfryer tips in a grid, each cell with a downloaded thumbnail and a localized description
 * set in a font loaded from the app's assets. Data comes in through setAdapterData and an optional
 * fixed row height through setRowHeight, and getView applies both on each bind. Cells bound while
 * offline get a fallback background behind the image.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrick.airfryertips.AirfryerTips;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.List;

public class TAirfryerTipsAdapter extends BaseAdapter {

	private List<AirfryerTips> madapterData;
	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * Row height in pixels for every cell; 0 keeps the heights from the layout XML.
	 */
	private int gridRowHeight = 0;

	public TAirfryerTipsAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.tab_fryertipsadapterlay, null);
		}
		ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
		if (mViewHolder == null) {
			mViewHolder = new ViewHolder();
			mViewHolder.fr_image_view = (ImageView) convertView
					.findViewById(R.id.fr_fryertips_id);
			mViewHolder.progress = (ProgressBar) convertView
					.findViewById(R.id.progress);
			mViewHolder.tv_tipsvedio_name = (TextView) convertView
					.findViewById(R.id.fryerdesc_id);
			// The font is loaded only when a holder is first built; a reused cell keeps the
			// typeface it got then.
			Typeface type = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/CentraleSans-Light.otf");
			mViewHolder.tv_tipsvedio_name.setTypeface(type);
			convertView.setTag(mViewHolder);
		}
		// Set on every bind so recycled views show the current item's text
		mViewHolder.tv_tipsvedio_name
				.setText(getLocalizedString((madapterData.get(position))));

		// Started on every bind so a reused cell loads the thumbnail for its new position, with
		// the progress bar passed along.
		ImageDownloadHandler.getInstance(mContext).downloadImage(
				madapterData.get(position).getThumbnailimage(),
				mViewHolder.fr_image_view, mViewHolder.progress, false,
				(byte) 2);
		// With a height set, the image fills the cell width and the whole cell is forced to that
		// height; for example, setRowHeight(300) makes every row 300 pixels tall whatever the
		// thumbnail size.
		if (gridRowHeight > 0) {
			mViewHolder.fr_image_view.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, gridRowHeight);
			convertView.setLayoutParams(layoutParams);
		}

		// Connectivity is checked on each bind.
		if (!AirfryerUtility.isConnectedToInternet(mContext)) {
			mViewHolder.fr_image_view
					.setBackgroundResource(R.drawable.avance_hd924x_);
			;
		}
		return convertView;
	}

	/**
	 * Only swaps the reference; callers must notify the grid themselves.
	 */
	public void setAdapterData(List<AirfryerTips> adapterData) {
		madapterData = adapterData;
	}

	public List<AirfryerTips> getAdapterData() {
		return madapterData;
	}

	@Override
	public int getCount() {
		return madapterData != null ? madapterData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return madapterData != null ? madapterData.size() > position ? madapterData
				.get(position) : null
				: null;
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	private class ViewHolder {
		ImageView fr_image_view;
		TextView tv_tipsvedio_name;
		ProgressBar progress;

	}

	/**
	 * Affects only cells bound afterwards; cells already shown change when getView runs for them
	 * again.
	 */
	public void setRowHeight(int rowHeight) {
		gridRowHeight = rowHeight;
	}

	private String getLocalizedString(final AirfryerTips videoScreen) {
		final int i18StringID = videoScreen.getDescriptionkey();
		final String i18String;
		// A description key of 0 gives null text, which shows as empty.
		i18String = i18StringID != 0 && null != mContext ? mContext
				.getResources().getString(i18StringID) : null;

		return i18String;
	}
}
