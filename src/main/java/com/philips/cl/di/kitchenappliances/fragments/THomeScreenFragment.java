/*
 * Builds the home screen: a full-width hero image with a two-line browse caption, and a row of
 * four bottom-bar tiles in an XLinearScrollview. onCreateView builds the views and measures the
 * display. onResume then starts an endless fade loop on the hero image. It uses the downloaded
 * cover images held by AirFryerApplication when any exist. Otherwise it uses the three bundled
 * drawables and asks the application to fetch covers. Tapping the hero area opens the recipe
 * browser on tablets, and onResume and onPause record analytics and the previous page unless the
 * application reports the fragment as popped.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XLinearScrollview;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class THomeScreenFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Kept across view creations so onCreateView can return the existing view while the fragment
	 * is visible.
	 */
	private View rootView;
	private ImageView imageView;
	private XLinearScrollview xlinearScrollView;
	/**
	 * Display size in pixels, filled by getWidthHeight in onCreateView and used later by setPic as
	 * the fallback target size.
	 */
	private int width;
	private int height;

	private static final String TAG = AirFryerMainActivity.class.getSimpleName();
	private static final int FADEIN_ANIMATION_DURATION = 3 * 1000;
	private static final int FADEOUT_ANIMATION_DURATION = 3 * 1000;
	 private static final int PADDING_OFFSET = -15;
     private static final int PADDING_LEFT = 50;
     private static final int PADDING_TOP = 25;
     /**
      * A weak reference to the activity, passed to the page analytics call in onResume.
      */
     private WeakReference<Context> context;
	/**
	 * Bundled fallback slides, shown by animate in array order when no cover images have been
	 * downloaded.
	 */
	int[] images = { R.drawable.browserecipes, R.drawable.imgcheese,
			R.drawable.imgrolls };
	/**
	 * Both bottom-bar arrays are indexed with the same i in onCreateView, so they must keep the
	 * same length of four.
	 */
	int[] bottomBarImages = { R.drawable.ic_home_bottom_meetairfryer,
			R.drawable.ic_home_bottom_recipestoget,
			R.drawable.ic_home_bottom_videos, R.drawable.ic_home_bottom_tipstricks };
	int[] bottomBarImages_lowfatfryer = { R.drawable.ic_home_bottom_lowfatfryercolor,
		R.drawable.ic_home_bottom_recipestoget,R.drawable.ic_home_bottom_lowfat_videos, R.drawable.ic_home_bottom_lowfatfryer };
	private FrameLayout frameLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = new WeakReference<Context>(getActivity());
		// With no container there is nothing to attach to, so no view is created.
		if (container == null) {
			return null;
		} else if (rootView != null && isVisible()) {
			return rootView;
		}
			rootView = inflater
					.inflate(R.layout.rl_thome_screen, container, false);
			// Must run before the layout params below, since width and height stay 0 until it
			// does.
			getWidthHeight();
			frameLayout = (FrameLayout) rootView.findViewById(R.id.ll_home_image);
			LinearLayout mLinearLayout = new LinearLayout(getActivity());
			mLinearLayout.setPadding(PADDING_LEFT, PADDING_TOP, 0, 0);
		    mLinearLayout.setOrientation(LinearLayout.VERTICAL);
			imageView = new ImageView(getActivity().getApplicationContext());
			// The hero image spans the screen width and two thirds of its height, e.g. a 1080x1920
			// display gives 1080x1280.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height * 2 / 3);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			frameLayout.addView(imageView);
			// The listener sits on the whole frame, so a tap on either the caption or the image
			// opens the recipe browser.
			frameLayout.setOnClickListener(this);
			TextView titleTextView = new TextView(getActivity().getApplicationContext());
			titleTextView.setText(getString(R.string.kcontainerlabelbrowse));
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.home_title_lineone_fontsize));
			FontLoader.getInstance().setTypeface(titleTextView, "fonts/CentraleSans-Xbold.otf");
			titleTextView.setTextColor(Color.WHITE);
			titleTextView.setShadowLayer(1, 1, 1, Color.BLACK);
			mLinearLayout.addView(titleTextView);
			TextView titleTextViewNext = new TextView(getActivity().getApplicationContext());
			// The negative top padding of 15 px pulls the second caption line up toward the first.
			titleTextViewNext.setPadding(0, PADDING_OFFSET, 0, 0);
			titleTextViewNext.setText(getString(R.string.kconatinerlabelreceipes));
			titleTextViewNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.home_title_lineone_fontsize));
			titleTextViewNext.setTextColor(Color.WHITE);
			titleTextViewNext.setShadowLayer(1, 1, 1, Color.BLACK);
			FontLoader.getInstance().setTypeface(titleTextViewNext, "fonts/CentraleSans-Light.otf");
			mLinearLayout.addView(titleTextViewNext);
			frameLayout.addView(mLinearLayout);
			xlinearScrollView = (XLinearScrollview) rootView
					.findViewById(R.id.scrollingimagesview);
			// Each tile is a square a quarter of the screen wide, e.g. 270x270 px on a 1080 px
			// wide display; isDaily picks the alternate artwork for every tile.
			for (int i = 0; i < bottomBarImages.length; i++) {
				xlinearScrollView.addImageView(AirfryerUtility.isDaily(getActivity()) ? bottomBarImages_lowfatfryer[i]
						: bottomBarImages[i], i, width / 4, width / 4);
			}
			return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics are sent only when the fragment was not shown again by popping the back
		// stack.
		if(!AirFryerApplication.getInstance().isFragmentPopped())
			 AirfryerUtility.sendPageAnalytics(context,"home_page");
		AppLogger.Log.i("backkeyissue", "onResume - THomeScreenFragment ");
		int numCoverImgsDownloaded = 0;
		// The assignment inside the condition stores the size only when the list is non-null, so
		// in the else branch the count is 0 and the fetch below is requested.
		if (((AirFryerApplication) getActivity().getApplicationContext()).getmHomeScreenCoverImages() != null && (numCoverImgsDownloaded = ((AirFryerApplication) getActivity()
				.getApplicationContext()).getmHomeScreenCoverImages().size()) > 0) {
			animateImages(
					imageView,
					((AirFryerApplication) getActivity().getApplicationContext())
							.getmHomeScreenCoverImages());
		} else {
			// Starts the bundled slides from the first image and loops them.
			animate(imageView, images, 0, true);
			if(numCoverImgsDownloaded < 6){
				AirFryerApplication.getInstance().fetchCoverImages();
			}
		}
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
		// The alarm icon is enabled when either an alarm fragment name is saved in preferences or
		// a cooking session recipe is recorded.
		if (AirfryerSharedPreferences.GetInstance(getActivity())
				.getAirfryerPrefs(
						getString(R.string.prefs_key_alarm_fragmentname)) != null
				|| AirfryerUtility.getCookingSessionRecipeId(getActivity()) != null) {
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}

	}

	/**
	 * Reads the current display size in pixels into width and height.
	 */
	@SuppressLint("NewApi")
	private void getWidthHeight() {
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		width = outSize.x;
		height = outSize.y;
		AppLogger.Log.d(TAG, "width is " + width);
		AppLogger.Log.d(TAG, "height is" + height);
	}

	/**
	 * Shows images[imageIndex] with a fade set, and the set's end callback starts the next index.
	 * With three images and repeat true the order is 0, 1, 2, 0 and so on. With repeat false the
	 * chain stops after the last image.
	 */
	private void animate(final ImageView imageView, final int[] images,
			final int imageIndex, final boolean repeat) {
		imageView.setVisibility(View.INVISIBLE);
		imageView.setImageResource(images[imageIndex]);
		final Animation fadeIn = new AlphaAnimation(0.5f, 1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(FADEIN_ANIMATION_DURATION);

		final Animation fadeOut = new AlphaAnimation(1.0f, 0.5f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(FADEOUT_ANIMATION_DURATION);

		// With shareInterpolator false, each child keeps its own decelerate or accelerate
		// interpolator.
		final AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);

		animation.setRepeatCount(1);
		imageView.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// True when imageIndex is the last index of the array.
				if (!(images.length - 1 > imageIndex)) {
					if (repeat) {
						animate(imageView, images, 0, repeat);
					}
				} else {
					animate(imageView, images, imageIndex + 1,
							repeat); // Calls itself until it gets to the end of the array
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Fades randomly chosen downloaded cover images in and out on the specified view.
	 * 
	 * @param imageView
	 * @param images
	 */
	private void animateImages(final ImageView imageView,
			final ArrayList<String> images) {
		// Picks an index between 0 and the last position; onResume only calls this with a
		// non-empty list, which get below depends on.
		final int imageIndex = AirfryerUtility.getRandomInteger(0,
				images.size()-1);
		imageView.setVisibility(View.INVISIBLE);
		setPic(images.get(imageIndex), imageView);
		final Animation fadeIn = new AlphaAnimation(0.5f, 1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(FADEIN_ANIMATION_DURATION);

		final Animation fadeOut = new AlphaAnimation(1.0f, 0.5f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(FADEOUT_ANIMATION_DURATION);

		final AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);

		animation.setRepeatCount(1);
		imageView.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
					// Chains with no end condition, so a new random cover is chosen after every
					// pass for as long as the animation runs.
					animateImages(imageView, images);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	
		
	}

	/**
	 * Only devices flagged by the key_tablet boolean resource open the browser, with the
	 * recipe-card filter as its launch argument; on other devices the tap does nothing.
	 */
	public void callBrowseRecipes() {
		if (getResources().getBoolean(R.bool.key_tablet)) {
			TBrowseRecipeFragmentCopy browseRecipePagerFragment = new TBrowseRecipeFragmentCopy();
			Bundle bundle = new Bundle();
			bundle.putString("LAUNCH_FILTER_APPLIED",
					"RecipeTypes_RecipeCards");
			browseRecipePagerFragment.setArguments(bundle);
			AirfryerUtility.addFragment(getActivity(),
					browseRecipePagerFragment,
					TBrowseRecipeFragmentCopy.class.getSimpleName(),true);
		}
	}

	@Override
	public void setTitle() {
		TextView titleTextView = (TextView) getActivity().findViewById(R.id.tvTitle);
		titleTextView.setText(getString(R.string.khomescreentitle));

	}

	@Override
	public void setActionBarItemsVisibility() {
		final ImageView searchIcon = (ImageView) getActivity().findViewById(R.id.iv_search);
		searchIcon.setVisibility(View.GONE);
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);

	}

	@Override
	public void onClick(View v) {
		callBrowseRecipes();
	}
	@Override
    public void onPause(){
		super.onPause();
        ((AirFryerMainActivity) getActivity()).disableSearchIcon();
        // The previous page is recorded only when leaving normally, matching the popped check in
        // onResume.
        if(!AirFryerApplication.getInstance().isFragmentPopped())
			AirFryerApplication.getInstance().setmPreviousPage("home_page");
    }
	/**
	 * Decodes the image file at mCurrentPhotoPath, downsampled to roughly the size of destination,
	 * and shows it; any exception is printed and leaves the view unchanged.
	 */
	private void setPic(String mCurrentPhotoPath,ImageView destination) {
		try {
			// Get the dimensions of the View, or the size it is given in onCreateView before layout
			int targetW = destination.getWidth() > 0 ? destination.getWidth() : width;
			int targetH = destination.getHeight() > 0 ? destination.getHeight() : height * 2 / 3;

			// Get the dimensions of the bitmap
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// This first pass only reads the bitmap dimensions into outWidth and outHeight,
			// without allocating pixels.
			bmOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;

			// Determine how much to scale down the image
			int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

			// Decode the image file into a Bitmap sized to fill the view
			bmOptions.inJustDecodeBounds = false;
			bmOptions.inSampleSize = scaleFactor;

			Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath,
					bmOptions);
			destination.setImageBitmap(bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
