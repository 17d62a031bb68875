/*
 * Static helpers for a recipe app. They cover fragment navigation in one content frame, file and
 * serialized-object storage, merging cached recipe and tips data, preference-backed session, unit
 * and timestamp settings, display formatting, PDF download and viewing, and analytics events. Most
 * methods hold no state and read or write the AirfryerSharedPreferences singleton under fixed
 * keys. The only shared state is the static group behind reinitializeAppFolderData. It keeps one
 * lazily created instance so its inner AsyncTask can own a progress dialog, and it cancels any
 * earlier task. The task then stops the data services, waits until they are idle, rebuilds the
 * storage folders and restarts services. The merge and cleanup helpers index lists by id through
 * the getMap family of Hashtable builders.
 */
package com.philips.cl.di.kitchenappliances.utils;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerDataHandlerService;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerTipsDataHandlerService;
import com.philips.cl.di.kitchenappliances.airfryer.services.HomeListItemsService;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.fragments.RecipeEasyShareFragment;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierDatabaseHelper;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeIngredient;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeTipsNTricks;
import com.philips.cl.di.kitchenappliances.services.datamodels.TipsAndTricksInformation;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Accessory;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Cooking;
import com.philips.cl.di.kitchenappliances.tasks.PdfDownloadAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AirfryerUtility {

	/**
	 * Static result of the last DataReInitializerTask. It is written in onPostExecute on the UI
	 * thread and reset to false at the start of every reinitializeAppFolderData call. The local of
	 * the same name in doInBackground shadows it.
	 */
	private static boolean isOperationSuccessful = false;
	/**
	 * Progress dialog shown by DataReInitializerTask. It lives on the single shared instance held
	 * in utill, so a later reinitializeAppFolderData call can dismiss it before cancelling the
	 * running task.
	 */
	private ProgressDialog dialog;
	/**
	 * Lazily created enclosing instance. DataReInitializerTask is a non-static inner class, so it
	 * can only be created as utill.new.
	 */
	private static AirfryerUtility utill = null;
	/**
	 * The task most recently started by reinitializeAppFolderData, or null before the first call.
	 * A new call cancels it before replacing it.
	 */
	private static DataReInitializerTask task;

	/**
	 * Returns true when the active network is connected or still connecting, so a link that is
	 * coming up already counts as online. No active network gives false. The call needs the
	 * network-state permission.
	 */
	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		return !(activeNetwork == null || !activeNetwork.isConnectedOrConnecting());
	}

	/**
	 * Maps Fahrenheit to a fixed Celsius step rather than using a formula. The bands are tested
	 * from low to high and the first upper bound the value is below wins. Example: 340 passes
	 * every bound up to 320, is below 350, and gives 165. Values of zero or less, and values of
	 * 400 or more, match no band and return 0.
	 */
	public static int convertFahrenheitToCelsius(int numericTemp) {
		int temperatureInCelsius = 0;
		if (numericTemp <= 0)
			temperatureInCelsius = 0;

		else if (numericTemp < 170) {
			temperatureInCelsius = 60;
		} else if (numericTemp < 200) {
			temperatureInCelsius = 80;
		} else if (numericTemp < 230) {
			temperatureInCelsius = 100;
		} else if (numericTemp < 260) {
			temperatureInCelsius = 110;
		} else if (numericTemp < 290) {
			temperatureInCelsius = 130;
		} else if (numericTemp < 320) {
			temperatureInCelsius = 150;
		} else if (numericTemp < 350) {
			temperatureInCelsius = 165;
		} else if (numericTemp < 380) {
			temperatureInCelsius = 180;
		} else if (numericTemp < 400) {
			temperatureInCelsius = 200;
		}
		return temperatureInCelsius;
	}

	/**
	 * The same banded mapping in the other direction, with upper bounds from 75 to 205. Example:
	 * 180 is not below 175 but is below 190, so it gives 360. Zero or less, and 205 or more,
	 * return 0.
	 */
	public static int convertCelsiusToFahrenheit(int numericTemp) {
		int temperatureInFahrenheit = 0;
		if (numericTemp <= 0)
			temperatureInFahrenheit = 0;
		else if (numericTemp < 75) {
			temperatureInFahrenheit = 150;
		} else if (numericTemp < 95) {
			temperatureInFahrenheit = 180;
		} else if (numericTemp < 110) {
			temperatureInFahrenheit = 210;
		} else if (numericTemp < 130) {
			temperatureInFahrenheit = 240;
		} else if (numericTemp < 145) {
			temperatureInFahrenheit = 270;
		} else if (numericTemp < 160) {
			temperatureInFahrenheit = 300;
		} else if (numericTemp < 175) {
			temperatureInFahrenheit = 330;
		} else if (numericTemp < 190) {
			temperatureInFahrenheit = 360;
		} else if (numericTemp < 205) {
			temperatureInFahrenheit = 390;
		}

		return temperatureInFahrenheit;
	}

	/**
	 * addFragment to Framelayout container
	 * 
	 * @param mContext
	 *            - Context
	 * @param tag
	 *            - RecipeDetailsActivity.class.getSimpleName() etc
	 * @param addtoBackstack
	 *            -True if fragment has to added to stack else false
	 */
	public static void addFragment(Context mContext, Fragment fragment, String tag, boolean addtoBackstack) {

		// mContext must be a FragmentActivity, or this cast throws ClassCastException.
		FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		if (addtoBackstack) {
			// The tag is also used as the back stack entry name, so the entry can later be found
			// by that name.
			fragmentTransaction.addToBackStack(tag);
		}
		// Animations must be set before replace so they apply to the operations of this
		// transaction.
		fragmentTransaction
		.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		// replace removes every fragment currently in content_frame before adding the new one.
		// commit only schedules the transaction, which runs later on the main thread.
		fragmentTransaction.replace(R.id.content_frame, fragment, tag);
		fragmentTransaction.commit();
	}

	/**
	 * for adding a fragment after popping the current back stack entry
	 * 
	 * @param mContext
	 *            - context from calling activity
	 * @param fragment
	 *            - fragment to be added
	 * @param tag
	 *            - fragment tag
	 * @param addtoBackstack
	 *            - True if fragment has to added to stack else false
	 */
	public static void addLocFragment(Context mContext, Fragment fragment, String tag, boolean addtoBackstack) {

		FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
		// popBackStack is asynchronous. The pop is only queued here and runs together with the
		// transaction below when executePendingTransactions is called.
		fragmentManager.popBackStack();
		// Records on the application object that a pop happened, so other screens can check it.
		AirFryerApplication.getInstance().setIsFragmentPopped(true);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		if (addtoBackstack) {
			fragmentTransaction.addToBackStack(tag);
		}
		// Slide animations are skipped when the key_tablet resource is true.
		if (!mContext.getResources().getBoolean(R.bool.key_tablet)) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
					R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		}

		fragmentTransaction.replace(R.id.content_frame, fragment, tag);
		fragmentTransaction.commit();
		// Runs the queued pop and this replace right away, so the new fragment is attached and
		// findable by tag when this method returns.
		fragmentManager.executePendingTransactions();
	}

	/**
	 * for adding a fragment for homeactvity
	 * 
	 * @param mContext
	 *            - context from calling activity
	 * @param fragment
	 *            - fragment to be added
	 * @param tag
	 *            - fragment tag
	 * @param addtoBackstack
	 *            - not used, the fragment is never added to the back stack
	 */
	public static void addHomeFragment(Context mContext, Fragment fragment, String tag, boolean addtoBackstack) {

		FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		if (!mContext.getResources().getBoolean(R.bool.key_tablet)) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
					R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		}

		// Uses add instead of replace, so a fragment already in content_frame stays and the new
		// one is layered over it. The addtoBackstack flag is never read.
		fragmentTransaction.add(R.id.content_frame, fragment, tag);
		fragmentTransaction.commit();
	}

	/**
	 * Method which will check the current active fragment
	 * 
	 * @param mContext
	 *            - Context
	 * @param tag
	 *            - RecipeDetailsActivity.class.getSimpleName() etc
	 */
	public static boolean isCurrentActiveFragment(Context mContext, String tag) {

		FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
		Fragment tRecipefrag = fragmentManager.findFragmentByTag(tag);
		// A fragment that exists but is hidden or not yet added counts as not active; only a found
		// and visible fragment gives true.
		if (tRecipefrag != null && tRecipefrag.isVisible()) {
			return true;
		}
		return false;
	}

	public static String getCurrentSystemTime() {
		// The plus sign is a literal separator between date and time. The fallbacks of the recipe
		// and tips timestamp getters use the same shape. Formatting uses the default locale and
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
		String dateAndTime = sdf.format(new Date());
		return dateAndTime;
	}

	/**
	 * Converts with the horizontal physical dpi rather than the density scale, and rounds to the
	 * nearest pixel. Example: xdpi 320 and dp 10 give 10 * (320 / 160) = 20 px. Unlike the other
	 * helpers, this is an instance method.
	 */
	public int dpToPx(Context mContext, float dp) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	public static boolean checkIfFileExists(String pFilePath) {
		File file = new File(pFilePath);
		return file.exists();
	}

	/**
	 * Returns true when the file was already absent, so the result means the path is free
	 * afterwards, not that something was deleted.
	 */
	public static boolean deleteIfFileExists(String pFilePath) {
		boolean isFileDeleted = true;

		File file = new File(pFilePath);
		if (file.exists()) {
			isFileDeleted = file.delete();
		}
		return isFileDeleted;
	}

	/**
	 * Tests whether a file can be created at pFilePath by creating it and deleting it again. Any
	 * existing file at that path is deleted first and is not restored. Returns false when creation
	 * fails or throws.
	 */
	public static boolean canCreateFile(String pFilePath) {
		File file = new File(pFilePath);
		if (file.exists()) {
			file.delete();
		}
		if (!file.exists())
			try {
				if (file.createNewFile()) {
					file.delete();
					return true;
				}
			} catch (IOException e) {
				return false;
			}
		return false;
	}

	/**
	 * Persists any object to the passed file path. It performs file I/O, so
	 * please execute it on a separate thread.
	 * 
	 * @param serializedObjectToPersist
	 *            - object to be persisted
	 * @param pFilePath
	 *            - complete file path to persist this object
	 * @return - false, if objects could not be persisted else true. is-thread-safe
	 *         method.
	 */
	public synchronized static boolean storeSerializedObject(Serializable serializedObjectToPersist, String pFilePath) {
		// Because the method is static synchronized, concurrent calls lock on the class object and
		// never interleave writes. The result starts true and only a stream failure clears it.
		boolean isCompleted = true;
		File newFile = new File(pFilePath);
		ObjectOutputStream obOutputStream = null;
		FileOutputStream fos = null;
		// The old file is removed before writing, so no bytes of an earlier object remain. A
		// failure after this point leaves no earlier copy either.
		if (newFile.exists()) {
			newFile.delete();
		}
		try {
			newFile.createNewFile();
		} catch (IOException e1) {
			// ignored, the stream below reports real failures
		}
		// Any FileNotFoundException or IOException while opening or writing makes the result
		// false. The finally block closes both streams again, which has no effect on streams
		// already closed.
		try {
			fos = new FileOutputStream(pFilePath);
			obOutputStream = new ObjectOutputStream(fos);
			obOutputStream.writeObject(serializedObjectToPersist);
			fos.close();
			obOutputStream.close();
		} catch (FileNotFoundException e) {
			isCompleted = false;
		} catch (IOException e) {
			isCompleted = false;
		} finally {
			if (obOutputStream != null) {
				try {
					obOutputStream.close();
				} catch (IOException e) {
					// do nothing
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return isCompleted;
	}

	/**
	 * Returns null, not an empty array, when the path is missing or is not a directory. Entries
	 * are bare names, not full paths.
	 */
	public static String[] listFilesInDirectory(String directoryPath) {
		String[] filesInDirectory = null;
		File directory = new File(directoryPath);
		if (directory.exists() && directory.isDirectory()) {
			filesInDirectory = directory.list();

		}
		return filesInDirectory;
	}

	/**
	 * Same contract as the other overload, but returns File objects filtered by filefilter. A null
	 * filter lets listFiles return every entry.
	 */
	public static File[] listFilesInDirectory(String directoryPath, FileFilter filefilter) {
		File[] filesInDirectory = null;
		File directory = new File(directoryPath);
		if (directory.exists() && directory.isDirectory()) {
			filesInDirectory = directory.listFiles(filefilter);

		}
		return filesInDirectory;
	}

	/**
	 * Reads the given file and returns object from the file if any. It
	 * performs file I/O, so please execute it on a separate thread.
	 * 
	 * @param pFilePath
	 *            - file path to be read
	 * @return the persisted Object instance, or null if it could not be read.
	 */
	public static Object getSerializedObject(String pFilePath) {
		// Every failure gives null: a missing file, a corrupt stream header, a read error or an
		// unknown class. Callers cannot tell an absent file from an unreadable one, and must cast
		// the result to the type stored by storeSerializedObject.
		FileInputStream fileinputstream = null;
		ObjectInputStream objectinputstream = null;
		Object objectPersisted = null;
		try {
			fileinputstream = new FileInputStream(pFilePath);
			objectinputstream = new ObjectInputStream(fileinputstream);
			objectPersisted = objectinputstream.readObject();
		} catch (FileNotFoundException e) {
			objectPersisted = null;
		} catch (StreamCorruptedException e) {
			objectPersisted = null;
		} catch (IOException e) {
			objectPersisted = null;
		} catch (ClassNotFoundException e) {
			objectPersisted = null;
		} finally {
			if (fileinputstream != null) {
				try {
					fileinputstream.close();
				} catch (IOException e) {
				}
			}
			if (objectinputstream != null) {
				try {
					objectinputstream.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return objectPersisted;
	}

	/**
	 * Succeeds only when the path ends up as a directory that accepts new files. A missing path is
	 * created with mkdirs, an existing directory is reused, and an existing plain file fails. A
	 * null path returns false.
	 */
	public static boolean createAppFolderStructure(String pFolderPath, boolean deleteFolderItems) {
		// This local shadows the static field of the same name.
		boolean isOperationSuccessful = false;
		boolean isFilePresent = true;
		if (pFolderPath != null) {
			File file = new File(pFolderPath);
			isFilePresent = checkIfFileExists(pFolderPath);
			// Case by case: a missing path evaluates to true && mkdirs(). An existing directory
			// gives true && true without calling mkdirs. An existing plain file fails at the first
			// operand.
			if ((!isFilePresent || file.isDirectory()) && (isFilePresent || file.mkdirs())) {
				File[] foldercontents = null;
				if (deleteFolderItems) {
					// Only direct children are deleted. File.delete fails quietly on a non-empty
					// subdirectory, which then survives.
					foldercontents = file.listFiles();
					for (File filen : foldercontents) {
						filen.delete();
					}
				}
				// canCreateFile creates and then removes the test file, so success means the
				// folder really accepts new files.
				if (canCreateFile(file.getPath() + "/test.txt")) {
					isOperationSuccessful = true;
				}
			}
		}
		return isOperationSuccessful;
	}
	
	/**
	 * Returns true only if forceDelete completes without an IOException. A null path returns false
	 * without touching the disk.
	 */
	public static boolean deleteAppFolderStructure(String pFolderPath) {
		boolean isOperationSuccessful = false;
		if (pFolderPath != null) {
			try {
				FileUtils.getInstance().forceDelete(new File(pFolderPath)); // forces to delete the folder
				isOperationSuccessful = true;
			} catch (IOException e) {
				// do nothing
			}
		}
		return isOperationSuccessful;
	}	

	/**
	 * Being static synchronized, two callers cannot start tasks at once. The method returns as
	 * soon as the background work is scheduled.
	 */
	public static synchronized void reinitializeAppFolderData(Context context, boolean showProgress) {
		isOperationSuccessful = false;

		// The instance exists only to hold the dialog field and to create the inner task. It is
		// made once and reused.
		if (utill == null) {
			utill = new AirfryerUtility();
		}

		// Before a new run, the previous task is cancelled with interruption and its dialog is
		// dismissed, so two progress dialogs never stack.
		if (task != null) {
			if (utill.dialog != null && utill.dialog.isShowing()) {
				utill.dialog.dismiss();
			}
			task.cancel(true);
			task = null;
		}
		// execute starts the task asynchronously. onPreExecute runs first on the calling thread,
		// so this must be called from the UI thread when a dialog is wanted.
		task = utill.new DataReInitializerTask(context, showProgress);
		task.execute();

		if (isOperationSuccessful) {
			
		} else {
			
		}

		// Runs right after scheduling and does not wait for the task, so preferences are cleared
		// while folders may still be rebuilding.
		clearPreferences(context);
	}

	/**
	 * Writes null, -1 and null for the cooking session through saveCookingSessionPreferences. It
	 * then blanks and removes the alarm fragment name, removes the step, type and remaining-time
	 * keys, and resets the recipe and tips last-update timestamps.
	 */
	public static void clearPreferences(Context context) {
		saveCookingSessionPreferences(null, -1, null, context);
		AirfryerSharedPreferences.GetInstance(context).saveAirfryerStringPrefs(
				context.getString(R.string.prefs_key_alarm_fragmentname), null);
		String[] keysToClear = { "recipe step number", "recipe type", "time remaining",
				context.getString(R.string.prefs_key_alarm_fragmentname) };
		AirfryerSharedPreferences.GetInstance(context).removeAirfryerPrefs(keysToClear);
		AirfryerSharedPreferences.GetInstance(context).resetAirfryerStringPrefs(
				"recipe_lastUpdateTimeApp");
		AirfryerSharedPreferences.GetInstance(context).resetAirfryerStringPrefs(
				"tips_lastUpdateTimeApp");

	}

	/**
	 * Marks the camera as not open and passes the title, English title and cover image URL as
	 * fragment arguments. It then shows the share screen with addFragment on the back stack.
	 * recipeDetail must not be null.
	 */
	public static void callEasyShareFragment(Context context, RecipeDetail recipeDetail) {

		AirfryerSharedPreferences.GetInstance(context).saveAirfryerStringPrefs("isOpenCamera", "false");
		RecipeEasyShareFragment recipePostFragment = new RecipeEasyShareFragment();
		Bundle bundle = new Bundle();
		bundle.putString("recipeName", recipeDetail.getRecipeTitle());
		bundle.putString("recipeEnglishName", recipeDetail.getEnglishTitle());
		bundle.putString("coverImageUrl", recipeDetail.getCoverImage());
		recipePostFragment.setArguments(bundle);
		addFragment(context, recipePostFragment, RecipeEasyShareFragment.class.getSimpleName(), true);
	}

	/**
	 * Class that initializes the data in a separate thread.
	 * 
	 */
	class DataReInitializerTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Context used to show the dialog and to stop and start services. It is held for the whole
		 * lifetime of the task.
		 */
		Context context;
		boolean shouldShowProgress = false;

		public DataReInitializerTask(Context context, boolean showProgress) {
			this.context = context;
			shouldShowProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. The dialog goes into the outer instance
			// field so a later reinitializeAppFolderData call can dismiss it. It is indeterminate
			// and not cancelable, so the user waits until onPostExecute.
			if (shouldShowProgress) {
				dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.recipeguidance_pleasewait), true);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.setCancelable(false);
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Runs on a worker thread, so the blocking wait inside the handler does not freeze the
			// UI.
			boolean isOperationSuccessful = reinitializeAppFolderData_handleData(context);
			return isOperationSuccessful;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// shouldShowProgress is checked because dialog may still refer to a dialog from an
			// earlier run.
			if (shouldShowProgress && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// Publishes the outcome in the static field. AsyncTask skips onPostExecute for a
			// cancelled task, so a cancelled run leaves the flag as it was.
			isOperationSuccessful = result;
			super.onPostExecute(result);
		}

	}

	/**
	 * Order of steps: stop all three services, wait until both data services report idle, wipe and
	 * rebuild the folders, then start the home list service followed by the data handler service.
	 * When folder cleanup fails it returns false and starts nothing.
	 */
	private boolean reinitializeAppFolderData_handleData(Context context) {
		AppLogger.Log.d(getClass().getSimpleName(), "reinitialize data called");
		Intent intent = new Intent(context, AirFryerDataHandlerService.class);
		// stopService only asks a service to stop. Work already running may continue, which is why
		// the loop below waits.
		context.stopService(intent);

		Intent intent2 = new Intent(context, AirFryerTipsDataHandlerService.class);
		context.stopService(intent2);

		Intent intent4 = new Intent(context, HomeListItemsService.class);
		context.stopService(intent4);

		// wait until both data services report the idle state (CURRENT_OPER_NONE)
		while (AirFryerDataHandlerService.CURRENT_OPER_PROCESSING != AirFryerDataHandlerService.CURRENT_OPER_NONE
				|| AirFryerTipsDataHandlerService.CURRENT_OPER_PROCESSING != AirFryerDataHandlerService.CURRENT_OPER_NONE) {
			// Polls every 1.5 s with no upper limit, so the task keeps waiting as long as either
			// flag stays busy. An interruption, such as one from cancel(true), is ignored and
			// polling goes on.
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}

		}

		// Passing true selects the to-clean folder list, empties those folders, and then recreates
		// the full structure.
		boolean isCleanOperationSuccessful = handleFolderCreation(context, true);

		if (isCleanOperationSuccessful) {

			Intent startIntent4 = new Intent(context, HomeListItemsService.class);
			context.startService(startIntent4);

			Intent startIntent = new Intent(context, AirFryerDataHandlerService.class);
			// The OPERATION extra is stored as a byte, so the service has to read it with a byte
			// getter.
			startIntent.putExtra("OPERATION", (byte) 1);
			context.startService(startIntent);

		}
		return isCleanOperationSuccessful;

	}

	/**
	 * Creates each folder under <storage>/<app name>/. With reloadFolderContents true it walks the
	 * to-clean list and deletes contents, then calls itself once with false to recreate the full
	 * folder list. It stops at the first folder that fails and returns false. A missing or empty
	 * array also returns false.
	 */
	public static boolean handleFolderCreation(Context context, boolean reloadFolderContents) {
		boolean isOperationSuccessful = false;
		String baseDir = getPreferredStorageLocation(context) + "/";
		String[] foldersToCreate = context.getResources().getStringArray(R.array.recipes_folder_structure);
		if (reloadFolderContents) {
			foldersToCreate = context.getResources().getStringArray(R.array.recipes_folders_toclean);
		}
		if (foldersToCreate == null || foldersToCreate.length < 1) {
			return isOperationSuccessful;
		}
		for (String folder : foldersToCreate) {
			isOperationSuccessful = createAppFolderStructure(baseDir + "/"
					+ context.getResources().getString(R.string.af_app_name) + "/" + folder, reloadFolderContents);
			if (!isOperationSuccessful) {
				return isOperationSuccessful;
			}
		}
		// The nested call passes false, so it cannot recurse again. Its result is discarded, so
		// the return value reflects only the cleanup pass.
		if (reloadFolderContents) {
			handleFolderCreation(context, false);
		}

		return isOperationSuccessful;
	}

	/**
	 * Reads a text asset only after its name, compared case-insensitively, is found in the listing
	 * of pFilePath. Lines are re-joined with '\n', so every line, the last included, ends with a
	 * newline and '\r' endings are dropped. Returns null for null arguments or when no name
	 * matches.
	 */
	public static String getDataAsString(String pFilePath, String pFileName, Context mContext) {

		if (pFileName == null || pFilePath == null) {
			return null;
		}
		String data = null;
		AssetManager am = mContext.getAssets();
		BufferedReader reader = null;

		try {
			String[] files = am.list(pFilePath);

			for (String file : files) {
				if (file.equalsIgnoreCase(pFileName)) {
					// Opens the asset with pFileName as passed, not the matched listing name, and
					// decodes it as UTF-8.
					InputStreamReader is = new InputStreamReader(mContext.getResources().getAssets()
							.open(pFilePath + "/" + pFileName), "UTF-8");
					
					reader = new BufferedReader(is);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line).append('\n');
					}
					data = sb.toString();
					reader.close();
				}
			}
			// Closing again in the catch and finally blocks has no effect on a reader that is
			// already closed.
			if (reader != null) {
				reader.close();
			}
			return data;
		} catch (IOException ex) {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			// After an IOException the result is whatever data held before the failure, normally
			// null.
			return data;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * Falls back to the app's internal files directory when no location is stored.
	 * handleFolderCreation builds every folder path from this value.
	 */
	public static String getPreferredStorageLocation(Context pcontext) {
		return AirfryerSharedPreferences.GetInstance(pcontext).getAirfryerPrefs("Preferred_storage_loction", pcontext.getFilesDir().getPath());
	}

	/**
	 * Reads the default display size in pixels into a Point and returns its y.
	 */
	public static int getDeviceHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size.y;
	}

	/**
	 * Same query as getDeviceHeight, returning x.
	 */
	public static int getDeviceWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size.x;
	}

	/**
	 * Each value goes to its own key. Passing null, -1 and null, as clearPreferences does, marks
	 * the session as empty.
	 */
	public static void saveCookingSessionPreferences(String recipeId, int recipeStepNumber, String recipeType, Context mContext) {
		AirfryerSharedPreferences.GetInstance(mContext).saveAirfryerStringPrefs("recipeid", recipeId);
		AirfryerSharedPreferences.GetInstance(mContext).saveAirfryerIntegerPrefs("recipe step number", recipeStepNumber);
		AirfryerSharedPreferences.GetInstance(mContext).saveAirfryerStringPrefs("recipe type", recipeType);
	}

	public static String getCookingSessionRecipeId(Context mContext) {
		return AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("recipeid");
	}

	public static int getCookingSessionStepNumber(Context mContext) {
		return AirfryerSharedPreferences.GetInstance(mContext).getAirfryerIntPrefs("recipe step number");
	}

	public static String getCookingSessionRecipeType(Context mContext) {
		return AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("recipe type");
	}

	/**
	 * Decodes a reduced copy of an image file and rotates it upright according to its EXIF
	 * orientation tag.
	 */
	public static Bitmap getCompressedBitmap(String file) {

		BitmapFactory.Options o2 = null;

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, o);

		o2 = new BitmapFactory.Options();
		// A sample size of 3 makes the decoder skip pixels in both dimensions to save memory. The
		// decoder may round the factor down to a power of two.
		o2.inSampleSize = 3;
		Bitmap bm = BitmapFactory.decodeFile(file, o2);
		Bitmap bitmapOrg = bm;
		int rotate = 0;
		String orientString = null;
		try {
			orientString = new ExifInterface(file).getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {
		}
		// A missing tag or unreadable EXIF counts as normal orientation. Only the three rotation
		// values below change the angle, so mirrored orientations stay as decoded.
		int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			rotate = 90;
		}

		if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			rotate = 180;
		}

		if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			rotate = 270;
		}
		int w = bitmapOrg.getWidth();
		int h = bitmapOrg.getHeight();
		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);
		// The rotation is applied to the whole image, so for 90 or 270 the result has width and
		// height swapped. With rotate 0 the matrix is the identity.
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, w, h, mtx, true);

		return rotatedBitmap;

	}

	/**
	 * Blocking HTTP fetch decoded straight from the response stream, so it must not run on the
	 * main thread. Returns null on any IOException, including a malformed URL, or when the body is
	 * not a decodable image.
	 */
	public static Bitmap getDefaultBitmap(String imageUrl) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			URL url = new URL(imageUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Function to perform cleaningup of the Previously download Recipe data.
	 * 
	 * @param latestRecipeItemsIDS
	 *            ids of the recipes which are supposed to be presented.
	 * @param existingRecipes
	 *            cached data to be compared
	 * @return the cached recipes reduced to the latest ids, or null if
	 *         there is nothing to compare.
	 */
	public static RecipeItems performCleanUp(ArrayList<String> latestRecipeItemsIDS, RecipeItems existingRecipes) {

		// if cache data and latest data doent have any intrsection then
		// discard the old cache
		if (latestRecipeItemsIDS == null || latestRecipeItemsIDS.size() < 1 || existingRecipes == null
				|| existingRecipes.getRecipeItems() == null || existingRecipes.getRecipeItems().size() < 1) {
			// Nothing is kept when either side is missing or empty.
			return null;
		}
		// create a mapping array with recipe ids as key so as othe search
		// operation can be easy
		Hashtable<String, RecipeDetail> mapping = getMap(existingRecipes.getRecipeItems());
		ArrayList<RecipeDetail> recipeDetails = new ArrayList<RecipeDetail>();
		// The result follows the order of latestRecipeItemsIDS. Ids not in the cache are skipped,
		// and a repeated id adds the same object twice. Example: cache {A, B, C} and latest [C, D,
		// A] give [C, A].
		for (String curId : latestRecipeItemsIDS) {
			if (mapping.get(curId) != null) {
				recipeDetails.add(mapping.get(curId));
			}
		}
		// existingRecipes is changed in place and returned, so anyone holding it sees the reduced
		// list.
		existingRecipes.setRecipeItems(recipeDetails);
		return existingRecipes;
	}

	/**
	 * Merges 2 instance of RecipeItems in same language by mapping there id's.
	 * 
	 * @param existingrecipes
	 *            older version of the instances
	 * @param newRecipes
	 *            latest version with which data is to be replaced.
	 * @return ArrayList of RecipeDetail objects as a result of merged data.
	 */
	public static ArrayList<RecipeDetail> getMergedRecipes(RecipeItems existingrecipes, RecipeItems newRecipes) {
		ArrayList<RecipeDetail> newRecipeDetails = null;

		// When only one side is present, its list is returned as is, which may itself be null.
		if (existingrecipes == null && newRecipes != null) {
			newRecipeDetails = newRecipes.getRecipeItems();
		} else if (existingrecipes != null && newRecipes == null) {

			newRecipeDetails = existingrecipes.getRecipeItems();
		} else if (existingrecipes == null && newRecipes == null) {
			return null;
		} else {
			RecipeItems existingTempRecipes = existingrecipes;
			if (existingTempRecipes == null) {
				existingTempRecipes = new RecipeItems();
			}
			ArrayList<RecipeDetail> existingRecipeDetails = existingTempRecipes.getRecipeItems();

			if (existingRecipeDetails == null) {
				existingRecipeDetails = new ArrayList<RecipeDetail>();
			}

			newRecipeDetails = newRecipes.getRecipeItems();

			// An empty or missing new list keeps the cached list unchanged.
			if (newRecipeDetails == null || newRecipeDetails.size() < 1) {
				newRecipeDetails = existingRecipeDetails;
			} else if (existingRecipeDetails.size() >= 1) {

				int maxElemetsCount = Math.max(existingRecipeDetails.size(), newRecipeDetails.size());

				ArrayList<RecipeDetail> matchFrom;
				ArrayList<RecipeDetail> matchTo;
				if (existingRecipeDetails.size() <= maxElemetsCount) {
					matchFrom = existingRecipeDetails;
					matchTo = newRecipeDetails;
				} else {
					matchFrom = newRecipeDetails;
					matchTo = existingRecipeDetails;
				}

				Hashtable<String, RecipeDetail> matchFromIds = getMap(matchFrom);
				Hashtable<String, RecipeDetail> matchToIds = getMap(matchTo);

				// Every cached recipe is folded into the map of new recipes. Ids absent from the
				// new data are added back; ids on both sides keep the new object but take the
				// favourite flag from the cached one. Example: cached {A marked favourite, B} and
				// new {A, C} give A (now a favourite), B and C.
				Set<String> keySett = matchFromIds.keySet();
				for (String key : keySett) {
					if (matchToIds.get(key) == null) {
						matchToIds.put(key, matchFromIds.get(key));
					} else {
						(matchToIds.get(key)).setIsFavourite((matchFromIds.get(key)).getIsFavourite());
					}
				}

				// Hashtable.values has no defined order, so the merged list follows neither input
				// order.
				ArrayList<RecipeDetail> newValues = new ArrayList<RecipeDetail>(matchToIds.values());
				newRecipeDetails = newValues;
			}

		}

		return newRecipeDetails;
	}

	/**
	 * Merges tips the way getMergedRecipes merges recipes, but only the first
	 * TipsAndTricksInformation of each list takes part. Its cooking, appliance and accessory tips
	 * are each merged by id. Nothing is copied between entries found on both sides; the newer
	 * entry is kept as it is.
	 */
	public static List<TipsAndTricksInformation> getMergedTipsNTricks(RecipeTipsNTricks existingTips,
			RecipeTipsNTricks newTips) {
		List<TipsAndTricksInformation> newTipsInfoDetails = null;

		if (existingTips == null && newTips != null) {
			newTipsInfoDetails = newTips.getTipsAndTricksInformation();
		} else if (existingTips != null && newTips == null) {
			newTipsInfoDetails = existingTips.getTipsAndTricksInformation();
		} else if (existingTips == null && newTips == null) {
			return null;
		} else {
			RecipeTipsNTricks existingTempTips = existingTips;
			if (existingTempTips == null) {
				existingTempTips = new RecipeTipsNTricks();
			}
			List<TipsAndTricksInformation> existingTipsInfoDetails = existingTempTips.getTipsAndTricksInformation();

			if (existingTipsInfoDetails == null) {
				existingTipsInfoDetails = new ArrayList<TipsAndTricksInformation>();
			}

			newTipsInfoDetails = newTips.getTipsAndTricksInformation();

			// As for recipes, empty new data keeps the cached list.
			if (newTipsInfoDetails == null || newTipsInfoDetails.size() < 1) {
				newTipsInfoDetails = existingTipsInfoDetails;
			} else if (existingTipsInfoDetails.size() >= 1) {

				int maxElemetsCount = Math.max(existingTipsInfoDetails.size(), newTipsInfoDetails.size());

				List<TipsAndTricksInformation> matchFrom;
				List<TipsAndTricksInformation> matchTo;
				if (existingTipsInfoDetails.size() <= maxElemetsCount) {
					matchFrom = existingTipsInfoDetails;
					matchTo = newTipsInfoDetails;
				} else {
					matchFrom = newTipsInfoDetails;
					matchTo = existingTipsInfoDetails;
				}

				// get(0) cannot fail here, because both lists were checked to be non-empty above.
				Hashtable<String, Tips_Cooking> matchFromIds_Cooking = getTips_CookingMap(matchFrom.get(0).getCookingTips());
				Hashtable<String, Tips_Cooking> matchToIds_Cooking = getTips_CookingMap(matchTo.get(0).getCookingTips());

				// Example for one category: cached cooking tips with ids {1, 2} and new ones {2,
				// 3} give 2 (the new object), 3 and 1, in no fixed order.
				Set<String> keySett_cooking = matchFromIds_Cooking.keySet();
				for (String key : keySett_cooking) {
					if (matchToIds_Cooking.get(key) == null) {
						matchToIds_Cooking.put(key, matchFromIds_Cooking.get(key));
					}
				}

				Hashtable<String, Tips_Appliance> matchFromIds_appliance = getTips_ApplianceMap(matchFrom.get(0).getApplianceTips());
				Hashtable<String, Tips_Appliance> matchToIds_appliance = getTips_ApplianceMap(matchTo.get(0).getApplianceTips());
				Set<String> keySett_appliance = matchFromIds_appliance.keySet();
				for (String key : keySett_appliance) {
					if (matchToIds_appliance.get(key) == null) {
						matchToIds_appliance.put(key, matchFromIds_appliance.get(key));
					}
				}

				Hashtable<String, Tips_Accessory> matchFromIds_accesory = getTips_AccessoryMap(matchFrom.get(0).getAccessoryTips());
				Hashtable<String, Tips_Accessory> matchToIds_accesory = getTips_AccessoryMap(matchTo.get(0).getAccessoryTips());
				Set<String> keySett_accesory = matchFromIds_accesory.keySet();
				for (String key : keySett_accesory) {
					if (matchToIds_accesory.get(key) == null) {
						matchToIds_accesory.put(key, matchFromIds_accesory.get(key));
					}
				}

				// write the merged tips back to the target instance

				matchTo.get(0).setApplianceTips(
						new ArrayList<Tips_Appliance>(matchToIds_appliance.values()));
				matchTo.get(0).setAccessoryTips(
						new ArrayList<Tips_Accessory>(matchToIds_accesory.values()));
				matchTo.get(0)
				.setCookingTips(new ArrayList<Tips_Cooking>(matchToIds_Cooking.values()));

				// Returns the new list itself. Its first entry has been changed in place to hold
				// the merged tips, and any later entries pass through untouched.
				newTipsInfoDetails = matchTo;
			}
		}

		return newTipsInfoDetails;

	}

	/**
	 * HashAsArray implementation for mapping and retriveing power for Appliance
	 * Tips
	 * 
	 * @param tipsDetails
	 * @return
	 */
	public static Hashtable<String, Tips_Appliance> getTips_ApplianceMap(
			List<Tips_Appliance> tipsDetails) {

		// Maps each tip by its id. A later tip with the same id replaces the earlier one, and a
		// null id throws because Hashtable takes no null keys. A null or empty list gives an empty
		// map, never null.
		Hashtable<String, Tips_Appliance> mappingIDs = new Hashtable<String, Tips_Appliance>();
		if (tipsDetails == null || tipsDetails.size() < 1) {
			return mappingIDs;
		}
		for (Tips_Appliance tipsDetail : tipsDetails) {
			mappingIDs.put(tipsDetail.getApplianceTipId(), tipsDetail);
		}
		return mappingIDs;
	}

	/**
	 * HashAsArray implementation for mapping and retriveing power for Tips
	 * Accessory Tips
	 * 
	 * @param tipsDetails
	 * @return
	 */
	public static Hashtable<String, Tips_Accessory> getTips_AccessoryMap(
			List<Tips_Accessory> tipsDetails) {

		// Same rules as getTips_ApplianceMap, keyed by accessory tip id.
		Hashtable<String, Tips_Accessory> mappingIDs = new Hashtable<String, Tips_Accessory>();
		if (tipsDetails == null || tipsDetails.size() < 1) {
			return mappingIDs;
		}
		for (Tips_Accessory tipsDetail : tipsDetails) {
			mappingIDs.put(tipsDetail.getAccessoryTipId(), tipsDetail);
		}
		return mappingIDs;
	}

	/**
	 * HashAsArray implementation for mapping and retriveing power for Tips
	 * Cooking
	 * 
	 * @param tipsDetails
	 * @return
	 */
	public static Hashtable<String, Tips_Cooking> getTips_CookingMap(List<Tips_Cooking> tipsDetails) {

		// Same rules as getTips_ApplianceMap, keyed by cooking tip id.
		Hashtable<String, Tips_Cooking> mappingIDs = new Hashtable<String, Tips_Cooking>();
		if (tipsDetails == null || tipsDetails.size() < 1) {
			return mappingIDs;
		}
		for (Tips_Cooking tipsDetail : tipsDetails) {
			mappingIDs.put(tipsDetail.getCookingTipId(), tipsDetail);
		}
		return mappingIDs;
	}

	/**
	 * HashAsArray implementation for mapping and retriveing power of the
	 * RecipeDetail objects
	 * 
	 * @param recipeDetails
	 * @return
	 */
	public static Hashtable<String, RecipeDetail> getMap(ArrayList<RecipeDetail> recipeDetails) {

		// Same rules as the tips maps, keyed by recipe id. getMergedRecipes and performCleanUp use
		// it for their id lookups.
		Hashtable<String, RecipeDetail> mappingIDs = new Hashtable<String, RecipeDetail>();
		if (recipeDetails == null || recipeDetails.size() < 1) {
			return mappingIDs;
		}
		for (RecipeDetail recipeDetail : recipeDetails) {
			mappingIDs.put(recipeDetail.getRecipeId(), recipeDetail);
		}
		return mappingIDs;
	}

	/**
	 * Retrieves the timestamp at which the recipe data was refreshed recently.
	 * 
	 * @param context
	 * @return
	 */
	public static String getRecipeLastUpdateTimeStamp(Context context) {

		// Locks on the preferences singleton, like the matching setter, so reads and writes of
		// this key are serialized. Without a stored value it returns a fixed fallback in the
		// format getCurrentSystemTime produces.
		synchronized (AirfryerSharedPreferences.GetInstance(context)) {
			return AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs(
					"recipe_lastUpdateTimeApp", "2000-01-01+00:00:01");
		}
	}

	/**
	 * Sets the timestamp at which the recipe data was refreshed.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean setRecipeLastUpdateTimeStamp(Context context, String updatedTimeStamp) {
		synchronized (AirfryerSharedPreferences.GetInstance(context)) {
			// Returns whatever saveAirfryerStringPrefs reports for the write.
			return AirfryerSharedPreferences.GetInstance(context).saveAirfryerStringPrefs(
					"recipe_lastUpdateTimeApp", updatedTimeStamp);
		}
	}

	/**
	 * Retrieves the timestamp at which the tips data was refreshed recently.
	 * 
	 * @param context
	 * @return
	 */
	public static String getTipsLastUpdateTimeStamp(Context context) {

		// Same locking and fallback as the recipe timestamp, under the tips key.
		synchronized (AirfryerSharedPreferences.GetInstance(context)) {
			return AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs(
					"tips_lastUpdateTimeApp", "2000-01-01+00:00:01");
		}
	}

	/**
	 * Sets the timestamp at which the tips data was refreshed.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean setTipsLastUpdateTimeStamp(Context context, String updatedTimeStamp) {
		// Counterpart of getTipsLastUpdateTimeStamp under the same lock.
		synchronized (AirfryerSharedPreferences.GetInstance(context)) {
			return AirfryerSharedPreferences.GetInstance(context).saveAirfryerStringPrefs(
					"tips_lastUpdateTimeApp", updatedTimeStamp);
		}
	}

	/**
	 * Retrieves the timestamp at which the background sync completed at at
	 * previous status
	 * 
	 * @param context
	 * @return
	 */
	public static long getSyncSuccessTimeStamp(Context context) {

		// Reads the stored long under the preferences lock. The value when nothing is stored comes
		// from getAirfryerLongPrefs.
		synchronized (AirfryerSharedPreferences.GetInstance(context)) {
			return AirfryerSharedPreferences.GetInstance(context).getAirfryerLongPrefs(
					"last_scheduled_sync_success");
		}
	}

	/**
	 * Sets the timestamp at which the the background sync refresh successfully
	 * completed.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean setSyncSuccessTimeStamp(Context context, long updatedTimeStamp) {
		synchronized (AirfryerSharedPreferences.GetInstance(context)) {
			// Stores the long under the same lock as the getter.
			return AirfryerSharedPreferences.GetInstance(context).saveAirfryerLongPrefs(
					"last_scheduled_sync_success", updatedTimeStamp);
		}
	}

	/**
	 * Retrieves the last selected device from the settings
	 * 
	 * @param context
	 * @return
	 */
	public static String getModelLastSelected(Context context) {
		// return current as last selected if last selected is not available

		return AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs(
				"lastSelectedModel",
				AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("prefDevice"));

	}

	/**
	 * Stores the given device model as the last selected device.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean setModelLastSelected(Context context, String updatedModel) {
		synchronized (AirfryerSharedPreferences.GetInstance(context)) {
			// Stored under the key that getModelLastSelected reads first, before it falls back to
			// prefDevice.
			return AirfryerSharedPreferences.GetInstance(context).saveAirfryerStringPrefs(
					"lastSelectedModel", updatedModel);
		}
	}

	/**
	 * To get the latest user weight measure unit
	 * 
	 * @return metric / US / UK system
	 */
	public static AirfryerParams.UserWeightPreference getUserWeightMetricsPreference(Context mContext) {

		// Values are stored as enum ordinals by setUserWeightMetricsPreference. A stored number at
		// or past the constant count falls back to the first constant instead of throwing.
		int value = AirfryerSharedPreferences.GetInstance(mContext).getAirfryerIntPrefs(
				"prefs_key_weight_unit");

		if (value >= AirfryerParams.UserWeightPreference.values().length) {
			value = 0;
		}

		return AirfryerParams.UserWeightPreference.values()[value];
	}

	/**
	 * To get the latest user temperature measure unit
	 * 
	 * @return celcius / farenheit
	 */
	public static AirfryerParams.UserTemperaturePreference getUserTemperatureUnitPreference(Context mContext) {

		// Same ordinal rule and fallback as the weight preference.
		int value = AirfryerSharedPreferences.GetInstance(mContext).getAirfryerIntPrefs(
				"prefs_key_temp_unit");

		if (value >= AirfryerParams.UserTemperaturePreference.values().length) {
			value = 0;
		}

		return AirfryerParams.UserTemperaturePreference.values()[value];
	}

	/**
	 * To set the latest user weight measure unit
	 * 
	 * @param UserWeightPreference
	 * 
	 */
	public static void setUserWeightMetricsPreference(Context mContext, AirfryerParams.UserWeightPreference pref) {
		// Stores the ordinal, so reordering the enum constants changes the meaning of values
		// already saved.
		AirfryerSharedPreferences.GetInstance(mContext).saveAirfryerIntegerPrefs(
				"prefs_key_weight_unit", pref.ordinal());
	}

	/**
	 * To set the latest user temperature measure unit
	 * 
	 * @param UserTemperaturePreference
	 * 
	 */
	public static void setUserTemperatureUnitPreference(Context mContext, AirfryerParams.UserTemperaturePreference pref) {
		AirfryerSharedPreferences.GetInstance(mContext).saveAirfryerIntegerPrefs(
				"prefs_key_temp_unit", pref.ordinal());
	}

	/**
	 * To show the text as deleted
	 * 
	 * @param TextView
	 * 
	 */
	public static void showTextAsDeleted(TextView textView) {
		// ORs the flag in, keeping anti-aliasing and any other paint flags already set.
		textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * To show the checkedtext view as deleted
	 * 
	 * @param CheckedTextView
	 * 
	 */
	public static void showViewAsDeleted(CheckedTextView view) {
		// Unlike showTextAsDeleted, this replaces all paint flags with strike-through alone,
		// clearing any set before.
		view.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}


	/**
	 * To get the preferred weight to display
	 * 
	 * @param RecipeIngredient
	 * @param UserWeightPreference pref 
	 * @return String
	 */
	public static String getPreferredWeightToDisplay(RecipeIngredient mRecipeIngredient, AirfryerParams.UserWeightPreference weightPref)
	{
		String weight = "";
		// Picks one of three amount strings by unit system. A getter may return null, which
		// getIngredientsWithWeight turns into "". weightPref must not be null, because a switch on
		// a null enum throws.
		switch (weightPref) {
		case METRIC_SYSTEM:
			weight = mRecipeIngredient.getAmountMetric();
			break;
		case US_CUSTOMARY_SYSTEM:
			weight = mRecipeIngredient.getAmountUSCustomary();
			break;
		case IMPERIAL_SYSTEM:
			weight = mRecipeIngredient.getAmountUKImperial();
			break;
		default:
			break;

		}
		return weight;
	}

	/**
	 * To get the preferred temperature to display
	 * 
	 * @param RecipeDetail
	 * @param UserTemperaturePreference pref 
	 * @return String
	 */
	public static String getPreferredTemperatureToDisplay(RecipeDetail mRecipeDetail, AirfryerParams.UserTemperaturePreference tempPref, Object orgTemperature, Context context)
	{
		// orgTemperature must be a Double. It is rounded half up to an int before display or
		// conversion, so 179.6 becomes 180.
		Double doubleEqui = (Double) orgTemperature;
		int intEqui = (int) Math.round(doubleEqui);
		String temperature = Integer.toString(intEqui);

		String result = "";
		switch (tempPref) {
		case Centigrade:
			// The recipe's own unit decides whether to convert: a matching unit shows the rounded
			// value directly, otherwise the banded converter runs. Example: a Fahrenheit recipe at
			// 350 shown in Centigrade gives 180 with the degree_c suffix. Any unit other than
			// exactly "Celsius" is treated as Fahrenheit.
			if (mRecipeDetail.getTemperatureUnit().equals("Celsius")) {
				result = temperature + context.getResources().getString(R.string.degree_c);
			} else {
				int temp = AirfryerUtility.convertFahrenheitToCelsius(intEqui);
				result = Integer.toString(temp) + context.getResources().getString(R.string.degree_c);
			}

			break;
		case Fahrenheit:
			if (mRecipeDetail.getTemperatureUnit().equals("Celsius")) {
				int temp = AirfryerUtility.convertCelsiusToFahrenheit(intEqui);
				result = Integer.toString(temp) + context.getResources().getString(R.string.degree_f);
			} else {
				result = temperature + context.getResources().getString(R.string.degree_f);
			}
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * To get the image of the current device model
	 * 
	 * @param Context
	 */
	public static String getDeviceModelToDisplay(Context context,boolean isStepImage) {
		// Chooses an image URL from the stored model name, compared case-insensitively, and the
		// isStepImage flag. Two model names have separate step and non-step images, and two others
		// have only a step image. Every other case, including those two without the flag, returns
		// the last URL. prefDevice must be set, since a null name throws.
		String modelname = AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("prefDevice");
		if (modelname.equalsIgnoreCase("Viva")&& isStepImage){
			return "http://images.vendor.example/is/image/Consumer/af_viva_right-AFI-global-001?$jpglarge$";
		}
		else if(modelname.equalsIgnoreCase("Viva") && !isStepImage){
			return "http://images.vendor.example/is/image/Consumer/af_viva_left-AFI-global-001?$jpglarge$";
		}
		else if (modelname.equalsIgnoreCase("Viva_Plus") && isStepImage) {
			return "http://images.vendor.example/is/image/Consumer/af_viva_plus_right-AFI-global-001?$jpglarge$";
		}
		else if (modelname.equalsIgnoreCase("Viva_Plus") && !isStepImage) {
			return "http://images.vendor.example/is/image/Consumer/af_viva_plus_left-AFI-global-001?$jpglarge$";
		}
		else if (modelname.equalsIgnoreCase("Avance") && isStepImage) {
			return "http://images.vendor.example/is/image/Consumer/af_avance_right-AFI-global-001?$jpglarge$";
		}
		else if (modelname.equalsIgnoreCase("Avance_Turbostar") && isStepImage) {
			return "http://images.vendor.example/is/image/Consumer/af_avance_turbostar_right-AFI-global-001?$jpglarge$";
		}
		else {
			return "http://images.vendor.example/is/image/Consumer/af_avance_left-AFI-global-001?$jpglarge$";
		}
	}
	
	
	/**
	 * To create terms and conditions text
	 * 
	 * @param context
	 */
	public static SpannableString createTermsAndConditionsText(final WeakReference<Context> context) {
		// The span covers the whole localized string, so all of it acts as one link. The
		// WeakReference must still resolve when the text is built, drawn and clicked.
		SpannableString spannableContent = new SpannableString(context.get().getString(R.string.conditions));
		spannableContent.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				String pdf_term_condition;
				// The tablet flag selects one of two URL variants. Both end with the app locale
				// and the same suffix used for the local file name below.
				if (context.get().getResources().getBoolean(R.bool.key_tablet)) {
					pdf_term_condition = "https://images.vendor.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-"
							+ AirFryerApplication.getInstance().getLocale() + "-AF_terms_condition.pdf";
					AppLogger.Log.d("devtag",pdf_term_condition);
				} else {
					pdf_term_condition = "https://images.vendor.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-"
							+ AirFryerApplication.getInstance().getLocale() + "-AF_terms_condition.pdf";
					AppLogger.Log.d("devtag",pdf_term_condition);
				}
				widget.invalidate();
				// The local file name includes the locale, so documents for different locales are
				// stored separately. The download task receives this name and the URL.
				String termsName = AirFryerApplication.getInstance().getLocale()
						+ "-AF_terms_condition.pdf";
				PdfDownloadAsyncTask asyncTask = new PdfDownloadAsyncTask(widget.getContext(), termsName, pdf_term_condition);
				asyncTask.execute();
			}

			/**
			 * Changes textColor and turn off underline
			 */
			@Override
			public void updateDrawState(TextPaint textPaint) {
				// Runs on every draw of the span: it sets the link color and removes the underline
				// that ClickableSpan would otherwise draw.
				textPaint.setColor(context.get().getResources().getColor(R.color.link_blue));
				textPaint.setUnderlineText(false);
			}

		}, 0, spannableContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableContent;
	}

	/**
	 * To create privacy text
	 * 
	 * @param context
	 */
	public static SpannableString createPrivacyPolicyText(final WeakReference<Context> context) {
		// Same structure as the terms text, using the privacy string and the privacy document
		// names.
		SpannableString spannableContent = new SpannableString(context.get().getString(R.string.privacy));
		spannableContent.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				String pdf_privacy;
				if (context.get().getResources().getBoolean(R.bool.key_tablet)) {
					pdf_privacy = "https://images.vendor.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-"
							+ AirFryerApplication.getInstance().getLocale() + "-AF_privacy_notice.pdf";
				}else{
					pdf_privacy = "https://images.vendor.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-"
							+ AirFryerApplication.getInstance().getLocale() + "-AF_privacy_notice.pdf";
				}

				widget.invalidate();
				String privacyName = AirFryerApplication.getInstance().getLocale()
						+ "-AF_privacy_notice.pdf";
				PdfDownloadAsyncTask asyncTask = new PdfDownloadAsyncTask(widget.getContext(), privacyName, pdf_privacy);
				asyncTask.execute();
			}

			/**
			 * Changes textColor and turn off underline
			 */
			@Override
			public void updateDrawState(TextPaint textPaint) {
				textPaint.setColor(context.get().getResources().getColor(R.color.link_blue));
				textPaint.setUnderlineText(false);
			}

		}, 0, spannableContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableContent;
	}
	
	/**
	 * To check user is registered or not.
	 * Always returns false.
	 */
	public static boolean isRegisteredUser(Context context) {
		return false;
	}
	
	/**
	 * 
	 * @param min
	 * @param max
	 * @return random integer between range
	 */
	public static int getRandomInteger(int min, int max) {
		// Returns a value from min to max inclusive. nextInt(n) yields 0 to n-1, so min 1 and max
		// 6 give nextInt(6) + 1, that is 1 to 6. max - min + 1 must be positive, or nextInt
		// throws.
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}
	/**
	 * 
	 * @param duration
	 * @param context
	 * @return component of duration for UI.
	 */
	public static String getFormattedDuration(String duration, Context context) {
		// Keeps everything before the last '.' and appends the minutes label, so "12.5" becomes
		// "12 " plus the label. duration must contain a '.', since substring(0, -1) throws.
		return duration.substring(0, duration.lastIndexOf(".")) + " "
				+ context.getString(R.string.klabelmin);
	}

	/**
	 * getLocaleStepName
	 * @param key
	 * @param context
	 * @return
	 */
	public static String getStepName(final String key, final Context context) {
		// Maps the fixed English step keys to localized labels. Any other key, even one differing
		// only in case, returns null. The map is rebuilt on every call.
		Map<String, String> stepsMap = new HashMap<String, String>();
		stepsMap.put("Prepare",
				context.getString(R.string.prepare));
		stepsMap.put("Preheat",
				context.getString(R.string.preparestep_preheat));
		stepsMap.put("Standby",
				context.getString(R.string.preparestep_standby));
		stepsMap.put("On",
				context.getString(R.string.cook));
		stepsMap.put("Away",
				context.getString(R.string.recipeguidance_away));
		stepsMap.put("Enjoy",
				context.getString(R.string.kenjoylabel));

		return stepsMap.get(key);
	}

	/**
	 * 
	 * @param mRecipeDetail
	 * @param inputString
	 * @param context
	 * @return
	 */
	public static String getIngredientsWithWeight(final RecipeDetail mRecipeDetail, final String inputString, final Context context) {
		
		// Splits the ingredient list on ';' and, for each part, finds recipe ingredients whose
		// names match case-insensitively. Parts are not trimmed, so " Salt" does not match "Salt".
		String[] strArray = inputString.split(";");
		final AirfryerParams.UserWeightPreference weightPref = AirfryerUtility.getUserWeightMetricsPreference(context);
		final ArrayList<String> recipeIngredients = new ArrayList<String>();
		final List<RecipeIngredient> mRecipeIngredients = mRecipeDetail.getRecipeIngredients();

		for (int j = 0; j < strArray.length; j++) {
			for (int i = 0; i < mRecipeIngredients.size(); i++) {
				if (mRecipeIngredients.get(i).getIngredientName().equalsIgnoreCase(strArray[j])) {
					// Each match becomes "<amount> <name>" in the user's unit system, such as "500
					// g Potato". A missing amount becomes "", which still leaves the leading
					// space.
					recipeIngredients.add((AirfryerUtility.getPreferredWeightToDisplay(mRecipeIngredients.get(i), weightPref) != null ? AirfryerUtility.getPreferredWeightToDisplay(mRecipeIngredients.get(i), weightPref) : "") + " " + mRecipeIngredients.get(i).getIngredientName());
				}
			}
		}

		// The HashSet drops repeated lines but also loses their order, so the output does not
		// follow inputString.
		Set set = new HashSet(recipeIngredients);
		recipeIngredients.clear();

		ArrayList<String> recipeIngredients1 = new ArrayList<String>(set);

		StringBuilder sb = new StringBuilder();
		// Each line is followed by '\n', so the result ends with a newline, or is empty when
		// nothing matched.
		for (Object step : recipeIngredients1) {
			sb.append(step.toString());
			sb.append("\n");
		}

		return sb.toString();
	}

	/**
	 * Makes first two letter to be bold
	 * @param value
	 * @return spanString
	 */
	public static SpannableStringBuilder getSpannableBoldString(String value) {
		SpannableStringBuilder spanString = new SpannableStringBuilder(value);
		// Bolds the first two characters. value must have at least two characters, or setSpan
		// throws IndexOutOfBoundsException.
		spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		return spanString;
	}

	/**
	 * Comverts dip to device supported value.
	 * @param context
	 * @param dip
	 * @return
	 */
	 public static int dipToPixels(Context context, int dip)
	 {
		 Resources r = context.getResources();
		 // Uses the density scale factor and truncates toward zero, unlike dpToPx, which uses
		 // physical xdpi and rounds. Example: density 1.5 and dip 3 give 4.5, returned as 4.
		 float px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		 return (int)px;
	 }

	 /**
	  * Downloads the pdf to the app's pdf folder unless it is already there
	  * @param context
	  * @param pdfUrl 
	  * @param pdfName
	  */
	 public static void pdfFilePath(final Context context, final String pdfUrl, final String pdfName) {
		 
	 	// Downloads pdfUrl into the PDF folder as pdfName on the calling thread, and skips the
	 	// download when a non-empty file is already there. It blocks on network I/O, so it must
	 	// run off the main thread. The file name goes to analytics before the check, so every call
	 	// is tracked.
	 	ADBMobile.trackAction("sendData", "fileName", pdfName);
	 	HttpURLConnection urlConnection = null;
	 	FileOutputStream fileOutput = null;
	 	InputStream inputStream = null;
	 	boolean isDownloadFailed = false;
	 	 int totalSize;
		 int downloadedSize; 
		 	if(!checkFile(context, pdfName)){					
			    try {
			        try {																
			            final URL url = new URL(pdfUrl);
			            urlConnection = (HttpURLConnection) url.openConnection();
			            urlConnection.setRequestMethod("GET");
			            urlConnection.setDoOutput(false);
			            urlConnection.connect();
			            // FileOutputStream creates or truncates the file. checkFile has just tried
			            // to create its folder.
			            File file = new File(getPdfPath(context), pdfName);							
			            fileOutput = new FileOutputStream(file);
			            inputStream = urlConnection.getInputStream();
			            totalSize = urlConnection.getContentLength();
			            downloadedSize = 0;
			            byte[] buffer = new byte[1024];
			            int bufferLength = 0;
			           
			            // Copies in 1 KB chunks until read signals the end. totalSize is -1 when
			            // the server sends no length, and is only logged.
			            while ((bufferLength = inputStream.read(buffer)) > 0 ) {
			                fileOutput.write(buffer, 0, bufferLength);
			                downloadedSize += bufferLength;
			                Log.i("totalSize", "" + totalSize);
			                Log.i("downloadedSize", "" + downloadedSize);							                
			            
			            }
			            fileOutput.close();		
			        } catch (final MalformedURLException e) {
			        	// ignored
			        } 
			    } catch (final IOException e) {
			    	// an incomplete file is removed below so it is downloaded again
			    	isDownloadFailed = true;
			   	} finally {
			   		if (fileOutput != null) {
			   			try {
			   				fileOutput.close();
			   			} catch (IOException closeError) {
			   				// ignored
			   			}
			   		}
			   		if (inputStream != null) {
			   			try {
			   				inputStream.close();
			   			} catch (IOException closeError) {
			   				// ignored
			   			}
			   		}
			   		if (urlConnection != null) {
			   			urlConnection.disconnect();
			   		}
			   		// A partial file would have a non-zero length and pass checkFile, so it is
			   		// deleted after an I/O failure to force a fresh download next time.
			   		if (isDownloadFailed) {
			   			new File(getPdfPath(context), pdfName).delete();
			   		}
			   	}
		 }  
	 }

	 	private static String getPdfPath(Context context) {
		 	// PDFs live in a subfolder of internal storage named by the dir_pdfs string. Every PDF
		 	// helper builds its path here.
		 	return context.getFilesDir() + "/" + context.getString(R.string.dir_pdfs);
		}
	 	
	 	/**
	 	 * Show the PDF file
	 	 * @param pdfName
	 	 * @param context
	 	 */
		public static void showPDF(String pdfName, Context context) {
			
			// A missing or empty file shows the no-network message and logs an error event instead
			// of opening anything.
			if (checkFile(context, pdfName)) {
				String SDCardRoot = getPdfPath(context);
				File pdfFile = new File(SDCardRoot, pdfName);
				// FileProvider turns the private file into a content URI. The authority must match
				// a provider declared for the app, or getUriForFile throws
				// IllegalArgumentException.
				Uri path = FileProvider.getUriForFile(context, "com.philips.cl.di.kitchenappliances.airfryer",
						pdfFile);

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(path, "application/pdf");
					// Grants the viewer read access to the content URI. setFlags replaces any
					// other flags on the intent.
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					context.startActivity(intent);
					ADBMobile.trackAction("sendData", "exitLinkName", "pdf_viewer app");
				} catch (ActivityNotFoundException e) {
					// When no installed app handles PDFs, a store page for a PDF reader is opened
					// instead. NEW_TASK lets this start from a context that is not an activity.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
					Log.i("devtagpdf", "path  - " + path);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);

					ADBMobile.trackAction("sendData", "exitLinkName",
							Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader"));
				}

			} else {
				Toast.makeText(context, R.string.nontwrk, Toast.LENGTH_SHORT).show();
				ADBMobile.trackAction("sendData", "error", "No_network_available");
			}
		}
	 
		/**
		 * checkFile
		 * @param context
		 * @param pdfName
		 * @return
		 */
		private static boolean checkFile(final Context context, final String pdfName) {	
			
			// Creates the PDF folder as a side effect of every check. mkdir makes only the last
			// level, which is enough because the files directory already exists. A zero-length
			// file counts as absent.
			final File directory = new File(getPdfPath(context));							
			directory.mkdir();
			File file = new File(getPdfPath(context),pdfName);
			return file.exists() && file.length() > 0;
		}

		/**
		 * To get the country code
		 * 
		 * @param Context
		 */
		public static int getCountryCode(Context context) {

			// Maps the stored country name, compared case-insensitively with localized string
			// resources, to a fixed number. Anything unmatched gets 21, which countryEnglishName
			// reports as "other". currentCountry must be set, since a null value throws.
			String country = AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("currentCountry");
			int countryCode;
			if (country.equalsIgnoreCase(context.getString(R.string.australia))) {
				countryCode = 1;
			} else if (country.equalsIgnoreCase(context.getString(R.string.japan))) {
				countryCode = 2;
			} else if (country.equalsIgnoreCase(context.getString(R.string.hong_kong))) {
				countryCode = 3;
			} else if (country.equalsIgnoreCase(context.getString(R.string.taiwan))) {
				countryCode = 4;
			} else if (country.equalsIgnoreCase(context.getString(R.string.singapore))) {
				countryCode = 5;
			} else if (country.equalsIgnoreCase(context.getString(R.string.india))) {
				countryCode = 6;
			} else if (country.equalsIgnoreCase(context.getString(R.string.austria))) {
				countryCode = 7;
			} else if (country.equalsIgnoreCase(context.getString(R.string.germany))) {
				countryCode = 8;
			} else if (country.equalsIgnoreCase(context.getString(R.string.switzerland))) {
				countryCode = 9;
			} else if (country.equalsIgnoreCase(context.getString(R.string.middle_east))) {
				countryCode = 10;
			} else if (country.equalsIgnoreCase(context.getString(R.string.netherlands))) {
				countryCode = 11;
			} else if (country.equalsIgnoreCase(context.getString(R.string.belgium_french))) {
				countryCode = 12;
			} else if (country.equalsIgnoreCase(context.getString(R.string.belgium_dutch))) {
				countryCode = 13;
			} else if (country.equalsIgnoreCase(context.getString(R.string.usa))) {
				countryCode = 14;
			} else if (country.equalsIgnoreCase(context.getString(R.string.canada_french))) {
				countryCode = 15;
			} else if (country.equalsIgnoreCase(context.getString(R.string.canada_english))) {
				countryCode = 16;
			} else if (country.equalsIgnoreCase(context.getString(R.string.brazil))) {
				countryCode = 17;
			} else if (country.equalsIgnoreCase(context.getString(R.string.russia))) {
				countryCode = 18;
			} else if (country.equalsIgnoreCase(context.getString(R.string.united_kingdom))) {
				countryCode = 19;
			} else if (country.equalsIgnoreCase(context.getString(R.string.south_korea))) {
				countryCode = 20;
			} else if (country.equalsIgnoreCase(context.getString(R.string.malaysia))) {
				countryCode = 22;
			} else if (country.equalsIgnoreCase(context.getString(R.string.denmark))) {
				countryCode = 23;
			} else if (country.equalsIgnoreCase(context.getString(R.string.finland))) {
				countryCode = 24;
			} else if (country.equalsIgnoreCase(context.getString(R.string.norway))) {
				countryCode = 25;
			} else if (country.equalsIgnoreCase(context.getString(R.string.sweden))) {
				countryCode = 26;
			} else if (country.equalsIgnoreCase(context.getString(R.string.china))) {
				countryCode = 27;
			} else if (country.equalsIgnoreCase(context.getString(R.string.italy))) {
				countryCode = 28;
			} else if (country.equalsIgnoreCase(context.getString(R.string.spain))) {
				countryCode = 29;
			} else if (country.equalsIgnoreCase(context.getString(R.string.france))) {
				countryCode = 30;
			} else {
				countryCode = 21;
			}
			return countryCode;
		}


		/**
		 * For Analytics (Country Code Conversion)
		 * To get the country English name
		 * 
		 * @param i country code
		 */
		public static String countryEnglishName(int i) {
			// Inverse of getCountryCode for analytics: the same numbers map to fixed English keys,
			// for example 14 to "usa". 21 and any unknown number become "other".
			String country;
			switch (i) {
			case 1:
				country = "australia";
				break;
			case 2:
				country = "japan";
				break;
			case 3:
				country = "hong_kong";
				break;
			case 4:
				country = "taiwan";
				break;
			case 5:
				country = "singapore";
				break;
			case 6:
				country = "india";
				break;
			case 7:
				country = "austria";
				break;
			case 8:
				country = "germany";
				break;
			case 9:
				country = "switzerland";
				break;
			case 10:
				country = "middle_east";
				break;
			case 11:
				country = "netherlands";
				break;
			case 12:
				country = "belgium_french";
				break;
			case 13:
				country = "belgium_dutch";
				break;
			case 14:
				country = "usa";
				break;
			case 15:
				country = "canada_french";
				break;
			case 16:
				country = "canada_english";
				break;
			case 17:
				country = "brazil";
				break;
			case 18:
				country = "russia";
				break;
			case 19:
				country = "united_kingdom";
				break;
			case 20:
				country = "south_korea";
				break;
			case 22:
				country = "malaysia";
				break;
			case 23:
				country = "denmark";
				break;
			case 24:
				country = "finland";
				break;
			case 25:
				country = "norway";
				break;
			case 26:
				country = "sweden";
				break;
			case 27:
				country = "china";
				break;
			case 28:
				country = "italy";
				break;
			case 29:
				country = "spain";
				break;
			case 30:
				country = "france";
				break;
			default:
				country = "other";
			}
			return country;
		}
		
		/**
		 * To check for the daily device
		 * 
		 * @param Context
		 */
		public static boolean isDaily(Context context) {

			// Uses an exact, case-sensitive comparison, unlike getCtnNo and
			// getDeviceModelToDisplay, which ignore case. A missing model returns false.
			if(AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("prefDevice")!=null
					&& AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("prefDevice").equals("Daily"))
				return true;
			else
				return false;
		}
		
		/**
		 * To check for the EOLE Analogue Device
		 * 
		 * @param Context
		 */
		public static boolean isEole(Context context) {

			// Same exact-match check as isDaily, for a different model name.
			if(AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("prefDevice")!=null
					&& AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("prefDevice").equals("Eole_Analogue"))
				return true;
			else
				return false;
		}
		
		/**
		 * To check for the EOLE Avance Turbo Device
		 * 
		 * @param Context
		 */
		public static boolean isEoleAvance(Context context) {

			// Same exact-match check for the model name that getDeviceModelToDisplay also tests.
			if(AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("prefDevice")!=null
					&& AirfryerSharedPreferences.GetInstance(context).getAirfryerPrefs("prefDevice").equals("Avance_Turbostar"))
				return true;
			else
				return false;
		}

	/**
	 * Pauses the current thread once if the tips service is not idle (-128)
	 */
	public static void initSleep() {
		// Sleeps at most once, for 1.2 s, and does not check again, so the tips service may still
		// be busy on return. The comparison uses the data handler's idle constant, as the
		// reinitialization loop does.
		if (AirFryerTipsDataHandlerService.CURRENT_OPER_PROCESSING != AirFryerDataHandlerService.CURRENT_OPER_NONE) {
			try {
				Thread.sleep(1200);
			} catch (InterruptedException e) {
			}
		}
	}
	
	public static String getCtnNo(Context mContext) {
		// Starts with a default code, which is kept for unknown model names. Each branch reads the
		// preference again and compares it case-insensitively, so the first matching name picks
		// its fixed code; one of the names maps to the same value as the default. prefDevice must
		// be set, or the first comparison throws.
		String mCtn = "HD9230/20";
		if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Avance")) {
			mCtn = "HD9240/90";
		} else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Viva")) {
			mCtn = "HD9220/40";
		}
		else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Viva_Plus")) {
			mCtn = "HD9230/20";
		}
		else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Daily")) {
			mCtn = "HD9210/94";
		}
		else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Eole_Analogue")) {
			mCtn = "HD9645/21";
		}
		else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Avance_Turbostar")) {
			mCtn = "HD9640/00";
		} 
		return mCtn;
	}
	
	/**
	 * @return true if Avance Turbo device should be displayed to user on selection screen
	 * else return false
	 * @param countryCode
	 */
	public static boolean isCountryAvanceTurbo(int countryCode) {
		
		// By the getCountryCode numbering these are hong_kong, singapore, austria, germany,
		// switzerland, netherlands, both belgium variants, malaysia, china, italy and france.
		// Every other code, including 21, returns false.
		if (countryCode == 3 ||
			countryCode == 5
			|| countryCode == 7
			|| countryCode == 8
			|| countryCode == 9
			|| countryCode == 11
			|| countryCode == 12
			|| countryCode == 13
			|| countryCode == 22
			|| countryCode == 27
			|| countryCode == 28
			|| countryCode == 30) {
			
			return true;
		}
		return false;	
	}
	
	/**
	 * To send the recipe fav status analytics
	 * 
	 * @param favStatus
	 * @param recipeId
	 */
	public static void sendFavAnalytics(boolean favStatus,String recipeId)
	{
		// Sends the favourited or the unfavourited event for the recipe id, depending on
		// favStatus.
		if (favStatus) {
			ADBMobile.trackRecipeFavorited("sendData", recipeId);
		}
		else    {
			ADBMobile.trackRecipeUnFavorited("sendData", recipeId);
		}
	}

	/**
	 * Tracks the current page for "Analytics"
	 * 
	 * @param context
	 * @param name
	 */
	public static void sendPageAnalytics(WeakReference<Context> context, String name) {
		// Tracks only changes of page. The first page is tracked alone, later pages together with
		// the previous page name, and a repeat of the current page sends nothing. The previous
		// page is held on the application object, so it carries across screens for the life of the
		// process.
		if (AirFryerApplication.getInstance().getmPreviousPage() != null) {
			if (!AirFryerApplication.getInstance().getmPreviousPage().equals(name)) {
				AppLogger.Log.d("AnalyticsTest","Prev page is " + AirFryerApplication.getInstance().getmPreviousPage() + " Cur page is " + name);

				ADBMobile.trackPage(context, AirFryerApplication.getInstance().getmPreviousPage(), name);						
				AirFryerApplication.getInstance().setmPreviousPage(name);
				
			}
		} else {
			ADBMobile.trackPage(context, name);
			AppLogger.Log.d("AnalyticsTest"," Cur page is " + name);
			AirFryerApplication.getInstance().setmPreviousPage(name);
		}
	}

	public static void sendAnalyticsActiveDayInAMonth(Context mContext) {
		String inActiveDate;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Counts distinct active days per calendar month in preferences. The very first call sends
		// 1, a new day in the same month sends the stored count plus one, a new month restarts at
		// 1, and a second call on the same day sends nothing. Example: an earlier day this month
		// with a stored count of 4 sends 5.
		if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("last_active_date") == null) {
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			try {
				inActiveDate = formatter.format((java.util.Date) date);
				sendData(mContext, inActiveDate, 1);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		} else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("last_active_date") != null) {
			String dateString = AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("last_active_date");
			Date strDate = null;
			try {
				strDate = formatter.parse(dateString);
			} catch (java.text.ParseException e1) {
				e1.printStackTrace();
			}
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(strDate);

			boolean isSameMonth;

			// Same month means the same year and the same month field, so the same month one year
			// later counts as a new month and resets the count.
			if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) {
				isSameMonth = true;
			} else {
				isSameMonth = false;
			}

			if (isSameMonth) {

				if (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {

				} else {

					try {
						inActiveDate = formatter.format(cal1.getTime());

						int counter = AirfryerSharedPreferences.GetInstance(mContext).getAirfryerIntPrefs("numberOfActiveDaysPerMonthCounter") + 1;

						sendData(mContext, inActiveDate, counter);
					} catch (ParseException e) {

						e.printStackTrace();
					}

				}

			} else if (!isSameMonth) {
				inActiveDate = formatter.format(cal1.getTime());
				sendData(mContext, inActiveDate, 1);
			}

		}

	}

	/**
	 * Saves the new count and today's date, which become the baseline for the next call, and
	 * reports the count to analytics.
	 */
	private static void sendData(Context mContext, String inActiveDate, int counter) {

		AirfryerSharedPreferences.GetInstance(mContext).saveAirfryerIntegerPrefs("numberOfActiveDaysPerMonthCounter", counter);
		ADBMobile.trackAction("sendData", "numberOfActiveDaysPerMonth", counter);
		AirfryerSharedPreferences.GetInstance(mContext).saveAirfryerStringPrefs("last_active_date", inActiveDate);

	}

	public static void sendAnalyticsRecipeViewedDetails(Context context, String englishName, String recipeType) {
		// A recipe is counted once per English name and type pair. It is inserted only when
		// absent, and the event then reports the total row count, so repeated views send nothing.
		MyAirfrierDatabaseHelper databaseHelper = MyAirfrierDatabaseHelper.getInstance(context);
		boolean isRecipeExists = databaseHelper.checkIfRecipeExists(englishName, recipeType);
		if (!isRecipeExists) {
			databaseHelper.insertRecipeViewedDetails(englishName, recipeType);
			ADBMobile.trackAction("sendData", "uniqueRecipeViewByUser", databaseHelper.getRecipeCount());
		}
	}

}
