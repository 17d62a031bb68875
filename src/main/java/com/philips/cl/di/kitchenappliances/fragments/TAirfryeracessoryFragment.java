/*
 * Shows airfryer accessory tips in a pager, starting a ReadCookingTipsAsyncTask for the
 * AccessoryTip selection on every resume and taking the list in onTaskFinished. An empty list
 * hides the pager, shows a message chosen from network state and
 * AirFryerTipsDataHandlerService.isTipsEmpty, and registers a receiver for the filter broadcast so
 * that a later broadcast reads again. The receiver subclasses AirfryerServiceBroadcastReceiver but
 * overrides onReceive, so its behavior is the code below. Network changes between onStart and
 * onStop rewrite the message, and after a timeout they ask AirFryerApplication to call the
 * background service once.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.AccessoryTipPagerAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerTipsDataHandlerService;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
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

/**
 * 
 * Shows the Accessory Tips Fragment
 * 
 */
public class TAirfryeracessoryFragment extends BaseFragment implements ICookingTipsTaskFinished, NetworStateListener {
	private ViewPager viewPager;
	private View inflatedView;
	private AccessoryTipPagerAdapter adapter;
	private List<Tips_Accessory> tips;
	private AirfryerServiceBroadcastReceiver receiver;
	/**
	 * Package-private and written by the anonymous receiver through the outer reference; reset
	 * after the next network notification uses it.
	 */
	boolean isTimeOut;
	/**
	 * Held weakly, so this field alone does not keep the activity reachable; it is used only for
	 * page analytics.
	 */
	private WeakReference<Context> context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No container means no view, and inflatedView stays null.
		if (container == null) {
			return null;
		}

		context = new WeakReference<Context>(getActivity());
		// Built with this fragment and the AccessoryTip selection, but the onReceive override
		// below decides what a broadcast does.
		receiver = new AirfryerServiceBroadcastReceiver(this, AirfryerParams.TipsSelection.AccessoryTip) {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER")) {
					if (intent.getExtras() != null) {
						if (intent.hasExtra("timeOuted")) {
							// The shared start flag is cleared whenever a broadcast carries the
							// timeout extra, whether its value is true or false.
							TTipsNTricsMainViewFragment.isStarted = false;
							TAirfryeracessoryFragment.this.isTimeOut = intent.getBooleanExtra("timeOuted", false);
						}
					}
					// The reload always asks for the AccessoryTip selection, the same one onResume
					// uses.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							ReadCookingTipsAsyncTask task = new ReadCookingTipsAsyncTask(TAirfryeracessoryFragment.this);
							task.execute(AirfryerParams.TipsSelection.AccessoryTip);
						}
					});
				}
			}
		};

		inflatedView = inflater.inflate(R.layout.t_accessories_tip_layout, container, false);
		// The pager has no adapter until onTaskFinished receives a non-empty list.
		viewPager = (ViewPager) inflatedView.findViewById(R.id.accesoryGridSwitcher);
		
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
		ReadCookingTipsAsyncTask task = new ReadCookingTipsAsyncTask(this);
		// Every resume reads again, which also retries after an empty result.
		task.execute(AirfryerParams.TipsSelection.AccessoryTip);
	}

	@Override
	public void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage("tips_and_tricks_page:accessories_tips_page");
	}
	@Override
	public void onStart() {
		super.onStart();
		// Registered on every start; the matching removal is in onStop.
		AirFryerApplication.getInstance().registerNetworkStateListener(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Paired with the register calls in onStart and onTaskFinished.
		AirFryerApplication.getInstance().unRegisterNetworkListener(this);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.unregisterReceiver(receiver);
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
		// A result that arrives after the page was left is dropped: onResume reads again.
		if (!isResumed()) {
			return;
		}
		// The raw cast is unchecked, so the elements are not tested against Tips_Accessory at this
		// point.
		this.tips = (List) tips;
		if (tips.size() == 0) {
			inflatedView.findViewById(R.id.dataUnAvailableTextView).setVisibility(View.VISIBLE);
			// INVISIBLE keeps the pager's layout space, unlike GONE.
			viewPager.setVisibility(View.INVISIBLE);

			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
			// Unregistering before registering keeps a single registration when empty results
			// repeat.
			localBroadcastManager.unregisterReceiver(receiver);
			localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
			handleDisplayText();
		} else {
			inflatedView.findViewById(R.id.dataUnAvailableTextView).setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			adapter = new AccessoryTipPagerAdapter(getActivity(), this.tips);
			viewPager.setAdapter(adapter);
			// Tips are shown, so the shared start flag is cleared.
			TTipsNTricsMainViewFragment.isStarted = false;
		}
	}

	/**
	 * With a connection and isTipsEmpty set, it shows the unknown-error text and sends an
	 * analytics error. With a connection and the flag clear, it shows the loading text. Without a
	 * connection, it shows the no-network text and sends an analytics error.
	 */
	private void handleDisplayText() {
		if (NetworkUtils.getInstance().hasInternetConnection(getActivity())) {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(R.string.common_unknowerror);
				ADBMobile.trackAction(	"sendData", "error",
										"Unable_to_process_your_request");
			} else if (!AirFryerTipsDataHandlerService.isTipsEmpty) {

				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(R.string.loading_recipe_msg);
			}
		} else {
			((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(R.string.nontwrk);
			ADBMobile.trackAction(	"sendData", "error",
									"No_network_available");
		}
	}

	@Override
	public void onNetWorkStateReceived(boolean isOnline) {
		AppLogger.Log.d(getClass().getSimpleName(), "online status is " + isOnline);
		// Offline, the no-network text replaces whatever empty-state text was showing, even while
		// the pager is visible.
		if (!isOnline) {
			ADBMobile.trackAction(	"sendData", "error",
									"No_network_available");
			((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(getActivity().getResources().getString(
					R.string.nontwrk));
		} else {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(getActivity().getResources().getString(
						R.string.common_unknowerror));
				ADBMobile.trackAction(	"sendData", "error",
										"Unable_to_process_your_request");
			} else {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(getActivity().getResources().getString(
						R.string.loading_recipe_msg));
			}
		}
		// A timeout from an earlier broadcast is acted on at the next network change of either
		// kind, and then cleared so the service is called once.
		if (isTimeOut) {
			AirFryerApplication.getInstance().callBackgroundService();
			isTimeOut = false;
		}
	}
}
