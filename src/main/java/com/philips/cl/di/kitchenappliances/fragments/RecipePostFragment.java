/*
 * Lets the user share a recipe image either through an image share intent or as a tweet, with the
 * target taken from the "socialNetwork" preference. onCreateView reads the recipe arguments, can
 * open the camera once permissions allow, creates a Twitter client from the consumer key and
 * secret in preferences, and builds the tablet or phone layout. In facebook mode the post button
 * sends the camera file, or a temp copy of the cached cover image, either straight to a facebook
 * activity or to WeChat for zh_CN or country index 27. In twitter mode the text is length-checked
 * and then posted, running RequestTokenTask, a WebView login and AccessTokenTask first when no
 * access token is stored, before TweetUploadTask. The three tasks share the progressDialog,
 * requestToken, oauthVerifier and postText fields and the token keys in AppPreferences.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.d_2;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.AnalyticsTracker;
import com.philips.cl.di.kitchenappliances.image.ImageManager;
import com.philips.cl.di.kitchenappliances.utils.AppPreferences;
import com.philips.cl.di.kitchenappliances.utils.CommonUtils;
import com.philips.cl.di.kitchenappliances.utils.FileManager;
import com.philips.cl.di.kitchenappliances.utils.FontManager;
import com.philips.cl.di.kitchenappliances.utils.NetworkManager;
import com.philips.cl.di.kitchenappliances.utils.log.AppLog;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.Authorization;
import twitter4j.auth.AuthorizationFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;

@SuppressLint("SetJavaScriptEnabled")
public class RecipePostFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Passed to startActivityForResult in launchCamera; onActivityResult ignores results that
	 * carry any other request code.
	 */
	private static final int REQUEST_CODE_CAPTURE = 1888;
	private ImageView shareImageView;
	private ImageView philipsShieldView;
	private ImageView socialNetworkImageView;
	/**
	 * Holds only the consumer key and secret and runs the OAuth handshake in RequestTokenTask and
	 * AccessTokenTask; the upload builds its own client from the stored tokens.
	 */
	private Twitter twitter;
	/**
	 * Set by RequestTokenTask and read by AccessTokenTask along with oauthVerifier, so the two
	 * tasks must run in that order.
	 */
	private RequestToken requestToken = null;
	private String authorizationUrl;
	private AccessToken accessToken;
	private String profileImageUrl;
	private RelativeLayout commentBox;
	private TextView visitTextView;
	private TextView linkTextView;
	private EditText descriptionEditText;
	private CheckBox addLinkCheckBox;
	private CheckBox addLogoCheckBox;
	private TextView postButton;
	/**
	 * Set only in onCheckedChanged, as is linkMode, so each stays null until its checkbox is
	 * toggled and the analytics label in onClick shows null in that slot.
	 */
	private String logoMode;
	private String linkMode;
	private TextView cancelButton;
	private WebView webView;
	private TextView titleTextView;
	/**
	 * Shared by all three AsyncTasks; each onPreExecute replaces it, and the step that ends or
	 * hands off the flow dismisses it.
	 */
	private ProgressDialog progressDialog;
	private String recipeName;
	/**
	 * Written by buildPostText during the length check in onClick and read later by
	 * TweetUploadTask.uploadImage as the tweet text.
	 */
	private String postText;
	private String recipeEnglishName;
	private String coverImageUrl;
	private TextView commentTextView;
	/**
	 * Holds the OAuth WebView; it is dismissed once the callback URL carrying the verifier loads.
	 */
	Dialog dialog;
	private final String appName = "Airfryer";
	/**
	 * Passed to getImageUri; createImageFile builds a file name only for type 7.
	 */
	private final int imageType = 7;
	/**
	 * File that the camera writes into. onActivityResult reads it back, and the facebook and
	 * WeChat shares send it when "isOpenCamera" is "true".
	 */
	private Uri imageUri;
	/**
	 * Taken from the callback URL's query in the WebView client and consumed by AccessTokenTask.
	 */
	String oauthVerifier;
	/**
	 * Kept after the first inflation so a later onCreateView returns the same view without
	 * rereading arguments or reopening the camera.
	 */
	private View rootView;
	 public static final int REQUEST_CODE_PERMISSIONS = 2;
	 /**
	  * hasPermissions returns true only when every entry is granted; onCreateView requests all of
	  * them together under REQUEST_CODE_PERMISSIONS.
	  */
	 private static final String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
		    android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("alextestper", "ondestroy of recipe post frg called ");

	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		// With no container nothing can be attached, so no view is built and none of the setup
		// below runs.
		if (container == null) {
			return null;
		}

		if (rootView != null) {
			Log.i("alextestper", "oncreate - recipe post frg called - inflated view is not null");
			return rootView;
		}
		// The fragment must be created with an arguments bundle holding recipeName, coverImageUrl
		// and recipeEnglishName.
		Bundle bundle = getArguments();
		recipeName = bundle.getString("recipeName");
		coverImageUrl = bundle.getString("coverImageUrl");
		recipeEnglishName = bundle.getString("recipeEnglishName");
		Log.i("alextestper", "oncreate - recipe post frg called");
		
		// The camera opens only when "isOpenCamera" is "true". If any permission is missing, it
		// waits for onRequestPermissionsResult instead.
		if(AppPreferences.getInstance(getActivity()).getString("isOpenCamera").equals("true")){
			if(hasPermissions()){
			Log.i("alextestper", "recipe post frg - before launch camer called");

			launchCamera();
			Log.i("alextestper", "recipe post frg - after launch camer called");
			}
			else{
		        requestPermissions(PERMISSIONS, REQUEST_CODE_PERMISSIONS);
			}
		}

		// Set up comsumer keys and get user instance before showing the tweet
		// dialog
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(AppPreferences.getInstance(getActivity()).getString("CONSUMER_KEY"),
				AppPreferences.getInstance(getActivity()).getString("CONSUMER_SECRET"));
		// The key_tablet resource chooses both the locked orientation and the layout, landscape
		// with t_recipe_take_image or portrait with m_recipe_take_image.
		if (getResources().getBoolean(R.bool.key_tablet)) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			AppLog.debug("TAG", "its a tablet");
			rootView = inflator.inflate(R.layout.t_recipe_take_image, container, false);
		} else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			AppLog.debug("TAG", "its a phone");
			rootView = inflator.inflate(R.layout.m_recipe_take_image, container, false);
		}
		socialNetworkImageView = (ImageView) rootView.findViewById(R.id.iv_social_network);
		addLinkCheckBox = (CheckBox) rootView.findViewById(R.id.cb_add_link);
		addLogoCheckBox = (CheckBox) rootView.findViewById(R.id.cb_add_logo);
		philipsShieldView = (ImageView) rootView.findViewById(R.id.iv_philips_shield);
		commentBox = (RelativeLayout) rootView.findViewById(R.id.rl_recipe_commment_box);
		commentTextView = (TextView) rootView.findViewById(R.id.tv_recipe_post_comment);
		descriptionEditText = (EditText) rootView.findViewById(R.id.et_recipe_post_description);
		// The "Daily" device preference picks the LF comment template, and recipeName fills its
		// format argument.
		if (AppPreferences.getInstance(getActivity()).getString("prefDevice").equals("Daily")) {
			descriptionEditText.setText(String.format(getString(R.string.LFSocial_Share_Comment), recipeName));
		} else {
			descriptionEditText.setText(String.format(getString(R.string.social_share_comment), recipeName));
		}
		// Moves the cursor to the end of the prefilled text so typing appends to it.
		descriptionEditText.setSelection(descriptionEditText.getText().length());
		if (CommonUtils.isDailyDevice(getActivity())) {
			addLinkCheckBox.setText(getString(R.string.LFAdd_Link));
		} else {
			addLinkCheckBox.setText(getString(R.string.add_link));
		}
		// The facebook share intent carries only an image stream, so the comment, link, logo and
		// description controls are hidden; twitter mode shows them.
		if (AppPreferences.getInstance(getActivity()).getString("socialNetwork").equals("facebook")) {
			socialNetworkImageView.setImageResource(R.drawable.facebook_globe_t);
			// The same zh_CN or country index 27 test in onClick sends the share to shareToWeChat,
			// so the icon matches the route taken.
			if (Locale.getDefault().toString().equals("zh_CN") || CommonUtils.getCountryIndex(getActivity()) == 27) {
				socialNetworkImageView.setImageResource(R.drawable.wechat_t);
			}
			commentTextView.setVisibility(View.GONE);
			addLinkCheckBox.setVisibility(View.INVISIBLE);
			addLogoCheckBox.setVisibility(View.INVISIBLE);
			philipsShieldView.setVisibility(View.INVISIBLE);
			descriptionEditText.setVisibility(View.GONE);
		} else {
			socialNetworkImageView.setImageResource(R.drawable.twitter_globe_t);
			addLinkCheckBox.setVisibility(View.VISIBLE);
			addLogoCheckBox.setVisibility(View.VISIBLE);
			philipsShieldView.setVisibility(View.VISIBLE);
			commentTextView.setText(getString(R.string.add_comment));
		}
		shareImageView = (ImageView) rootView.findViewById(R.id.iv_recipe_share);
		final ProgressBar spinner = (ProgressBar) rootView.findViewById(R.id.progress);
		visitTextView = (TextView) rootView.findViewById(R.id.tv_recipe_post_visit);
		linkTextView = (TextView) rootView.findViewById(R.id.tv_recipe_post_link);
		postButton = (TextView) rootView.findViewById(R.id.tv_recipe_post_post);
		cancelButton = (TextView) rootView.findViewById(R.id.tv_recipe_post_cancel);
		FontManager.getInstance().applyFont(postButton, "fonts/CentraleSans-Bold.otf");
		FontManager.getInstance().applyFont(cancelButton, "fonts/CentraleSans-Bold.otf");
		FontManager.getInstance().applyFont(addLinkCheckBox, "fonts/CentraleSans-Book.OTF");
		FontManager.getInstance().applyFont(addLogoCheckBox, "fonts/CentraleSans-Book.OTF");
		// Stored as true on each fresh inflation; afterward onCheckedChanged keeps it in step with
		// the logo box.
		AppPreferences.getInstance(getActivity()).putBoolean("isLogoChecked", true);
		cancelButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		addLinkCheckBox.setOnCheckedChangeListener(this);
		addLogoCheckBox.setOnCheckedChangeListener(this);
		// getImageBytes later casts this view's drawable to BitmapDrawable, so a tweet needs the
		// image to have loaded into it.
		ImageManager.getInstance(getActivity()).displayImage(coverImageUrl, shareImageView, spinner, true, (byte) 1);
		return rootView;
	}

	/**
	 * Each call makes a new timestamped target file, and EXTRA_OUTPUT has the camera write the
	 * full-size image there.
	 */
	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageUri = getImageUri(imageType);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_CODE_CAPTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture leaves the cover image showing.
		if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK) {
			// imageUri comes from Uri.fromFile, so getPath gives the file-system path to decode.
			String path = imageUri.getPath();
			Bitmap bitmap = CommonUtils.decodeBitmap(path);
			shareImageView.setImageBitmap(bitmap);

		}
	}

	@Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                // The loop stops at the first denied entry. The camera starts only when no
                // returned result is a denial. An interrupted request returns no results and
                // leaves the camera closed.
                if (grantResults.length == 0) {
                    return;
                }
                for (int i = 0; i < permissions.length; i++) {
                    if( grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    	Log.i("alextestper", "recipe post frg - onRequestPermissionsResult called - i is ");
                        continue;
                    }
                   else{
                	   return;
                   }
                }
                launchCamera();
                break;
            }
        }
    }

	/**
	 * Stops at the first missing permission; for example, storage granted but camera denied gives
	 * false.
	 */
	private boolean hasPermissions() {
	    for (int i = 0; i < PERMISSIONS.length; i++) {
	        if (ContextCompat.checkSelfPermission(getActivity(), PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
	            return false;
	        }
	    }
	    return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.i("alextestper", "onResume RecipePostFragment");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recipe_post_cancel:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.tv_recipe_post_post:
			// Fires on every post tap before any network check, with a label such as
			// "Chips:link:sheild".
			AnalyticsTracker.trackEvent("share_event", "description", recipeEnglishName + ":" + linkMode + ":" + logoMode);
			if (AppPreferences.getInstance(getActivity()).getString("socialNetwork").equals("facebook")) {
				if (NetworkManager.getInstance().isNetworkAvailable(getActivity())) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					// This local shadows the field; this.imageUri below is the camera file.
					Uri imageUri = null;
					// Camera mode shares the captured file. Otherwise the cached cover is copied
					// to a temp file, and if that fails the toast shows and break skips the rest
					// of the post case.
					if (AppPreferences.getInstance(getActivity()).getString("isOpenCamera").equals("true")) {
						shareIntent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
					} else {
						imageUri = getTempImageUri(coverImageUrl);
						if (imageUri != null) {
							shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
						} else {
							Toast.makeText(getActivity(), getString(R.string.common_unknowerror), Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
					// Same test as for the icon in onCreateView; the WeChat route is given the
					// camera file or the temp copy, matching the choice above.
					if (Locale.getDefault().toString().equals("zh_CN")
							|| CommonUtils.getCountryIndex(getActivity()) == 27) {
						if (AppPreferences.getInstance(getActivity()).getString("isOpenCamera").equals("true")) {
							shareToWeChat(this.imageUri);
						} else {
							shareToWeChat(imageUri);
						}
					} else {

						// Takes the first resolved activity whose class name contains "facebook"
						// and sets it as the component, so the share goes straight to it without a
						// chooser.
						List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(
								shareIntent, 0);
						boolean match = false;
						for (ResolveInfo resInfo : resInfoList) {
							if (resInfo.activityInfo.name.contains("facebook")) {
								ActivityInfo activityInfo = resInfo.activityInfo;
								ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
										activityInfo.name);

								shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								shareIntent.setComponent(name);
								match = true;
								break;
							}
						}
						if (match) {
							startActivity(shareIntent);
							AnalyticsTracker.trackEvent("interaction", "description", "about_app_page:app_shared:facebook_post");
						} else {
							showToast(getString(R.string.no_fb_account));
						}
					}

				} else {
					showAlert(getString(R.string.nontwrk));
				}
			} else {
				// Checked in order: network, then text length, then posting; a failed check shows
				// an alert and posts nothing.
				if (NetworkManager.getInstance().isNetworkAvailable(getActivity())) {
					boolean status = isPostTextShort();
					if (status) {
						postToTwitter();
					} else {
						showAlert(getString(R.string.recipe_post_tweet_alert));
					}
				} else {
					showAlert(getString(R.string.nontwrk));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_add_link:
			// Reads the box's checked state; the visit and link lines shown here are the ones
			// buildPostText appends.
			if (addLinkCheckBox.isChecked()) {
				linkMode = "link";
				visitTextView.setVisibility(View.VISIBLE);
				linkTextView.setVisibility(View.VISIBLE);
			} else {
				linkMode = "nolink";
				visitTextView.setVisibility(View.GONE);
				linkTextView.setVisibility(View.GONE);
			}
			break;
		case R.id.cb_add_logo:
			if (addLogoCheckBox.isChecked()) {
				// The "isLogoChecked" preference mirrors the box, and logoMode feeds the analytics
				// label.
				AppPreferences.getInstance(getActivity()).putBoolean("isLogoChecked", true);
				logoMode = "sheild";
				philipsShieldView.setVisibility(View.VISIBLE);
			} else {
				AppPreferences.getInstance(getActivity()).putBoolean("isLogoChecked", false);
				logoMode = "nosheild";
				philipsShieldView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	public Uri getImageUri(int type) {
		return Uri.fromFile(createImageFile(type));
	}

	/**
	 * Files go in Pictures/Airfryer on shared storage, created if missing. The result is null when
	 * that folder cannot be made or type is not 7.
	 */
	private File createImageFile(int type) {
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
		File fileType = null;
		if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
			// The name uses the yyyyMMdd_HHmmss pattern, so two captures within the same second
			// get the same file name.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
			if (type == 7) {
				fileType = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
			}
		}
		return fileType;
	}

	/**
	 * Encodes the shown image as JPEG at quality 100. With the logo box checked, it first draws
	 * the image onto a new ARGB canvas of the same size and the shield over its bottom-left
	 * corner.
	 */
	private byte[] getImageBytes() {
		byte[] imageBytes = null;
		BitmapDrawable drawable = ((BitmapDrawable) shareImageView.getDrawable());
		Bitmap bitmap = drawable.getBitmap();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (addLogoCheckBox.isChecked()) {
			Bitmap bigbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Bitmap philipsbitmap = ((BitmapDrawable) philipsShieldView.getDrawable()).getBitmap();

			// Get width and height of the drawable
			int width, height;
			width = philipsbitmap.getWidth();
			height = philipsbitmap.getHeight();

			Canvas canvas = new Canvas(bigbitmap);

			Drawable bg = new BitmapDrawable(bitmap);
			Drawable fg = new BitmapDrawable(philipsbitmap);

			bg.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			if (AppPreferences.getInstance(getActivity()).getString("isOpenCamera").equals("true")) {
				// Camera photos get the shield at full size and cover images at a quarter size.
				// For a 200x100 shield on an 800-high image, the bounds are (0,700,200,800) in the
				// first case and (0,775,50,800) in the second.
				fg.setBounds(0, bitmap.getHeight() - height, width, bitmap.getHeight());
			} else {
				fg.setBounds(0, bitmap.getHeight() - (height / 4), width / 4, bitmap.getHeight());
			}
			bg.draw(canvas);
			fg.draw(canvas);

			bigbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		}
		imageBytes = bos.toByteArray();
		return imageBytes;
	}

	/**
	 * When the link box is checked, the visit and link texts are appended on their own lines. The
	 * result is also stored in postText for the upload.
	 */
	private String buildPostText() {
		postText = descriptionEditText.getText().toString();
		if (addLinkCheckBox.isChecked()) {
			postText = postText + "\n" + visitTextView.getText() + "\n" + linkTextView.getText();
		}
		return postText;
	}

	private boolean isPostTextShort() {
		AppLog.debug("postImageStatus.length() ", buildPostText().length() + "");
		// Text must be under 130 characters with the link lines included: 129 passes and 130 shows
		// the tweet alert.
		if (buildPostText().length() < 130) {
			return true;
		}
		return false;
	}

	private void postToTwitter() {
		// With no stored ACCESS_TOKEN the OAuth flow runs first and ends by starting the upload;
		// otherwise the upload starts at once.
		if (AppPreferences.getInstance(getActivity()).getString("ACCESS_TOKEN") == null) {
			new RequestTokenTask().execute();
		} else {
			new TweetUploadTask().execute();
		}
	}

	/**
	 * Fetches a request token off the UI thread and opens its authorization URL in a dialog. A
	 * TwitterException leaves authorizationUrl at its earlier value, null if no request has
	 * succeeded, and then the error toast shows.
	 */
	class RequestTokenTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(
					R.string.recipeguidance_pleasewait), true);
			progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg) {
			try {
				requestToken = twitter.getOAuthRequestToken();
				authorizationUrl = requestToken.getAuthorizationURL();
			} catch (TwitterException e) {
			}
			return authorizationUrl;
		}

		@Override
		protected void onPostExecute(String authorizationUrl) {
			if (authorizationUrl != null) {
				AppLog.debug("URL", authorizationUrl);
				dialog = new Dialog(getActivity());
				Point size = new Point();
				getActivity().getWindowManager().getDefaultDisplay().getSize(size);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.auth_dialog);
				webView = (WebView) dialog.findViewById(R.id.webv);
				// The WebView takes 70% of the screen height; on a 1920-pixel-high display that is
				// 1344.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size.y * 7 / 10);
				webView.setLayoutParams(layoutParams);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(authorizationUrl);
				// Dismissed before the auth dialog is shown.
				progressDialog.dismiss();
				dialog.show();
				dialog.setCancelable(true);
				// Picks up the verifier from the OAuth callback and continues with the access token
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// A callback with "?oauth_verifier" supplies the verifier and starts
						// AccessTokenTask, and returning true stops the WebView loading it. A URL
						// with "&denied=" dismisses the progress dialog, and it still loads like
						// every other URL.
						if (url.contains("?oauth_verifier")) {
							AppLog.debug("URL", url);
							Uri uri = Uri.parse(url);
							oauthVerifier = uri.getQueryParameter("oauth_verifier");
							dialog.dismiss();
							new AccessTokenTask().execute();
							return true;
						} else if (url.contains("&denied=")) {
							progressDialog.dismiss();
						}
						return false;
					}
				});
			} else {
				progressDialog.dismiss();
				showToast(getString(R.string.common_unknowerror));

			}
		}
	}

	/**
	 * Trades the request token and verifier for an access token and saves the token, secret, user
	 * name and profile image URL in preferences; the saved token lets postToTwitter skip the login
	 * next time.
	 */
	class AccessTokenTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(
					R.string.recipeguidance_pleasewait), true);
			progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg) {
			try {
				accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
				AppPreferences.getInstance(getActivity()).putString("ACCESS_TOKEN", accessToken.getToken());
				AppPreferences.getInstance(getActivity()).putString("ACCESS_TOKEN_SECRET", accessToken.getTokenSecret());
				User user = twitter.showUser(accessToken.getUserId());
				profileImageUrl = user.getOriginalProfileImageURL();
				AppLog.debug("alex", "" + profileImageUrl);
				AppPreferences.getInstance(getActivity()).putString("NAME", user.getName());
				AppPreferences.getInstance(getActivity()).putString("IMAGE_URL", user.getOriginalProfileImageURL());

			} catch (TwitterException e) {
				return false;
			}
			// Returns true only when the token and user lookup succeed, so onPostExecute moves on to the upload.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean status) {
			// Dismissed before the branch, so the dialog closes on success and on failure alike.
			progressDialog.dismiss();
			if (status) {
				new TweetUploadTask().execute();
			} else {
				showToast(getString(R.string.common_unknowerror));
			}
		}
	}

	private void showAlert(String title) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setMessage(title);
		alertDialog.setNeutralButton(getString(R.string.alert_ok), null);
		alertDialog.show();
	}

	/**
	 * Uploads the image and postText as a tweet using a client built from the stored consumer and
	 * access credentials. uploadImage returns the photo URL, or null after a TwitterException, and
	 * onUploadComplete picks the toast from that.
	 */
	private class TweetUploadTask extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			// ProgressDialog.show already displays the dialog, so no separate show call is needed
			// here.
			progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(
					R.string.recipeguidance_pleasewait), true);
			progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... message) {
			String path = uploadImage(message);
			return path;
		}

		protected void onPostExecute(String path) {
			onUploadComplete(path);
		}

		protected String uploadImage(String... message) {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(AppPreferences.getInstance(getActivity()).getString("CONSUMER_KEY"));
			builder.setOAuthConsumerSecret(AppPreferences.getInstance(getActivity()).getString("CONSUMER_SECRET"));

			// Built from the stored preferences, not from the accessToken field, so the upload
			// also works when the OAuth flow was skipped.
			AccessToken accessToken = new AccessToken(AppPreferences.getInstance(getActivity()).getString("ACCESS_TOKEN"),
					AppPreferences.getInstance(getActivity()).getString("ACCESS_TOKEN_SECRET"));

			Configuration configuration = builder.build();
			Twitter twitter = new TwitterFactory(configuration).getInstance(accessToken);

			AuthorizationFactory.getInstance(configuration);

			Authorization authorization = twitter.getAuthorization();

			String photoUrl = null;
			try {
				ImageUploadFactory factory = new ImageUploadFactory(configuration);
				ImageUpload upload = factory.getInstance(authorization);
				AppLog.debug(getClass().getSimpleName(), getImageBytes().length + "");
				// The image bytes include the logo when that box is checked, and the text is the
				// postText set during the length check.
				photoUrl = upload.upload("", new ByteArrayInputStream(getImageBytes()), postText);
			} catch (TwitterException e) {
			}
			return photoUrl;
		}

		protected void onUploadComplete(String path) {
			progressDialog.dismiss();
			// A non-null URL means the upload returned a photo location.
			if (path != null) {
				showToast(getString(R.string.appshare_success));
			} else {
				showToast(getString(R.string.appshare_unsuccess));
			}
		}

	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onFragmentShown() {
	}

	@Override
	public void onFragmentHidden() {
	}

	@Override
	public void onBackNavigation() {
		((AirFryerMainActivity) getActivity()).setNavigationEnabled(true);
	}

	private File getCachedImageFile(String imageUrl) {
		// A null URL, or one under 7 characters after trimming, gives null without a cache lookup.
		if (imageUrl != null && imageUrl.trim().length() >= 7) {
			ImageManager.FileCache dii = (ImageManager.FileCache) d_2.a().f();
			File cachedPath = dii.getFile(imageUrl);
			// Only a cached file that exists on disk is returned.
			if (cachedPath != null && cachedPath.exists()) {
				return cachedPath;
			}
			return null;
		}
		return null;
	}

	private String getCachedImagePath(String recipeUrl) {
		if (recipeUrl != null && recipeUrl.trim().length() >= 7) {
			String imageUrl = ImageManager.getInstance(getActivity()).getImageUrl(recipeUrl, (byte) 7);
			String newImageUrl = ImageManager.getInstance(getActivity()).resolveImageUrl(imageUrl, rootView.getContext());
			if (newImageUrl.indexOf("drawable://") == -1) {
				File cachedImageFile = getCachedImageFile(newImageUrl);
				if (cachedImageFile != null && cachedImageFile.exists()) {
					return cachedImageFile.getAbsolutePath();
				}
			}
		}
		return null;
	}

	/**
	 * Copies the image into Airfryer_temp on external storage, keeping its name and adding ".jpg",
	 * so "abc" becomes "Airfryer_temp/abc.jpg". It returns null when the source cannot be opened
	 * or the copy fails.
	 */
	private File copyToTempFile(String imagePath) {
		File copyFile = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(imagePath);
		} catch (FileNotFoundException e) {
		}
		if (fis != null) {
			File dest = new File(Environment.getExternalStorageDirectory() + File.separator + "Airfryer_temp/");
			dest.mkdirs();
			String fileName = new File(imagePath).getName();
			File destFile = new File(dest.getPath() + File.separator + fileName + ".jpg");
			if (FileManager.getInstance().copyToFile(fis, destFile)) {
				copyFile = destFile;
			}
			try {
				fis.close();
			} catch (IOException e) {
			}
		}
		return copyFile;
	}

	/**
	 * With true, the whole temp directory is deleted; with false, only its contents are removed
	 * and the directory stays. IOExceptions are swallowed either way.
	 */
	public static void clearTempFiles(boolean allFiles) {
		try {
			if (allFiles) {
				CommonUtils.deleteDirectory(Environment.getExternalStorageDirectory() + File.separator + "Airfryer_temp/");
			} else {
				File dest = new File(Environment.getExternalStorageDirectory() + File.separator + "Airfryer_temp/");
				if (dest.exists() && dest.isDirectory()) {
					FileManager.getInstance().cleanDirectory(dest);
				}
			}
 		} catch (IOException e) {
		}
	}

	private Uri getTempImageUri(String recipeUrl) {
		// Clearing first means only the current copy is left in the temp folder before it is
		// shared.
		clearTempFiles(false);
		String cachedPath = getCachedImagePath(recipeUrl);
		// The steps are recipe URL, then cached path, then temp copy, then file URI. A null at any
		// step returns null, and onClick then shows the error toast.
		File copyFile = cachedPath != null ? copyToTempFile(cachedPath) : null;
		if (copyFile != null && copyFile.exists()) {
			return Uri.fromFile(copyFile);
		}
		return null;
	}

	/**
	 * Builds one image share intent for each activity whose package contains "tencent.mm". The
	 * first becomes the chooser's target and the rest are added as initial intents.
	 */
	private void shareToWeChat(Uri imageUri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		Intent chooserIntent = null;

		List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
		// When no activity handles image shares at all, nothing happens and no toast is shown.
		if (!resInfo.isEmpty()) {
			boolean match = false;
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
				targetedShareIntent.setType("image/*");
				ActivityInfo infoActivity = info.activityInfo;
				if (infoActivity.packageName.contains("tencent.mm")) {
					targetedShareIntent.setClassName(infoActivity.packageName, infoActivity.name);
					targetedShareIntent.setPackage(infoActivity.packageName);
					targetedShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					targetedShareIntents.add(targetedShareIntent);
					match = true;
				}
			}
			if (match) {
				chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getActivity().getResources().getString(R.string.share_wechat));
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			} else {
				// Handlers exist but none is WeChat, so the user is asked to install it.
				showToast(getActivity().getResources().getString(R.string.wechat_install));
			}
		}
	}

}
