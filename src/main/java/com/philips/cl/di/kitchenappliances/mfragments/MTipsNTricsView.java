/*
 * Shows a grid of tips-and-tricks videos whose list comes from a JSON file picked by the stored
 * country code and the detected appliance model. onCreateView inflates the layout and creates the
 * adapter, then calls loadVideoItems. loadVideoItems needs gridView and gridViewAdapter to be set
 * already, because it parses the chosen file through JsonParser and hands the result to the
 * adapter. The other overrides set the host AirFryerMainActivity's title, icons and back button,
 * while the resume and pause hooks store a "videos" flag, send a page-view event and record the
 * previous-page name.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.philips.cl.di.kitchenappliances.adapters.MMainTipsNTricsAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.VideoScreen;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class MTipsNTricsView extends BaseFragment
{
	private GridView gridView;

	private View inflatedView;
	private WeakReference<Context> context;
	private List<VideoScreen> vedioDetails;
	private MMainTipsNTricsAdapter gridViewAdapter;
	/**
	 * Starting value only; loadVideoItems overwrites it with the stored code before the switch
	 * reads it.
	 */
	private int countryCode = 21;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{

		// With no parent container nothing is inflated and loadVideoItems is not run, so the
		// fragment has no view.
		if (null == container)
		{
			return null;
		}

		// The cached view is reused only while the fragment is visible; otherwise a fresh layout
		// is inflated and gridView, the adapter and the list are all rebuilt.
		if (inflatedView != null && isVisible())
		{
			return inflatedView;
		}

		context = new WeakReference<Context>(getActivity());

		inflatedView = inflater.inflate(R.layout.mtipsntrics_maingrid, container, false);
		
		gridView = (GridView) inflatedView.findViewById(R.id.grid);
		
		// The adapter must exist before loadVideoItems runs, since that method fills it and
		// attaches it to gridView.
		gridViewAdapter = new MMainTipsNTricsAdapter(getActivity());
		
		loadVideoItems();
		
		return inflatedView;
	}

	// Picks the video list file for the selected country and appliance model
	private void loadVideoItems()
	{
		countryCode = AirfryerUtility.getCountryCode(getActivity());
		// Default file, kept for any code not listed below and for listed codes whose model checks
		// all fail, e.g. code 21 on a model that is not Daily.
		String fileName = "tabtipsntricsvideo.json";

		switch (countryCode)
		{
		case 1:
		{
			fileName = "videos_australia.json";
			break;
		}

		// For these codes only an Avance model changes the file; every other model keeps the
		// default.
		case 3:
		case 5:
		case 22:
		case 28:
		case 30:
		{
			if(AirfryerUtility.isEoleAvance(getActivity()))
			{
				fileName = "videos_avance_turbostar.json";
			}
			
			break;
		}

		case 4:
		{
			fileName = "videos_taiwan.json";
			break;
		}

		case 7:
		case 8:
		case 9:
		{
			if(AirfryerUtility.isEoleAvance(getActivity()))
			{
				fileName = "videos_avance_turbostar.json";
			}
			else
			{
				fileName = "videos_germany.json";
			}
			
			break;
		}

		case 10:
		case 21:
		case 23:
		case 24:
		case 25:
		case 26:
		{
			if(AirfryerUtility.isDaily(getActivity())){
				fileName = "videos_low_fat_fryer.json";
			}
			break;
		}

		case 11:
		case 13:
		{
			if(AirfryerUtility.isEoleAvance(getActivity()))
			{
				fileName = "videos_avance_turbostar.json";
			}
			else
			{
				fileName = "videos_netherlands.json";
			}
			
			// Checked after the Avance branch, so a Daily result overrides both earlier choices.
			if(AirfryerUtility.isDaily(getActivity()))
			{
				fileName = "videos_low_fat_fryer.json";
			}
			
			break;
		}
		
		case 12:
		{
			// Daily is tested first here, so a model reporting both Daily and Avance gets the
			// low-fat list, the same outcome as codes 11 and 13.
			if(AirfryerUtility.isDaily(getActivity()))
			{
				fileName = "videos_low_fat_fryer.json";
			}
			else if(AirfryerUtility.isEoleAvance(getActivity()))
			{
				fileName = "videos_avance_turbostar.json";
			}
			else
			{
				fileName = "videos_belgium_french.json";
			}
			
			break;
		}
		
		case 18:
		{
			fileName = "videos_russia.json";
			
			break;
		}
		
		case 20:
		{
			fileName = "videos_south_korea.json";
			
			break;
		}

		case 27:
		{
			if(AirfryerUtility.isEoleAvance(getActivity())){
				fileName = "videos_avance_turbostar.json";
			} else{
				fileName = "videos_china.json";
			}
			break;
		}

		default:
			break;
		}

		// The parsed list is stored and passed straight to the adapter; nothing here checks it for
		// null or empty.
		vedioDetails = JsonParser.getInstance().parseVideoItems(getActivity(), fileName);
		
		gridViewAdapter.setAdapterData(vedioDetails);
		gridView.setAdapter(gridViewAdapter);
		gridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void setTitle()
	{
		((XTextView) getActivity().findViewById(R.id.tvTitle)).setText(getString(R.string.leftmenuvideos));
	}

	@Override
	public void setActionBarItemsVisibility()
	{
		AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity();
		airFryerMainActivity.disableSearchIcon();
		// The alarm icon is hidden only when both the stored alarm fragment name and the
		// cooking-session recipe id are null; either one present shows it.
		if (null == AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) && (AirfryerUtility.getCookingSessionRecipeId(getActivity())==null)) 
		{
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
		} else {
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}
	}

	@Override
	public void setBackButtomVisibility()
	{
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the videos screen as visited in shared preferences each time it resumes.
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("videos",true);
		AirfryerUtility.sendPageAnalytics(context, "video_view_page");
	}

	@Override
	public void onPause() {		
		super.onPause();
		// Stored on the application object as the previous page when this screen is left.
		AirFryerApplication.getInstance().setmPreviousPage("video_view_page");
	}
}
