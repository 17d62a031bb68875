package com.philips.cl.di.kitchenappliances.fragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TimePicker;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XDialog;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * One page of guided cooking. The step image fills two thirds of the width, and a right panel
 * shows either the start page (stepNumber 1) or a recipe step, with a start/done button and, for
 * Away steps, an alarm label.
 */
public class TCookingGuide extends BaseFragment 
{
	/**
	 * 1 is the start page; n >= 2 shows recipe step n - 2.
	 */
	private int stepNumber;

	private RecipeDetail mRecipeDetail;

	private RelativeLayout.LayoutParams partialResetLayoutParams;

	private WeakReference<Context> context;

	private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

	private View inflatedView;

	private ImageView stepImage;

	private ProgressBar progress;

	private LinearLayout mRightPanel;

	private RelativeLayout.LayoutParams imageViewResetLayoutParams;

	protected static final int NUMBER_OF_MINUTES = 60;

	private AirfryerParams.UserTemperaturePreference tempPref;

	private View rootView;

	private XTextView startButtonText;

	private XTextView alarmtext;

	private XTextView alarmInstructionText;

	private XDialog xdialog;

	private static final int SCREEN_DIVISION_CONSTANT = 3;

	private static final String TAG = TCookingGuide.class.getSimpleName();
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Countdown updates are applied only when the recipe owning the session is the recipe
			// of this page.
			if(AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null && AirfryerUtility.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(mRecipeDetail.getRecipeId()))
			{
				// The "key" extra is in milliseconds and is shown as whole minutes, so 150000
				// becomes "2". Below one minute it truncates to 0, and the label goes back to "set
				// alarm".
				setAlarmTime(String.valueOf(intent.getLongExtra("key", 0)/60000)+" "+getString(R.string.klabelmin));
				if((intent.getLongExtra("key", 0)/60000) == 0)
				{
					resetAlarmTime();
				}
				AppLogger.Log.d("mira","on receive called"+String.valueOf(intent.getLongExtra("key", 0)));
			}
		}
	};
	/**
	 * stepNumber goes under EXTRA_MESSAGE and the recipe under "ObjectData". initOldBundleData
	 * reads these same keys back, so the two must stay matched.
	 */
	public static final TCookingGuide newInstance(int message, Serializable object)
	{
		TCookingGuide tCookingGuide = new TCookingGuide();
		Bundle bdl = new Bundle(2);
		bdl.putInt(EXTRA_MESSAGE, message);
		bdl.putSerializable("ObjectData", object);
		tCookingGuide.setArguments(bdl);
		return tCookingGuide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container there is nothing to attach to, so no view is built.
		if (container == null) 
		{
			return null;
		} 
		else if (rootView != null) {
			return rootView;
		} 
		else 
		{
			
			// Held weakly and passed to the analytics call when an alarm is set.
			context = new WeakReference<Context>(getActivity());
			
			rootView = inflater.inflate(R.layout.sv_tcookingguide, container,false);

			initOldBundleData();
			
			progress = (ProgressBar) rootView.findViewById(R.id.progress);

			initRightPanel();

			view = rootView;
		}

		return view;
	}

	@Override 
	public void onResume()
	{
		super.onResume();
		if(startButtonText.getVisibility() == View.VISIBLE && (AirfryerUtility.getCookingSessionStepNumber(getActivity()) != 222))
		{
			startButtonText.setVisibility(View.VISIBLE);
		}
		// A stored remaining time of 0 or less means the alarm ended or was cancelled, so the
		// label is reset.
		if(alarmtext !=null && AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerLongPrefs(
				"time remaining") <= 0)
		{
			resetAlarmTime();
		}
		// Alarm countdown updates arrive as local broadcasts with this action.
		IntentFilter intentFilter = new IntentFilter("set time msg");
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, intentFilter);
	}


	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregistered here rather than in onPause, so countdown updates still reach the label
		// while the fragment is paused.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
	}

	private void initOldBundleData() {
		stepNumber = getArguments().getInt(EXTRA_MESSAGE);
		AppLogger.Log.d(TAG, "recipe step number from bundle in the fragment is "+stepNumber);

		mRecipeDetail = (RecipeDetail) getArguments().getSerializable("ObjectData");

		tempPref = AirfryerUtility.getUserTemperatureUnitPreference(getActivity().getApplicationContext());

	}

	private void initRightPanel() 
	{
		stepImage = (ImageView) rootView.findViewById(R.id.iv_cookingimage);
		// Integer division happens before the doubling. A 1080 px wide screen gives a 720 px image
		// and a 360 px right panel; a 1000 px screen gives 666 and 333.
		imageViewResetLayoutParams = new RelativeLayout.LayoutParams(AirfryerUtility
				.getDeviceWidth(getActivity()) / SCREEN_DIVISION_CONSTANT * 2,
				AirfryerUtility.getDeviceHeight(getActivity()));
		stepImage.setLayoutParams(imageViewResetLayoutParams);
		mRightPanel = (LinearLayout)rootView.findViewById(R.id.endpanel);

		partialResetLayoutParams = new RelativeLayout.LayoutParams(AirfryerUtility
				.getDeviceWidth(getActivity()) / SCREEN_DIVISION_CONSTANT,
				AirfryerUtility.getDeviceHeight(getActivity()));
		partialResetLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRightPanel.setLayoutParams(partialResetLayoutParams);

		LayoutInflater mLayoutInflater = (LayoutInflater)getActivity().getSystemService("layout_inflater"); 

		// Inflated without a parent so the params set next are the ones used. Weight 1 lets the
		// step content take the panel height left over by the button bar.
		View view = mLayoutInflater.inflate(R.layout.cookingguide_inflater, null); 
		TableLayout.LayoutParams linearLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT,1.0f);
		view.setLayoutParams(linearLayoutParams);


		switch(stepNumber) 
		{
		// The start page shows the device image and the ready message and hides every header.
		case 1:
			if(AirfryerUtility.isDaily(getActivity())){
				// Daily and Eole models use fixed images; any other device uses its own model
				// image.
				ImageDownloadHandler.getInstance(getActivity()).downloadImage("http://images.vendor.example/is/image/VendorConsumer/af_daily_away-TSI-global-001?$jpglarge$", stepImage, progress, true, 
						(byte) 4);
			}else if(AirfryerUtility.isEole(getActivity())){
				ImageDownloadHandler.getInstance(getActivity()).downloadImage("http://images.vendor.example/is/image/VendorConsumer/af_eole_away-TSI-global-001?$jpglarge$", stepImage, progress, true, 
						(byte) 4);
			}else{
				//Fetch the device specific image and display.
				ImageDownloadHandler.getInstance(getActivity()).downloadImage(
						AirfryerUtility.getDeviceModelToDisplay(getActivity().getApplicationContext(), false), 
						stepImage, progress, true, (byte) 4);
			}

			XTextView title = (XTextView) view.findViewById(R.id.tv_rightpanel_title);
			title.setText(getString(R.string.recipeguidance_startcooking));

			XTextView stepNo = (XTextView) view.findViewById(R.id.tv_rightpanel_stepno);
			stepNo.setText(Integer.toString(stepNumber)+"/"+Integer.toString(mRecipeDetail.getRecipeSteps().size()));

			XTextView readyMsg = (XTextView) view.findViewById(R.id.tv_rightpanel_airfryer_readymessage);
			readyMsg.setVisibility(View.VISIBLE);

			XTextView statusmsg = (XTextView) view.findViewById(R.id.tv_rightpanel_airfryerstatus);
			statusmsg.setVisibility(View.GONE);
			if(AirfryerUtility.isDaily(getActivity())){
				readyMsg.setText(getString(R.string.Get_Lowfryer_Ready));
				statusmsg.setText(getString(R.string.LFStatus));
			}else{
				readyMsg.setText(getString(R.string.get_airfryer_ready));
				statusmsg.setText(getString(R.string.afstatus));
			}
			
			LinearLayout imagescluster = (LinearLayout) view.findViewById(R.id.rl_imagescluster);
			imagescluster.setVisibility(View.GONE);

			XTextView headerone = (XTextView) view.findViewById(R.id.tv_rightpanel_headerpartone);
			headerone.setVisibility(View.GONE);

			XTextView headeronemsg = (XTextView) view.findViewById(R.id.tv_rightpanel_headerpartone_detailedtext);
			headeronemsg.setVisibility(View.GONE);

			XTextView headertwo = (XTextView) view.findViewById(R.id.tv_rightpanel_headerparttwo );
			headertwo.setVisibility(View.GONE);

			XTextView headertwomsg = (XTextView) view.findViewById(R.id.tv_rightpanel_headerparttwo_detailedtext );
			headertwomsg.setVisibility(View.GONE);

			mRightPanel.addView(view);
			break;

		default:
			mRightPanel.setBackgroundColor(getResources().getColor(com.philips.cdp.digitalcare.R.color.white));
			
			// Page 1 is the start page, so page n shows recipe step n - 2. For example, page 2
			// shows getRecipeSteps().get(0). stepNumber must be at least 2 on this path.
			if(!mRecipeDetail.getRecipeSteps().get(stepNumber-2).getRecipeType().equalsIgnoreCase("Away")){
				ImageDownloadHandler.getInstance(getActivity()).downloadImage(
						mRecipeDetail.getRecipeSteps().get(stepNumber-2).getStepImage().toString(), stepImage, progress, true,
						(byte) 4);
			} else {
				if(AirfryerUtility.isDaily(getActivity())){
					ImageDownloadHandler.getInstance(getActivity()).downloadImage("http://images.vendor.example/is/image/VendorConsumer/af_daily_away-TSI-global-001?$jpglarge$", stepImage, progress, true,
							(byte) 4);
				}else{ 
					//Fetch the device specific image and display.
					ImageDownloadHandler.getInstance(getActivity()).downloadImage(
							AirfryerUtility.getDeviceModelToDisplay(getActivity().getApplicationContext(), false), 
							stepImage, progress, true,
							(byte) 4);
				}
			}

			String titleText = AirfryerUtility.getStepName(mRecipeDetail.getRecipeSteps().get(stepNumber-2).getRecipeType(),
					getActivity().getApplicationContext());
			XTextView tv_title = (XTextView) view.findViewById(R.id.tv_rightpanel_title);
			tv_title.setText(titleText);

			XTextView tv_stepNo = (XTextView) view.findViewById(R.id.tv_rightpanel_stepno);
			tv_stepNo.setText(Integer.toString(stepNumber)+"/"+Integer.toString(mRecipeDetail.getRecipeSteps().size()));

			XTextView tv_readyMsg = (XTextView) view.findViewById(R.id.tv_rightpanel_airfryer_readymessage);
			tv_readyMsg.setVisibility(View.GONE);

			XTextView tv_statusmsg = (XTextView) view.findViewById(R.id.tv_rightpanel_airfryerstatus);
			tv_statusmsg.setVisibility(View.VISIBLE);

			XTextView statusDescription = (XTextView) view.findViewById(R.id.tv_status_description);
			
			if(AirfryerUtility.isDaily(getActivity())){
				tv_readyMsg.setText(getString(R.string.Get_Lowfryer_Ready));
				tv_statusmsg.setText(getString(R.string.LFStatus));

			}else{
				tv_readyMsg.setText(getString(R.string.get_airfryer_ready));
				tv_statusmsg.setText(getString(R.string.afstatus));
			}

			XTextView status = (XTextView) view.findViewById(R.id.tv_rightpanel_status);
			status.setSelected(true);

			// Prepare steps show a standby status, and their temperature and timer cells are
			// tinted instead of showing machine values.
			if(mRecipeDetail.getRecipeSteps().get(stepNumber-2).getRecipeType().equalsIgnoreCase("Prepare"))
			{
				status.setBackgroundColor(getResources().getColor(R.color.color_pale_green_withalpha));
				status.setText(getString(R.string.preparestep_standby));
				status.setTextColor(getResources().getColor(R.color.color_list_item));
			}else{
				status.setText(getString(R.string.on));
			}

			XTextView temperature = (XTextView) view.findViewById(R.id.tv_rightpanel_temperature);
			temperature.setSelected(true);
			// The Daily model shows no temperature, and its status description uses its own text.
			if(AirfryerUtility.isDaily(getActivity())){
				temperature.setVisibility(View.GONE);
				statusDescription.setText(getString(R.string.status_decrip_LFF));
			}else{
				statusDescription.setText(getString(R.string.status_decrip));
			}

			if(mRecipeDetail.getRecipeSteps().get(stepNumber-2).getRecipeType().equalsIgnoreCase("Prepare"))
			{
				temperature.setBackgroundColor(getResources().getColor(R.color.color_pale_green_withalpha));
			}else{
				// A missing temperature clears the text.
				temperature.setText((mRecipeDetail.getRecipeSteps().get(stepNumber-2).getMachineParametersTemperature() !=null)
						? AirfryerUtility.getPreferredTemperatureToDisplay(mRecipeDetail, tempPref,
								mRecipeDetail.getRecipeSteps().get(stepNumber-2).getMachineParametersTemperature(),getActivity().getApplicationContext()):null);
			}

			XTextView timer = (XTextView) view.findViewById(R.id.tv_rightpanel_timer);
			timer.setSelected(true);

			if(mRecipeDetail.getRecipeSteps().get(stepNumber-2).getRecipeType().equalsIgnoreCase("Prepare"))
			{
				timer.setBackgroundColor(getResources().getColor(R.color.color_pale_green_withalpha));
			}else{
				String duration = null;
				if(mRecipeDetail.getRecipeSteps().get(stepNumber-2).getMachineParametersDuration() !=null)
				{
					duration = mRecipeDetail.getRecipeSteps().get(stepNumber-2).getMachineParametersDuration().toString();
				}
				// Durations with a decimal point go through getFormattedDuration. Other values
				// just get the minutes label appended.
				if(duration!=null && duration.contains("."))
				{
					duration = AirfryerUtility.getFormattedDuration(duration,getActivity().getApplicationContext());
				}
				else if(duration!=null){
					duration += " " + getString(R.string.klabelmin);
				}
				timer.setText(duration);
			}

			LinearLayout imagescluster1 = (LinearLayout) view.findViewById(R.id.rl_imagescluster);
			imagescluster1.setVisibility(View.VISIBLE);
			// Away pages hide the image cluster and status message. Cook and Preheat pages also
			// show the status description.
			if(titleText.equalsIgnoreCase(getString(R.string.recipeguidance_away)))
			{
				imagescluster1.setVisibility(View.GONE);
				tv_statusmsg.setVisibility(View.GONE);
			}
			if(titleText.equalsIgnoreCase(getString(R.string.cook)) || titleText.equalsIgnoreCase(getString(R.string.preparestep_preheat)) )
			{
				statusDescription.setVisibility(View.VISIBLE);
			}


			XTextView headerone1 = (XTextView) view.findViewById(R.id.tv_rightpanel_headerpartone);
			XTextView headeronemsg1 = (XTextView) view.findViewById(R.id.tv_rightpanel_headerpartone_detailedtext);

			// The ingredients header and text appear only when the step has ingredients.
			if(mRecipeDetail.getRecipeSteps().get(stepNumber-2).getRecipeStepIngredients()!=null)
			{	
				headerone1.setVisibility(View.VISIBLE);
				headeronemsg1.setVisibility(View.VISIBLE);
				String formattedText = mRecipeDetail.getRecipeSteps().get(stepNumber-2).getRecipeStepIngredients();
				headeronemsg1.setText(AirfryerUtility.getIngredientsWithWeight(mRecipeDetail,formattedText,getActivity().getApplicationContext()));
			}
			else
			{
				headerone1.setVisibility(View.GONE);
				headeronemsg1.setVisibility(View.GONE);
			}

			XTextView headertwo1 = (XTextView) view.findViewById(R.id.tv_rightpanel_headerparttwo );


			if(!mRecipeDetail.getRecipeSteps().get(stepNumber-2).getRecipeType().equalsIgnoreCase("Away"))
			{
				headertwo1.setVisibility(View.VISIBLE);
			}else
			{
				headertwo1.setVisibility(View.GONE);
			}

			XTextView headertwomsg1 = (XTextView) view.findViewById(R.id.tv_rightpanel_headerparttwo_detailedtext );
			headertwomsg1.setVisibility(View.VISIBLE);

			String formaTextString = mRecipeDetail.getRecipeSteps().get(stepNumber-2).getStepDescription();

			headertwomsg1.setText(formaTextString);
			mRightPanel.addView(view);
			break;
		}

		inflatedView = mLayoutInflater.inflate(R.layout.ll_tstartbtnlayout, null);
		// Weight 0 keeps the button bar at its wrapped height below the step content.
		TableLayout.LayoutParams linearLayoutParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT,0f);

		inflatedView.setLayoutParams(linearLayoutParam);
		startButtonText = (XTextView) inflatedView.findViewById(R.id.tv_clickable_btn_start);
		startButtonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) 
			{
				// The button acts only when this page is the one the session expects next (saved
				// step number equals stepNumber + 1), when the previous session has ended (222 is
				// saved after the final step), or when the session belongs to a different recipe.
				// Any other tap does nothing.
				if (AirfryerUtility.getCookingSessionStepNumber(getActivity()) == stepNumber + 1
						|| AirfryerUtility.getCookingSessionStepNumber(getActivity()) == 222
						|| (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null && !AirfryerUtility
								.getCookingSessionRecipeId(getActivity()).equalsIgnoreCase(mRecipeDetail.getRecipeId()))) 
				{
						// Confirmation is asked when another recipe owns the session or an alarm
						// fragment name is still stored, because confirming cancels that alarm.
						if((AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null && !mRecipeDetail.getRecipeId().equalsIgnoreCase(AirfryerUtility.getCookingSessionRecipeId(getActivity())))||
								 (AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null))
						{
								XDialog.dialogOnClickListener  mDialogOnClickListener = new XDialog.dialogOnClickListener() {

									@Override
									public void onOkButtonClick() 
									{
										xdialog.dismiss();
										
										// Clearing the stored name, cancelling the alarm and
										// zeroing "time remaining" together leave no alarm
										// recorded as running.
										if(AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) != null)
										{
											AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).resetAirfryerStringPrefs(getActivity().getString(R.string.prefs_key_alarm_fragmentname));
											((AirFryerMainActivity)getActivity()).cancelAlarm(getActivity());
											AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).saveAirfryerLongPrefs(
													"time remaining",0);
										}
										// The start is tracked only when no alarm fragment name
										// remains stored.
										if(mRecipeDetail.getRecipeId() != null && AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerPrefs(getActivity().getString(R.string.prefs_key_alarm_fragmentname))==null )
										{
											ADBMobile.trackRecipeStarted("sendData", mRecipeDetail.getRecipeId());
										}
										view.setBackgroundColor(getResources().getColor(R.color.color_sharingsectionbg));
										view.setClickable(false);
										// Saves stepNumber + 2 so that the next page passes the
										// stepNumber + 1 check above. For example, starting page 3
										// saves 5, which page 4 accepts.
										AirfryerUtility.saveCookingSessionPreferences(mRecipeDetail.getRecipeId(), stepNumber + 2,
												"Guidedrecipes", getActivity());
										AirFryerMainActivity.CookingRecipeFetch cookingRecipeFetch = ((AirFryerMainActivity) getActivity()).new CookingRecipeFetch();
										cookingRecipeFetch.execute();

										AppLogger.Log.d(TAG,"recipe step number is"+
												AirfryerUtility.getCookingSessionStepNumber(getActivity()));
										AppLogger.Log.d(TAG,"recipe steps size is"+
												mRecipeDetail.getRecipeSteps().size());

										// Requires a TPictureGuidedRecipes fragment added under
										// its simple class name, because the cast and getView()
										// depend on it.
										Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
												TPictureGuidedRecipes.class.getSimpleName());
										ViewPager mViewPager = (ViewPager) fragment.getView().findViewById(R.id.viewPager_tpictureguidedrecipes);

										// The pager item is three ahead of this page's stepNumber.
										// For example, page 2 moves to item 5.
										mViewPager.setCurrentItem(stepNumber + 3, true);
										// The next page is marked green only while stepNumber is
										// below the step count.
										if(stepNumber < mRecipeDetail.getRecipeSteps().size())
										{
											((TPictureGuidedRecipes) fragment).setCurrentPageGreen(stepNumber + 3);
										}

										// When stepNumber equals the number of recipe steps, the
										// session is closed by saving a null recipe with step 222.
										// The guide is then popped and the sharing screen opens
										// with the same recipe.
										if (mRecipeDetail.getRecipeSteps().size() == stepNumber) {
											AppLogger.Log.d(TAG,"end of steps");
											AirfryerUtility.saveCookingSessionPreferences(null, 222,
													null, getActivity());
											FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
											fragmentManager.popBackStack();
											AirFryerApplication.getInstance().setisGuidedRecipePopped(true);
											TCookingSharingScreen tCookingSharingScreen = new TCookingSharingScreen();
											Bundle bundle = new Bundle();
											bundle.putSerializable("ObjectData", mRecipeDetail);
											tCookingSharingScreen.setArguments(bundle);
											AirfryerUtility.addFragment(getActivity(), tCookingSharingScreen,
													TCookingSharingScreen.class.getSimpleName(), true);
										}

									}

									@Override
									public void onCancelButtonClick() 
									{
										xdialog.dismiss();
									}
								};

								xdialog = new XDialog(getActivity(), mDialogOnClickListener);
								xdialog.show();
						}
						else {
								view.setBackgroundColor(getResources().getColor(R.color.color_sharingsectionbg));
								view.setClickable(false);
								// The start is tracked only when no session was active, so moving
								// between steps of a running recipe is not counted again.
								if(mRecipeDetail.getRecipeId() != null && AirfryerUtility.getCookingSessionRecipeId(getActivity())==null )
								{
									ADBMobile.trackRecipeStarted("sendData", mRecipeDetail.getRecipeId());
								}
								AirfryerUtility.saveCookingSessionPreferences(mRecipeDetail.getRecipeId(), stepNumber + 2,
										"Guidedrecipes", getActivity());


								AirFryerMainActivity.CookingRecipeFetch cookingRecipeFetch = ((AirFryerMainActivity) getActivity()).new CookingRecipeFetch();
								cookingRecipeFetch.execute();
								
								AppLogger.Log.d(TAG,"recipe step number is"+
										AirfryerUtility.getCookingSessionStepNumber(getActivity()));
								AppLogger.Log.d(TAG,"recipe steps size is"+
										mRecipeDetail.getRecipeSteps().size());

								Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
										TPictureGuidedRecipes.class.getSimpleName());
								ViewPager mViewPager = (ViewPager) fragment.getView().findViewById(R.id.viewPager_tpictureguidedrecipes);

								mViewPager.setCurrentItem(stepNumber + 3, true);
								if(stepNumber < mRecipeDetail.getRecipeSteps().size())
								{
									((TPictureGuidedRecipes) fragment).setCurrentPageGreen(stepNumber + 3);
								}
							
								// Leaving an Away step stops its alarm. "time remaining" is set to
								// -1, which the <= 0 checks treat as no alarm.
								if(stepNumber>1 && (mRecipeDetail.getRecipeSteps().get(stepNumber -2).getRecipeType().equalsIgnoreCase("Away")) && isAlarmRunning())
								{
									((AirFryerMainActivity)getActivity()).cancelAlarm(getActivity());
									AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).
									saveAirfryerLongPrefs("time remaining", -1);
									resetAlarmTime();

								}

								if (mRecipeDetail.getRecipeSteps().size() == stepNumber) {
									
									if(mRecipeDetail.getRecipeId() != null)
									{
										ADBMobile.trackRecipeCompleted("sendData", mRecipeDetail.getRecipeId());
									}
									if(isAlarmRunning() && AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null 
											&& (AirfryerUtility.getCookingSessionRecipeId(getActivity()).
													equalsIgnoreCase(mRecipeDetail.getRecipeId())))
									{
										((AirFryerMainActivity)getActivity()).cancelAlarm(getActivity());
									}
									AppLogger.Log.d(TAG,"end of steps");
									AirfryerUtility.saveCookingSessionPreferences(null, 222,
											null, getActivity());
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									fragmentManager.popBackStack();
									AirFryerApplication.getInstance().setisGuidedRecipePopped(true);
									TCookingSharingScreen tCookingSharingScreen = new TCookingSharingScreen();
									Bundle bundle = new Bundle();
									bundle.putSerializable("ObjectData", mRecipeDetail);
									tCookingSharingScreen.setArguments(bundle);
									AirfryerUtility.addFragment(getActivity(), tCookingSharingScreen,
											TCookingSharingScreen.class.getSimpleName(), true);
								}
						}
				}

			}
		});
		//Adding alarm in the x-button bar
		if(stepNumber>1 && (mRecipeDetail.getRecipeSteps().get(stepNumber -2).getRecipeType().equalsIgnoreCase("Away")) )
		{

			// Only Away pages get a visible alarm label and instruction.
			alarmtext = (XTextView) inflatedView.findViewById(R.id.alarm_textView);
			alarmtext.setVisibility(View.VISIBLE);
			alarmInstructionText =  (XTextView) inflatedView.findViewById(R.id.alarm_instruction);
			alarmInstructionText.setVisibility(View.VISIBLE);
			if(AirfryerUtility.isDaily(getActivity())){
				alarmInstructionText.setText(getString(R.string.LFPreheat_Wait_Mess));
			}else{
				alarmInstructionText.setText(getString(R.string.preheat_wait_mess));
			}

			alarmtext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) 
				{
					// if alarm is already set, let the user change it
					if(isAlarmRunning())
					{
						showTimePicker();

					}
					else if(AirfryerUtility.getCookingSessionRecipeId(getActivity())!= null && 
							!(AirfryerUtility.getCookingSessionRecipeId(getActivity()).
									equalsIgnoreCase(mRecipeDetail.getRecipeId())))
					{
						// another recipe still has an alarm running; ask before replacing it
						if(AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).getAirfryerLongPrefs("time remaining") > 0)
						{

						XDialog.dialogOnClickListener  mDialogOnClickListener = new XDialog.dialogOnClickListener() {

							@Override
							public void onOkButtonClick() 
							{
								xdialog.dismiss();
								showTimePicker();

							}

							@Override
							public void onCancelButtonClick() 
							{
								xdialog.dismiss();
							}
						};

						xdialog = new XDialog(getActivity(), mDialogOnClickListener);
						xdialog.show();
					}
					}
					//display the time picker
					else if((AirfryerUtility.getCookingSessionRecipeId(getActivity())!= null &&
							AirfryerUtility.getCookingSessionRecipeId(getActivity()).
							equalsIgnoreCase(mRecipeDetail.getRecipeId())) &&
							(AirfryerUtility.getCookingSessionStepNumber(getActivity()) == stepNumber + 1))
					{
						//set the alarm
						showTimePicker();
					}
				}
			});
		}
		else if(stepNumber>1)
		{	
			// Other step pages hide the alarm views with INVISIBLE, so they still take up their
			// space in the bar.
			alarmtext = (XTextView) inflatedView.findViewById(R.id.alarm_textView);
			alarmtext.setVisibility(View.INVISIBLE);
			alarmInstructionText =  (XTextView) inflatedView.findViewById(R.id.alarm_instruction);
			alarmInstructionText.setVisibility(View.INVISIBLE);
		}
		// When the panel is built while this recipe's alarm still has time stored, the label shows
		// that time in minutes instead of "set alarm".
		if(alarmtext != null && AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null && AirfryerUtility.getCookingSessionRecipeId(getActivity()).
				equalsIgnoreCase(mRecipeDetail.getRecipeId()) && AirfryerSharedPreferences.GetInstance(getActivity().
						                                        getApplicationContext()).getAirfryerLongPrefs("time remaining") > 0)
		{
			setAlarmTime(String.valueOf(AirfryerSharedPreferences.GetInstance(getActivity().
					getApplicationContext()).getAirfryerLongPrefs("time remaining")/60000)+" "+getString(R.string.klabelmin));

		}
		mRightPanel.addView(inflatedView);

	}

	public void setActiveStartButton()
	{
		// getString and getResources need the fragment to be attached. These setters may be called
		// while it is not, and then they do nothing.
		if(isAdded())
		{
			startButtonText.setText(getString(R.string.kbuttoncookstart));
			startButtonText.setBackgroundColor(getResources().getColor(R.color.share_orange));
		}
	}

	public void EnableButtonClickListener()
	{
		if(isAdded())
		{
			startButtonText.setEnabled(true);
		}
	}

	public void DisableButtonClickListener()
	{
		if(isAdded()){
			startButtonText.setEnabled(false);
		}
	}
	public void setInActiveDoneButton()
	{
		if(isAdded()){
			startButtonText.setText(getString(R.string.done));
			startButtonText.setBackgroundColor(getResources().getColor(R.color.list_text_light_grey));
		}
	}


	public void setActiveDoneButton()
	{
		if(isAdded()){
			startButtonText.setText(getString(R.string.done));
			startButtonText.setBackgroundColor(getResources().getColor(R.color.share_orange));

		}
	}

	public void setDisabledDoneButton()
	{
		if(isAdded()){
			startButtonText.setBackgroundColor(getResources().getColor(R.color.list_text_light_grey));
		}
	}

	public void setTextToStart()
	{
		if(isAdded()){
			startButtonText.setText(getString(R.string.kbuttoncookstart));
		}

	}


	public void setTextToDone()
	{
		if(isAdded())
		{
			startButtonText.setText(getString(R.string.done));
		}
	}
	@Override
	public void setTitle() {

	}

	@Override
	public void setActionBarItemsVisibility() {
		((AirFryerMainActivity) getActivity()).enableEasyShareIcon();
		// While this recipe is the running session, the alarm icon is disabled.
		if(AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null && 
				AirfryerUtility.getCookingSessionRecipeId(getActivity()).equals(mRecipeDetail.getRecipeId()))
		{
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
		}
	}

	@Override
	public void setBackButtomVisibility(){
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
	}


	/**
	 * Alarm state is read from the label, not from the alarm itself: any text other than the "set
	 * alarm" string counts as running. alarmtext must already be assigned, which happens only on
	 * pages after the first or after setAlarmTime.
	 */
	public boolean isAlarmRunning()
	{
		String text = alarmtext.getText().toString();
		String compareText = (String) getResources().getString(R.string.set_alarm);
		if(text.equalsIgnoreCase(compareText))
		{
			return false;
		}
		else{
			return true;
		}
	}
	// method to return the user to time picker
	private void showTimePicker() {

		// Cooking time in minutes is split into hours and minutes for the picker only when it is
		// 60 or more. For example, 90 gives 1 h 30 min.
		int mins  = mRecipeDetail.getCookingTime();
		int hours = 0;
		if(mins >= NUMBER_OF_MINUTES)
		{
			hours = mins / NUMBER_OF_MINUTES;
			mins = mins % NUMBER_OF_MINUTES;
		}
		
		final TimePicker timePicker = new TimePicker(getActivity());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hours);
		timePicker.setCurrentMinute(mins);
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.set_alarm))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//user clicked ok

						int selectedHour = timePicker.getCurrentHour();
						int selectedMinutes = timePicker.getCurrentMinute();
						// This is computed in int. The largest picker value, 23:59, gives
						// 86,340,000 ms, which is within int range.
						long milliSeconds = ((selectedHour * 60) +selectedMinutes) * 60 * 1000;
						// Choosing 0:00 does nothing and leaves any running alarm as it is.
						if(milliSeconds > 0)
						{
							// The previous alarm is cancelled and its time cleared before the new
							// one is started.
							if((AirfryerSharedPreferences.GetInstance(getActivity().
									getApplicationContext()).getAirfryerLongPrefs("time remaining")) >0)
							{
								((AirFryerMainActivity)getActivity()).cancelAlarm(getActivity());
								AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).
								saveAirfryerLongPrefs("time remaining", 0);
							}

							AppLogger.Log.d(TAG,"value of mins is" + milliSeconds);
							// "time remaining" holds the alarm length in milliseconds. A value
							// above 0 is what the other checks treat as an alarm in progress.
							AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).
							saveAirfryerLongPrefs("time remaining", milliSeconds);

							String timeToDisplay = String.valueOf(milliSeconds/60000); 
							setAlarmTime(timeToDisplay+" "+getString(R.string.klabelmin));
							((AirFryerMainActivity)getActivity()).startAlarm(getActivity(),milliSeconds); 
							String trackValue = "how_to_view_page:"+ mRecipeDetail.getEnglishTitle()+":"+stepNumber+":timer_set";
							AirfryerUtility.sendPageAnalytics(context, trackValue);
							AppLogger.Log.d("mira",timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute());
						}
					}

				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						AppLogger.Log.d("Picker","Cancelled!");
					}
				}).setView(timePicker).show();

	}

	public void setAlarmTime(String value)
	{
		// Looks the label up again so it is non-null even on page 1, where initRightPanel never
		// assigns it. The receiver relies on this before calling resetAlarmTime.
		alarmtext= (XTextView)inflatedView.findViewById(R.id.alarm_textView);
		alarmtext.setText(value);
		alarmtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.alarm_active);
	}

	/**
	 * alarmtext must be non-null here. Every caller either checks it first or calls setAlarmTime
	 * first.
	 */
	public void resetAlarmTime()
	{
		alarmtext.setText(getResources().getString(R.string.set_alarm));
		alarmtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.alarm_inactive);
	}
	/**
	 * Requires a TPictureGuidedRecipes fragment added under its simple class name.
	 */
	public String getTimeStringFromParent()
	{
		Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
				TPictureGuidedRecipes.class.getSimpleName());
		return ((TPictureGuidedRecipes) fragment).getCookingTimeValue();
	}
}
