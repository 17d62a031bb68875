/*
 * Shows the appliance tips as a grid. On every resume it loads them through
 * ReadCookingTipsAsyncTask and receives the result in onTaskFinished. When the result is empty, it
 * shows a status message and listens through a local broadcast receiver for the data service to
 * signal; each broadcast re-runs the read task. Network changes arrive through NetworStateListener
 * and update the same status text, and a recorded timeout makes the next network callback restart
 * the background service. Both the receiver and the network listener are released in onDestroy.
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

import com.philips.cl.di.kitchenappliances.adapters.MAppliancesTipAdapter;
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
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.tasks.ReadCookingTipsAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class MAirfryerTipsFragment extends BaseFragment implements
		ICookingTipsTaskFinished,NetworStateListener {

	private View inflatedView;
	private List<Tips_Appliance> tips;
	private MAppliancesTipAdapter adapter;
	private GridView gridView;
	private AirfryerServiceBroadcastReceiver receiver;
	/**
	 * Set by the receiver when a broadcast reports a timeout, and cleared after
	 * onNetWorkStateReceived restarts the background service.
	 */
	boolean isTimeout=false;

	private WeakReference<Context> context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if (container == null) {
			// Reuses the view from an earlier call, so the receiver is created and the network
			// listener registered only once per fragment instance.
			view = null;
		} else if (inflatedView != null) {
			view = inflatedView;
		} else {
			
				context = new WeakReference<Context>(getActivity());
				receiver = new AirfryerServiceBroadcastReceiver(this,
						AirfryerParams.TipsSelection.AppliancesTip) {
					@Override
					public void onReceive(Context context, Intent intent) {
						// A broadcast flagged "timeOuted" marks the tips screen as not started and
						// updates the message. With or without the flag, the tips are read again.
						if(intent.getExtras()!=null && intent.hasExtra("timeOuted") && intent.getBooleanExtra("timeOuted", false)){
							MMainTipsntricsFragment.isStarted=false;
							isTimeout=intent.getBooleanExtra("timeOuted", false);
							handleDisplayText();
						}
						ReadCookingTipsAsyncTask task = new ReadCookingTipsAsyncTask(
								MAirfryerTipsFragment.this);
						task.execute(AirfryerParams.TipsSelection.AppliancesTip);
					}
				};
				AirFryerApplication
				.getInstance().registerNetworkStateListener(this);
				inflatedView = inflater.inflate(
						R.layout.m_appliancetips_lay, container, false);
				gridView = (GridView) inflatedView.findViewById(R.id.gridView);
				view = inflatedView;
		}
		return view;

	}

	@Override
	public void setTitle() {
		
		TextView actionBarTitleTextView= (TextView)getActivity().findViewById(R.id.tvTitle);
		actionBarTitleTextView.setText(getString(R.string.leftmenutips_and_tricks));

	}

	@Override
	public void onResume() {
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context,
				"tips_and_tricks_page:airfryer_tips_page");
		ReadCookingTipsAsyncTask task = new ReadCookingTipsAsyncTask(this);
		task.execute(AirfryerParams.TipsSelection.AppliancesTip);
	}

	@Override
	public void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage(
				"tips_and_tricks_page:airfryer_tips_page");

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

		// Results that arrive after the fragment is detached or hidden are dropped.
		if (getActivity() == null || !isVisible())
			return;
		else

		{
			// The raw cast lets the list of ITips be stored as Tips_Appliance items for the
			// adapter.
			this.tips = (List) tips;

			if (tips.size() == 0) {
				// Unregistering first keeps repeated empty results from registering the same
				// receiver twice with LocalBroadcastManager.
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
				LocalBroadcastManager.getInstance(getActivity())
						.registerReceiver(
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
				adapter = new MAppliancesTipAdapter(getActivity(),
						this.tips);
				gridView.setAdapter(adapter);
				gridView.setVisibility(View.VISIBLE);
				MMainTipsntricsFragment.isStarted=false;

			}
		}
	}

	private void handleDisplayText() {
		// Picks the status text. Offline gives the no-network message, online with isTipsEmpty set
		// gives the generic error, and online otherwise gives the loading message. Both error
		// cases are also sent to analytics.
		if (NetworkUtils.getInstance().hasInternetConnection(getActivity())) {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView
						.findViewById(R.id.dataUnAvailableTextView))
						.setText(R.string.common_unknowerror);
				ADBMobile.trackAction(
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
			ADBMobile.trackAction(
					"sendData",
					"error",
					"No_network_available");
		}
	}

	/**
	 * Chooses the message the same way as handleDisplayText, but from the reported state instead
	 * of querying the connection. It needs inflatedView and an attached activity, which holds
	 * between registration in onCreateView and removal in onDestroy.
	 */
	@Override
	public void onNetWorkStateReceived(boolean isOnline) {
		AppLogger.Log.d(getClass().getSimpleName(), "online status is "
				+ isOnline);
		if (!isOnline) {
			((XTextView) inflatedView
					.findViewById(R.id.dataUnAvailableTextView)).setText(getActivity().getResources().getString(
							R.string.nontwrk));
			ADBMobile.trackAction(
					"sendData",
					"error",
					"No_network_available");

		} else {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView
						.findViewById(R.id.dataUnAvailableTextView))
						.setText(getActivity().getResources().getString(
								R.string.common_unknowerror));
				ADBMobile.trackAction(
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
		// A pending timeout restarts the background tips service on the next network change,
		// whether online or offline, and is then cleared.
		if(isTimeout){
			MMainTipsntricsFragment.initBackgroundService();
			isTimeout=false;
		}
		
	}
	
	/**
	 * Releases the network listener and the local receiver that onTaskFinished registers when the
	 * tips come back empty.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AirFryerApplication.getInstance().unRegisterNetworkListener(this);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		
	}
}
