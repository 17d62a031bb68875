/*
 * Shows a recipe's steps as a column of cards over a background image, with a favourite toggle and
 * share buttons. onCreateView reads the RecipeDetail from the "recipeValue" argument, loads the
 * cover image and then calls initUiComponents, which builds every card from that recipe.
 * Consecutive steps of the same type are merged into one card. The favourite checkbox is resynced
 * from mRecipeDetail on resume and when the page becomes visible, and user toggles write back to
 * the model and to a shared list of changed recipes. Share taps store the chosen network in shared
 * preferences and open a picture-choice dialog, which onDestroy dismisses.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The small step card
 */
public class RecipeStepsFragment extends Fragment {

	/**
	 * Set from the fragment arguments in onCreateView; the favourite toggle changes it in place,
	 * so other holders of the same object see the new flag.
	 */
	private RecipeDetail mRecipeDetail;
	/**
	 * Weak reference to the hosting activity, handed to page analytics by the share click
	 * handlers.
	 */
	private WeakReference<Context> context;
	/**
	 * Read once per view creation and applied to every step temperature shown on the cards.
	 */
	private AirfryerParams.UserTemperaturePreference tempPref;
	/**
	 * Receives one inflated card per group of consecutive same-type steps, in step order.
	 */
	private LinearLayout mRightPanel;
	private View mRootView;
	private CheckBox favoriteIcon;
	/**
	 * Kept in a field so setFavoriteIconStatus can detach it and reattach it around a programmatic
	 * check change.
	 */
	private android.widget.CompoundButton.OnCheckedChangeListener checkBoxOnCheckedChangeListener;
	ScrollView mScrollView;
	private View inflatedView;

	public RecipeStepsFragment() {

	}

	/**
	 * The context argument is not read, and no arguments are set here; the caller must still
	 * supply a "recipeValue" bundle before the view is created, because onCreateView reads it.
	 */
	public static Fragment newInstance(Context context) {
		RecipeStepsFragment flavorsFragment = new RecipeStepsFragment();
		return flavorsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = new WeakReference<Context>(getActivity());
		// Without a container there is no layout to show in, so no view is built and
		// initUiComponents is skipped, leaving favoriteIcon null.
		if (container == null) {
			return null;

		} else {
			inflatedView = inflater.inflate(R.layout.ll_recipesteps, null);

			setmRecipeDetail((RecipeDetail) getArguments().getSerializable(
					"recipeValue"));
			tempPref = AirfryerUtility
					.getUserTemperatureUnitPreference(getActivity()
							.getApplicationContext());
			mBackgroundImageLinearLayoout = (ImageView) inflatedView
					.findViewById(R.id.ll_recipesteps_background);
			ProgressBar progress = (ProgressBar) inflatedView
					.findViewById(R.id.progressBar);

			/**
			 * downloading bkgImage
			 */
			if (null != mRecipeDetail.getCoverImage()
					&& mRecipeDetail.getCoverImage().startsWith("json")) {
				// Cover paths starting with "json" are decoded from bundled assets, scaled to the
				// screen size returned for image type 4; any other value goes to the downloader
				// below, which also drives the progress bar.
				ImageDownloadHandler.Dimension dimension = ImageDownloadHandler.getInstance(
						getActivity()).getDimen(getActivity(),
						(byte) 4, false);
				int width = dimension.screenWidth;
				int height = dimension.screenHeight;
				mBackgroundImageLinearLayoout
						.setImageBitmap(FileUtils.getInstance()
								.getBitmapFromAsset(getActivity(),
										mRecipeDetail.getCoverImage(), width,
										height));
			} else {
				/*
				 * Downloading the backgroundImages..
				 */
				ImageDownloadHandler.getInstance(getActivity())
						.downloadImage(mRecipeDetail.getCoverImage(),
								mBackgroundImageLinearLayoout, progress, true,
								(byte) 4);

			}

			// Must run after mRecipeDetail and tempPref are set, since every card reads both.
			initUiComponents();

			return inflatedView;
		}

	}

	private ImageView mBackgroundImageLinearLayoout;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The pager can call this before onCreateView, so the refresh below waits until
		// initUiComponents has set favoriteIcon.
		super.setUserVisibleHint(isVisibleToUser);
		/**
		 * As soon as we change the favorite in mine tab, we are refreshing the changes here.
		 */
		if(isVisibleToUser && favoriteIcon != null){
			setFavoriteIconStatus();
		}
	}

	@Override
	public void onResume() {
		// Unlike setUserVisibleHint, this refresh has no null check and relies on onCreateView
		// having built the view.
		super.onResume();
		/**
		 * As soon as we change the favorite in mine tab, we are refreshing the changes here.
		 */
		setFavoriteIconStatus();
	}
	
	public void setFavoriteIconStatus(){
		favoriteIcon.setOnCheckedChangeListener(null);
		favoriteIcon.setChecked(mRecipeDetail.getIsFavourite());
		favoriteIcon.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);
	}

	/**
	 * Initiate the UI components.
	 */
	private void initUiComponents() {
		// data->right pane
		favoriteIcon =  (CheckBox) inflatedView.findViewById(R.id.iv_favorite);
		setFavoriteIconStatus();
		checkBoxOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				// The model is updated first, so the entry added to the shared changed list
				// already carries the new favourite value.
				mRecipeDetail.setIsFavourite(isChecked);
				MBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(mRecipeDetail);
				AirfryerUtility.sendFavAnalytics(favoriteIcon.isChecked(),mRecipeDetail.getRecipeId());
			}
		};
		favoriteIcon.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);
		mScrollView = (ScrollView) inflatedView
				.findViewById(R.id.scv_endpanel);
		mRightPanel = (LinearLayout) inflatedView
				.findViewById(R.id.endpanel);

		LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// dynamically adding right panel in items
		String type = null;
		String description = null;
		String temperatureValue = null;
		String duration = null;
		SpannableStringBuilder descriptionRevised = null;
		// Groups consecutive steps by type; a group's card is emitted only when the next step's
		// type differs. Example: types A, A, B give "1. …\n2. …" for A, whose card is added at i =
		// 2, then "3. …" for B, whose card is added after the loop.
		for (int i = 0; i < mRecipeDetail.getRecipeSteps().size(); i++) {
			// A null type marks the first step, which opens the first group without emitting a
			// card.
			if (type == null) {
				type = mRecipeDetail.getRecipeSteps().get(i).getRecipeType();
				description = Integer.toString(i + 1)
						+ ". "
						+ mRecipeDetail.getRecipeSteps().get(i)
								.getStepDescription();
				descriptionRevised = AirfryerUtility.getSpannableBoldString(description);

				// Temperature and duration come only from the first step of a group; later steps
				// of the same type add text only.
				if (mRecipeDetail.getRecipeSteps().get(i)
						.getMachineParametersTemperature() != null)
					temperatureValue = AirfryerUtility.

							getPreferredTemperatureToDisplay(
									mRecipeDetail,
									tempPref,
									mRecipeDetail
											.getRecipeSteps()
											.get(i)
											.getMachineParametersTemperature(),
											getActivity().getApplicationContext());
				else
					temperatureValue = null;
				if (mRecipeDetail.getRecipeSteps().get(i)
						.getMachineParametersDuration() != null)
					duration = mRecipeDetail.getRecipeSteps().get(i)
							.getMachineParametersDuration().toString();
				else
					duration = null;
				// Durations whose text contains a dot are reformatted for display; others are
				// shown as their plain string.
				if (duration != null && duration.contains(".")) {
					duration = AirfryerUtility.getFormattedDuration(duration,
							getActivity().getApplicationContext());

				}
			} else {
				// Types are compared ignoring case, so "Bake" and "bake" join the same group.
				if (type.equalsIgnoreCase(mRecipeDetail.getRecipeSteps()
						.get(i).getRecipeType())) {
					description = description
							+ "\n"
							+ Integer.toString(i + 1)
							+ ". "
							+ mRecipeDetail.getRecipeSteps().get(i)
									.getStepDescription();
					
					if(null != descriptionRevised){
						descriptionRevised = descriptionRevised.append(new SpannableStringBuilder("\n"));
						descriptionRevised = descriptionRevised.append(AirfryerUtility.getSpannableBoldString(Integer.toString(i + 1)
								+ ". "
								+ mRecipeDetail.getRecipeSteps().get(i)
										.getStepDescription()));
					}
				} else {
					// The type changed, so the card for the group collected so far is built from
					// the accumulated text, temperature and duration before step i opens a new
					// group.
					View ll_rightpanelLayout = mLayoutInflater.inflate(
							R.layout.rightpanelinflater, null);
					LinearLayout imagesCluster = (LinearLayout) ll_rightpanelLayout
							.findViewById(R.id.rl_imagescluster);
					XTextView title = (XTextView) ll_rightpanelLayout
							.findViewById(R.id.tv_rightpanel_title);
					title.setText(AirfryerUtility.getStepName(type,
							getActivity().getApplicationContext()));

					XTextView detailedSteps = (XTextView) ll_rightpanelLayout
							.findViewById(R.id.tv_rightpanel_steps);
					detailedSteps.setText(descriptionRevised);
					XTextView status = (XTextView) ll_rightpanelLayout
							.findViewById(R.id.tv_trightpanel_status);
					status.setEnabled(true);
					// A group with a temperature is labelled as on; one without is labelled
					// standby and tinted pale green, matching the empty temperature and timer
					// fields below.
					if (temperatureValue != null)
						status.setText(R.string.on);
					else {
						status.setText(R.string.preparestep_standby);
						status.setBackgroundResource(R.color.color_pale_green_withalpha);
					}

					XTextView temperature = (XTextView) ll_rightpanelLayout
							.findViewById(R.id.tv_trightpanel_temperature);
					temperature.setEnabled(true);
					// Hide the temperature for the Daily variant.
					if (AirfryerUtility.isDaily(getActivity())) {
						// Only the view is hidden; its text is still set below.
						temperature.setVisibility(View.GONE);
					}
					// Cards whose type matches the localized "away" string hide the images
					// cluster.
					if (type.equalsIgnoreCase(getString(R.string.recipeguidance_away))) {
						imagesCluster.setVisibility(View.GONE);
					}
					if (temperatureValue != null)
						temperature.setText(temperatureValue);
					else {
						temperature.setText(R.string.content_description_none);
						temperature.setBackgroundResource(R.color.color_pale_green_withalpha);
					}
					XTextView cookingtimer = (XTextView) ll_rightpanelLayout
							.findViewById(R.id.tv_trightpanel_timer);
					cookingtimer.setEnabled(true);
					if (duration != null)
						cookingtimer.setText(duration
								);
					else {
						cookingtimer.setText(R.string.content_description_none);
						cookingtimer.setBackgroundResource(R.color.color_pale_green_withalpha);
					}
					mRightPanel.addView(ll_rightpanelLayout);
					// Step i becomes the first step of the new group, repeating the setup done for
					// i = 0.
					type = mRecipeDetail.getRecipeSteps().get(i)
							.getRecipeType();
					description = (i + 1)
							+ ". "
							+ mRecipeDetail.getRecipeSteps().get(i)
									.getStepDescription();
					
					descriptionRevised = AirfryerUtility.getSpannableBoldString((i + 1)
							+ ". "
							+ mRecipeDetail.getRecipeSteps().get(i).getStepDescription());
					if (mRecipeDetail.getRecipeSteps().get(i)
							.getMachineParametersTemperature() != null)
						temperatureValue = AirfryerUtility.getPreferredTemperatureToDisplay(
								mRecipeDetail, tempPref,
								mRecipeDetail.getRecipeSteps().get(i)
										.getMachineParametersTemperature(),
										getActivity().getApplicationContext());
					else
						temperatureValue = null;
					if (mRecipeDetail.getRecipeSteps().get(i)
							.getMachineParametersDuration() != null)
						duration = mRecipeDetail.getRecipeSteps().get(i)
								.getMachineParametersDuration().toString();
					else
						duration = null;
					if (duration != null && duration.contains(".")) {
						
						duration = AirfryerUtility.getFormattedDuration(
								duration, getActivity().getApplicationContext());

					}
				}
			}

		}
		// The last group is still open after the loop, so its card is added here with the
		// status, temperature and timer hidden.
		if (type != null) {
			View lastPanelLayout = mLayoutInflater.inflate(
					R.layout.rightpanelinflater, null);
			((XTextView) lastPanelLayout.findViewById(R.id.tv_rightpanel_title))
					.setText(AirfryerUtility.getStepName(type,
							getActivity().getApplicationContext()));
			((XTextView) lastPanelLayout.findViewById(R.id.tv_rightpanel_steps))
					.setText(descriptionRevised);
			// Only this last card hides status, temperature and timer, so a recipe whose steps all
			// share one type shows none of them.
			lastPanelLayout.findViewById(R.id.tv_trightpanel_status).setVisibility(View.GONE);
			lastPanelLayout.findViewById(R.id.tv_trightpanel_temperature).setVisibility(View.GONE);
			lastPanelLayout.findViewById(R.id.tv_trightpanel_timer).setVisibility(View.GONE);
			mRightPanel.addView(lastPanelLayout);
		}

		mRootView = mLayoutInflater.inflate(R.layout.rightpanel_facebookblock,
				null);
		ImageView facebook = (ImageView) mRootView
				.findViewById(R.id.iv_rightpanel_facebookicon);
		ImageView twitter = (ImageView) mRootView
				.findViewById(R.id.iv_rightpanel_twittericon);
		/**
		 * Change the icon for wechat
		 */
		if (Locale.getDefault().toString().equals("zh_CN")
				|| AirfryerUtility.getCountryCode(getActivity()) == 27) {
			// Only the image changes; the click handler below still records "facebook" as the
			// network.
			facebook.setBackgroundResource(R.drawable.wechat_t);
		}
		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AirfryerUtility.sendPageAnalytics(
						context, "recipe_card_page:facebook_recipe_share");
				// The chosen network is saved under "socialNetwork" before the dialog opens.
				AirfryerSharedPreferences
				.GetInstance(getActivity())
				.saveAirfryerStringPrefs(
						"socialNetwork",
						"facebook");
				showDialog();
			}
		});
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AirfryerUtility.sendPageAnalytics(
						context, "recipe_card_page:twitter_recipe_share");
				AirfryerSharedPreferences
				.GetInstance(getActivity())
				.saveAirfryerStringPrefs(
						"socialNetwork",
						"twitter");
				showDialog();
			}
		});

	}

	public RecipeDetail getmRecipeDetail() {
		return mRecipeDetail;
	}

	public void setmRecipeDetail(RecipeDetail mRecipeDetail) {
		this.mRecipeDetail = mRecipeDetail;
	}

	private AlertDialog selectRegistrationDialog;
	/*
	 * Show dialog to choose between taking a picture with the camera or
	 * using an existing one.
	 */

	public void showDialog() {
		// Each call builds a new dialog and overwrites selectRegistrationDialog, so onDestroy can
		// dismiss only the most recent one.
		AlertDialog.Builder myBuilder = new AlertDialog.Builder(getActivity());
		myBuilder.setCancelable(true);
		myBuilder.setInverseBackgroundForced(true);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.custom_dialog, null);

		myBuilder.setView(view);
		TextView take_picture = (TextView) view
				.findViewById(com.philips.cdp.uikit.R.id.textView2);
		TextView use_picture = (TextView) view.findViewById(com.philips.cdp.uikit.R.id.textView3);
		take_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The option taps only store "isOpenCamera" as the string "true" or "false"; they
				// do not close the dialog, which is cancelable by the user.
				AirfryerSharedPreferences
				.GetInstance(getActivity())
				.saveAirfryerStringPrefs(
						"isOpenCamera",
						"true");
			}
		});

		use_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AirfryerSharedPreferences
				.GetInstance(getActivity())
				.saveAirfryerStringPrefs(
						"isOpenCamera",
						"false");

			}
		});
		selectRegistrationDialog = myBuilder.create();
		selectRegistrationDialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Dismissing before the activity goes away prevents a dialog window from outliving the
		// activity that owns it.
		if (selectRegistrationDialog != null && selectRegistrationDialog.isShowing()) {
			selectRegistrationDialog.dismiss();
		}
		super.onDestroy();
	}



}
