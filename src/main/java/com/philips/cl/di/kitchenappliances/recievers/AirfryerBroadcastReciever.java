/*
 * Counts a cooking timer down by one minute on each broadcast and acts when it reaches zero. The
 * remaining milliseconds live in shared preferences under "time remaining", and each new value is
 * sent as a local "set time msg" broadcast. At exactly zero with the app in front, it stops the
 * alarm through the main activity, posts a notification and opens or advances a recipe screen.
 * Tablet or phone fragment classes are chosen by R.bool.key_tablet. At zero with the app in the
 * background, it cancels the repeating broadcast and posts a notification that opens the splash
 * screen.
 */
package com.philips.cl.di.kitchenappliances.recievers;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.fragments.TPictureGuidedRecipes;
import com.philips.cl.di.kitchenappliances.fragments.TRecipecardDetail;
import com.philips.cl.di.kitchenappliances.mfragments.MPictureGuidedRecipes;
import com.philips.cl.di.kitchenappliances.mfragments.MRecipecardDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.parser.JsonParser;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;
import com.philips.cl.di.kitchenappliances.views.SplashScreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the timer ticks; a stored recipe id under prefs_key_alarm_fragmentname selects the
 * recipe-card path, and its absence selects the guided-cooking path.
 */
public class AirfryerBroadcastReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A partial wake lock keeps the CPU running while preferences, notifications and fragments
		// are handled; it is released at the end of onReceive.
		PowerManager powerManager = (PowerManager) context .getSystemService(Context.POWER_SERVICE);
		int partialWakeLock = PowerManager.PARTIAL_WAKE_LOCK;
		PowerManager.WakeLock wakelock = powerManager.newWakeLock(partialWakeLock,AirfryerBroadcastReciever.class.getSimpleName());
		wakelock.acquire();
		long remainingtime = (AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).getAirfryerLongPrefs("time remaining"));
		// Each broadcast counts as one minute: a stored 180000 becomes 120000. The finish branches
		// test for exactly 0, so a stored 60000 becomes 0 and fires them.
		remainingtime = remainingtime-(60*1000);
		AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).saveAirfryerLongPrefs("time remaining",remainingtime);
		// Listeners read the new remaining milliseconds from the "key" extra.
		Intent timeintent = new Intent("set time msg").putExtra("key",remainingtime);
		LocalBroadcastManager.getInstance(context).sendBroadcast(timeintent);
		// The foreground branch handles the finish inside the running activity, so it relies on
		// AirFryerMainActivity.getInstance() being set.
		if(remainingtime==0 && isAppOnForeground(context.getApplicationContext())){
			// Cancels the alarm and hides its icon so no further ticks arrive after zero.
			AirFryerMainActivity.getInstance().cancelAlarm(AirFryerMainActivity.getInstance());
			AirFryerMainActivity.getInstance().disableAlarmIcon();
			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
			.setContentText(context.getResources().getString(R.string.ktimerinrecipecardfinished))
			.setContentTitle(context.getResources().getString(R.string.af_app_name))
			.setSmallIcon(com.philips.cdp.prxclient.R.drawable.ic_launcher)
			.setSound(alarmSound);
			// Notification id 0 is also used in the background branch, so a later post replaces an
			// earlier one.
			notificationManager.notify(0,mBuilder.build());
			// The notification's text is reported to analytics as an in-app notification.
			ADBMobile.trackAction("sendData","inAppNotification", mBuilder.mContentText);
			// A non-null value is the recipe id of the card whose timer just ended.
			if(AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).getAirfryerPrefs(context.getString(R.string.prefs_key_alarm_fragmentname))!=null){
				if(context.getApplicationContext().getResources().getBoolean(R.bool.key_tablet)){
					Fragment fragment=AirFryerMainActivity.getInstance().getSupportFragmentManager().findFragmentByTag(TRecipecardDetail.class.getSimpleName());		            
					// If the matching card detail is already visible, only the stored id is
					// cleared and no new fragment is added.
					if(fragment!=null && fragment.isVisible() && ((TRecipecardDetail)fragment).getCurrentRecipeId().equalsIgnoreCase(AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).getAirfryerPrefs(context.getString(R.string.prefs_key_alarm_fragmentname)))){
						AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).resetAirfryerStringPrefs(context.getString(R.string.prefs_key_alarm_fragmentname));
					}else{
						TRecipecardDetail detailsFragment = new TRecipecardDetail();
						// Loads the recipe list from <preferred storage>/<app
						// name>/<dir_recipedata> with file name filename_recipedata.
						RecipeItems recipedata = JsonParser.getInstance().getRecipeItems(AirfryerUtility.getPreferredStorageLocation(context.getApplicationContext())+"/"+context.getResources().getString(R.string.af_app_name)+"/"+context.getResources().getString(R.string.dir_recipedata), context.getResources().getString(R.string.filename_recipedata),context.getApplicationContext(),false);
						ArrayList<RecipeDetail> details = recipedata.getRecipeItems();
						RecipeDetail recipeDetail=null;
						// Takes the first recipe whose id matches the stored id, ignoring case.
						// With no match, recipeDetail stays null and the fragment still gets a
						// null "ObjectData".
						for (RecipeDetail recipeDetail_ : details) {
							if(recipeDetail_.getRecipeId().equalsIgnoreCase(AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).getAirfryerPrefs(context.getString(R.string.prefs_key_alarm_fragmentname)))){
								recipeDetail=recipeDetail_;
								break;
							}
						}
						// The id is cleared only after the loop, because each loop pass reads it
						// from preferences.
						AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).resetAirfryerStringPrefs(context.getString(R.string.prefs_key_alarm_fragmentname));
						Bundle bundle = new Bundle();
						bundle.putSerializable("ObjectData",recipeDetail);
						detailsFragment.setArguments(bundle);
						AirfryerUtility.addFragment(AirFryerMainActivity.getInstance(),detailsFragment, TRecipecardDetail.class.getSimpleName(), true);
						// Completion is tracked only when a recipe with an id was found.
						if (recipeDetail != null && recipeDetail.getRecipeId() != null) {

							ADBMobile.trackRecipeCompleted("sendData", recipeDetail.getRecipeId());
						}
					}
				}else{
					// The phone path repeats the tablet logic using MRecipecardDetail.
					Fragment fragment=AirFryerMainActivity.getInstance().getSupportFragmentManager().findFragmentByTag(MRecipecardDetail.class.getSimpleName());		            
					if(fragment!=null && fragment.isVisible() && ((MRecipecardDetail)fragment).getCurrentRecipeId().equalsIgnoreCase(AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).getAirfryerPrefs(context.getString(R.string.prefs_key_alarm_fragmentname)))){
						AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).resetAirfryerStringPrefs(context.getString(R.string.prefs_key_alarm_fragmentname));
					}else{
						MRecipecardDetail detailsFragment = new MRecipecardDetail();
						RecipeItems recipedata = JsonParser.getInstance().getRecipeItems(AirfryerUtility.getPreferredStorageLocation(context.getApplicationContext())+"/"+context.getResources().getString(R.string.af_app_name)+"/"+context.getResources().getString(R.string.dir_recipedata), context.getResources().getString(R.string.filename_recipedata),context.getApplicationContext(),false);
						ArrayList<RecipeDetail> details = recipedata.getRecipeItems();
						RecipeDetail recipeDetail=null;
						for (RecipeDetail recipeDetail_ : details) {
							if(recipeDetail_.getRecipeId().equalsIgnoreCase(AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).getAirfryerPrefs(context.getString(R.string.prefs_key_alarm_fragmentname)))){
								recipeDetail=recipeDetail_;
								break;
							}
						}
						AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).resetAirfryerStringPrefs(context.getString(R.string.prefs_key_alarm_fragmentname));
						Bundle bundle = new Bundle();
						bundle.putSerializable("ObjectData",recipeDetail);
						detailsFragment.setArguments(bundle);
						AirfryerUtility.addFragment(AirFryerMainActivity.getInstance(),detailsFragment, MRecipecardDetail.class.getSimpleName(), true);
						if (recipeDetail != null && recipeDetail.getRecipeId() != null) {

							ADBMobile.trackRecipeCompleted("sendData", recipeDetail.getRecipeId());
						}
					}
				}
			}else{
				// Guided-cooking path: it uses the cooking-session recipe id and step number kept
				// by AirfryerUtility.
				if(context.getApplicationContext().getResources().getBoolean(R.bool.key_tablet)){
					TPictureGuidedRecipes tpictureGuidedRecipes;
					// Only the first fragment in the manager's list is checked to see whether the
					// guided screen is already showing.
					if (AirFryerMainActivity.getInstance().getSupportFragmentManager().getFragments().get(0) instanceof TPictureGuidedRecipes) {
						String recipeid=((TPictureGuidedRecipes)AirFryerMainActivity.getInstance().getSupportFragmentManager().getFragments().get(0)).getTPictureGuidedRecipeId();
						// It advances only when the session step is not 222 and the session recipe
						// matches the shown recipe. For example, step 2 selects tab 3.
						if(AirfryerUtility.getCookingSessionStepNumber(AirFryerMainActivity.getInstance().getApplicationContext())!=222&&AirfryerUtility.getCookingSessionRecipeId(context.getApplicationContext()).equalsIgnoreCase(recipeid)){
							tpictureGuidedRecipes=(TPictureGuidedRecipes) AirFryerMainActivity.getInstance().getSupportFragmentManager().getFragments().get(0);
							tpictureGuidedRecipes.selectColorForViewPagerTabs(AirfryerUtility.getCookingSessionStepNumber(context.getApplicationContext())+1);
						}
					}else{
						// If the guided screen is not showing, a new one is opened for the session
						// recipe. getMatchingRecipeDetail may return null.
						tpictureGuidedRecipes = new TPictureGuidedRecipes();
						RecipeDetail recipeDetail=getMatchingRecipeDetail(AirfryerUtility.getCookingSessionRecipeId(context),context);
						Bundle bundle = new Bundle();
						bundle.putSerializable("ObjectData",recipeDetail);
						tpictureGuidedRecipes.setArguments(bundle);
						AirfryerUtility.addFragment(AirFryerMainActivity.getInstance(),tpictureGuidedRecipes, TPictureGuidedRecipes.class.getSimpleName(), true);
					}

				}else{
					MPictureGuidedRecipes mpictureGuidedRecipes;
					// Same as the tablet path, but it reads the id from the fragment's recipe
					// detail.
					if (AirFryerMainActivity.getInstance().getSupportFragmentManager().getFragments().get(0) instanceof MPictureGuidedRecipes) {
						String recipeid=((MPictureGuidedRecipes)AirFryerMainActivity.getInstance().getSupportFragmentManager().getFragments().get(0)).getmRecipeDetail().getRecipeId();
						if(AirfryerUtility.getCookingSessionStepNumber(AirFryerMainActivity.getInstance().getApplicationContext())!=222&&AirfryerUtility.getCookingSessionRecipeId(context.getApplicationContext()).equalsIgnoreCase(recipeid)){
							mpictureGuidedRecipes=(MPictureGuidedRecipes) AirFryerMainActivity.getInstance().getSupportFragmentManager().getFragments().get(0);
							// On phones the view pager moves to the page after the session step.
							mpictureGuidedRecipes.getViewPager().setCurrentItem(AirfryerUtility.getCookingSessionStepNumber(context.getApplicationContext())+1);
						}
					}else{
						mpictureGuidedRecipes = new MPictureGuidedRecipes();
						RecipeDetail recipeDetail=getMatchingRecipeDetail(AirfryerUtility.getCookingSessionRecipeId(context),context);
						Bundle bundle = new Bundle();
						bundle.putSerializable("ObjectData",recipeDetail);
						mpictureGuidedRecipes.setArguments(bundle);
						AirfryerUtility.addFragment(AirFryerMainActivity.getInstance(),mpictureGuidedRecipes, MPictureGuidedRecipes.class.getSimpleName(), true);
					}

				}
			}

		}else if(remainingtime==0 && !isAppOnForeground(context)){
			// Background finish: the PendingIntent uses this receiver class and request code 0, so
			// cancel removes any alarm registered with an equal intent.
			Intent alarmAuditorIntent_ = new Intent(context, AirfryerBroadcastReciever.class);
			PendingIntent recurringAuditor_ = PendingIntent.getBroadcast(context, 0,alarmAuditorIntent_, 0);
			AlarmManager alarms_ = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			alarms_.cancel(recurringAuditor_);
			// When no recipe-card id is stored, the remaining time is set to -1 so it no longer
			// reads 0.
			if(AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).getAirfryerPrefs(context.getString(R.string.prefs_key_alarm_fragmentname))==null){
				AirfryerSharedPreferences.GetInstance(context.getApplicationContext()).saveAirfryerLongPrefs("time remaining",(long) -1l);
			}
			NotificationManager notificationManager = (NotificationManager)
					context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Tapping the notification starts the splash screen in a new task, and setAutoCancel
			// dismisses the notification.
			Intent i = new Intent(context.getApplicationContext(), SplashScreenActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent= PendingIntent.getActivity(context, 0,i, 0);
			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
			.setSmallIcon(com.philips.cdp.prxclient.R.drawable.ic_launcher)
			.setContentText(context.getResources().getString(R.string.ktimerinrecipecardfinished))
			.setContentTitle(context.getResources().getString(R.string.af_app_name))
			.setContentIntent(pendingIntent)
			.setAutoCancel(true)
			.setSound(alarmSound);
			notificationManager.notify(0,mBuilder.build());
		}
		// Reached on every path that does not throw, balancing the acquire above.
		wakelock.release();
	}

	/**
	 * Reports the app as foreground when the top activity of the most recent task belongs to this
	 * package, compared ignoring case.
	 */
	private boolean isAppOnForeground(Context context) {
		String myPackage=context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List< ActivityManager.RunningTaskInfo > task = activityManager.getRunningTasks(1); 
		String classname = task.get(0).topActivity.getPackageName();
		if (classname.equalsIgnoreCase(myPackage)) {        
			return true;
		}
		return false;
	}
	/**
	 * Reads the same recipe file as the inline lookups and returns the first recipe whose id
	 * matches recipeid ignoring case, or null if none does.
	 */
	private RecipeDetail getMatchingRecipeDetail(String recipeid,Context context){
		RecipeDetail recipeDetail=null;
		RecipeItems recipedata = JsonParser.getInstance().getRecipeItems(AirfryerUtility.getPreferredStorageLocation(context.getApplicationContext())+"/"+context.getResources().getString(R.string.af_app_name)+"/"+context.getResources().getString(R.string.dir_recipedata), context.getResources().getString(R.string.filename_recipedata),context.getApplicationContext(),false);
		ArrayList<RecipeDetail> details = recipedata.getRecipeItems();

		for (RecipeDetail recipeDetail_ : details) {
			if(recipeDetail_.getRecipeId().equalsIgnoreCase(recipeid)){
				recipeDetail=recipeDetail_;
				break;
			}
		}
		return recipeDetail;
	}
}
