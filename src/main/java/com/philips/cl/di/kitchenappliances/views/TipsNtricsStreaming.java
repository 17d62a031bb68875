/*
 * Plays, full screen, the video whose path or URL comes in the "default" intent extra. A progress
 * dialog shows from onResume until the player is prepared or fails. Completion finishes the
 * activity, and the start and end are reported to analytics under the file name taken from the
 * path.
 */
package com.philips.cl.di.kitchenappliances.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.io.File;

public class TipsNtricsStreaming extends Activity {

	private VideoView videoview;
	private ProgressDialog pDialog;
	private String videoURL;
	private Intent intentArgs;
	private String videoFileName;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tips_vediostreame);

		videoview = (VideoView) findViewById(R.id.VideoView);
		intentArgs=getIntent();
		// A missing extra leaves videoURL null, and onResume then never starts playback.
		videoURL=intentArgs.getStringExtra("default");
		pDialog = new ProgressDialog(TipsNtricsStreaming.this,
				R.style.CustomTheme);
		pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
		pDialog.setIndeterminate(false);
		pDialog.setInverseBackgroundForced(false);

		videoview.setOnErrorListener(mOnErrorListener);
		// When playback ends, the video end is reported if a file name was derived, then the
		// activity closes.
		videoview.setOnCompletionListener(new OnCompletionListener() {
	
			@Override
			public void onCompletion(MediaPlayer mp) {

				if(videoFileName!=null){
					ADBMobile.trackAction("videoEnd",
							"videoName", videoFileName);
				}
				finish();
			
					
			}
		});
	}

	private OnErrorListener mOnErrorListener = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			pDialog.dismiss();
			// Returning true marks the error as handled. VideoView then shows no dialog of its own
			// and does not call the completion listener, so the activity stays open.
			return true;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// A null path or one shorter than 7 characters skips both the dialog and playback. Every
		// resume otherwise restarts playback from the path.
		if (null != videoURL && videoURL.length() >= 7) {
				pDialog.show();
				startVideo();
		}

	}

	@Override
	protected void onDestroy() {
		pDialog.dismiss();
		super.onDestroy();
	}

	private void startVideo() {
		
		try {
			MediaController mediacontroller = new MediaController(this);
			mediacontroller.setAnchorView(videoview);
			videoview.setMediaController(mediacontroller);

			videoview.setVideoPath(videoURL);
			if(videoURL!=null){
				// File.getName keeps the text after the last '/', so ".../tips/fry.mp4" gives
				// "fry.mp4"; this works for URLs too.
				File tempFile = new File(videoURL);
				videoFileName = tempFile.getName();
			}
			
		} catch (Exception e) {
			AppLogger.Log.d("Error", e.getMessage());
			// The dialog is closed if setting up the player throws, though start is still called
			// below.
			pDialog.cancel();
		}

		videoview.requestFocus();
		videoview.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// Once the player is ready, the dialog closes and the video start is reported.
				pDialog.cancel();
				if(videoFileName!=null){
					ADBMobile.trackAction("videoStart", "videoName", videoFileName);
				}
			}

		});
		// VideoView starts playback as soon as preparation finishes.
		videoview.start();

	}

}
