/*
 * Shows a pager of tip videos. The video list is read from a JSON file picked by country code and
 * appliance variant. onCreateView inflates the layout once and keeps it in inflatedView. Later
 * calls return that same view, so loadVideoItems runs only on the first inflation. loadVideoItems
 * parses the chosen file through JsonParser, gives the list to the pager adapter and attaches the
 * adapter. onTaskFinished swaps in a new adapter built from a list it is given. onResume saves a
 * "videos" boolean preference and sends a page-analytics event, and onPause records
 * "video_view_page" as the previous page.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.TTipsntricksVideoPagerAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.VideoScreen;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class TTipsNTricsFragment extends BaseFragment implements ITipsNTricksVideoIterface {
	private View inflatedView;
	private ViewPager viewpager;
	private TTipsntricksVideoPagerAdapter gridPagerAdapter;
	private List<VideoScreen> videoDetails;
	private WeakReference<Context> context;
	private int countryCode = 21;

	public TTipsNTricsFragment() {
		//Empty Constructor
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = null;
		// With no parent container there is nothing to attach to, so no view is created and
		// nothing is loaded.
		if (container == null) {
			return null;
		}
		// Returning the cached view means the pager and its data are not reloaded when the
		// fragment view is created again.
		if (inflatedView != null) {
			rootView = inflatedView;
			return rootView;
		} else {
			context = new WeakReference<Context>(getActivity());
			inflatedView = inflater.inflate(R.layout.t_tipsvideotips_layout,
					container, false);
			viewpager = (ViewPager) inflatedView
					.findViewById(R.id.videotipsGridSwitcher);
			viewpager.setOffscreenPageLimit(1);
			// videoDetails has not been assigned on this path yet; the parsed list reaches the
			// adapter later through setAdapterData in loadVideoItems.
			gridPagerAdapter = new TTipsntricksVideoPagerAdapter(getActivity(),
					videoDetails);
			// Must run after viewpager and gridPagerAdapter are assigned, because loadVideoItems
			// uses both.
			loadVideoItems();
			rootView = inflatedView;
		}

		return rootView;
	}

	private void loadVideoItems() {
		countryCode = AirfryerUtility.getCountryCode(getActivity());
		String fileName = "tabtipsntricsvideo.json";
		
		// Pick the video list file by country code and appliance variant
		switch (countryCode) {
		// Example: code 9 gives videos_avance_turbostar.json on an EoleAvance device and
		// videos_germany.json on any other.
		case 1:
			fileName = "videos_australia.json";
			break;
		case 3:
		case 5:
		case 22:
		case 28:
		case 30:
			if(AirfryerUtility.isEoleAvance(getActivity()))
				fileName = "videos_avance_turbostar.json";
			else
				fileName = "tabtipsntricsvideo.json";
			break;
		case 4:
			fileName = "videos_taiwan.json";
			break;
		case 7:
		case 8:
		case 9:
			if(AirfryerUtility.isEoleAvance(getActivity()))
				fileName = "videos_avance_turbostar.json";
			else
				fileName = "videos_germany.json";
			break;
		case 10:
		case 21:
		case 23:
		case 24:
		case 25:
		case 26:
			// When the device is not Daily, fileName keeps its starting value,
			// tabtipsntricsvideo.json.
			if(AirfryerUtility.isDaily(getActivity()))
				fileName = "videos_low_fat_fryer.json";
			break;
		case 11:
		case 13:
			// isDaily is checked before isEoleAvance, so a device that matches both gets the
			// low-fat fryer list.
			if(AirfryerUtility.isDaily(getActivity()))
				fileName = "videos_low_fat_fryer.json";
			else if(AirfryerUtility.isEoleAvance(getActivity()))
				fileName = "videos_avance_turbostar.json";
			else
				fileName = "videos_netherlands.json";
			break;
		case 12:
			if(AirfryerUtility.isDaily(getActivity()))
				fileName = "videos_low_fat_fryer.json";
			else if(AirfryerUtility.isEoleAvance(getActivity()))
				fileName = "videos_avance_turbostar.json";
			else
				fileName = "videos_belgium_french.json";
			break;
		case 18:
			fileName = "videos_russia.json";
			break;
		case 20:
			fileName = "videos_south_korea.json";
			break;
		case 27:
			if(AirfryerUtility.isEoleAvance(getActivity()))
				fileName = "videos_avance_turbostar.json";
			else
				fileName = "videos_china.json";
			break;
		default:
			fileName = "tabtipsntricsvideo.json";
			break;
		}
		// Parsing happens on the calling thread before the adapter gets its data.
		// notifyDataSetChanged then refreshes the pager with the new list.
		videoDetails = JsonParser.getInstance().parseVideoItems(getActivity(), fileName);
		gridPagerAdapter.setAdapterData(videoDetails);
		viewpager.setAdapter(gridPagerAdapter);
		gridPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void setTitle() {
		TextView tvTitle = ((TextView) getActivity().findViewById(R.id.tvTitle));
		tvTitle.setText(getString(R.string.leftmenuvideos));
	}

	@Override
	public void onResume() {
		super.onResume();
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs(
				"videos", true);
		// Uses the weak activity reference captured in onCreateView rather than a strong one.
		AirfryerUtility.sendPageAnalytics(context, "video_view_page");

	}

	@Override
	public void setActionBarItemsVisibility() {
		AirFryerMainActivity activity = (AirFryerMainActivity) getActivity();
		activity.disableSearchIcon();
		// The alarm icon is hidden only when both the saved alarm fragment name and the
		// cooking-session recipe id are null. Otherwise it is shown.
		if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(
					getString(R.string.prefs_key_alarm_fragmentname)) ==null && AirfryerUtility.getCookingSessionRecipeId(getActivity())==null)
				((AirFryerMainActivity)getActivity()).disableAlarmIcon();
		else
			((AirFryerMainActivity)getActivity()).enableAlarmIcon();
		
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	
	}

	@Override
	public void onTaskFinished(List<VideoScreen> videoTips) {
		gridPagerAdapter = new TTipsntricksVideoPagerAdapter(getActivity(),
				videoTips);
		viewpager.setAdapter(gridPagerAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage("video_view_page");
	}
}
