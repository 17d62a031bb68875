/*
 * Shows video tips in a grid, each cell with a downloaded thumbnail, a localized title and a play
 * button. Data arrives through setAdapterData, and getView resolves the title from a string
 * resource key and hands the thumbnail to ImageDownloadHandler along with the cell's progress bar.
 * Tapping play checks connectivity at that moment and either opens TipsNtricsStreaming with the
 * video's default URL or shows a short toast.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.VideoScreen;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.TipsNtricsStreaming;

import java.util.List;

public class MMainTipsNTricsAdapter extends BaseAdapter {

	private List<VideoScreen> madapterData;
	private LayoutInflater inflater;
	private Context mContext;

	public MMainTipsNTricsAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for a grid already
	 * on screen to pick up the change.
	 */
	public void setAdapterData(List<VideoScreen> adapterData) {
		madapterData = adapterData;
	}

	public List<VideoScreen> getAdapterData() {
		return madapterData;
	}

	@Override
	public int getCount() {
		return madapterData != null ? madapterData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return madapterData != null ? madapterData.size() > position ? madapterData
				.get(position) : null : null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same ID.
		return -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mob_airfryergrid, null);
		}
		MMainTipsViewHolder mViewHolder = (MMainTipsViewHolder) convertView
				.getTag();
		if (mViewHolder == null) {
			mViewHolder = new MMainTipsViewHolder();
			mViewHolder.rl_image_view = (ImageView) convertView
					.findViewById(R.id.rl_tipstricks_mob);
			mViewHolder.tv_tipsvedio_name = (TextView) convertView
					.findViewById(R.id.tv_vedio_name);
			mViewHolder.play_image = (ImageView) convertView
					.findViewById(R.id.playbtn_id);
			mViewHolder.progress = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			if (mContext.getResources().getBoolean(R.bool.key_tablet)) {
			}
			convertView.setTag(mViewHolder);
		}
		// Started on every bind, so a recycled cell loads the thumbnail for its new position.
		ImageDownloadHandler.getInstance(mContext).downloadImage(
				madapterData.get(position).getThumbnailimage(),
				mViewHolder.rl_image_view, mViewHolder.progress, false,
				(byte) 2);
		mViewHolder.tv_tipsvedio_name
				.setText(getLocalizedString(madapterData.get(position)));
		// A new listener is set on each bind because the captured position changes when a cell is
		// reused.
		mViewHolder.play_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (AirfryerUtility.isConnectedToInternet(mContext)) {
					Intent streamIntentImg = new Intent(mContext,
							TipsNtricsStreaming.class);
					// The extra named "default" carries the string form of the "default" entry in
					// the content URL's device map; if that entry is missing, get returns null and
					// toString throws.
					streamIntentImg.putExtra("default", madapterData
							.get(position).getContentUrl().getdeviceMap()
							.get("default").toString());
					mContext.startActivity(streamIntentImg);

				} else {
					Toast.makeText(mContext, R.string.nontwrk,
							Toast.LENGTH_SHORT).show();
					;
				}

			}
		});
		// Checked at bind time, separately from the click check, so a cell drawn while offline
		// shows the missing-image background.
		if (!AirfryerUtility.isConnectedToInternet(mContext)) {
			mViewHolder.rl_image_view
					.setBackgroundResource(R.drawable.missing_image);
			;
		}

		return convertView;
	}

	private class MMainTipsViewHolder {
		ImageView rl_image_view;
		TextView tv_tipsvedio_name;
		ImageView play_image;
		ProgressBar progress;
	}

	private String getLocalizedString(final VideoScreen videoScreen) {
		final int iStringID = videoScreen.getDescriptionkey();
		final String iString;
		// A key of 0 yields null, which setText shows as empty text.
		iString = iStringID != 0 && null != mContext ? mContext.getResources()
				.getString(iStringID) : null;
		return iString;
	}
}
