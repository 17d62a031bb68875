/*
 * Lets the user share a recipe picture and a description through the Android share chooser.
 * onCreateView builds the screen once and shows the cover image, either decoded from assets or
 * fetched by the download handler. The camera icon opens a dialog to take a photo, pick one from
 * the gallery or return to the recipe picture, and onActivityResult puts the result into the image
 * view. The shared preference "isOpenCamera" records whether the shown image came from the camera.
 * Post uses that flag to decide whether to share the captured file as it is or to merge the shown
 * image with the shield overlay first, and permission requests resume their step in
 * onRequestPermissionsResult.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FileUtils;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class RecipeEasyShareFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Subfolder under the public Pictures directory; getFileDirPath creates it, and both captured
	 * photos and the merged temp.jpg are written there.
	 */
	private final String IMAGE_DIRECTORY_NAME = "Airfryer";

	/**
	 * getOutputMediaFile accepts only this type and returns null for any other, in which case
	 * cameraIntent shows the error toast instead of opening the camera.
	 */
	private final int MEDIA_TYPE_IMAGE = 7;

	/**
	 * Lets onActivityResult recognise the camera's result; it must differ from SELECT_IMAGE (3).
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1888;

	private View inflatedView;
	private TextView post, visit, link, cancel, addcomment;
	private ImageView philips_shield, imageView;
	private CheckBox chkLink, chkLogo;
	private RelativeLayout rl_comment_box;
	private ImageView cameraIcon;
	private ImageView icon;
	private EditText et_description;
	private String cover_image_url;
	private String recipeName;
	private String recipeEnglishName;
	private String link_analytics;
	private String sheild_analytics;
	private String desc;
	/**
	 * File the camera app writes to through EXTRA_OUTPUT. It is saved in onSaveInstanceState and
	 * restored in onCreateView so it survives the activity being recreated while the camera is
	 * open, and easyShare shares it directly when the flag says the image came from the camera.
	 */
	private Uri imageFileUri;
	/**
	 * Holds the dialog from showDialog so that each of its three actions can cancel it before
	 * acting.
	 */
	AlertDialog selectRegistrationDialog;

	/**
	 * Request code for permissionsList before opening the camera; a full grant makes
	 * onRequestPermissionsResult call cameraIntent.
	 */
	public final static int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 2;
	/**
	 * checkAllPermissionsGranted requires every entry here, including the camera, to be granted.
	 */
	private static final String[] permissionsList = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };
	private ProgressBar progress;

	/**
	 * Request code for storagePermissions before merging; a full grant makes
	 * onRequestPermissionsResult call mergeShieldAndRecipePic.
	 */
	public final static int STORAGE_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;
	private static final String[] storagePermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };
	/**
	 * Weak reference to the host activity, passed to the analytics calls.
	 */
	WeakReference<Context> context;

	
	/**
	 * Builds the view only on the first call and returns the same inflatedView afterwards, so the
	 * chosen image, text and listeners stay as they were when the fragment comes back from the
	 * back stack. With no container it returns null and builds nothing.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}

		else if (inflatedView != null) {
			Log.i("samtestper",
					"oncreate - recipe post frg called - inflated view is not null");
			return inflatedView;
		} else {

			context = new WeakReference<Context>(getActivity());
			// Restores the camera target after recreation so a result that arrives later can still
			// find its file.
			if (savedInstanceState != null) {
				imageFileUri = savedInstanceState.getParcelable("imageFileUri");
			}
			// The fragment must be created with arguments holding recipeName, coverImageUrl and
			// recipeEnglishName, because the bundle is read without a null check.
			Bundle bundle = getArguments();
			
				recipeName = bundle.getString("recipeName");
				cover_image_url = bundle.getString("coverImageUrl");
				recipeEnglishName = bundle.getString("recipeEnglishName");
			

			Log.i("samtestper", "oncreate - recipe post frg called");
			
			// The tablet resource flag selects a landscape orientation and the t_ layout; phones
			// get portrait and the m_ layout.
			if(getResources().getBoolean(R.bool.key_tablet)) {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				AppLogger.Log.d("TAG","its a tablet");
				inflatedView = inflater.inflate(
						R.layout.t_recipe_take_image, container, false);		
			} else {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				AppLogger.Log.d("TAG","its a phone");
				inflatedView = inflater.inflate(
						R.layout.m_recipe_take_image, container, false);		
			}		

			icon = (ImageView) inflatedView
					.findViewById(R.id.iv_social_network);
			icon.setVisibility(View.INVISIBLE);

			chkLink = (CheckBox) inflatedView.findViewById(R.id.cb_add_link);

			chkLogo = (CheckBox) inflatedView.findViewById(R.id.cb_add_logo);

			philips_shield = (ImageView) inflatedView
					.findViewById(R.id.iv_philips_shield);

			cameraIcon = (ImageView) inflatedView.findViewById(R.id.change_pic);
			cameraIcon.setOnClickListener(this);

			rl_comment_box = (RelativeLayout) inflatedView
					.findViewById(R.id.rl_recipe_commment_box);

			addcomment = (TextView) inflatedView
					.findViewById(R.id.tv_recipe_post_comment);
			et_description = (EditText) inflatedView
					.findViewById(R.id.et_recipe_post_description);

			// Prefills the description from a format string with the recipe name substituted. The
			// "Daily" device preference selects the alternative string.
			if (AirfryerSharedPreferences.GetInstance(getActivity())
					.getAirfryerPrefs("prefDevice").equals("Daily"))
				et_description.setText(String.format(
						getString(R.string.LFSocial_Share_Comment), recipeName));
			else {
				et_description.setText(String.format(
						getString(R.string.social_share_comment), recipeName));
			}

			// Puts the cursor after the prefilled text so typing appends to it.
			et_description.setSelection(et_description.getText().length());

			if (AirfryerUtility.isDaily(getActivity()))
				chkLink.setText(getString(R.string.LFAdd_Link));
			else {
				chkLink.setText(getString(R.string.add_link));
			}

			// Both checkboxes are hidden, but their checked state is still read by
			// postImageByteArray and postImageStatus.
			chkLink.setVisibility(View.GONE);

			chkLogo.setVisibility(View.GONE);

			philips_shield.setVisibility(View.VISIBLE);

			addcomment.setText(getString(R.string.add_comment));

			imageView = (ImageView) inflatedView
					.findViewById(R.id.iv_recipe_share);
			
			progress = (ProgressBar) inflatedView.findViewById(R.id.progress);

			visit = (TextView) inflatedView.findViewById(R.id.tv_recipe_post_visit);

			link = (TextView) inflatedView.findViewById(R.id.tv_recipe_post_link);

			post = (TextView) inflatedView.findViewById(R.id.tv_recipe_post_post);
			cancel = (TextView) inflatedView.findViewById(R.id.tv_recipe_post_cancel);			

			FontLoader.getInstance().setTypeface(post,
					"fonts/CentraleSans-Bold.otf");
			FontLoader.getInstance().setTypeface(cancel,
					"fonts/CentraleSans-Bold.otf");
			FontLoader.getInstance().setTypeface(chkLink,
					"fonts/CentraleSans-Book.OTF");
			FontLoader.getInstance().setTypeface(chkLogo,
					"fonts/CentraleSans-Book.OTF");

			// Stores the logo preference as true on each fresh build of the view.
			AirfryerSharedPreferences.GetInstance(getActivity())
			.saveAirfryerBooleanPrefs("isLogoChecked", true);

			cancel.setOnClickListener(this);
			post.setOnClickListener(this);

			chkLink.setOnCheckedChangeListener(this);
			chkLogo.setOnCheckedChangeListener(this);

			// Fills imageView with the cover picture before the view is returned.
			loadRecipePic();
			
			return inflatedView;
		}
		
	}

	private void loadRecipePic() {
		// Cover values starting with "json" are treated as asset paths and decoded here. Any other
		// value, including null, goes to the download handler, which also drives the progress bar.
		if (cover_image_url != null && cover_image_url.startsWith("json")) {
			// load from assets
			int width = 0, height = 0;			
			// Takes a width and height from the handler for this device type and passes them to
			// getBitmapFromAsset as the decode bounds.
			ImageDownloadHandler.Dimension dimemsion = ImageDownloadHandler.getInstance(getActivity()).getDimen(getActivity(), (byte) 1, getActivity().getResources().getBoolean(R.bool.key_tablet));
			width = dimemsion.screenWidth;			
			height = dimemsion.screenHeight;
			Bitmap bitmap = FileUtils.getInstance().getBitmapFromAsset(getActivity(), cover_image_url, width, height);
			imageView.setImageBitmap(bitmap);
		} else {
			ImageDownloadHandler.getInstance(getActivity()).downloadImage(cover_image_url, imageView, progress, true, (byte) 1);
		}
	}

	private void cameraIntent() {
		// Sets the flag to true before launching so a later Post shares the captured file. If no
		// output file can be made, the flag is reset and an error toast replaces the camera.
		AirfryerSharedPreferences.GetInstance(getActivity())
				.saveAirfryerStringPrefs("isOpenCamera", "true");

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageFileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		if (imageFileUri == null) {
			AirfryerSharedPreferences.GetInstance(getActivity())
					.saveAirfryerStringPrefs("isOpenCamera", "false");
			callToast(getString(R.string.common_unknowerror));
			return;
		}
		// Makes the camera write the full image to this file, and onActivityResult reads it from
		// there.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * Request code for the gallery picker started by launchGallery.
	 */
	private final int SELECT_IMAGE = 3;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// On camera success the file written at imageFileUri is decoded through
		// getCompressedBitmap and the shield view is hidden; the flag stays true. On cancel the
		// flag is cleared and the recipe picture is restored.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (imageFileUri != null) {
					// getPath of a file Uri gives the filesystem path that getCompressedBitmap
					// reads.
					String mImagePath = imageFileUri.getPath();
					philips_shield.setVisibility(View.INVISIBLE);
					imageView.setImageBitmap(AirfryerUtility
							.getCompressedBitmap(mImagePath));
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				AirfryerSharedPreferences.GetInstance(getActivity())
						.saveAirfryerStringPrefs("isOpenCamera", "false");
				philips_shield.setVisibility(View.VISIBLE);
				// Clears the old photo first so it does not stay visible while the cover is
				// reloaded or downloaded.
				imageView.setImageBitmap(null);
				loadRecipePic();
			}
		} else if (requestCode == SELECT_IMAGE) {

			// A gallery pick loads the full bitmap through the content resolver and clears the
			// flag, so Post takes the merge path. Any failure only shows the generic error toast.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					try {
						Uri selectedImage = data.getData();
						Bitmap bitmap = null;
						try {
							bitmap = MediaStore.Images.Media.getBitmap(
									getActivity().getContentResolver(),
									selectedImage);
							philips_shield.setVisibility(View.INVISIBLE);
							imageView.setImageBitmap(bitmap);
							AirfryerSharedPreferences.GetInstance(getActivity())
									.saveAirfryerStringPrefs("isOpenCamera", "false");
						} catch (IOException e) {
							e.printStackTrace();
							callToast(getString(R.string.common_unknowerror));
						}
					} catch (Exception e) {
						e.printStackTrace();
						callToast(getString(R.string.common_unknowerror));
					}
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Any denied entry stops processing. After a denied storage request nothing else happens.
		// After a denied camera request the flag is reset so Post does not try to share a capture
		// that was never taken.
		switch (requestCode) {
		case STORAGE_PERMISSIONS_REQUEST_WRITE_STORAGE:
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
					return;
			}
			mergeShieldAndRecipePic();
			break;
		case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					AirfryerSharedPreferences.GetInstance(getActivity())
							.saveAirfryerStringPrefs("isOpenCamera", "false");
					return;
				}
			}
			cameraIntent();

			break;
		}
	}

	/**
	 * Returns false at the first permission that is not granted, and true only when all three are
	 * granted.
	 */
	private boolean checkAllPermissionsGranted() {
		for (int i = 0; i < permissionsList.length; i++) {
			if (ContextCompat.checkSelfPermission(getActivity(),
					permissionsList[i]) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	/**
	 * Sends a page-view event named "<English recipe name>:share_page" on each resume, and skips
	 * it when there is no English name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (recipeEnglishName != null) {
			AirfryerUtility.sendPageAnalytics(context, recipeEnglishName + ":share_page");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target Uri across recreation; onCreateView reads it back under the same
		// key.
		outState.putParcelable("imageFileUri", imageFileUri);
	}

	/**
	 * Stores the same page name as the application's previous page.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (recipeEnglishName != null) {
			AirFryerApplication.getInstance().setmPreviousPage(recipeEnglishName + ":share_page");
		}
	}

	/**
	 * Compresses the bitmap to JPEG at quality 100 in memory, then writes it to temp.jpg in the
	 * Airfryer pictures folder, replacing any earlier temp.jpg. It returns null only when the
	 * folder cannot be created. A write error is only printed, and the file Uri is still returned.
	 */
	public Uri getImageUri(Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String photoPath = getFileDirPath();
		if (photoPath == null) {
			return null;
		}
		File file = new File(photoPath, "temp.jpg");
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			outStream.write(bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (outStream != null) {
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return Uri.fromFile(file);
	}

	@Override
	public void setTitle() {

	}

	@Override
	public void setActionBarItemsVisibility() {

	}

	/**
	 * Shows the back button through the host; the cast requires the host activity to be
	 * AirFryerMainActivity.
	 */
	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
	}

	/**
	 * The camera icon opens the source dialog, Cancel pops this fragment off the back stack, and
	 * Post records a share analytics event before easyShare.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pic:			
			showDialog();
			break;
		case R.id.tv_recipe_post_cancel:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.tv_recipe_post_post:
			ADBMobile.trackShare(context,
					"noShareTypeAvailable", getResources().getString(R.string.social_share_comment));
			easyShare();
			break;

		}
	}
	
	/**
	 * Builds a cancelable dialog from custom_dialog whose three text views, found by the UI kit
	 * ids, start the camera, open the gallery or restore the recipe picture.
	 */
	public void showDialog(){
		
		AlertDialog.Builder myBuilder = new AlertDialog.Builder(getActivity());
		myBuilder.setCancelable(true);
		myBuilder.setInverseBackgroundForced(true);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.custom_dialog, null);
		myBuilder.setView(v);
		
		TextView take_picture= (TextView)v.findViewById(com.philips.cdp.uikit.R.id.textView2);

		TextView take_picture_gallery = (TextView)v.findViewById(com.philips.cdp.uikit.R.id.textView3);

		TextView use_picture = (TextView)v.findViewById(com.philips.cdp.uikit.R.id.textView4);

		take_picture_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchGallery();
			}
		});

		take_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchCamera();
			}
		});

		use_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRecipePic();
			}
		});



		// The reference is kept so the three handlers can cancel the dialog.
		selectRegistrationDialog = myBuilder.create();
		selectRegistrationDialog.show();

	}

	/**
	 * Discards any photo the user chose, clears the camera flag, shows the shield view again and
	 * reloads the cover image.
	 */
	private void setRecipePic() {
		if (selectRegistrationDialog!=null){
			selectRegistrationDialog.cancel();
		}
		AirfryerSharedPreferences.GetInstance(getActivity())
				.saveAirfryerStringPrefs("isOpenCamera", "false");
		imageView.setImageBitmap(null);
		philips_shield.setVisibility(View.VISIBLE);
		loadRecipePic();
	}

	/**
	 * The flag is set to true before the permission check. If permissions are missing, the request
	 * result later either opens the camera or resets the flag.
	 */
	private void launchCamera() {
		if (selectRegistrationDialog!=null){
			selectRegistrationDialog.cancel();
		}
		AirfryerSharedPreferences.GetInstance(getActivity())
				.saveAirfryerStringPrefs("isOpenCamera", "true");
		if (checkAllPermissionsGranted()) {
			Log.i("samtestper",
					"recipe post frg - before launch camer called");
			cameraIntent();
			Log.i("samtestper",
					"recipe post frg - after launch camer called");
		} else {
			requestPermissions(permissionsList,
					MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
		}
	}

	/**
	 * Asks for content of any image type through a chooser; the pick comes back to
	 * onActivityResult under SELECT_IMAGE.
	 */
	private void launchGallery() {
		if (selectRegistrationDialog!=null){
			selectRegistrationDialog.cancel();
		}
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECT_IMAGE);
	}

	/**
	 * Requires a network connection. A camera photo is shared as its saved file with no overlay.
	 * Any other image is merged and written out first, once permissions are granted. Offline, an
	 * alert is shown and a no-network analytics action is sent.
	 */
	private void easyShare() {

		if (NetworkUtils.getInstance().hasInternetConnection(getActivity())) {

			if (AirfryerSharedPreferences.GetInstance(getActivity())
					.getAirfryerPrefs("isOpenCamera").equals("true")) {
				postDirectlyToSocialApp(getActivity(), imageFileUri,
						et_description.getText().toString(),
						link.getText().toString());
			} else {
				if (checkAllPermissionsGranted()) {
					mergeShieldAndRecipePic();
				} else {
					requestPermissions(storagePermissions,
							STORAGE_PERMISSIONS_REQUEST_WRITE_STORAGE);
				}
			}
		} else{
			Alert(getString(R.string.nontwrk));
			ADBMobile.trackAction("sendData", "error", "No_network_available");
		}

	}

	/**
	 * Decodes the composed JPEG bytes into a mutable bitmap, writes it out as temp.jpg through
	 * getImageUri, and shares that file with the description and link text.
	 */
	private void mergeShieldAndRecipePic() {
		byte[] byteArray = postImageByteArray();
		if(byteArray == null){
			Toast.makeText(getActivity(), getString(R.string.common_unknowerror), Toast.LENGTH_SHORT).show();
		}else{
			BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
			mBitmapOptions.inMutable = true;
			Bitmap bmp;
			bmp = BitmapFactory.decodeByteArray(byteArray, 0,
					byteArray.length, mBitmapOptions);

			postDirectlyToSocialApp(getActivity(), getImageUri(bmp), et_description
					.getText().toString(), link.getText().toString());
		}
	}

	/**
	 * The link box shows or hides the visit and link text and sets the link analytics tag. The
	 * logo box saves the choice to preferences, sets the shield tag and shows or hides the shield
	 * view.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_add_link:
			if (chkLink.isChecked()) {
				link_analytics = "link";
				visit.setVisibility(View.VISIBLE);
				link.setVisibility(View.VISIBLE);
			} else {
				link_analytics = "nolink";
				visit.setVisibility(View.GONE);
				link.setVisibility(View.GONE);
			}
			break;
		case R.id.cb_add_logo:

			if (chkLogo.isChecked()) {
				AirfryerSharedPreferences
						.GetInstance(getActivity())
						.saveAirfryerBooleanPrefs(
								"isLogoChecked", true);
				sheild_analytics = "sheild";

				philips_shield.setVisibility(View.VISIBLE);
			} else {
				AirfryerSharedPreferences
						.GetInstance(getActivity())
						.saveAirfryerBooleanPrefs(
								"isLogoChecked", false);
				sheild_analytics = "nosheild";
				philips_shield.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Returns null when getOutputMediaFile does, that is for a non-image type or when the folder
	 * cannot be created.
	 */
	public Uri getOutputMediaFileUri(int type) {
		File mediaFile = getOutputMediaFile(type);
		if (mediaFile == null) {
			return null;
		}
		return Uri.fromFile(mediaFile);
	}

	/**
	 * Resolves Pictures/Airfryer on external storage and creates it on demand. Returns null only
	 * when it is missing and mkdirs fails.
	 */
	private String getFileDirPath() {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		return mediaStorageDir.getAbsolutePath();
	}

	/**
	 * Only builds the path IMG_<yyyyMMdd_HHmmss>.jpg in the folder; the file itself is created by
	 * the camera app that writes to it.
	 */
	private File getOutputMediaFile(int type) {

		String path = getFileDirPath();
		if (path == null)
			return null;

		File mediaStorageDir = new File(path);
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	private byte[] postImageByteArray() {
		// Reads the bitmap currently shown in imageView, so the view must hold a BitmapDrawable at
		// this point.
		BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
		Bitmap bitmap = drawable.getBitmap();

		Bitmap bitmapSheild;
		BitmapDrawable drawableSheild;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// With the logo box checked, the picture and then the shield are drawn onto a new
		// ARGB_8888 bitmap of the picture's size, anchored at the bottom-left. For an 800x600
		// picture and a 200x200 shield, a camera photo gets bounds (0,400,200,600), while any
		// other image gets a quarter-size shield at (0,550,50,600).
		if (chkLogo.isChecked()) {
			// Draw the shield over the bottom-left corner of the recipe picture
			Bitmap combinedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			drawableSheild = (BitmapDrawable) philips_shield.getDrawable();
			bitmapSheild = drawableSheild.getBitmap();

			int iWidth = bitmapSheild.getWidth();
			int iHeight = bitmapSheild.getHeight();
			Canvas canvas = new Canvas(combinedBitmap);

			Drawable bmdancingpBoy = new BitmapDrawable(bitmap);

			Drawable bmdancionglogo = new BitmapDrawable(bitmapSheild);

			// Explicit bounds fix the drawn size, so the picture fills the canvas exactly.
			bmdancingpBoy.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

			if (AirfryerSharedPreferences.GetInstance(getActivity())
					.getAirfryerPrefs("isOpenCamera").equals("true")) {
				bmdancionglogo.setBounds(0, bitmap.getHeight() - iHeight,
						iWidth, bitmap.getHeight());
			} else {
				bmdancionglogo.setBounds(0, bitmap.getHeight() - (iHeight / 4),
						(iWidth / 4), bitmap.getHeight());
			}

			// The picture is drawn first so the shield lands on top of it.
			bmdancingpBoy.draw(canvas);
			bmdancionglogo.draw(canvas);
			combinedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		} else {
			// Without the logo box checked the shown bitmap is encoded as it is, also as JPEG at
			// quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		}
		byte[] byteArray = stream.toByteArray();
		return byteArray;
	}

	private String postImageStatus() {
		// Builds the share text from the description, adding the visit and link texts on separate
		// lines when the link box is checked; the result is also kept in desc.
		desc = et_description.getText().toString();

		if (chkLink.isChecked())
			desc = desc + "\n" + visit.getText() + "\n" + link.getText();
		return desc;
	}

	private boolean validateDescriptionLength() {
		// Builds the text twice, once for the log and once for the check. It returns true below
		// 130 characters, so 129 passes and 130 fails.
		AppLogger.Log.d("postImageStatus.length() ", ""+postImageStatus().length());

		if (postImageStatus().length() < 130) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Plain message dialog whose OK button only dismisses it, because it has no listener.
	 */
	private void Alert(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(string);
		builder.setNeutralButton(getString(R.string.alert_ok), null);
		builder.show();
	}

	/**
	 * Short toast centred on the screen, used for the generic error messages.
	 */
	private void callToast(String string) {
		Toast toast = Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up the image loader's disc cache file for the given URL
	 * @param serverURL image URL
	 * @return cached file, or null if it is not present
	 */
	private File getDownloadedFile(String serverURL) {
		File file = null;
		// Strings under seven characters after trimming are rejected before the disk cache is
		// touched.
		if (serverURL != null && serverURL.trim().length() >= 7) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The cast assumes the image loader was configured with
            // ImageDownloadHandler.MyDiscCache.
            ImageDownloadHandler.MyDiscCache myDiscCache = (ImageDownloadHandler.MyDiscCache) imageLoader.getDiskCache();
            file = myDiscCache.get(serverURL);
			// A cache entry whose file no longer exists is reported as null, the same as a cache
			// miss.
			if (file == null || !file.exists())
				file = null;
		}
		return file;
	}

	/**
	 * Get the local path of the cached image downloaded from the server
	 * @param serverURL image URL
	 * @return path of downloaded image file, or null
	 */
	private String getDownloadedFilePath(String serverURL) {
		String filepath = null;
		if (serverURL != null && serverURL.trim().length() >= 7) {
			String serverUrl = ImageDownloadHandler.getInstance(getActivity())
					.getServerUrl(serverURL, (byte) 7);
			serverUrl = ImageDownloadHandler.getInstance(getActivity()).restrictImagesPath(serverUrl, inflatedView.getContext());
			if (serverUrl.indexOf("drawable://") == -1) {
				File file = getDownloadedFile(serverUrl);
				if (file != null && file.exists()) {
					filepath = file.getAbsolutePath();
				}
			}
		}
		return filepath;
	}

	/**
	 * Copies downloaded image file from image loader cache to another temp location
	 * @param serverURL path of the cached image file
	 * @return file copy of downloaded image, or null
	 */
	private File copyToTempFolder(String serverURL) {
		// The argument is a local file path. A missing file ends the copy with null before any
		// folder is created.
		FileInputStream in = null;
		try {
			in = new FileInputStream(serverURL);
		} catch (FileNotFoundException fileNotFoundException) {
		}
		if (in == null){
			return null;
		}

		File destDirpath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "Airfryer_temp/");
		// mkdirs' result is ignored; an existing folder is fine because the copy result decides
		// the return value.
		destDirpath.mkdirs();

		File file = new File(serverURL);
		String filename = file.getName();

		// The copy keeps the source file name and adds ".jpg", so a cache file named abc becomes
		// Airfryer_temp/abc.jpg.
		File destFile = new File(destDirpath.getPath() + File.separator
				+ filename + ".jpg");

		// Returns the copy on success and null on failure; the input stream is closed in both
		// cases and close errors are ignored.
		if (FileUtils.getInstance().copyToFile(in, destFile))
			file = destFile;
		else {
			file = null;
		}
		try {
			in.close();
		} catch (IOException e) {
		}
		return file;
	}

	public static void clearTempFileFolder(boolean deleteDir) {
		// true deletes the whole Airfryer_temp folder; false only empties it and keeps the folder.
		// IO errors while emptying are ignored.
		if (deleteDir) {
			AirfryerUtility.deleteAppFolderStructure(Environment.getExternalStorageDirectory()
					+ File.separator + "Airfryer_temp/");
		} else {
			try {
				File destDirpath = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Airfryer_temp/");
				if (destDirpath.exists() && destDirpath.isDirectory())
					FileUtils.getInstance().cleanDirectory(destDirpath);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Fetches URI of recipe download image file
	 * @param serverURL image URL
	 * @return Uri of recipe image, or null
	 */
	private Uri getTempFileUri(String serverURL) {
		// Empties the temp folder first, so at most one copied image is left from this method. It
		// then resolves the cached file, copies it and returns its file Uri, or null if any step
		// produced no file.
		clearTempFileFolder(false);
		Uri imageUri = null;
		String downloadedfileUri = getDownloadedFilePath(serverURL);
		File file = copyToTempFolder(downloadedfileUri);
		if (file == null || !file.exists())
			return imageUri;
		else
			imageUri = Uri.fromFile(file);
		return imageUri;
	}

	public void postDirectlyToSocialApp(Context context,
			Uri imageuri, String desc, String share_url) {
		if (NetworkUtils.getInstance().hasInternetConnection(context)) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_TEXT, desc + " " + share_url);
			intent.putExtra("sms_body", desc + " " + share_url);
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.af_app_name));
			intent.putExtra(Intent.EXTRA_STREAM, imageuri);
			context.startActivity(Intent.createChooser(intent,
					"Share recipe to.."));
		}
	}

}
