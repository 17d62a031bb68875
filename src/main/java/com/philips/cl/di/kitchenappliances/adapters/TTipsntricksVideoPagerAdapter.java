/*
 * Shows tips-and-tricks videos in a pager, six thumbnails per page, each with a description and a
 * play icon that starts streaming when the device is online. instantiateItem inflates a page, maps
 * its six slots to consecutive list indices and fills each one through populateGridItem. The page
 * count depends only on the stored country code, not on the list size. The page object is the
 * inflated view itself, which isViewFromObject and destroyItem rely on.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.VideoScreen;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.TipsNtricsStreaming;

import java.util.List;

public class TTipsntricksVideoPagerAdapter extends PagerAdapter {

	private Context context;
	private List<VideoScreen> thumbnailimage ;

	private LayoutInflater inflater;
	/**
	 * This is overwritten for every filled slot, so it refers only to the last icon set up; each
	 * click listener works from its own captured tip.
	 */
	private ImageView playIcon;
	private static final int NUMBER_OF_TIPS_IN_SINGLE_PAGE = 6;


	public TTipsntricksVideoPagerAdapter(Context context, List<VideoScreen> tips2) {

		this.context = context;
		 thumbnailimage = tips2;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position) {

		View layout =  inflater.inflate(R.layout.t_tips_pager_item, container, false);

		// Page 1 covers indices 6 to 11, and slots past the end of the list are left as inflated.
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

	private void populateGridItem(View item, final int index) {
		if(index >= 0 && index < thumbnailimage.size()) {
			final VideoScreen tip = thumbnailimage.get(index);
			item.setTag(index);
			ImageView imageView = (ImageView) item.findViewById(R.id.accessory_imageView);
			XTextView model = (XTextView) item.findViewById(R.id.appliance_descr_textView);
			ProgressBar progress = (ProgressBar) item.findViewById(R.id.progressBar);
			// The font is loaded from assets again for every filled slot.
			Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/CentraleSans-Light.otf");
			model.setTypeface(type);
			item.findViewById(R.id.accessoryDetailsLayout).setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			playIcon = (ImageView) item.findViewById(R.id.play_id);
			playIcon.setVisibility(View.VISIBLE);
			playIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// An offline tap only shows a toast. An online tap opens the streaming screen
					// with the "default" entry of the tip's device map and logs a video_start
					// analytics action.
					if(AirfryerUtility.isConnectedToInternet(context)){
						Intent streamIntentImg = new Intent(context,TipsNtricsStreaming.class);
						streamIntentImg.putExtra("default", tip.getContentUrl().getdeviceMap().get("default").toString());
						context.startActivity(streamIntentImg);
						ADBMobile.trackAction("video_event", "description", "tips_and_tricks_page:video_view_page:video_start = "
								+ tip.getContentUrl());
					}
					else{
						Toast.makeText(context, R.string.nontwrk, Toast.LENGTH_SHORT).show();
					}
				}
			});
			ImageDownloadHandler.getInstance(context).downloadImage(String.valueOf(thumbnailimage.get(index).getThumbnailimage()), imageView,
					progress, false, (byte) 2);

			model.setText( tip.getDescriptionkey());

			
		}
	}

	@Override
	public int getCount() {
		int numofpage;
		int countryCode = AirfryerUtility.getCountryCode(context);
		// Country code 1 gives 3 pages (18 slots), code 20 or an Avance Turbo country gives 2
		// pages (12 slots), and any other code gives 1 page (6 slots).
		if (countryCode == 1){
			numofpage = 3;
		}else if(countryCode == 20 || AirfryerUtility.isCountryAvanceTurbo(countryCode)){
			numofpage = 2;
		}else{
			numofpage = 1;
		}
		return numofpage;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setAdapterData(List<VideoScreen> videoDetails) {
		// Only the list is replaced; the page count is unaffected and the pager is not notified
		// here.
		thumbnailimage = videoDetails;

	}
}
