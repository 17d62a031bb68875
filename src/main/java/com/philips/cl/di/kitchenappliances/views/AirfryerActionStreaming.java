/*
 * Plays a full-screen streamed product video chosen by the appliance model stored in shared
 * preferences, with a progress dialog shown until the player is ready. onCreate builds the dialog
 * and a media controller whose back key closes the screen, then picks a URL and passes it to
 * startVideo. startVideo sets the source and adds listeners that start playback, send start and
 * end analytics actions with the video's file name, and close the screen when the video ends.
 * onResume and onPause keep the application's previous-page value for page tracking.
 */
package com.philips.cl.di.kitchenappliances.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.io.File;
import java.lang.ref.WeakReference;

public class AirfryerActionStreaming extends Activity {
	/**
	 * Held weakly and passed to page tracking in onResume.
	 */
	private WeakReference<Context> context;
	ProgressDialog pDialog;
	VideoView videoview;
	private MediaController backController;
	private String  avanceURL = "http://media.vendor.example/airfryer/AirFryer_Avance_Black_USA_HD.mp4";
	private String vivadigitalURL = "http://media.vendor.example/airfryer/AirFryer_Viva_Black_USA_HD.mp4";
	private String vivaURL = "http://media.vendor.example/airfryer/AirFryer_Black_v3_English.mp4.mp4";
	private String defaultDeviceURL = "http://media.vendor.example/airfryer/AirFryer_Viva_Black_USA_HD.mp4";
	private String lowfatfryerURL = "http://media.vendor.example/airfryer/af_daily-REC-en_EN-001.mp4";

	/* onError listener for video */
	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			pDialog.dismiss();
			// Returning true marks the error as handled, so VideoView shows no error dialog of its
			// own and does not call the completion listener; the screen stays open with the dialog
			// gone.
			return true;
		}
	};
	private String videoFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = new WeakReference<Context>(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tips_vediostreame);
		videoview = (VideoView) findViewById(R.id.VideoView);
		AppLogger.Log.d("pref", "modellSettings:"+AirfryerSharedPreferences.GetInstance(getApplicationContext()).getAirfryerPrefs("prefDevice"));
		pDialog = new ProgressDialog(this, R.style.CustomTheme);
		pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
		pDialog.setIndeterminate(false);
		pDialog.setInverseBackgroundForced(false);
		pDialog.setCancelable(true);
		pDialog.show();

		videoview.setOnErrorListener(mOnErrorListener);

		// Back key closes the player instead of only hiding the controller
		videoview.setMediaController(backController = new MediaController(this) {
			public boolean dispatchKeyEvent(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					// Swallowing ACTION_DOWN and finishing only on ACTION_UP makes one back press
					// close the player once, not once per event.
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						return true;
					else if (event.getAction() == KeyEvent.ACTION_UP) {
						finish();
						return true;
					}
				}
				return super.dispatchKeyEvent(event);
			};
		});

		// Model names compare without case. Viva_Plus and Eole_Analogue share one video, and any
		// other stored value falls through to the default URL.
		if (AirfryerSharedPreferences.GetInstance(getApplicationContext())
				.getAirfryerPrefs("prefDevice").equalsIgnoreCase("Avance")) {
			startVideo(videoview, avanceURL);
		} else if (AirfryerSharedPreferences.GetInstance(getApplicationContext())
				.getAirfryerPrefs("prefDevice").equalsIgnoreCase("Viva_Plus")) {
			startVideo(videoview, vivadigitalURL);
		} else if (AirfryerSharedPreferences.GetInstance(getApplicationContext())
				.getAirfryerPrefs("prefDevice").equalsIgnoreCase("Viva")) {
			startVideo(videoview, vivaURL);
		} else if (AirfryerSharedPreferences.GetInstance(getApplicationContext())
                .getAirfryerPrefs("prefDevice").equalsIgnoreCase("Daily")) {
            startVideo(videoview, lowfatfryerURL);
        } else if (AirfryerSharedPreferences.GetInstance(getApplicationContext())
				.getAirfryerPrefs("prefDevice").equalsIgnoreCase("Eole_Analogue")) {
			startVideo(videoview, vivadigitalURL);
		}  else {
			startVideo(videoview, defaultDeviceURL);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A page view is sent only when arriving from another page; onPause stores this page's
		// name, so coming back from the background sends no second view.
		if (! (AirFryerApplication.getInstance().getmPreviousPage().equals("home_page:home_page_video"))) {
			ADBMobile.trackPage(context, 
					AirFryerApplication.getInstance().getmPreviousPage(), "home_page:home_page_video");
			AirFryerApplication.getInstance().setmPreviousPage("home_page:home_page_video");
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage("home_page:home_page_video");
	}
	@Override
	protected void onDestroy() {
		// Dismissing before the activity is torn down keeps the dialog from outliving its window.
		pDialog.dismiss();
		super.onDestroy();
	}
	private void startVideo(VideoView videoview, String videoUrl) {
		try {
			MediaController mediacontroller = backController;
			mediacontroller.setAnchorView(videoview);
			Uri video = Uri.parse(videoUrl);
			videoview.setMediaController(mediacontroller);
			videoview.setVideoURI(video);
			// File.getName keeps the text after the last slash, so the analytics name is just the
			// .mp4 file name, not the whole URL.
			if (videoUrl!= null) {
				File tempFile = new File(videoUrl);
				videoFileName = tempFile.getName();
			}
		} catch (Exception e) {
			AppLogger.Log.d("Error", e.getMessage());
		}
		videoview.requestFocus();
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The dialog hides only once the stream is prepared, so it covers the whole
				// buffering wait.
				pDialog.dismiss();
				videoview.start();
				if (videoFileName != null) {
					ADBMobile.trackAction("videoStart", "videoName", videoFileName);
				}
			}
		});
		videoview.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// videoFileName is set only when startVideo got past setVideoURI, so if that step
				// threw, the end of the video is not tracked.
				if (videoFileName != null) {
					ADBMobile.trackAction("videoEnd", "videoName", videoFileName);
				}
				// The screen closes itself once playback ends.
				AirfryerActionStreaming.this.finish();
			}
		});
	}
}
