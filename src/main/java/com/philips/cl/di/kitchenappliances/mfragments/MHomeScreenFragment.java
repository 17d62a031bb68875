/*
 * Builds the mobile home screen: a full-screen backdrop image with a two-line title overlay that
 * opens recipe browsing when tapped, above a four-row menu whose rows open the range, how-to
 * recipes, a streaming video or tips and tricks. The row labels are built from string resources
 * before the adapter is created, and the icons array is passed beside them in the same order, so
 * position n in onItemClick matches label n and icon n. Each onResume starts a fade slideshow on
 * the backdrop: random downloaded cover images when the application holds any, otherwise the three
 * bundled drawables in a loop while a cover download is requested.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.cl.di.kitchenappliances.adapters.HomeScreenListAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;
import com.philips.cl.di.kitchenappliances.views.AirfryerActionStreaming;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MHomeScreenFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private String[] homescreenlistitems;
	/**
	 * Bundled backdrops cycled by animate when no downloaded cover images exist; their order is
	 * the slideshow order.
	 */
	private int[] images = { R.drawable.mobilehomescreenbg,R.drawable.img_cake, R.drawable.img_flakes };
	/**
	 * Row icons, indexed like homescreenlistitems and the cases in onItemClick, so all three must
	 * keep the same four-entry order.
	 */
	private int[] icons = { R.drawable.ic_mhome_airfryer_range,
			R.drawable.ic_home_recipestostart,
			R.drawable.ic_home_airfryerinaction, R.drawable.ic_mtips_tricks };

	/**
	 * Negative top padding on the second title line pulls it up towards the first line.
	 */
	private static final int PADDING_OFFSET = -15;

	private HomeScreenListAdapter mHomeScreenListAdapter;
	private ListView mListView;
	private FrameLayout frameLayout;
	private ImageView imageView;
	private static final int PADDING_LEFT = 50;
	private static final int PADDING_TOP = 25;

	private View view;
	/**
	 * Held weakly and passed to the page analytics call in onResume.
	 */
	private WeakReference<Context> context;
	private static final int FADEIN_ANIMATION_DURATION = 3000;
	private static final int FADEOUT_ANIMATION_DURATION = 3000;
	private static final String TAG = MHomeScreenFragment.class.getSimpleName();

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = new WeakReference<Context>(getActivity());
		// Without a parent container no view is built and the view fields stay unset.
		if (container == null) {
			return null;
		}
		view = inflater.inflate(R.layout.rl_mhome_screen, container, false);
		frameLayout = (FrameLayout) view.findViewById(R.id.ll_mhome_image);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Point size = new Point();
		// The display size in pixels gives the backdrop its exact width and height, and
		// CENTER_CROP fills that box without distortion by cropping whatever overflows.
		wm.getDefaultDisplay().getSize(size);
		
		imageView = new ImageView(getActivity().getApplicationContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(size.x, size.y));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added before the title layout so the titles are drawn on top of the image.
		frameLayout.addView(imageView);
		
		mListView = (ListView) view.findViewById(R.id.homescreenlistview);
		LinearLayout mLinearLayout = new LinearLayout(getActivity());
		mLinearLayout.setPadding(PADDING_LEFT, PADDING_TOP, 0, 0);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView mTitleTextView = new TextView(getActivity().getApplicationContext());

		mTitleTextView.setText(getString(R.string.kcontainerlabelbrowse));
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.mhome_title_lineone_fontsize));

		FontLoader.getInstance().setTypeface(mTitleTextView, "fonts/CentraleSans-Xbold.otf");

		mTitleTextView.setTextColor(Color.WHITE);
		mTitleTextView.setShadowLayer(1, 1, 1, Color.BLACK);
		mLinearLayout.addView(mTitleTextView);
		
		TextView mTitleTextViewNext = new TextView(getActivity().getApplicationContext());
		mTitleTextViewNext.setPadding(0, PADDING_OFFSET, 0, 0);
		mTitleTextViewNext.setText(getString(R.string.kconatinerlabelreceipes));
		mTitleTextViewNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.mhome_title_lineone_fontsize));

		mTitleTextViewNext.setTextColor(Color.WHITE);
		mTitleTextViewNext.setShadowLayer(1, 1, 1, Color.BLACK);

		FontLoader.getInstance().setTypeface(mTitleTextViewNext, "fonts/CentraleSans-Light.otf");

		mLinearLayout.addView(mTitleTextViewNext);

		frameLayout.addView(mLinearLayout);

		// Tapping anywhere on the backdrop locks the activity to portrait and pushes the recipe
		// browser with the RecipeTypes_RecipeCards filter.
		frameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				MBrowseRecipeFragmentCopy mBrowseRecipeFragment = new MBrowseRecipeFragmentCopy();
				Bundle mBundle = new Bundle();
				mBundle.putString("LAUNCH_FILTER_APPLIED", "RecipeTypes_RecipeCards");
				mBrowseRecipeFragment.setArguments(mBundle);
				AirfryerUtility.addFragment(getActivity(), mBrowseRecipeFragment,
						MBrowseRecipeFragmentCopy.class.getSimpleName(), true);
			}
		});

		// The labels must exist before the adapter is built, since the adapter is given this
		// array.
		createHomescreenlistitemsArray();

		mHomeScreenListAdapter = new HomeScreenListAdapter(icons,
				homescreenlistitems, getActivity());

		mListView.setAdapter(mHomeScreenListAdapter);
		mListView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Method to create an array homescreenlistitems which will get link to
	 * listadapter .
	 */
	private void createHomescreenlistitemsArray() {
		// One builder serves all four labels and is emptied with delete after each one.
		StringBuilder strBuilder = new StringBuilder();
		homescreenlistitems = new String[4];
		String localeInfo = AirFryerApplication.getInstance().getLocale();
		
		// When isDaily is true the first row uses a single range label; otherwise two strings are
		// joined with a space.
		if(AirfryerUtility.isDaily(getActivity())){
			strBuilder.append(getString(R.string.meet_the_range));
		}else{
			strBuilder.append(getString(R.string.kcontainerlabelmeetthe));
			strBuilder.append(" ");
			strBuilder.append(getString(R.string.kcontainerlabelphilipsairfryers));
		}
		homescreenlistitems[0] = strBuilder.toString();
		strBuilder.delete(0, strBuilder.length());
		strBuilder.append(getString(R.string.home_recipes_to));
		// For the fr_FR locale the second label is home_recipes_to alone; every other locale
		// appends the get and started strings, each preceded by a space.
		if(!localeInfo.equals("fr_FR")){
		strBuilder.append(" ");
		strBuilder.append(getString(R.string.get));
		strBuilder.append(" ");
		strBuilder.append(getString(R.string.started));
		}
		homescreenlistitems[1] = strBuilder.toString();
		strBuilder.delete(0, strBuilder.length());
		
		// The video row text is chosen by the same isDaily check as the first row.
		if(AirfryerUtility.isDaily(getActivity())){
			strBuilder.append(getString(R.string.Home_View_Video_DescripLF));
		}else{
			strBuilder.append(getString(R.string.home_view_video_descrip));
		}
		homescreenlistitems[2] = strBuilder.toString();
		strBuilder.delete(0, strBuilder.length());
		
		strBuilder.append(getString(R.string.kcontainerlabeltips));
		strBuilder.append(" ");
		strBuilder.append(getString(R.string.kcontainerlabeland));
		strBuilder.append(" ");
		strBuilder.append(getString(R.string.kcontainerlabeltricks));
		homescreenlistitems[3] = strBuilder.toString();
		strBuilder.delete(0, strBuilder.length());
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		
		// Page analytics are sent only when the application's fragment-popped flag is not set.
		if(!AirFryerApplication.getInstance().isFragmentPopped()){
			AirfryerUtility.sendPageAnalytics(context, "home_page");
		}
		
		int count = 0;
		// A null cover list counts as zero images.
		if(((AirFryerApplication) getActivity()
				.getApplicationContext()).getmHomeScreenCoverImages()!=null){
			count = ((AirFryerApplication) getActivity()
				.getApplicationContext()).getmHomeScreenCoverImages().size();
		}
		
		// With downloaded covers the slideshow picks them at random; otherwise the bundled images
		// loop from index 0.
		if(count > 0){
			animateImages(imageView,((AirFryerApplication) getActivity()
					.getApplicationContext()).getmHomeScreenCoverImages());
		}else{
			animate(imageView, images, 0, true);
			// count is always 0 in this branch, so the cover fetch is requested on every resume
			// that finds no covers.
			if(count < 6){
				// no downloaded cover images yet, so request them
				AirFryerApplication.getInstance().fetchCoverImages();
			}
		}
		
		// The alarm icon is shown while either a saved alarm fragment name or a cooking-session
		// recipe id exists.
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(
				getString(R.string.prefs_key_alarm_fragmentname)) != null
				|| AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// Positions follow homescreenlistitems: 0 range, 1 how-to recipes, 2 video, 3 tips and
		// tricks.
		switch (position) {
		case 0:
			MeetTheAirfryerFragment meetTheAirfryerFragment = new MeetTheAirfryerFragment();
			AirfryerUtility.addFragment(getActivity(), meetTheAirfryerFragment,
					MeetTheAirfryerFragment.class.getSimpleName(), true);
			break;
		case 1:
			MBrowseRecipeFragmentCopy mBrowseRecipeFragment = new MBrowseRecipeFragmentCopy();
			Bundle mBrowseBundle = new Bundle();
			mBrowseBundle.putString("LAUNCH_FILTER_APPLIED", "RecipeTypes_HowTo");
			mBrowseRecipeFragment.setArguments(mBrowseBundle);
			AirfryerUtility.addFragment(getActivity(), mBrowseRecipeFragment,
					MBrowseRecipeFragmentCopy.class.getSimpleName(), true);

			break;
		case 2:
			// The video activity starts only with an internet connection; otherwise a long toast
			// is shown and nothing opens.
			if (AirfryerUtility.isConnectedToInternet(getActivity())) {
				Intent airFryerfullVideo = new Intent(getActivity(),
						AirfryerActionStreaming.class);
				startActivity(airFryerfullVideo);
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.nontwrk),
						Toast.LENGTH_LONG).show();
			}

			break;
		case 3:
			MMainTipsntricsFragment mTripsNTricsFragment = new MMainTipsntricsFragment();
			AirfryerUtility.addFragment(getActivity(), mTripsNTricsFragment,
					MMainTipsntricsFragment.class.getSimpleName(), true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows images[imageIndex] with a 3000 ms fade-in and fade-out set, and when that ends chains
	 * a new call for the next index. With the three bundled images the order is 0, 1, 2, then back
	 * to 0 when forever is true, or a stop after index 2 when it is false. Each call builds a
	 * fresh AnimationSet and listener, so the chain runs from animation callbacks rather than
	 * growing the call stack.
	 */
	private void animate(final ImageView imageView, final int images[],
			final int imageIndex, final boolean forever) {

		imageView.setVisibility(View.INVISIBLE);
		imageView.setImageResource(images[imageIndex]);

		Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);

		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(FADEIN_ANIMATION_DURATION);

		Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(FADEOUT_ANIMATION_DURATION);

		// false lets each child keep its own interpolator, so the fade-in decelerates and the
		// fade-out accelerates.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeInAnimation);
		animation.addAnimation(fadeOutAnimation);

		animation.setRepeatCount(1);
		imageView.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (images.length - 1 > imageIndex) {

					animate(imageView, images, imageIndex + 1, forever);

				}else{
					
					if(forever){
						animate(imageView, images, 0, forever);
					}
					
				}
			}
		});
	}
	
	/**
	 * Endless counterpart of animate for downloaded covers: each round decodes a randomly chosen
	 * file path from imgList into a bitmap and fades between half and full opacity instead of from
	 * zero. The end listener calls it again with the same list, so there is no last image and no
	 * stop, and an image may repeat back to back since each pick is independent. imgList must be
	 * non-empty, which onResume checks before calling.
	 */
	private void animateImages(final ImageView imageView, final ArrayList<String> imgList){
		
		// Bounds 0 and size - 1 keep the index inside imgList; a list of 5 passes 0 and 4.
		int index = AirfryerUtility.getRandomInteger(0, imgList.size() - 1);
		
		imageView.setVisibility(View.INVISIBLE);
		
		imageView.setImageBitmap(BitmapFactory.decodeFile(imgList.get(index)));
		
		Animation fadeInAnimation = new AlphaAnimation(0.5f, 1.0f);

		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(FADEIN_ANIMATION_DURATION);

		Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.5f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(FADEOUT_ANIMATION_DURATION);

		AnimationSet animation = new AnimationSet(false); 
		animation.addAnimation(fadeInAnimation);
		animation.addAnimation(fadeOutAnimation);

		animation.setRepeatCount(1);
		imageView.setAnimation(animation);
		
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateImages(imageView, imgList);
			}
		});
		
	}

	@Override
	public void setTitle() {
		((XTextView)getActivity().findViewById(R.id.tvTitle)).setText(getString(R.string.khomescreentitle));
	}

	@Override
	public void setActionBarItemsVisibility() {
		((ImageView)getActivity().findViewById(R.id.iv_search)).setVisibility(View.GONE);
	}

	/**
	 * Records this page as the previous page unless the application's fragment-popped flag is set,
	 * the same check onResume applies to analytics.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((AirFryerMainActivity)getActivity()).disableSearchIcon();
		if(!AirFryerApplication.getInstance().isFragmentPopped()){
			AirFryerApplication.getInstance().setmPreviousPage("home_page");
		}
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}
	
	/**
	 * The incoming argument is ignored: it is overwritten with the stored prefDevice preference,
	 * logged and returned.
	 */
	public String selectedModel(String SetModelll) {
		SetModelll = AirfryerSharedPreferences.GetInstance(getActivity())
				.getAirfryerPrefs("prefDevice");
		AppLogger.Log.d(TAG, "SetModelll :" + SetModelll);
		return SetModelll;
	}
}
