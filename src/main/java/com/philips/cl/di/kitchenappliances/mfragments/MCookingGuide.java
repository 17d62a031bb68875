/*
 * Drives one page of a guided cooking walkthrough. For step 1 it shows a get-ready page; for later
 * steps it shows a recipe step. It lets the user mark the step started or done, and it runs a
 * countdown alarm for Away steps. newInstance stores the page number and recipe in the arguments,
 * and onCreateView reads them, builds the side panel through initRightPanel and shows an estimated
 * finish time. Progress lives in shared cooking-session preferences (recipe id and step number)
 * and in the "time remaining" and alarm fragment name preferences, which the start button, the
 * alarm label and the broadcast receiver all read and write. Page n above 1 reads recipe list
 * index n-2, and pressing its button saves n+2 as the session step.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XDialog;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeStep;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Instances must come from newInstance, because onCreateView reads both arguments without checking
 * that they exist.
 */
public class MCookingGuide extends BaseFragment {
	/**
	 * Held weakly and used only for the analytics call in the time picker; it is set in
	 * onCreateView.
	 */
	private WeakReference<Context> context;
	private RecipeDetail mRecipeDetail;
	private AirfryerParams.UserTemperaturePreference tempPref;
	private XTextView startButtonText, timeTextView;
	/**
	 * hours and minutes are scratch values for the finish-time label; stepNumber is the 1-based
	 * page number taken from the arguments.
	 */
	private int cookingTime, hours, minutes, stepNumber;
	private ImageView stepImage;
	private static final String TAG = MCookingGuide.class.getSimpleName();
	private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	private ProgressBar progress;
	private LinearLayout mRightPanel;
	/**
	 * inflatedView holds the start button and alarm label; the button-state methods and
	 * setAlarmTime look their views up inside it, so initRightPanel must have run first.
	 */
	private View rootView, inflatedView;
	private ViewPager mViewPager;
	private String minutesToDisplay, stringToDisplay;
	private XDialog xdialog;
	private XTextView alarmInstructionText;
	/**
	 * Minutes per hour, used to split the step duration into picker hours and minutes and to
	 * rebuild it afterwards.
	 */
	protected static final int NUMBER_OF_MINUTES = 60;
	/**
	 * Assigned only on pages above 1 or by setAlarmTime; isAlarmRunning and resetAlarmTime use it
	 * directly, so on page 1 it stays null unless setAlarmTime ran.
	 */
	private XTextView alarmtext;
	/**
	 * Row of page-number labels, filled by handlePageIndicators and tagged so
	 * selectColorForViewPagerTabs can find them.
	 */
	private LinearLayout mPagesLayout;

	/**
	 * Updates the alarm label from "set time msg" broadcasts whose long extra "key" is the
	 * remaining time in milliseconds, but only while the stored cooking session belongs to this
	 * page's recipe.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
				if (AirfryerUtility.getCookingSessionRecipeId(getActivity())
						.equalsIgnoreCase(mRecipeDetail.getRecipeId())) {
					// Integer division turns 150000 into "2 min"; anything below 60000 gives 0,
					// and the check below then swaps in the set-alarm text and inactive icon.
					setAlarmTime(String.valueOf(
							intent.getLongExtra("key", 0) / 60000) + " "
							+ getString(R.string.klabelmin));
					if ((intent.getLongExtra("key", 0) / 60000) == 0) {
						resetAlarmTime();
					}
					AppLogger.Log.d("devuser", "on receive called"
							+ String.valueOf(intent.getLongExtra("key", 0)));
				}
			}
		}
	};
	
	/**
	 * The page number goes under EXTRA_MESSAGE and the recipe under "ObjectData"; onCreateView
	 * casts that object to RecipeDetail, so any other Serializable fails there with a
	 * ClassCastException.
	 */
	public static final MCookingGuide newInstance(int message, Serializable object) {
		MCookingGuide mCookingGuide = new MCookingGuide();
		Bundle bdl = new Bundle(2);
		bdl.putInt(EXTRA_MESSAGE, message);
		bdl.putSerializable("ObjectData", object);
		mCookingGuide.setArguments(bdl);
		return mCookingGuide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container no view is built and none of the fields below are set.
		if (container == null) {
			return null;
		}
		context = new WeakReference<Context>(getActivity());
		rootView = inflater.inflate(R.layout.ll_mcookingguide, container, false);

		stepNumber = getArguments().getInt(EXTRA_MESSAGE);

		AppLogger.Log.d(TAG, "recipe step number from bundle in the fragment is " + stepNumber);

		mRecipeDetail = (RecipeDetail) getArguments().getSerializable("ObjectData");
		tempPref = AirfryerUtility.getUserTemperatureUnitPreference(getActivity().getApplicationContext());
		// Must run after stepNumber and mRecipeDetail are read, since the panel content depends on
		// both.
		initRightPanel();
		FrameLayout mPages = (FrameLayout) rootView.findViewById(R.id.fl_pagenumbers);
		mPages.bringToFront();
		timeTextView = (XTextView) rootView.findViewById(R.id.tv_step_mealintime);
		Calendar calender = Calendar.getInstance();
		hours = calender.get(Calendar.HOUR_OF_DAY);
		minutes = calender.get(Calendar.MINUTE);
		// Finish time is the current time plus the recipe's cooking time in minutes, with minutes
		// carried into hours and hours wrapped at 24. Example: 22:50 plus 95 minutes gives 23 and
		// 85, then 24 and 25, then "0:25". Minutes are zero-padded, hours are not.
		cookingTime = mRecipeDetail.getCookingTime();
		hours = hours + (cookingTime / 60);
		minutes = minutes + (cookingTime % 60);
		if (minutes >= 60) {
			hours = hours + (minutes / 60);
			minutes = minutes % 60;
		}
		hours = hours % 24;
		minutesToDisplay = String.format("%02d", minutes);
		stringToDisplay = Integer.toString(hours) + ":" + minutesToDisplay;
		timeTextView.setText(stringToDisplay);
		mPagesLayout = (LinearLayout) rootView.findViewById(R.id.mpageslist);
		return rootView;
	}

	/**
	 * Labels are tagged 2 to size+1, so the loop from tag 3 greys the labels before pageNumber but
	 * leaves tag 2 untouched, then greens tag pageNumber. Example: pageNumber 5 greys tags 3 and 4
	 * and greens tag 5.
	 */
	public void selectColorForViewPagerTabs(int pageNumber) {

		for (int i = 3; i < pageNumber; i++) {
			((TextView) mPagesLayout.findViewWithTag(i)).setBackgroundResource(R.drawable.mpagebg_grey);
		}
		((TextView) mPagesLayout.findViewWithTag(pageNumber)).setBackgroundResource(R.drawable.mpagebg_green);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver listens for "set time msg"; it is unregistered in onPause.
		IntentFilter intentFilter = new IntentFilter("set time msg");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, intentFilter);
		if (alarmtext != null) {
			// A stored remaining time of zero or less means no alarm is counting down, so the
			// label is reset when the page comes back.
			if (AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerLongPrefs(
					"time remaining") <= 0) {
				resetAlarmTime();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Builds the labels only when the row is empty, then repaints them: all plain first, then
	 * either the running session's position or this page's own label.
	 */
	public void handlePageIndicators() {
		if (mPagesLayout == null || mPagesLayout.getChildCount() <= 0) {
			// One label per recipe step, with text 1 to size and tag and id shifted up by one to 2
			// to size+1.
			for (int TextViewCount = 1; TextViewCount <= mRecipeDetail.getRecipeSteps().size(); TextViewCount++) {

				TextView page = new TextView(getActivity());
				page.setTag(TextViewCount + 1);
				page.setId(TextViewCount + 1);
				page.setTextSize(12f);
				page.setGravity(Gravity.CENTER);
				page.setText(Integer.toString(TextViewCount));
				mPagesLayout.addView(page);
			}
		}
		for (int tabcount = 0; tabcount < mPagesLayout.getChildCount(); tabcount++) {
			mPagesLayout.getChildAt(tabcount).setBackgroundResource(R.drawable.mpagebg);
		}
		if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null
				&& mRecipeDetail
					.getRecipeId()
					.equalsIgnoreCase(AirfryerUtility.getCookingSessionRecipeId(getActivity()))) {
			// The session step is saved as pressed page plus 2, so indexx is the pressed page.
			// Example: after page 1 is pressed the session step is 3 and indexx is 1, so child 1
			// (label "2") turns green and child 0 turns grey.
			int indexx = (AirfryerUtility.getCookingSessionStepNumber(getActivity()));
			indexx = indexx - 2;
			AppLogger.Log.d("devuser", "value of step no is" + indexx);
			// Walks from size down to 0; only the child at indexx and the children below it
			// change.
			for (int indic = mRecipeDetail.getRecipeSteps().size(); indic >= 0; indic--) {
				if ((indic) == indexx) {
					mPagesLayout.getChildAt(indic).setBackgroundResource(R.drawable.mpagebg_green);
				}
				if (indic < indexx) {
					mPagesLayout.getChildAt(indic).setBackgroundResource(R.drawable.mpagebg_grey);
				}
			}
		} else {
			// Without a session for this recipe, only this page's own label, child stepNumber-1,
			// is greyed.
			mPagesLayout.getChildAt(stepNumber - 1).setBackgroundResource(R.drawable.mpagebg_grey);
		}
	}

	/**
	 * Fills the side panel with a step card inflated from cookingguide_inflater, then appends the
	 * button and alarm row; called once from onCreateView after the arguments are read.
	 */
	private void initRightPanel() {
		stepImage = (ImageView) rootView.findViewById(R.id.iv_mstepimage);
		progress = (ProgressBar) rootView.findViewById(R.id.progress);
		mRightPanel = (LinearLayout) rootView.findViewById(R.id.mendpanel);
		LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.cookingguide_inflater, null);

		// Page 1 is the get-ready page with no recipe step behind it; every other page reads
		// recipe step stepNumber-2.
		switch (stepNumber) {
		case 1:
			// The picture depends on the appliance model: two models use fixed images, others use
			// the address from getDeviceModelToDisplay.
			if (AirfryerUtility.isDaily(getActivity())) {
				ImageDownloadHandler.getInstance(getActivity())
						.downloadImage(
								"http://images.vendor.example/is/image/Consumer/af_daily_away-TSI-global-001?$jpglarge$",
								stepImage, progress, true, (byte) 4);
			} else if (AirfryerUtility.isEole(getActivity())) {
				ImageDownloadHandler.getInstance(getActivity())
				.downloadImage(
						"http://images.vendor.example/is/image/Consumer/af_eole_away-TSI-global-001?$jpglarge$",
						stepImage, progress, true, (byte) 4);
			} else {
				ImageDownloadHandler.getInstance(getActivity())
				.downloadImage(
						AirfryerUtility.getDeviceModelToDisplay(
								getActivity().getApplicationContext(), false), stepImage, progress,
								true, (byte) 4);
			}
			XTextView title = ((XTextView) view.findViewById(R.id.tv_rightpanel_title));
			title.setText(getString(R.string.recipeguidance_startcooking));
			XTextView stepNo = ((XTextView) view.findViewById(R.id.tv_rightpanel_stepno));
			// Shown as page/total, for example "1/6" for a six-step recipe.
			stepNo.setText(Integer.toString(stepNumber) + "/"
					+ Integer.toString(mRecipeDetail.getRecipeSteps().size()));
			XTextView readyMsg = ((XTextView) view.findViewById(R.id.tv_rightpanel_airfryer_readymessage));
			readyMsg.setVisibility(View.VISIBLE);
			XTextView statusmsg = ((XTextView) view.findViewById(R.id.tv_rightpanel_airfryerstatus));
			statusmsg.setVisibility(View.GONE);
			// The Daily model gets its own wording; the status text is set here even though it
			// stays hidden on this page.
			if (AirfryerUtility.isDaily(getActivity())) {
				readyMsg.setText(getString(R.string.Get_Lowfryer_Ready));
				statusmsg.setText(getString(R.string.LFStatus));
			} else {
				readyMsg.setText(getString(R.string.get_airfryer_ready));
				statusmsg.setText(getString(R.string.afstatus));
			}
			// The get-ready page hides the image cluster, the ingredients header and the
			// description.
			LinearLayout imagescluster = (LinearLayout) view.findViewById(R.id.rl_imagescluster);
			imagescluster.setVisibility(View.GONE);
			XTextView headerone = (XTextView) view.findViewById(R.id.tv_rightpanel_headerpartone);
			headerone.setVisibility(View.GONE);
			XTextView headeronemsg = (XTextView) view.findViewById(R.id.tv_rightpanel_headerpartone_detailedtext);
			headeronemsg.setVisibility(View.GONE);
			XTextView headertwo = (XTextView) view.findViewById(R.id.tv_rightpanel_headerparttwo);
			headertwo.setVisibility(View.GONE);
			XTextView headertwomsg = (XTextView) view.findViewById(R.id.tv_rightpanel_headerparttwo_detailedtext);
			headertwomsg.setVisibility(View.GONE);
			mRightPanel.addView(view);
			break;
		default:
			mRightPanel.setBackgroundColor(getResources().getColor(com.philips.cdp.digitalcare.R.color.white));
			// Non-Away steps show their own picture; Away steps fall back to the appliance
			// picture, with a fixed image for the Daily model.
			if (!((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeType().equalsIgnoreCase(
					"Away")) {
				ImageDownloadHandler
						.getInstance(getActivity())
						.downloadImage(
								((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getStepImage()
										.toString(), stepImage, progress, true,
								(byte) 4);
			} else if (AirfryerUtility.isDaily(getActivity())) {
				ImageDownloadHandler
						.getInstance(getActivity())
						.downloadImage(
								"http://images.vendor.example/is/image/Consumer/af_daily_away-TSI-global-001?$jpglarge$",
								stepImage, progress, true, (byte) 4);
			} else {

				ImageDownloadHandler
				.getInstance(getActivity())
				.downloadImage(AirfryerUtility.getDeviceModelToDisplay(
						getActivity().getApplicationContext(), false), stepImage, progress,
						true, (byte) 4);
			}
			// titleText is the localized step name; the visibility checks further down compare it
			// with localized strings, so they rely on getStepName returning those same resources.
			String titleText = AirfryerUtility.getStepName(
					((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeType(),
					getActivity().getApplicationContext());
			XTextView title1 = ((XTextView) view.findViewById(R.id.tv_rightpanel_title));
			title1.setText(titleText);
			XTextView stepNo1 = ((XTextView) view.findViewById(R.id.tv_rightpanel_stepno));
			stepNo1.setText(Integer.toString(stepNumber) + "/"
					+ Integer.toString(mRecipeDetail.getRecipeSteps().size()));
			XTextView readyMsg1 = ((XTextView) view.findViewById(R.id.tv_rightpanel_airfryer_readymessage));
			readyMsg1.setVisibility(View.GONE);
			XTextView statusmsg1 = ((XTextView) view.findViewById(R.id.tv_rightpanel_airfryerstatus));
			statusmsg1.setVisibility(View.VISIBLE);
			XTextView status_desc= ((XTextView)view.findViewById(R.id.tv_status_description));
			if (AirfryerUtility.isDaily(getActivity())) {
				readyMsg1.setText(getString(R.string.Get_Lowfryer_Ready));
				statusmsg1.setText(getString(R.string.LFStatus));
				status_desc.setText(getString(R.string.status_decrip_LFF));
			} else {
				readyMsg1.setText(getString(R.string.get_airfryer_ready));
				statusmsg1.setText(getString(R.string.afstatus));
				status_desc.setText(getString(R.string.status_decrip));
			}
			
			XTextView status = (XTextView) view.findViewById(R.id.tv_rightpanel_status);
			status.setEnabled(true);
			// Prepare steps show a standby status, and their temperature and timer fields get a
			// pale green background instead of values.
			if (((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeType().equalsIgnoreCase(
					"Prepare")) {
				status.setBackgroundColor(getResources().getColor(R.color.color_pale_green_withalpha));
				status.setText(getString(R.string.preparestep_standby));
				status.setTextColor(getResources().getColor(R.color.color_list_item));
			} else {
				status.setText(getString(R.string.on));
			}

			XTextView temperature = (XTextView) view.findViewById(R.id.tv_rightpanel_temperature);
			temperature.setEnabled(true);
			// The Daily model has no temperature field on this card.
			if(AirfryerUtility.isDaily(getActivity())){
				temperature.setVisibility(View.GONE);
			}
			if (((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeType().equalsIgnoreCase(
					"Prepare")) {
				temperature.setBackgroundColor(getResources().getColor(R.color.color_pale_green_withalpha));
			} else {
				// The temperature is converted through the user's unit preference; a missing value
				// sets null text, leaving the field empty.
				temperature
						.setText(((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2))
								.getMachineParametersTemperature() != null ? AirfryerUtility
								.getPreferredTemperatureToDisplay(
										mRecipeDetail,
										tempPref,
										((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2))
												.getMachineParametersTemperature(), getActivity()
												.getApplicationContext())

								: null);
			}

			XTextView timer = (XTextView) view.findViewById(R.id.tv_rightpanel_timer);
			timer.setEnabled(true);
			if (((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeType().equalsIgnoreCase(
					"Prepare")) {
				timer.setBackgroundColor(getResources().getColor(R.color.color_pale_green_withalpha));
			} else {
				String duration = (((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2))
						.getMachineParametersDuration() != null ? ((RecipeStep) mRecipeDetail.getRecipeSteps().get(
						stepNumber - 2)).getMachineParametersDuration().toString() : null);
				// A decimal duration such as "12.5" goes to getFormattedDuration, a whole one such
				// as "12" just gets the min label, and null leaves the timer empty.
				if (duration != null && duration.contains(".")) {

					duration = AirfryerUtility.getFormattedDuration(duration,
							getActivity().getApplicationContext());

				} else if (duration != null) {
					duration = duration + " " + getString(R.string.klabelmin);
				}
				timer.setText(duration);

			}
			LinearLayout imagescluster1 = (LinearLayout) view.findViewById(R.id.rl_imagescluster);
			// Away steps hide the image cluster and the status line; all other steps show them.
			if (titleText.equalsIgnoreCase(getString(R.string.recipeguidance_away))) {
				imagescluster1.setVisibility(View.GONE);
				statusmsg1.setVisibility(View.GONE);
			} else {
				imagescluster1.setVisibility(View.VISIBLE);
				statusmsg1.setVisibility(View.VISIBLE);
			}
			// The status description is made visible only for cook and preheat steps; otherwise it
			// keeps the visibility set in the layout.
			if (titleText.equalsIgnoreCase(getString(R.string.cook))
					|| titleText.equalsIgnoreCase(getString(R.string.preparestep_preheat))) {
				status_desc.setVisibility(View.VISIBLE);
			}
			XTextView headerone1 = (XTextView) view.findViewById(R.id.tv_rightpanel_headerpartone);
			XTextView headeronemsg1 = (XTextView) view.findViewById(R.id.tv_rightpanel_headerpartone_detailedtext);
			// Ingredient text is expanded with weights for this recipe; a step without ingredients
			// hides both ingredient views.
			if (((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeStepIngredients() != null) {
				headerone1.setVisibility(View.VISIBLE);
				headeronemsg1.setVisibility(View.VISIBLE);

				String formattedText = ((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2))
						.getRecipeStepIngredients();
				headeronemsg1.setText(AirfryerUtility.getIngredientsWithWeight(mRecipeDetail, formattedText,
						getActivity().getApplicationContext()));
			} else {
				headerone1.setVisibility(View.GONE);
				headeronemsg1.setVisibility(View.GONE);
			}
			XTextView headertwo1 = (XTextView) view.findViewById(R.id.tv_rightpanel_headerparttwo);

			// Away steps hide the second header, but the step description below is shown for every
			// step.
			if (!((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeType().equalsIgnoreCase(
					"Away")) {
				headertwo1.setVisibility(View.VISIBLE);
			} else {
				headertwo1.setVisibility(View.GONE);
			}

			XTextView headertwomsg1 = (XTextView) view.findViewById(R.id.tv_rightpanel_headerparttwo_detailedtext);
			headertwomsg1.setVisibility(View.VISIBLE);
			headertwomsg1
					.setText(((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getStepDescription());

			mRightPanel.addView(view);
			break;

		}

		// The button row is inflated separately and added after the step card, so it sits below
		// it.
		inflatedView = mLayoutInflater.inflate(R.layout.ll_mstartbtnlayout, null);
		startButtonText = (XTextView) inflatedView.findViewById(R.id.tv_mclickable_btn_start);
		// The listener acts only when this page is the one the session waits on (session step
		// equals stepNumber+1, for example page 2 after page 1 saved 3), when the last recipe
		// finished, or when another recipe's session is active. Since && binds tighter than ||,
		// any other state makes the press do nothing.
		startButtonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// 222 is the session step number saved once a guided recipe has been finished
				if ((AirfryerUtility.getCookingSessionStepNumber(getActivity()) == stepNumber + 1)
						|| (AirfryerUtility.getCookingSessionStepNumber(getActivity()) == 222)
						|| AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null
						&& !AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(
								mRecipeDetail.getRecipeId())) {
						// Confirmation is needed first when another recipe owns the session or an
						// alarm fragment name is stored. The dialog's OK clears that alarm and
						// then runs the same advance steps as the direct path.
						if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null
								&& !mRecipeDetail.getRecipeId().equalsIgnoreCase(
								AirfryerUtility.getCookingSessionRecipeId(getActivity()))
								|| AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext())
										.getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null) {
							XDialog.dialogOnClickListener mDialogOnClickListener = new XDialog.dialogOnClickListener() {
								@Override
								public void onOkButtonClick() {
									xdialog.dismiss();
									// Clearing the stored alarm cancels it, resets the
									// fragment-name key and zeroes the remaining time, so the
									// receiver and onResume treat it as stopped.
									if (AirfryerSharedPreferences
											.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(
													getString(R.string.prefs_key_alarm_fragmentname)) != null) {
										((AirFryerMainActivity) getActivity()).cancelAlarm(getActivity());
										AirfryerSharedPreferences
												.GetInstance(getActivity().getApplicationContext())
												.resetAirfryerStringPrefs(
														getActivity().getString(
																R.string.prefs_key_alarm_fragmentname));
										AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext())
												.saveAirfryerLongPrefs("time remaining", 0);
									}
									if (mRecipeDetail.getRecipeId() != null) {
										// Start is tracked only when no alarm fragment name
										// remains after that clearing.
										if (AirfryerSharedPreferences
												.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(
														getActivity().getString(
																R.string.prefs_key_alarm_fragmentname)) == null) {
											ADBMobile.trackRecipeStarted("sendData", mRecipeDetail.getRecipeId());
										}
									}
									// Greying and disabling the pressed button keeps another press
									// from saving the session step again.
									view.setBackgroundColor(getResources().getColor(R.color.color_sharingsectionbg));
									view.setClickable(false);
									// Saving stepNumber+2 marks the next page as the waiting one,
									// which is what the click rule checks on that page.
									AirfryerUtility.saveCookingSessionPreferences(mRecipeDetail.getRecipeId(),
											stepNumber + 2, "Guidedrecipes", getActivity().getApplicationContext());
									// CookingRecipeFetch is an inner class of the main activity,
									// so it is created through that activity instance; the host
									// must be AirFryerMainActivity.
									AirFryerMainActivity.CookingRecipeFetch cookingRecipeFetch = ((AirFryerMainActivity) getActivity()).new CookingRecipeFetch();
									cookingRecipeFetch.execute();
									AppLogger.Log.d(TAG, "recipe step number is"
											+ AirfryerUtility.getCookingSessionStepNumber(getActivity()));
									AppLogger.Log.d(TAG, "recipe steps size is" + mRecipeDetail.getRecipeSteps().size());
									// Looks up the pager fragment by its class-name tag and moves
									// its pager to item stepNumber+3 (item 4 after page 1); that
									// fragment must be present and have a view.
									Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
											MPictureGuidedRecipes.class.getSimpleName());
									View rootView = fragment.getView();
									mViewPager = (ViewPager) rootView.findViewById(R.id.mviewPager_mpictureguidedrecipes);
									mViewPager.setCurrentItem(stepNumber + 3, true);
									// Last page: the session is marked finished with 222, the
									// walkthrough is popped, and the share screen opens with the
									// same recipe.
									if (mRecipeDetail.getRecipeSteps().size() == stepNumber) {

										AirfryerUtility.saveCookingSessionPreferences(null, 222, null,
												getActivity().getApplicationContext());
										FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
										fragmentManager.popBackStack();
										AirFryerApplication.getInstance().setisGuidedRecipePopped(true);
										MCookingGuideShareScreen mCookingSharingScreen = new MCookingGuideShareScreen();
										Bundle bundle = new Bundle();
										bundle.putSerializable("ObjectData", mRecipeDetail);
										mCookingSharingScreen.setArguments(bundle);

										AirfryerUtility. addFragment(getActivity(), mCookingSharingScreen,
												MCookingGuideShareScreen.class.getSimpleName(), true);
									}
								

								}

								@Override
								public void onCancelButtonClick() {
								
									xdialog.dismiss();
								}
							};
							xdialog = new XDialog(getActivity(), mDialogOnClickListener);
							xdialog.show();
						} else {
							// Direct path, taken when no other recipe's session and no stored
							// alarm fragment name are in the way.
							view.setBackgroundColor(getResources().getColor(R.color.color_sharingsectionbg));
							view.setClickable(false);
							// Start is tracked only when no session recipe is stored yet.
							if (mRecipeDetail.getRecipeId() != null
									&& AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null) {
								ADBMobile.trackRecipeStarted("sendData", mRecipeDetail.getRecipeId());
							}
							AirfryerUtility.saveCookingSessionPreferences(mRecipeDetail.getRecipeId(), stepNumber + 2,
									"Guidedrecipes", getActivity().getApplicationContext());
							AirFryerMainActivity.CookingRecipeFetch cookingRecipeFetch = ((AirFryerMainActivity) getActivity()).new CookingRecipeFetch();
							cookingRecipeFetch.execute();
							AppLogger.Log.d(TAG,
									"recipe step number is"
											+ AirfryerUtility.getCookingSessionStepNumber(getActivity()));
							AppLogger.Log.d(TAG, "recipe steps size is" + mRecipeDetail.getRecipeSteps().size());

							Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
									MPictureGuidedRecipes.class.getSimpleName());
							View rootView = fragment.getView();
							ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.mviewPager_mpictureguidedrecipes);
							mViewPager.setCurrentItem(stepNumber + 3, true);
							// Leaving an Away step stops its alarm if one shows as running, stores
							// -1 as the remaining time and resets the label.
							if (stepNumber > 1) {
								if (((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeType()
										.equalsIgnoreCase("Away")) {
									if (isAlarmRunning()) {
										((AirFryerMainActivity) getActivity()).cancelAlarm(getActivity());
										AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext())
										.saveAirfryerLongPrefs("time remaining", -1);
										resetAlarmTime();
									}
								}
							}
							// On the last page, completion is tracked and a running alarm is
							// cancelled only if it belongs to this recipe's session. The session
							// is then marked finished and the share screen replaces the
							// walkthrough.
							if (mRecipeDetail.getRecipeSteps().size() == stepNumber) {
								if (mRecipeDetail.getRecipeId() != null) {
									ADBMobile.trackRecipeCompleted("sendData", mRecipeDetail.getRecipeId());
								}
								if (isAlarmRunning()) {
									if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
										if (AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(
												mRecipeDetail.getRecipeId())) {
											((AirFryerMainActivity) getActivity()).cancelAlarm(getActivity());
										}
									}
								}
								AirfryerUtility.saveCookingSessionPreferences(null, 222, null, getActivity().getApplicationContext());
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								fragmentManager.popBackStack();
								AirFryerApplication.getInstance().setisGuidedRecipePopped(true);
								MCookingGuideShareScreen mCookingGuideShareScreen = new MCookingGuideShareScreen();
								Bundle bundle = new Bundle();
								bundle.putSerializable("ObjectData", mRecipeDetail);
								mCookingGuideShareScreen.setArguments(bundle);
								
								AirfryerUtility.
								addFragment(getActivity(), mCookingGuideShareScreen,
												MCookingGuideShareScreen.class.getSimpleName(), true);

							}
						}

				}
			}
		});

		// Only pages above 1 have an alarm row. Away steps show it; other steps hide it with
		// INVISIBLE, so the row keeps its space.
		if (stepNumber > 1) {
			if (((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getRecipeType().equalsIgnoreCase(
					"Away")) {
				alarmtext = (XTextView) inflatedView.findViewById(R.id.malarm_textView);
				alarmtext.setVisibility(View.VISIBLE);
				alarmInstructionText = (XTextView) inflatedView.findViewById(R.id.malarm_instruction);
				alarmInstructionText.setVisibility(View.VISIBLE);

				// Opens the picker at once when an alarm already runs. For another recipe's
				// session with time left, it opens only after confirmation. For this recipe, it
				// opens only when this page is the current one (session step stepNumber+1). With
				// no session stored, nothing happens.
				alarmtext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if (isAlarmRunning()) {
							showTimePicker();
						} else if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
							if (!AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(
									mRecipeDetail.getRecipeId())) {
								if (AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext())
										.getAirfryerLongPrefs("time remaining") > 0) {
									XDialog.dialogOnClickListener mDialogOnClickListener = new XDialog.dialogOnClickListener() {
										@Override
										public void onOkButtonClick() {
											xdialog.dismiss();
											showTimePicker();
										}

										@Override
										public void onCancelButtonClick() {
											xdialog.dismiss();
										}
									};
									xdialog = new XDialog(getActivity(), mDialogOnClickListener);
									xdialog.show();
								}
							} else {
								if (AirfryerUtility.getCookingSessionStepNumber(getActivity()) == stepNumber + 1) {

									showTimePicker();
								}
							}

						}

					}
				});
			}

			else {
				alarmtext = (XTextView) inflatedView.findViewById(R.id.malarm_textView);
				alarmtext.setVisibility(View.INVISIBLE);
				alarmInstructionText = (XTextView) inflatedView.findViewById(R.id.malarm_instruction);
				alarmInstructionText.setVisibility(View.INVISIBLE);
				if (AirfryerUtility.isDaily(getActivity())) {
					// The preheat wait text is set even though the instruction starts invisible.
					alarmInstructionText.setText(getString(R.string.LFPreheat_Wait_Mess));
				} else {
					alarmInstructionText.setText(getString(R.string.preheat_wait_mess));
				}

			}
		}
		// Restores the label from the stored remaining time when this recipe's session owns it,
		// for example 300000 ms shows "5 min".
		if (alarmtext != null) {
			if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
				if (AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(
						mRecipeDetail.getRecipeId())) {
					if (AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerLongPrefs(
							"time remaining") > 0) {
						setAlarmTime(String.valueOf(AirfryerSharedPreferences.GetInstance(
								getActivity().getApplicationContext()).getAirfryerLongPrefs(
								"time remaining") / 60000)
								+ " "
								+ getString(R.string.klabelmin));
					}

				}
			}
		}

		mRightPanel.addView(inflatedView);
	}

	/**
	 * This setter and those below do nothing when the fragment is detached, since getString and
	 * getResources need an attached host.
	 */
	public void setActiveStartButton() {
		if (isAdded()) {
			// Re-reads the button from inflatedView before changing its text and colour.
			startButtonText = (XTextView) inflatedView.findViewById(R.id.tv_mclickable_btn_start);
			startButtonText.setText(getString(R.string.kbuttoncookstart));
			startButtonText.setBackgroundColor(getResources().getColor(R.color.share_orange));

		}
	}

	/**
	 * Only toggles whether the button responds to presses; text and colour stay as they are.
	 */
	public void EnableButtonClickListener() {
		if (isAdded()) {
			startButtonText.setEnabled(true);
		}
	}

	public void DisableButtonClickListener() {
		if (isAdded()) {
			startButtonText.setEnabled(false);
		}
	}

	public void setInActiveDoneButton() {
		if (isAdded()) {
			startButtonText = (XTextView) inflatedView.findViewById(R.id.tv_mclickable_btn_start);
			startButtonText.setText(getString(R.string.done));
			startButtonText.setBackgroundColor(getResources().getColor(R.color.color_sharingsectionbg));
		}
	}

	public void setActiveDoneButton() {
		if (isAdded()) {
			startButtonText = (XTextView) inflatedView.findViewById(R.id.tv_mclickable_btn_start);
			startButtonText.setText(getString(R.string.done));
			startButtonText.setBackgroundColor(getResources().getColor(R.color.share_orange));
		}
	}

	/**
	 * Only recolours the button; its text stays.
	 */
	public void setDisabledDoneButton() {
		if (isAdded()) {
			startButtonText.setBackgroundColor(getResources().getColor(R.color.color_sharingsectionbg));
		}
	}

	public void setTextToStart() {
		if (isAdded()) {
			startButtonText.setText(getString(R.string.kbuttoncookstart));
		}
	}

	public void setTextToDone() {
		if (isAdded()) {
			startButtonText.setText(getString(R.string.done));
		}
	}

	@Override
	public void setTitle() {

	}

	/**
	 * Shows the share icon; casts the host to AirFryerMainActivity.
	 */
	@Override
	public void setActionBarItemsVisibility() {
		 ((AirFryerMainActivity) getActivity()).enableEasyShareIcon();

	}

	@Override
	public void setBackButtomVisibility() {
		 ((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
	}
	/**
	 * An alarm counts as running whenever the label shows anything other than the set-alarm text,
	 * compared ignoring case. This needs alarmtext, which is set only on pages above 1 or by
	 * setAlarmTime.
	 */
	public boolean isAlarmRunning() {
		String text = alarmtext.getText().toString();
		String compareText = getResources().getString(R.string.set_alarm);
		if (text.equalsIgnoreCase(compareText)) {
			return false;
		}
		return true;
	}

	private void showTimePicker() {
		// Pre-fills the picker with the step duration, which must be a Double for the cast.
		// Example: 95.0 becomes 1 hour 35 minutes, while values under 60 keep hours at 0.
		double doublemins=(Double)((RecipeStep) mRecipeDetail.getRecipeSteps().get(stepNumber - 2)).getMachineParametersDuration();
		int mins=(int)doublemins;
		int hours=0;
		if(mins>=NUMBER_OF_MINUTES){
			hours = mins /NUMBER_OF_MINUTES;
			mins=mins % NUMBER_OF_MINUTES;
		}
		final TimePicker timePicker = new TimePicker(getActivity());
		// 24-hour mode lets the hour field work as a duration in hours rather than a clock time.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hours);
		timePicker.setCurrentMinute(mins);
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.set_alarm))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picker hours and minutes become milliseconds: 1:35 gives 95 × 60000 =
						// 5700000. The int product peaks at 1439 × 60000 = 86340000, inside int
						// range. Picking 0:00 does nothing.
						long milliSeconds = (((timePicker.getCurrentHour() * NUMBER_OF_MINUTES) +timePicker.getCurrentMinute()))* 60000;
						if (milliSeconds > 0) {
							// Any existing alarm is cancelled and its stored values cleared before
							// the new time is stored and started.
							if (AirfryerSharedPreferences
									.GetInstance(getActivity().getApplicationContext())
									.getAirfryerLongPrefs("time remaining") > 0) {
								((AirFryerMainActivity) getActivity()).cancelAlarm(getActivity());
								AirfryerSharedPreferences
										.GetInstance(getActivity().getApplicationContext())
										.saveAirfryerLongPrefs("time remaining", 0);
							}
							if (AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(
									getString(R.string.prefs_key_alarm_fragmentname)) != null) {
								AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).saveAirfryerStringPrefs(
										getString(R.string.prefs_key_alarm_fragmentname), null);
							}
							AppLogger.Log.d(TAG, "value of mins is" + milliSeconds);
							AirfryerSharedPreferences
									.GetInstance(getActivity().getApplicationContext())
									.saveAirfryerLongPrefs("time remaining", milliSeconds);
							// The label shows whole minutes, so 5700000 ms shows "95 min".
							String timeToDisplay = String.valueOf(milliSeconds / 60000);
							setAlarmTime(timeToDisplay + " " + getString(R.string.klabelmin));
							((AirFryerMainActivity) getActivity()).startAlarm(getActivity(),milliSeconds);
							AirfryerUtility.sendPageAnalytics(context, "how_to_view_page:"
									+ mRecipeDetail.getEnglishTitle() + ":" + stepNumber
									+ ":timer_set");
							AppLogger.Log.d("devuser", timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
						}
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppLogger.Log.d("Picker", "Cancelled!");
					}
				}).setView(timePicker).show();

	}

	/**
	 * Re-finds the label in inflatedView, so it works even before alarmtext was assigned, and
	 * switches to the active icon that marks a running alarm.
	 */
	public void setAlarmTime(String value) {
		alarmtext = (XTextView) inflatedView.findViewById(R.id.malarm_textView);
		alarmtext.setText(value);
		alarmtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alarm_active, 0);

	}

	/**
	 * Restores the set-alarm text that isAlarmRunning reads as stopped, with the inactive icon;
	 * alarmtext must already be assigned.
	 */
	public void resetAlarmTime() {
		alarmtext.setText(getResources().getString(R.string.set_alarm));
		alarmtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alarm_inactive, 0);
	}

}
