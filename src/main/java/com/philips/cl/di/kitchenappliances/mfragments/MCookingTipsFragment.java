/*
 * Shows a list of cooking tips next to a detail panel for the selected tip. onResume starts a
 * ReadCookingTipsAsyncTask, and its result returns through onTaskFinished. A non-empty list fills
 * the adapter and selects the first tip. An empty list shows a status message and registers a
 * local broadcast receiver that runs the read again whenever the tips service broadcasts. The
 * inflated view is kept across view recreations, and network-state callbacks update the same
 * status text, restarting the background service through MMainTipsntricsFragment after a timeout
 * broadcast.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.CookingTipsArrayAdapter;
import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerTipsDataHandlerService;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.fragments.ICookingTipsTaskFinished;
import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;
import com.philips.cl.di.kitchenappliances.recievers.AirfryerServiceBroadcastReceiver;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Cooking;
import com.philips.cl.di.kitchenappliances.tasks.ReadCookingTipsAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.CookingTipsUtility;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class MCookingTipsFragment extends BaseFragment implements
		ICookingTipsTaskFinished, NetworStateListener {

	private ListView listView;
	private ProgressBar progress;
	private ImageView recipeImage;
	private XTextView recipeTitle;
	private XTextView weightTip;
	private XTextView timeTip;
	private AirfryerServiceBroadcastReceiver receiver;
	private XTextView temperatureTip;
	private AirfryerParams.UserWeightPreference weightPref;
	private AirfryerParams.UserTemperaturePreference tempPref;
	private XTextView tipsDescriptionFromPhilips;
	private List<Tips_Cooking> cookingTips;
	private View inflatedView;
	/**
	 * Set by the receiver when a broadcast carries timeOuted=true, and cleared in
	 * onNetWorkStateReceived once that callback has restarted the background service.
	 */
	private boolean isTimeout;
	/**
	 * Held weakly so analytics calls do not keep the activity alive.
	 */
	private WeakReference<Context> context;
	private CookingTipsArrayAdapter adapter;


	public void setTitle() {
		((TextView) getActivity().findViewById(R.id.tvTitle))
				.setText(getString(R.string.leftmenutips_and_tricks));
	}

	public void setActionBarItemsVisibility() {

	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container there is nothing to attach to, so no view is built.
		if (container == null)
			return null;

		// The first inflated view is reused, so the view fields, receiver and click listener are
		// built only once per fragment instance.
		if (inflatedView != null)
			return inflatedView;

		context = new WeakReference<Context>(getActivity());
		inflatedView = inflater.inflate(R.layout.m_cooking_tips_layout,
				container, false);
		listView = (ListView) inflatedView
				.findViewById(R.id.recipeTipsListView);
		recipeImage = (ImageView) inflatedView
				.findViewById(R.id.recipeImageView);
		recipeTitle = (XTextView) inflatedView
				.findViewById(R.id.recipeTitleTextView);
		weightTip = (XTextView) inflatedView
				.findViewById(R.id.weightTipTextView);
		timeTip = (XTextView) inflatedView.findViewById(R.id.timeTipTextView);
		temperatureTip = (XTextView) inflatedView
				.findViewById(R.id.temperatureTipTextView);

		// The daily variant has no temperature tip, so that line is hidden.
		if (AirfryerUtility.isDaily(getActivity())) {
			temperatureTip.setVisibility(View.GONE);
		}
		progress = (ProgressBar) inflatedView.findViewById(R.id.progressBar);
		tipsDescriptionFromPhilips = (XTextView) inflatedView
				.findViewById(R.id.tipsDescriptionFromPhilipsTextView);
		// Unit preferences are read only on first inflation because of the early return above; a
		// later preference change is not seen by this instance.
		weightPref = AirfryerUtility.getUserWeightMetricsPreference(getActivity());
		tempPref = AirfryerUtility.getUserTemperatureUnitPreference(getActivity());
		
		// On every broadcast the tips are read again. A timeout broadcast first clears
		// MMainTipsntricsFragment.isStarted and refreshes the status text.
		receiver = new AirfryerServiceBroadcastReceiver(this, AirfryerParams.TipsSelection.CookingTip) {
			@Override
            public void onReceive(Context context, Intent intent) {
				
					// The extra must be present and true; a missing extra falls back to false and
					// skips the timeout branch.
					if(intent.getExtras()!=null && intent.hasExtra("timeOuted") && intent.getBooleanExtra("timeOuted", false))
					{
						MMainTipsntricsFragment.isStarted = false;
						isTimeout=intent.getBooleanExtra("timeOuted", false);
						handleDisplayText();
					}
					ReadCookingTipsAsyncTask m = new ReadCookingTipsAsyncTask(MCookingTipsFragment.this);
					m.execute(AirfryerParams.TipsSelection.CookingTip);

			}
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				updateCookingTipsDetails(position);
			}
		});
		return inflatedView;
	}

	@Override
	public void onResume() {
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context,
				"tips_and_tricks_page:cooking_tips_page");
		AirFryerApplication.getInstance().registerNetworkStateListener(this);
		// The tips are read on each resume, so returning to the page refreshes the list.
		ReadCookingTipsAsyncTask m = new ReadCookingTipsAsyncTask(this);
		m.execute(AirfryerParams.TipsSelection.CookingTip);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dropping the receiver here stops reloads while the page is not shown; it is registered
		// again only by an empty result.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		AirFryerApplication.getInstance().unRegisterNetworkListener(this);
		// Records this page as the previous page for later analytics.
		AirFryerApplication.getInstance().setmPreviousPage("tips_and_tricks_page:cooking_tips_page");
	}

	/**
	 * Needs adapter and cookingTips from a non-empty onTaskFinished, and position must lie inside
	 * that list.
	 */
	private void updateCookingTipsDetails(int position) {
		adapter.setSelectedPosition(position);
		Tips_Cooking tip = cookingTips.get(position);
		ImageDownloadHandler.getInstance(getActivity()).downloadImage(
				tip.getImage(), recipeImage, progress, false,
			(byte) 2);
		recipeTitle.setText(tip.getTitle());
		updateWeight(tip);
		updateTemp(tip);
		updateTime(tip);
		updateTipsFromPhilips(tip);
		// The analytics tag uses the English title rather than the shown title, so the tag stays
		// the same across display languages.
		AirfryerUtility.sendPageAnalytics(context,"cooking_tips_page:cooking_tip_selected" + "::" + tip.getEnglishTitle());
		AirFryerApplication.getInstance().setmPreviousPage("cooking_tips_page:cooking_tip_selected" + "::" + tip.getEnglishTitle());

	}

	private void updateTemp(Tips_Cooking tip) {
		String temperature = CookingTipsUtility.getTemperatureTip(getActivity(),tip, tempPref);
		temperatureTip.setText(temperature);
	}

	private void updateWeight(Tips_Cooking tip) {
		String weight = CookingTipsUtility.getWeightTip(getActivity(), tip, weightPref);
		weightTip.setText(weight);
	}

	protected void updateTime(Tips_Cooking tip) {
		// The R.string.unit pattern is filled with the minutes label, and the result is appended
		// to the tip's total time.
		String text = String.format(getResources().getString(R.string.unit),
				getResources().getString(R.string.klabelmin));
		timeTip.setText(tip.getTotalTime() + text);

	}

	protected void updateTipsFromPhilips(Tips_Cooking tip) {
		CookingTipsUtility.createTipsFromPhilipsSpannableText(getActivity(), tipsDescriptionFromPhilips, tip.getDescription());
		// The tip id is stored on the description view as its tag.
		tipsDescriptionFromPhilips.setTag(tip.getCookingTipId());

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskFinished(List<ITips> cookingTips) {
		// A result that arrives after the page was left is dropped: onResume reads again.
		if (!isResumed()) {
			return;
		}

		// The double cast relabels the list without checking its elements; a non-Tips_Cooking
		// element would only fail later at cookingTips.get in updateCookingTipsDetails.
		this.cookingTips = (List<Tips_Cooking>) (List<?>) cookingTips;
		if (cookingTips.size() == 0) {
			inflatedView.findViewById(R.id.dataUnAvailableTextView)
					.setVisibility(View.VISIBLE);
			inflatedView.findViewById(R.id.parentLayout).setVisibility(View.INVISIBLE);
			// Unregistering before registering keeps repeated empty results from adding the same
			// receiver twice.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
			handleDisplayText();
		} else {
			inflatedView.findViewById(R.id.dataUnAvailableTextView)
					.setVisibility(View.GONE);
			inflatedView.findViewById(R.id.parentLayout).setVisibility(View.VISIBLE);
			adapter = new CookingTipsArrayAdapter(getActivity(),
					this.cookingTips);
			listView.setAdapter(adapter);
			// The first tip is shown by default; the list is known to be non-empty here.
			updateCookingTipsDetails(0);
			// Loading succeeded, so the shared isStarted flag is cleared.
			MMainTipsntricsFragment.isStarted = false;
		}

	}

	private void handleDisplayText() {
		// Picks the status text. Offline shows the no-network message. Online with the service
		// reporting empty tips shows the unknown-error message. Otherwise the loading message is
		// shown, and both error cases are also sent to analytics.
		if (NetworkUtils.getInstance().hasInternetConnection(getActivity())) {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView
						.findViewById(R.id.dataUnAvailableTextView))
						.setText(R.string.common_unknowerror);
				ADBMobile
						.trackAction(
								"sendData",
								"error",
								"Unable_to_process_your_request");
			} else if (!AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView
						.findViewById(R.id.dataUnAvailableTextView))
						.setText(R.string.loading_recipe_msg);
			}
		} else {
			((XTextView) inflatedView
					.findViewById(R.id.dataUnAvailableTextView))
					.setText(R.string.nontwrk);
			ADBMobile.trackAction("sendData",
					"error",
					"No_network_available");
		}

	}

	@Override
	public void onNetWorkStateReceived(boolean isOnline) {
		AppLogger.Log.d(getClass().getSimpleName(), "online status is "
				+ isOnline);

		if (!isOnline) {
			((XTextView) inflatedView
					.findViewById(R.id.dataUnAvailableTextView))
					.setText(getActivity().getResources().getString(
							R.string.nontwrk));
			ADBMobile
					.trackAction(
							"sendData",
							"error",
							"No_network_available");
		} else {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView
						.findViewById(R.id.dataUnAvailableTextView))
						.setText(getActivity().getResources().getString(
								R.string.common_unknowerror));
				ADBMobile
						.trackAction(
								"sendData",
								"error",
								"Unable_to_process_your_request");
			} else {
				((XTextView) inflatedView
						.findViewById(R.id.dataUnAvailableTextView))
						.setText(getActivity().getResources().getString(
								R.string.loading_recipe_msg));
			}
		}
		// The background service is restarted only when a timeout broadcast came first, and the
		// flag is cleared so later network changes do not restart it again.
		if (isTimeout) {
			MMainTipsntricsFragment.initBackgroundService();
			isTimeout = false;
		}
	}
}
