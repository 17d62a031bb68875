/*
 * Shows accessory tips in a grid. Each resume starts a ReadCookingTipsAsyncTask, and the list
 * comes back through onTaskFinished. An empty result registers a local broadcast receiver on the
 * recipe pager filter, so that a later broadcast runs the read again. A broadcast carrying a true
 * "timeOuted" extra also clears MMainTipsntricsFragment.isStarted and records the timeout. The
 * message under the empty grid is chosen from connectivity and
 * AirFryerTipsDataHandlerService.isTipsEmpty, and a recorded timeout restarts the background
 * service on the next network callback.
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
import android.widget.GridView;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.MAccessoryTipArrayAdapter;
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
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Accessory;
import com.philips.cl.di.kitchenappliances.tasks.ReadCookingTipsAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class MAirfryeracessoryFragment extends BaseFragment implements ICookingTipsTaskFinished,
		NetworStateListener {

	private WeakReference<Context> context;
	private GridView gridView;
	private MAccessoryTipArrayAdapter adapter;
	/**
	 * Set only by the receiver when a broadcast reports a timeout; onNetWorkStateReceived reads it
	 * and resets it to false.
	 */
	private boolean isTimeout = false;
	private AirfryerServiceBroadcastReceiver receiver;
	private View inflatedView;

    private List<Tips_Accessory> tips;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container no view is built, so inflatedView and gridView stay null.
		if (container == null) {
			return null;
		}

		context = new WeakReference<Context>(getActivity());
		// The receiver is created here but is registered only in onTaskFinished, when the tips
		// list comes back empty.
		receiver = new AirfryerServiceBroadcastReceiver(this, AirfryerParams.TipsSelection.AccessoryTip) {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getExtras() != null
						&& intent.hasExtra("timeOuted")) {
					if (intent.getBooleanExtra("timeOuted", false)) {
						MMainTipsntricsFragment.isStarted = false;
						isTimeout = intent.getBooleanExtra("timeOuted", false);
						handleDisplayText();
					}
				}
				// The read is repeated on every broadcast, whether or not it carried a timeout,
				// and the result returns through onTaskFinished.
				ReadCookingTipsAsyncTask task = new ReadCookingTipsAsyncTask(
						MAirfryeracessoryFragment.this);
				task.execute(AirfryerParams.TipsSelection.AccessoryTip);
			}
		};
		
		inflatedView = inflater.inflate(
				R.layout.m_accessories_tip_layout, container, false);
		gridView = (GridView) inflatedView.findViewById(R.id.gridView);
		return inflatedView;
	}

	@Override
	public void setTitle() {
		TextView title = (TextView) getActivity().findViewById(R.id.tvTitle);
		title.setText(getString(R.string.leftmenutips_and_tricks));
	}

	@Override
	public void onResume() {
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context, "tips_and_tricks_page:accessories_tips_page");
		// Network changes arrive in onNetWorkStateReceived only between this call and the matching
		// unregister in onPause.
		AirFryerApplication.getInstance().registerNetworkStateListener(this);
		ReadCookingTipsAsyncTask task = new ReadCookingTipsAsyncTask(this);
		task.execute(AirfryerParams.TipsSelection.AccessoryTip);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This undoes the registration made in onTaskFinished, so no broadcast reaches the
		// fragment while it is paused.
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(receiver);
		AirFryerApplication.getInstance().unRegisterNetworkListener(this);
		AirFryerApplication.getInstance().setmPreviousPage("tips_and_tricks_page:accessories_tips_page");
	}

	@Override
	public void setActionBarItemsVisibility() {
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}

	@Override
	public void onTaskFinished(List<ITips> tips) {
		// A result that arrives after onPause is dropped, because by then the receiver and the
		// network listener are already unregistered.
		if (!isResumed()) {
			return;
		}
		// A raw cast stores the ITips list as Tips_Accessory for the adapter, and the elements are
		// not checked here.
		this.tips = (List) tips;
		if (tips.size() == 0) {
			// Unregistering first means that repeated empty results keep the receiver registered
			// once, not several times.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
					receiver,
					new IntentFilter(
							"com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
			inflatedView.findViewById(R.id.dataUnAvailableTextView)
					.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
			handleDisplayText();
		} else {
			inflatedView.findViewById(R.id.dataUnAvailableTextView)
					.setVisibility(View.GONE);
			adapter = new MAccessoryTipArrayAdapter(getActivity(), this.tips);
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
			// Shown data clears the shared started flag, the same as a timeout does in the
			// receiver.
			MMainTipsntricsFragment.isStarted = false;
		}
	}

	/**
	 * handleDisplayText will check the network availability and will change the
	 * text of error msg view.
	 */
	private void handleDisplayText() {
		// There are three outcomes: offline gives the no-network text, online with isTipsEmpty
		// gives the unknown-error text, and online otherwise gives the loading text.
		if (NetworkUtils.getInstance().hasInternetConnection(getActivity())) {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
						.setText(R.string.common_unknowerror);
				ADBMobile.trackAction("sendData", "error",
						"Unable_to_process_your_request");
			} else if (!AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
						.setText(R.string.loading_recipe_msg);
			}
		} else {
			((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
					.setText(R.string.nontwrk);
			ADBMobile.trackAction("sendData", "error",
					"No_network_available");
		}
	}

	@Override
	public void onNetWorkStateReceived(boolean isOnline) {
		AppLogger.Log.d(getClass().getSimpleName(), "online status is "
				+ isOnline);
		// This uses the same three-way choice as handleDisplayText, but it is driven by the
		// isOnline flag passed in, not a fresh connectivity check.
		if (!isOnline) {
			((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
					.setText(getActivity().getResources().getString(
							R.string.nontwrk));
			ADBMobile.trackAction("sendData", "error",
					"No_network_available");
		} else if (AirFryerTipsDataHandlerService.isTipsEmpty) {
			((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
					.setText(getActivity().getResources().getString(
							R.string.common_unknowerror));
			ADBMobile.trackAction("sendData", "error",
					"Unable_to_process_your_request");
		} else {
			((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
					.setText(getActivity().getResources().getString(
							R.string.loading_recipe_msg));
		}
		// A recorded timeout restarts the service on the first network callback, whether the state
		// is online or offline, and is then cleared so it restarts only once.
		if (isTimeout) {
			MMainTipsntricsFragment.initBackgroundService();
			isTimeout = false;
		}
	}
}
