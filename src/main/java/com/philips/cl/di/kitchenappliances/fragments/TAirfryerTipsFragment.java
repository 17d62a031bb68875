/*
 * Shows airfryer appliance tips in a swiping pager, starting a ReadAirFryerTipsApplianceTask with
 * this fragment as its callback on every resume and taking the list in onTaskFinished. An empty
 * list hides the pager, shows a message chosen from network state and
 * AirFryerTipsDataHandlerService.isTipsEmpty, and registers a local receiver so that a later
 * filter broadcast starts another read. Between onStart and onStop, network changes rewrite that
 * message, and after a timed-out broadcast they start the background service once. The shared
 * static flag TTipsNTricsMainViewFragment.isStarted is cleared both when tips are shown and when a
 * timeout is reported.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.TAirfryerTrickAppliancePagerAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerTipsDataHandlerService;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.tasks.ReadAirFryerTipsApplianceTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class is used as fragment ui 
 * To display Airfryer tips Appliances
 */
public class TAirfryerTipsFragment extends BaseFragment implements ITipsAirfryerApplianceTips,
		NetworStateListener {
	private ViewPager viewpager;
	private TAirfryerTrickAppliancePagerAdapter gridPagerAdapter;
	private List<Tips_Appliance> applianceDetails;
	private View inflatedView;
	/**
	 * Set from the "timeOuted" extra of a filter broadcast, then read and reset by the next
	 * network notification.
	 */
	private boolean isTimeOut;
	/**
	 * Held weakly, so this field alone does not keep the activity reachable; it is passed to page
	 * analytics in onResume.
	 */
	private WeakReference<Context> context;
	/**
	 * Registered with LocalBroadcastManager only after an empty result arrives, and unregistered
	 * in onStop.
	 */
	private BroadcastReceiver dataUpdatedReceiver;
	List<Fragment> mFragmentsList;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// With no container nothing is built, so inflatedView stays null and onStart then skips
		// the network listener registration.
		if (container == null) {
			return null;
		}
		context = new WeakReference<Context>(getActivity());
		// The view is not attached to the container here; the fragment manager adds it.
		inflatedView = inflater.inflate(R.layout.t_tipsvideotips_layout, container,
				false);
		viewpager = (ViewPager) inflatedView.findViewById(R.id.videotipsGridSwitcher);
		// Keeps one page on each side of the current one alive.
		viewpager.setOffscreenPageLimit(1);
		// Rebuilt on every onCreateView, and it reacts only to the filter action it is registered
		// for.
		dataUpdatedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				if (intent.getAction().equals("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER")) {
					if (intent.getExtras() != null) {
						// A broadcast without the extra leaves isTimeOut unchanged but still
						// triggers a reload below.
						if (intent.hasExtra("timeOuted")) {
							isTimeOut = intent.getBooleanExtra("timeOuted", false);
							TTipsNTricsMainViewFragment.isStarted = false;
						}
					}
					// The reload is posted to the UI thread before the task is created and
					// started.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ReadAirFryerTipsApplianceTask task = new ReadAirFryerTipsApplianceTask(
									TAirfryerTipsFragment.this);
							task.execute();
						}
					});
				}
			}
		};
		// This adapter is not set on the pager here; onTaskFinished builds and sets a new one once
		// data arrives.
		gridPagerAdapter = new TAirfryerTrickAppliancePagerAdapter(getActivity(),
				applianceDetails);
		gridPagerAdapter.notifyDataSetChanged();
		// All three callbacks are empty, so page changes trigger nothing.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
			}

			@Override
			public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(final int arg0) {

			}
		});

		return inflatedView;
	}

	@Override
	public void setActionBarItemsVisibility() {
	}

	/**
	 * The host activity must be an AirFryerMainActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}

	@Override
	public void setTitle() {
		// The title view lives in the activity layout, not in this fragment's view.
		final TextView title = (TextView) getActivity().findViewById(R.id.tvTitle);
		title.setText(getString(R.string.leftmenutips_and_tricks));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is stored as the previous page in onPause.
		AirfryerUtility.sendPageAnalytics(context, "tips_and_tricks_page:airfryer_tips_page");
		// Reads again on every resume, so tips refresh whenever the page is shown.
		final ReadAirFryerTipsApplianceTask task = new ReadAirFryerTipsApplianceTask(
				this);
		task.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage(
				"tips_and_tricks_page:airfryer_tips_page");
	}

	@Override
	public void onTaskFinished(final List<Tips_Appliance> airfryerapplianceTips) {
		// Results that arrive after the fragment is detached or hidden are dropped; the next
		// resume reads again.
		if (getActivity() == null) {
			return;
		}
		if (!isVisible()) {
			return;
		}
		applianceDetails = airfryerapplianceTips;
		if (applianceDetails.size() == 0) {
			inflatedView.findViewById(R.id.dataUnAvailableTextView).setVisibility(
					View.VISIBLE);
			final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(getActivity());
			// Unregistering first keeps a single registration when several empty results arrive in
			// a row.
			localBroadcastManager.unregisterReceiver(dataUpdatedReceiver);
			localBroadcastManager.registerReceiver(dataUpdatedReceiver, new IntentFilter(
					"com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
			viewpager.setVisibility(View.GONE);
			handleDisplayText();
		} else {
			inflatedView.findViewById(R.id.dataUnAvailableTextView).setVisibility(
					View.GONE);
			gridPagerAdapter = new TAirfryerTrickAppliancePagerAdapter(getActivity(),
					airfryerapplianceTips);
			viewpager.setAdapter(gridPagerAdapter);
			viewpager.setVisibility(View.VISIBLE);
			// Data is on screen, so the shared start flag is cleared.
			TTipsNTricsMainViewFragment.isStarted = false;
		}
	}

	/**
	 * Picks the empty-state text: offline shows the no-network text, online with isTipsEmpty shows
	 * the unknown-error text, and online otherwise shows the loading text. Only the two error
	 * cases send an analytics error.
	 */
	private void handleDisplayText() {
		if (NetworkUtils.getInstance().hasInternetConnection(getActivity())) {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
						.setText(R.string.common_unknowerror);
				ADBMobile.trackAction(	"sendData",
										"error",
										"Unable_to_process_your_request");
			} else if (!AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
						.setText(R.string.loading_recipe_msg);
			}
		} else {
			((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(R.string.nontwrk);
			ADBMobile.trackAction(	"sendData", "error",
									"No_network_available");
		}
	}

	@Override
	public void onNetWorkStateReceived(final boolean isOnline) {
		// Called by the application for network changes only while registered, that is between
		// onStart and onStop with a view present.
		AppLogger.Log.d(getClass().getSimpleName(), "online status is " + isOnline);
		if (!isOnline) {
			ADBMobile.trackAction(	"sendData", "error",
									"No_network_available");
			((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
					.setText(getActivity().getResources().getString(R.string.nontwrk));
		} else {
			if (AirFryerTipsDataHandlerService.isTipsEmpty) {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView))
						.setText(getActivity().getResources().getString(	R.string.common_unknowerror));
				ADBMobile.trackAction(	"sendData",
										"error",
										"Unable_to_process_your_request");
			} else {
				((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(getActivity()
						.getResources().getString(R.string.loading_recipe_msg));
			}
		}
        // Whichever notification comes first, online or offline, consumes the timeout, so each
        // timed-out broadcast starts the service at most once.
        if(isTimeOut) {
            TTipsNTricsMainViewFragment.initBackgroundService();
            isTimeOut = false;
        }
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skipped when onCreateView returned null, because the network callback writes into
		// inflatedView.
		if (inflatedView != null) {
			AirFryerApplication.getInstance().registerNetworkStateListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes both registrations; unregistering a receiver that LocalBroadcastManager never
		// registered has no effect.
		AirFryerApplication.getInstance().unRegisterNetworkListener(this);
		final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		localBroadcastManager.unregisterReceiver(dataUpdatedReceiver);
	}
}
