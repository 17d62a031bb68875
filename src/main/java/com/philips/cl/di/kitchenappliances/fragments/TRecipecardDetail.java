/*
 * Shows one recipe as a card whose body is wider than the screen. It holds an ingredient checklist
 * panel, a middle panel and a right panel of step cards, and tab taps or horizontal flings slide
 * the body by the left panel's width. onCreateView reads the RecipeDetail from the arguments and
 * builds the views in a fixed order: basic contents first, then the left panel, then the right
 * panel, because the later steps reuse sizes, views and collections made by the earlier ones.
 * Ticked ingredients collect in shoppingList, which the footer button hands to ShoppingListUtils.
 * An alarm label reads and writes a stored alarm recipe id and a "time remaining" value in shared
 * preferences. It also checks the stored cooking-session recipe id and is refreshed by the local
 * "set time msg" broadcast.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.SpannableStringBuilder;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XDialog;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeIngredient;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeStep;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FileUtils;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Most fields are views found in onCreateView. setAlarmTime, resetAlarmTime, isAlarmRunning, the
 * gesture listener and the tab handlers all depend on onCreateView having run with a non-null
 * container.
 */
@SuppressWarnings("deprecation")
public class TRecipecardDetail extends BaseFragment implements OnClickListener {

	private static final String TAG = TRecipecardDetail.class.getSimpleName();
    /**
     * Held weakly and passed to every page-analytics call made from this fragment.
     */
    private WeakReference<Context> context;
	private RecipeDetail mRecipeDetail;
	private Bundle intentArgs;
	private LinearLayout linearLayout;
	private GestureDetectorCompat mDetector;
	/**
	 * A single LayoutParams object, a third of the screen wide, is given to both the left panel
	 * and the right scroll view, so the two side panels take the same size.
	 */
	private LinearLayout.LayoutParams partialResetLayoutParams;
	/**
	 * Screen size in pixels, filled by getWidthHeight at the start of initBasicContents; each
	 * panel size is derived from these two values.
	 */
	private int width;
	private int height;
	private RelativeLayout footer;
	private RelativeLayout leftMenuScreen;
	LinearLayout transparentImageView;
	private XTextView tab_ingredients;
	private XTextView tab_recipesteps;
	ImageView easyShare;
	private LinearLayout mRightPanel;
	private CheckBox favoriteIcon;
	private View inflatedView;
	private CompoundButton.OnCheckedChangeListener checkBoxOnCheckedChangeListener;
	private XTextView alarmTextView;
	/**
	 * cookingTime is in minutes, and hours and minutes end up holding the meal-ready clock time
	 * shown on the card.
	 */
	private int cookingTime;
	private int hours;
	private int minutes;
	private ScrollView mScrollView;
	private XDialog xdialog;
	private static final int ANIMATION_DURATION = 300;
	private ListView listView;
	/**
	 * Maps each displayed ingredient line back to its ingredient so select-all can add or remove
	 * by label; two identical labels keep only the ingredient put last.
	 */
	private HashMap<String, RecipeIngredient> ingredientsMap;
	/**
	 * Ingredients currently ticked; passed to ShoppingListUtils.createShoppingList from the list
	 * footer or a non-checkable row.
	 */
	private List<RecipeIngredient> shoppingList;
	private View listFooter;
	private AlertDialog selectRegistrationDialog;
	/**
	 * Read once in onCreateView before either panel is built, since both panels format
	 * temperatures and weights through them.
	 */
	private AirfryerParams.UserTemperaturePreference tempPref;
	private AirfryerParams.UserWeightPreference weightPref;
	/**
	 * A fling must travel more than 50 pixels horizontally and exceed 100 pixels per second
	 * horizontally; anything less leaves the body where it is.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private static final int SCREEN_DIVISION_CONSTANT = 3;
	private static final int NUMBER_OF_MINUTES   = 60;
	/**
	 * Builds the card only when a container is given; with a null container it returns null and
	 * leaves every view field unset. The arguments must carry a serializable RecipeDetail under
	 * "ObjectData".
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context= new WeakReference<Context>(getActivity());
		if (container != null) {

			// attachToRoot is false because the returned view is attached by the fragment
			// framework, not here.
			inflatedView = inflater.inflate(R.layout.rl_trecipecarddetails,
					container, false);

			// The easy-share icon belongs to the activity's layout, so it is looked up on the
			// activity and routed to this fragment's onClick.
			easyShare = (ImageView) getActivity().findViewById(R.id.iv_easy_share);
			easyShare.setOnClickListener(this);

			intentArgs = getArguments();
			setmRecipeDetail((RecipeDetail) intentArgs
					.getSerializable("ObjectData"));

			weightPref = AirfryerUtility.getUserWeightMetricsPreference(getActivity().getApplicationContext());
			tempPref = AirfryerUtility.getUserTemperatureUnitPreference(getActivity().getApplicationContext());
			
			ProgressBar progress = (ProgressBar) inflatedView.findViewById(com.philips.cl.di.kitchenappliances.airfryer.R.id.progress);
			ImageView image = (ImageView) inflatedView.findViewById(R.id.recipeImageView);
			// Cover names starting with "json" are decoded from app assets at the screen size
			// ImageDownloadHandler reports; any other value goes to the downloader together with
			// the progress bar.
			if(mRecipeDetail.getCoverImage()!=null && mRecipeDetail.getCoverImage().startsWith("json")){
				ImageDownloadHandler.Dimension dimension = ImageDownloadHandler.getInstance(getActivity()).getDimen(getActivity(), (byte) 1, true);
				int width = dimension.screenWidth;
				int height = dimension.screenHeight;
				Bitmap bmp=FileUtils.getInstance().getBitmapFromAsset(getActivity(), mRecipeDetail.getCoverImage(),width,height);
				image.setImageBitmap(bmp);
			}else{
				ImageDownloadHandler.getInstance(getActivity()).downloadImage(
				mRecipeDetail != null ? mRecipeDetail.getCoverImage() : null,
				image,
				progress, true, (byte) 1);
			}
			// Order matters here: initBasicContents sets width, height, partialResetLayoutParams
			// and alarmTextView. The map and list must exist before initLeftPanelContents fills
			// them, and initRightPanelContents reuses partialResetLayoutParams.
			setTitle();
			initBasicContents();
			ingredientsMap= new HashMap<String, RecipeIngredient>();
			shoppingList = new ArrayList<RecipeIngredient>();
			
			/* initialize left panel contents */

			initLeftPanelContents(mRecipeDetail,inflater);

			/* initialize right panel contents */

			initRightPanelContents(mRecipeDetail);

			// Alarm button activation code
			if (mRecipeDetail != null && mRecipeDetail.getRecipeSteps() != null) {
				// The alarm label starts disabled and is enabled at the first step whose recipe
				// type is "Away", compared case-insensitively; null steps are skipped, so a recipe
				// with no Away step keeps it disabled.
				alarmTextView.setEnabled(false);
				for (RecipeStep step : mRecipeDetail.getRecipeSteps()) {
					if (step != null) {
						if (step.getRecipeType().equalsIgnoreCase("Away")) {
							alarmTextView.setEnabled(true);
							break;

						}
					}
				}

			}

			return inflatedView;
		}
		return null;
	}

	/**
	 * Sizes the panels, wires the tabs, meal-ready time, alarm label, swipe detection and
	 * favourite checkbox. getWidthHeight must run first because every size below uses width and
	 * height.
	 */
	private void initBasicContents() {
		getWidthHeight();

		linearLayout = (LinearLayout) inflatedView.findViewById(R.id.rl_recipe_card_body);
		footer = (RelativeLayout) inflatedView.findViewById(R.id.rl_recipe_card_footer);

		// The body is the screen width plus two thirds of it, e.g. 1080 gives 1080 + 360 * 2 =
		// 1800, so it reaches past the screen and can be translated left.
		int size = width+((width/3)*2);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, FrameLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(lp);

		tab_ingredients = (XTextView) inflatedView.findViewById(R.id.tab1);
		FontLoader.getInstance().setTypeface(tab_ingredients,"fonts/CentraleSans-Bold.otf");
		AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:" + mRecipeDetail.getEnglishTitle() + ":ingredients");
		tab_recipesteps = (XTextView) inflatedView.findViewById(R.id.tab2);

		tab_ingredients.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:" + mRecipeDetail.getEnglishTitle() + ":ingredients");
			    FontLoader.getInstance().setTypeface(tab_recipesteps,"fonts/CentraleSans-Light.otf");
			    FontLoader.getInstance().setTypeface(tab_ingredients,"fonts/CentraleSans-Bold.otf");
				pageSwipeRight();

			}
		});

		tab_recipesteps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:" + mRecipeDetail.getEnglishTitle() + ":recipe_steps");
				FontLoader.getInstance().setTypeface(tab_recipesteps,"fonts/CentraleSans-Bold.otf");
				FontLoader.getInstance().setTypeface(tab_ingredients,"fonts/CentraleSans-Light.otf");
				pageSwipeLeft();

			}
		});
		leftMenuScreen = (RelativeLayout) inflatedView.findViewById(R.id.recipe_card_leftpanel);

		// The side panels are a third of the width wide, e.g. 360 for 1080, and as tall as the
		// screen less the tab's measured height.
		partialResetLayoutParams = new LinearLayout.LayoutParams(width/3, height-tab_recipesteps.getMeasuredHeight());
		leftMenuScreen.setLayoutParams(partialResetLayoutParams);

		transparentImageView = (LinearLayout) inflatedView.findViewById(R.id.midpanel);

		// The middle panel takes the rest of the screen width, e.g. 1080 - 360 = 720.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(width-(width/SCREEN_DIVISION_CONSTANT), height-footer.getMeasuredHeight());
		AppLogger.Log.d(TAG, "left menu screen height"+leftMenuScreen.getHeight());
		AppLogger.Log.d(TAG, "left menu screen width"+leftMenuScreen.getWidth());
		transparentImageView.setLayoutParams(lps);

		XTextView mealReadyTime = (XTextView) inflatedView.findViewById(R.id.mealreadytime_actualvalue);
		// Meal-ready time is the current clock time plus the cooking time. For example, 14:50 plus
		// 75 minutes gives 15 hours and 65 minutes, which carries to 16:05.
		Calendar calender = Calendar.getInstance();
		hours = calender.get(Calendar.HOUR_OF_DAY);
		minutes = calender.get(Calendar.MINUTE);
		cookingTime = mRecipeDetail.getCookingTime();
		hours = hours + (cookingTime / NUMBER_OF_MINUTES);
		minutes = minutes + (cookingTime % NUMBER_OF_MINUTES);
		if (minutes >= NUMBER_OF_MINUTES) {
			hours = hours + (minutes / NUMBER_OF_MINUTES);
			minutes = minutes % NUMBER_OF_MINUTES;

		}
		// Wraps past midnight, e.g. 23:50 plus 30 minutes gives 24:20, shown as 0:20; hours are
		// not zero-padded but minutes are.
		hours = hours % 24;
		String minutesToDisplay = String.format("%02d",minutes);
		String stringToDisplay = Integer.toString(hours) + ":" + minutesToDisplay;
		mealReadyTime.setText(stringToDisplay);

		alarmTextView = (XTextView) inflatedView.findViewById(R.id.recipe_alarm);
		// Only when no cooking session is stored does the label reflect a pending alarm; with a
		// session the label keeps its layout text here.
		if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null) {
			long value = AirfryerSharedPreferences.GetInstance(
					getActivity().getApplicationContext()).getAirfryerLongPrefs("time remaining");
			// Shows the alarm as active only when time remains and the stored alarm recipe id
			// matches this recipe case-insensitively; minutes are floored, e.g. 150000 ms shows 2.
			if (value > 0
					&& mRecipeDetail.getRecipeId().equalsIgnoreCase(
							AirfryerSharedPreferences
									.GetInstance(
											getActivity()
													.getApplicationContext())
									.getAirfryerPrefs(
											getString(R.string.prefs_key_alarm_fragmentname)))) {
				alarmTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_active, 0, 0, 0);

				setAlarmTime(Long.toString(value / 60000L) + getString(R.string.klabelmin));
			} else {
				// setAlarmTime always sets the active icon, so the inactive icon must be set after
				// it.
				setAlarmTime(getString(R.string.set_alarm));
				alarmTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_inactive, 0, 0, 0);
			}
		}

		alarmTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// A running alarm, judged by the label text, opens the picker at once. Otherwise a
				// confirmation dialog comes first whenever another timer may be replaced.
				if (isAlarmRunning()) {
					showTimePicker();
				} else if (AirfryerSharedPreferences
						.GetInstance(getActivity().getApplicationContext())
						.getAirfryerPrefs(
								getString(R.string.prefs_key_alarm_fragmentname)) != null) {
					// && binds tighter than ||. The confirmation is shown when another recipe's
					// stored alarm still has time left, or whenever a cooking session exists;
					// otherwise the picker opens directly.
					if (!AirfryerSharedPreferences
							.GetInstance(getActivity().getApplicationContext())
							.getAirfryerPrefs(
									getString(R.string.prefs_key_alarm_fragmentname))
							.equalsIgnoreCase(mRecipeDetail.getRecipeId())
							&& AirfryerSharedPreferences.GetInstance( getActivity().getApplicationContext()) .getAirfryerLongPrefs("time remaining") > 0
							|| AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
						// OK dismisses and opens the picker, while cancel only dismisses; the
						// dialog is kept in xdialog so these callbacks can reach it.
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
						xdialog = new XDialog(getActivity(),mDialogOnClickListener);
						xdialog.show();
					} else {
						showTimePicker();
					}
				} else if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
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
					xdialog = new XDialog(getActivity(),mDialogOnClickListener);
					xdialog.show();
				} else {
					showTimePicker();
				}

			}
		});

		// Touches on the body go to the gesture detector; it is created on the next statement,
		// before any touch can be delivered.
		linearLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		mDetector = new GestureDetectorCompat(getActivity(),new MyGestureListener());

		favoriteIcon = (CheckBox) inflatedView.findViewById(R.id.iv_favorite);
		// The initial state is set before the listener is attached, so loading a favourite does
		// not count as a change or send analytics.
		favoriteIcon.setChecked(getmRecipeDetail().getIsFavourite());
		checkBoxOnCheckedChangeListener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				mRecipeDetail.setIsFavourite(isChecked);
				// Each toggle records the recipe in the browse fragment's changed-recipes
				// collection and sends the new state to analytics.
				TBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(mRecipeDetail);
                AirfryerUtility.sendFavAnalytics(favoriteIcon.isChecked(), mRecipeDetail.getRecipeId());
			}
		};
		favoriteIcon.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);
	}

    @Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds one right-panel card per run of consecutive steps that share a recipe type, compared
	 * case-insensitively. A run's card is added when a step of a different type arrives or the steps end.
	 * Numbering counts across the whole recipe. For example, types Prepare, Prepare, Away give "1.
	 * … 2. …" in the first card, and the Away run starts at "3.".
	 */
	private void initRightPanelContents(RecipeDetail mRecipeDetail) {

		// Nothing is built for a null recipe; the steps list itself must be non-null.
		if (mRecipeDetail != null) {
			mScrollView = (ScrollView) inflatedView.findViewById(R.id.scv_endpanel);
			mScrollView.setLayoutParams(partialResetLayoutParams);
			mRightPanel = (LinearLayout) inflatedView.findViewById(R.id.endpanel);

			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			String titleText = null;
			String description = null;
			String temperatureValue = null;
			String duration = null;

			SpannableStringBuilder descriptionRevised = null;

			for (int i = 0; i < mRecipeDetail.getRecipeSteps().size(); i++) {
				// The first step starts a run. Its type becomes the run title, and its temperature
				// and duration are the ones the run's card shows.
				if (titleText == null) {
					titleText = mRecipeDetail.getRecipeSteps().get(i)
							.getRecipeType();
					description = Integer.toString(i + 1) + ". "
							+ mRecipeDetail.getRecipeSteps().get(i)
									.getStepDescription();
					descriptionRevised = AirfryerUtility
							.getSpannableBoldString(description);
					// Temperature and duration come only from a run's first step; later steps in
					// the same run add text but never change these values.
					if (mRecipeDetail.getRecipeSteps().get(i)
							.getMachineParametersTemperature() != null) {

						temperatureValue = AirfryerUtility
								.getPreferredTemperatureToDisplay(mRecipeDetail, tempPref, mRecipeDetail.getRecipeSteps().get(i)
								.getMachineParametersTemperature(), getActivity().getApplicationContext());
					} else {
						temperatureValue = null;
					}
					if (mRecipeDetail.getRecipeSteps().get(i)
							.getMachineParametersDuration() != null) {
						duration = mRecipeDetail.getRecipeSteps().get(i)
								.getMachineParametersDuration().toString();
					} else {
						duration = null;
					}
					// Durations with a decimal point are reformatted by AirfryerUtility; others
					// are shown as their plain string.
					if (duration != null && duration.contains(".")) {
						duration = AirfryerUtility.getFormattedDuration(duration, getActivity().getApplicationContext());
					}

				} else {
					// Same type as the current run: the step is appended on a new line with its
					// recipe-wide number, in bold form.
					if (titleText.equalsIgnoreCase(mRecipeDetail
							.getRecipeSteps().get(i).getRecipeType())) {
						description = description
								+ "\n"
								+ Integer.toString(i + 1)
								+ ". "
								+ mRecipeDetail.getRecipeSteps().get(i)
										.getStepDescription();
						if (descriptionRevised != null) {
							descriptionRevised = descriptionRevised
									.append(new SpannableStringBuilder("\n"));
							descriptionRevised = descriptionRevised
									.append(AirfryerUtility
											.getSpannableBoldString(Integer
													.toString(i + 1)
													+ ". "
													+ mRecipeDetail
															.getRecipeSteps()
															.get(i)
															.getStepDescription()));
						}
					}

					else {
						// The type changed, so the finished run's card is built and added before
						// step i starts the next run.
						View view = mLayoutInflater.inflate(R.layout.rightpanelinflater, null);
						LinearLayout imagesCluster = (LinearLayout) view.findViewById(R.id.rl_imagescluster);

						XTextView title = (XTextView) view.findViewById(R.id.tv_rightpanel_title);
						title.setText(AirfryerUtility.getStepName(titleText, getActivity().getApplicationContext()));

						XTextView detailedSteps = (XTextView) view.findViewById(R.id.tv_rightpanel_steps);
						detailedSteps.setText(descriptionRevised);
						XTextView status = (XTextView) view.findViewById(R.id.tv_trightpanel_status);
						status.setSelected(true);
						// A run whose first step has a temperature shows the "on" status;
						// otherwise it shows standby with the pale green background.
						if (temperatureValue != null) {
							status.setText(R.string.on);
						} else {
							status.setText(R.string.preparestep_standby);
							status.setBackgroundResource(R.color.color_pale_green_withalpha);
						}

						XTextView temperature = (XTextView) view.findViewById(R.id.tv_trightpanel_temperature);
						temperature.setSelected(true);
						// In daily mode the temperature field is hidden, even though its text is
						// still set below.
						if (AirfryerUtility.isDaily(getActivity())) {
							temperature.setVisibility(View.GONE);
						}

						// Runs titled with the Away string hide their image cluster.
						if (titleText.equalsIgnoreCase(getString(R.string.recipeguidance_away))) {
							imagesCluster.setVisibility(View.GONE);
						}

						if (temperatureValue != null) {
							temperature.setText(temperatureValue);
						} else {
							temperature.setText(R.string.content_description_none);
							temperature.setBackgroundResource(R.color.color_pale_green_withalpha);
						}

						XTextView cookingtimer = (XTextView) view.findViewById(R.id.tv_trightpanel_timer);
						cookingtimer.setSelected(true);
						if (duration != null) {
							cookingtimer.setText(duration);
						} else {
							cookingtimer.setText(R.string.content_description_none);
							cookingtimer.setBackgroundResource(R.color.color_pale_green_withalpha);
						}

						mRightPanel.addView(view);
						// Step i now starts the new run exactly as the first step did, with fresh
						// text, temperature and duration.
						titleText = mRecipeDetail.getRecipeSteps().get(i)
								.getRecipeType();
						description = i + 1
								+ ". "
								+ mRecipeDetail.getRecipeSteps().get(i)
										.getStepDescription();
						descriptionRevised = AirfryerUtility
								.getSpannableBoldString(i + 1
										+ ". "
										+ mRecipeDetail.getRecipeSteps()
												.get(i).getStepDescription());
						if (mRecipeDetail.getRecipeSteps().get(i)
								.getMachineParametersTemperature() != null) {
							temperatureValue = AirfryerUtility
									.getPreferredTemperatureToDisplay(mRecipeDetail, tempPref,
									 mRecipeDetail.getRecipeSteps().get(i)
									.getMachineParametersTemperature(), getActivity().getApplicationContext());
						} else {
							temperatureValue = null;
						}
						if (mRecipeDetail.getRecipeSteps().get(i)
								.getMachineParametersDuration() != null) {
							duration = mRecipeDetail.getRecipeSteps().get(i)
									.getMachineParametersDuration().toString();
						} else {
							duration = null;
						}
						if (duration != null && duration.contains(".")) {
							duration = AirfryerUtility.getFormattedDuration(duration, getActivity().getApplicationContext());
						}
					}
				}
			}

			// The last run's card is added here, with status, temperature and timer hidden.
			if (titleText != null) {
				// titleText is non-null only if at least one step existed, so an empty step list
				// adds no step card; this card never hides the image cluster.
				View view = mLayoutInflater.inflate(R.layout.rightpanelinflater, null);

				XTextView title = (XTextView) view.findViewById(R.id.tv_rightpanel_title);
				title.setText(AirfryerUtility.getStepName(titleText, getActivity().getApplicationContext()));

				XTextView detailedSteps = (XTextView) view.findViewById(R.id.tv_rightpanel_steps);
				detailedSteps.setText(descriptionRevised);
				view.findViewById(R.id.tv_trightpanel_status).setVisibility(View.GONE);
				view.findViewById(R.id.tv_trightpanel_temperature).setVisibility(View.GONE);
				view.findViewById(R.id.tv_trightpanel_timer).setVisibility(View.GONE);

				mRightPanel.addView(view);
			}

			// The share block always goes last in the right panel and starts invisible.
			View mRootView = mLayoutInflater.inflate(R.layout.rightpanel_facebookblock, null);
			mRootView.setVisibility(View.INVISIBLE);
			mRightPanel.addView(mRootView);

			ImageView facebook = (ImageView) mRootView.findViewById(R.id.iv_rightpanel_facebookicon);
			ImageView twitter = (ImageView) mRootView.findViewById(R.id.iv_rightpanel_twittericon);
			// With the zh_CN default locale or a country code of 27, the first share icon gets a
			// different drawable; its click handling stays the same.
			if((Locale.getDefault().toString().equals("zh_CN"))||(AirfryerUtility.getCountryCode(getActivity())==27)) {
				facebook.setBackgroundResource(R.drawable.wechat_t);
			}

			// Each share icon records its network under "socialNetwork" in preferences and then
			// opens the picture-choice dialog.
			facebook.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				    AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:facebook_recipe_share");
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("socialNetwork", "facebook");
					showDialog();
				}
			});

			twitter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
                    AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:twitter_recipe_share");
					AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("socialNetwork", "twitter");
					showDialog();
				}
			});
		}
	}

	/**
	 * Fills the time, servings and ingredient checklist and wires select-all, row ticks and the
	 * add-to-shopping-list footer. It needs weightPref and ingredientsMap to be set first.
	 */
	private void initLeftPanelContents(final RecipeDetail mRecipeDetail,LayoutInflater inflater) {

		if (mRecipeDetail != null) {
			XTextView totalTime = (XTextView) inflatedView.findViewById(R.id.tv_time);
			// Total time and cooking time are shown through toString, so both must be non-null.
			totalTime.setText(mRecipeDetail.getTotalTime().toString());

			XTextView awayTime = (XTextView) inflatedView.findViewById(R.id.tv_awaytime);
			awayTime.setText(mRecipeDetail.getCookingTime().toString());

			XTextView servings = (XTextView) inflatedView.findViewById(R.id.tv_peoplecount);
			servings.setText(mRecipeDetail.getServings());

			listView = (ListView) inflatedView.findViewById(R.id.listview_shoppinglist);

			listFooter = inflater.inflate(R.layout.trecipecarddetail_listfooter, null);
			// The footer is added as non-selectable and carries the add-to-shopping-list button.
			listView.addFooterView(listFooter, null, false);

			final XTextView addToShoppingList= (XTextView) listFooter.findViewById(R.id.tvrecipecard_addtoshoppinglist);
			addToShoppingList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ShoppingListUtils.createShoppingList(getActivity(), shoppingList, mRecipeDetail);
				}
			});

			List<RecipeIngredient> mRecipeIngredients=mRecipeDetail.getRecipeIngredients();
			final String[] recipeIngredients = new String[mRecipeIngredients.size()];
			for(int i=0;i<mRecipeIngredients.size();i++) {
				// Each line is the preferred weight, or "" when none, then a space and the name,
				// e.g. "200 g" and "potatoes" give "200 g potatoes"; the labels become both
				// adapter rows and map keys.
				recipeIngredients[i]=(AirfryerUtility.getPreferredWeightToDisplay(mRecipeIngredients.get(i), weightPref)!=null?AirfryerUtility.getPreferredWeightToDisplay(mRecipeIngredients.get(i), weightPref):"")+" "+mRecipeIngredients.get(i).getIngredientName();
                ingredientsMap.put(recipeIngredients[i],mRecipeIngredients.get(i));
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity() , R.layout.customcheckedtextview,recipeIngredients);
			listView.setAdapter(adapter);

			// Select-all paints the footer button, sets every list position to the box's state and
			// then syncs shoppingList through the label map.
			OnClickListener clickListener = new OnClickListener() {

				public void onClick(View v) {
					CheckBox chk=(CheckBox)v;
					if(chk.isChecked()) {
						addToShoppingList.setBackgroundResource(R.color.welcome_button_orange);
					}else {
						addToShoppingList.setBackgroundResource(R.color.list_text_light_grey);
					}
					// getCount includes the footer, so the footer position is set too.
					int itemCount = listView.getCount();
					for (int i = 0; i < itemCount; i++) {
						listView.setItemChecked(i, chk.isChecked());
					}
					modifyShoppingList(recipeIngredients,chk.isChecked());
				}
			};
			// Row clicks recompute the ticked count, color the footer button and keep the
			// select-all box and shoppingList in step with the row.
			OnItemClickListener itemClickListener = new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long itemId) {

					CheckBox chk=(CheckBox)inflatedView.findViewById(R.id.checkbox_all);

					int checkedItemCount=getCheckedItemCount();
					if(checkedItemCount>0) {
						addToShoppingList.setBackgroundResource(R.color.welcome_button_orange);
					}else {
						addToShoppingList.setBackgroundResource(R.color.color_shoppingbg);
					}


					if(view instanceof CheckedTextView) {
						// Select-all is ticked only when every ingredient row is, e.g. 5
						// ingredients plus 1 footer give 6 - 1 = 5 rows to match.
						if(listView.getCount()-listView.getFooterViewsCount()==checkedItemCount) {
							chk.setChecked(true);
						}else {
							chk.setChecked(false);
						}
						if(((CheckedTextView)view).isChecked()) {
							// position indexes the ingredient list directly; this holds because
							// the adapter was built from that list in the same order with no
							// header view.
							shoppingList.add(mRecipeDetail.getRecipeIngredients().get(position));
						} else {
							shoppingList.remove(mRecipeDetail.getRecipeIngredients().get(position));
						}
					}else {
						// Any clicked row that is not a CheckedTextView creates the shopping list
						// instead.
						ShoppingListUtils.createShoppingList(getActivity(), shoppingList, mRecipeDetail);
					}
				}
			};

			CheckBox chkAll = (CheckBox) inflatedView.findViewById(R.id.checkbox_all);
			chkAll.setOnClickListener(clickListener);

			listView.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * Checking adds each ingredient once, guarded by contains; unchecking removes one occurrence
	 * of each.
	 */
	private void modifyShoppingList(String[] recipeIngredients,boolean isChecked) {
		for (String mString : recipeIngredients) {
			if(isChecked) {
				if(!shoppingList.contains(ingredientsMap.get(mString))) {
					shoppingList.add(ingredientsMap.get(mString));
				}
			}
			else {
				shoppingList.remove(ingredientsMap.get(mString));
			}
		}
	}

	/**
	 * Counts list positions marked checked, scanning every position up to getCount, the footer
	 * included.
	 */
	private int getCheckedItemCount() {
		int cnt = 0;
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		int itemCount = listView.getCount();
		for (int i = 0; i < itemCount; i++) {
			if(positions.get(i)) {
				cnt++;
			}
		}
		return cnt;
	}

	@Override
	public void onClick(View view) {

		// Only the easy-share icon is handled; it opens the easy-share screen for the current
		// recipe when one is set.
		if (view.getId() == R.id.iv_easy_share) {

			if (getmRecipeDetail() != null) {

				AirfryerUtility.callEasyShareFragment(getActivity(),
						getmRecipeDetail());
			}

		}
	}

	@SuppressLint("NewApi")
	private void getWidthHeight() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
	}

	public RecipeDetail getmRecipeDetail() {
		return mRecipeDetail;
	}

	public void setmRecipeDetail(RecipeDetail mRecipeDetail) {
		this.mRecipeDetail = mRecipeDetail;
	}

	/**
	 * Always shows the active icon. Any text other than the set-alarm string makes isAlarmRunning
	 * return true.
	 */
	public void setAlarmTime(String value) {
		alarmTextView.setText(value);
		alarmTextView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.alarm_active, 0, 0, 0);
	}

	/**
	 * Restores the set-alarm label and inactive icon, which makes isAlarmRunning false.
	 */
	public void resetAlarmTime() {
		alarmTextView.setText(getResources().getString(R.string.set_alarm));
		alarmTextView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.alarm_inactive, 0, 0, 0);
	}

	/**
	 * The alarm state lives only in the label text: any text other than the set-alarm string,
	 * compared case-insensitively, counts as running.
	 */
	public boolean isAlarmRunning() {
		String text = alarmTextView.getText().toString();
		String compareText = getResources().getString(R.string.set_alarm);
		return !text.equalsIgnoreCase(compareText);
	}

	/**
	 * Opens a 24-hour picker preset to the cooking time, e.g. 75 minutes presets 1:15 and 40
	 * presets 0:40. Done starts a new alarm for the chosen length.
	 */
	private void showTimePicker() {

		// Preset the picker to the recipe's cooking time
		int mins = mRecipeDetail.getCookingTime();
		int hours = 0;
		if (mins >= NUMBER_OF_MINUTES) {
			hours = mins / NUMBER_OF_MINUTES;
			mins = mins % NUMBER_OF_MINUTES;
		}
		final TimePicker timePicker = new TimePicker(getActivity());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hours);
		timePicker.setCurrentMinute(mins);

		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getString(R.string.set_alarm));
		alertDialogBuilder
				.setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.done),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// For example, 1:15 gives (60 + 15) * 60000 = 4,500,000 ms. The
								// largest value, 23:59, is 86,340,000, which fits in an int.
								long milliSeconds = (timePicker.getCurrentHour() * 60 + timePicker
										.getCurrentMinute()) * 60000;

								// A 0:00 choice does nothing.
								if (milliSeconds > 0) {
									// An existing alarm or cooking session is cancelled and its
									// icon disabled before the new alarm is set.
									if (isAlarmRunning() || AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
										((AirFryerMainActivity) getActivity()).cancelAlarm(getActivity());
										if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
											AirfryerUtility.saveCookingSessionPreferences(null,222, null, getActivity());
										}
										((AirFryerMainActivity) getActivity()).disableAlarmIcon();
									}
									AppLogger.Log.d(TAG, "value of mins is"+ milliSeconds);

									// The start is tracked only when no alarm recipe is stored or
									// the stored one is a different recipe, so re-timing the same
									// recipe is not counted again.
									if ((mRecipeDetail.getRecipeId() != null)
											&& ((AirfryerSharedPreferences
													.GetInstance(
															getActivity()
																	.getApplicationContext())
													.getAirfryerPrefs(
															getActivity()
																	.getString(
																			R.string.prefs_key_alarm_fragmentname)) == null) || !AirfryerSharedPreferences
													.GetInstance(
															getActivity()
																	.getApplicationContext())
													.getAirfryerPrefs(
															getString(R.string.prefs_key_alarm_fragmentname))
													.equalsIgnoreCase(
															mRecipeDetail
																	.getRecipeId()))) {

										ADBMobile.trackRecipeStarted("sendData",mRecipeDetail.getRecipeId());
									}
									// The recipe id and duration are stored before the alarm
									// starts, so broadcasts from the new alarm match this recipe
									// in the receiver.
									AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).saveAirfryerStringPrefs(getString(R.string.prefs_key_alarm_fragmentname),mRecipeDetail.getRecipeId());
									AirfryerSharedPreferences.GetInstance(getActivity().getApplicationContext()).saveAirfryerLongPrefs("time remaining", milliSeconds);										
									AirFryerMainActivity.CookingRecipeFetch cookingRecipeFetch=((AirFryerMainActivity) getActivity()).new CookingRecipeFetch();
									cookingRecipeFetch.execute();
									String timeToDisplay=String.valueOf((milliSeconds / 60000L));
									setAlarmTime(timeToDisplay+" "+getString(R.string.klabelmin));
									
									((AirFryerMainActivity) getActivity()).startAlarm(getActivity(),milliSeconds);
									
									AppLogger.Log.d("rowan", timePicker.getCurrentHour() + ":"+ timePicker.getCurrentMinute());
								}

							}
						})
				.setNegativeButton(
						getResources().getString(R.string.kbuttoncookcancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		alertDialogBuilder.setView(timePicker).show();
	}

	/**
	 * Clears a stored alarm for this recipe whose time has run out, disables the activity's alarm
	 * icon when no alarm or session remains, and re-registers the receiver.
	 */
	@Override
	public void onResume() {

		super.onResume(); 
		if ((AirfryerSharedPreferences
				.GetInstance(getActivity().getApplicationContext())
				.getAirfryerPrefs(
						getActivity().getString(R.string.prefs_key_alarm_fragmentname)) != null)
				&& AirfryerSharedPreferences
						.GetInstance(getActivity().getApplicationContext())
						.getAirfryerPrefs(
								getActivity().getString(
										R.string.prefs_key_alarm_fragmentname))
						.equalsIgnoreCase(mRecipeDetail.getRecipeId())
				&& AirfryerSharedPreferences
						.GetInstance(getActivity().getApplicationContext())
						.getAirfryerLongPrefs("time remaining") <= 0) {
			AirfryerSharedPreferences
					.GetInstance(getActivity().getApplicationContext())
					.resetAirfryerStringPrefs(
							getActivity().getString(
									R.string.prefs_key_alarm_fragmentname));
			((AirFryerMainActivity)getActivity()).disableAlarmIcon();
		}
		if ((AirfryerSharedPreferences
				.GetInstance(getActivity().getApplicationContext())
				.getAirfryerPrefs(
						getActivity().getString(R.string.prefs_key_alarm_fragmentname)) == null)
				&& AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null) {
			((AirFryerMainActivity)getActivity()).disableAlarmIcon();
		}
		// Unregistering first means repeated resumes never register the receiver twice.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
		IntentFilter intentFilter = new IntentFilter("set time msg");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, intentFilter);

	}
	/**
	 * The receiver only listens between onResume and onStop.
	 */
	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Ignored while a cooking session exists. For this recipe it shows the remaining minutes from
	 * the "key" extra; for any other stored id, or none, it resets the label and tracks
	 * completion.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null) {
				if (mRecipeDetail.getRecipeId().equalsIgnoreCase(AirfryerSharedPreferences.GetInstance( getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)))) {
					// Minutes are floored, e.g. 59,999 ms gives 0, which then resets the label
					// because setAlarmTime runs first.
					setAlarmTime(String.valueOf((intent.getLongExtra("key", 0) / 60000L))+" "+ getString(R.string.klabelmin));
					if (intent.getLongExtra("key", 0)
							/ 60000L == 0) {
						resetAlarmTime();
					}
					AppLogger.Log.d("rowan", "on receive called"+ String.valueOf(intent.getLongExtra("key", 0)));
				} else {
					resetAlarmTime();
					if (mRecipeDetail.getRecipeId() != null) {
						ADBMobile.trackRecipeCompleted("sendData", mRecipeDetail.getRecipeId());
					}
				}
			}

		}
	};

	/**
	 * Turns horizontal flings on the card body into tab switches, updating the tab fonts to match.
	 */
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true claims the down event; otherwise the detector would not get the rest
			// of the gesture.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// Start x 300 and end x 200 give 100 > 50, a leftward fling that shows the recipe
			// steps; the mirror case shows the ingredients.
			if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)// right to left
			{
			    FontLoader.getInstance().setTypeface(tab_ingredients,"fonts/CentraleSans-Light.otf");
			    FontLoader.getInstance().setTypeface(tab_recipesteps,"fonts/CentraleSans-Bold.otf");
				pageSwipeLeft();
			} else if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)// left to right
			{
			    FontLoader.getInstance().setTypeface(tab_recipesteps,"fonts/CentraleSans-Light.otf");
			    FontLoader.getInstance().setTypeface(tab_ingredients,"fonts/CentraleSans-Bold.otf");
				pageSwipeRight();
			}

			return true;
		}
	}

	/**
	 * Slides the body left by the left panel's current width and reports the steps page; the
	 * animation lasts 300 ms.
	 */
	private void pageSwipeLeft() {
	    AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:" + mRecipeDetail.getEnglishTitle() + ":recipe_steps");
		ObjectAnimator mover = ObjectAnimator.ofFloat(linearLayout, "translationX", -leftMenuScreen.getWidth());
		mover.setDuration(ANIMATION_DURATION);
		mover.start();
	}

	/**
	 * Slides the body back to its home position and reports the ingredients page.
	 */
	private void pageSwipeRight() {
	    AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:" + mRecipeDetail.getEnglishTitle() + ":ingredients");
		ObjectAnimator mover = ObjectAnimator.ofFloat(linearLayout,"translationX", 0);
		mover.setDuration(ANIMATION_DURATION);
		mover.start();
	}

	/**
	 * Shows the picture-choice dialog. Each option records "isOpenCamera" as "true" or "false" in
	 * preferences.
	 */
	public void showDialog() {

		AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(getActivity());
		mAlertDialogBuilder.setCancelable(true);
		mAlertDialogBuilder.setInverseBackgroundForced(true);
		View view=getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
		mAlertDialogBuilder.setView(view);

		TextView take_picture = (TextView) view.findViewById(com.philips.cdp.uikit.R.id.textView2);
		TextView use_picture = (TextView) view.findViewById(com.philips.cdp.uikit.R.id.textView3);

		take_picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AirfryerSharedPreferences.GetInstance( getActivity()).saveAirfryerStringPrefs("isOpenCamera",
						"true");
			}
		});
		use_picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AirfryerSharedPreferences.GetInstance( getActivity()).saveAirfryerStringPrefs("isOpenCamera",
						"false");
			}
		});
		selectRegistrationDialog = mAlertDialogBuilder.create();
		selectRegistrationDialog.show();

	}

	@Override
	public void setTitle() {
		AirFryerMainActivity mainActivity = (AirFryerMainActivity) getActivity();
		if (mRecipeDetail != null) {
			mainActivity.setTitle(mRecipeDetail.getRecipeTitle());
		}

	}
	@Override
	public void setActionBarItemsVisibility() {
		AirFryerMainActivity mainActivity = (AirFryerMainActivity) getActivity();
		mainActivity.disableSearchIcon();
		mainActivity.enableEasyShareIcon();
		((AirFryerMainActivity) getActivity()).disableEmailIcon();
		if (AirfryerSharedPreferences.GetInstance(
				getActivity().getApplicationContext()).getAirfryerPrefs(
				getString(R.string.prefs_key_alarm_fragmentname)) != null) {
			if (AirfryerSharedPreferences.GetInstance(
					getActivity().getApplicationContext()).getAirfryerPrefs(
					getString(R.string.prefs_key_alarm_fragmentname))
					.equalsIgnoreCase(mRecipeDetail.getRecipeId())) {
				mainActivity.disableAlarmIcon();
			} else {
				mainActivity.enableAlarmIcon();
			}
		} else if (AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
			mainActivity.enableAlarmIcon();
		}
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity)getActivity()).setBackButtonVisibility(true);
	}
	/**
	 * Requires a recipe; reads its id directly.
	 */
	public String getCurrentRecipeId(){
		return mRecipeDetail.getRecipeId();
	}
}
