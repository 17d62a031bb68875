/*
 * Shows the app's About screen, picking the phone or tablet layout, orientation and PDF links in
 * onCreateView and wiring each text row to onClick. onClick routes taps to the license screen,
 * locale-named PDF downloads, the store page or a share dialog. The dialog, built in showDiloag,
 * offers mail or a social share whose target depends on the default locale and country code. The
 * PDF URL fields are filled only in onCreateView, so the download clicks rely on it having run
 * first. Resume and pause send the page name to analytics and record it as the previous page.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.tasks.PdfDownloadAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.CustomTypefaceSpan;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * AboutTheAppFragment is displayed upon selection of About the App option from left navigation bar
 */
public class AboutTheAppFragment extends BaseFragment implements View.OnClickListener {
	
	private XTextView tv_heading;
	private XTextView tv_description;
	private XTextView tv_terms;
	private XTextView tv_privacy_policy;
	private XTextView tv_rate;
	private XTextView tv_license;
	private XTextView tv_share;
	private View view;
	private String pdf_terms;
	private String pdf_privacy;
	private AlertDialog selectRegistrationDialog;
	/**
	 * Held weakly so the fragment does not pin the activity; the heading builder and the analytics
	 * calls read it.
	 */
	private WeakReference<Context> context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Refreshed on every call, even when the cached view is returned, so it follows the
		// current activity.
		context = new WeakReference<Context>(getActivity());
		// A null container means no parent to attach to, so no view is built; a view already built
		// and visible is reused instead of inflating again.
		if(container == null){
			return null;
		}else if(view != null && isVisible()){
			return view;
		}
		
		
		// Tablet and phone differ only in orientation, layout and the URL segment before the
		// locale ("-AAT-" vs "-AAM-"); the locale is placed between that segment and the
		// "-AF_terms_condition.pdf" or "-AF_privacy_notice.pdf" suffix.
		if (getResources().getBoolean(R.bool.key_tablet)) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			String loc = AirFryerApplication.getInstance().getLocale();
			pdf_terms = "http://content.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-" +loc+"-AF_terms_condition.pdf";
			pdf_privacy = "http://content.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAT-" +loc+"-AF_privacy_notice.pdf";
			AppLogger.Log.d("TAG", "its a tablet");
			view = inflater.inflate(R.layout.t_about_the_app, container, false);
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			String loc = AirFryerApplication.getInstance().getLocale();
			pdf_terms = "http://content.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-" +loc+"-AF_terms_condition.pdf";
			pdf_privacy = "http://content.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-AAM-" +loc+"-AF_privacy_notice.pdf";
			AppLogger.Log.d("TAG", "its a phone");
			view = inflater.inflate(R.layout.m_about_the_app, container, false);
		}
		
		tv_heading = (XTextView) view.findViewById(R.id.tv_welcome_to_philips);
		FontLoader.getInstance().setTypeface(tv_heading, "fonts/CentraleSans-Book.OTF");
		createHeadingText(tv_heading);
		
		
		tv_description = (XTextView) view.findViewById(R.id.tv_airfryer_short_desc);
		FontLoader.getInstance().setTypeface(tv_description, "fonts/CentraleSans-Book.OTF");
		
		tv_terms = (XTextView) view.findViewById(R.id.tv_terms);
		FontLoader.getInstance().setTypeface(tv_terms, "fonts/CentraleSans-Book.OTF");
		
		tv_privacy_policy = (XTextView) view.findViewById(R.id.tv_privacy);
		FontLoader.getInstance().setTypeface(tv_privacy_policy, "fonts/CentraleSans-Book.OTF");
		
		tv_rate = (XTextView) view.findViewById(R.id.tv_rate);
		FontLoader.getInstance().setTypeface(tv_rate, "fonts/CentraleSans-Book.OTF");
		
		tv_share = (XTextView) view.findViewById(R.id.tv_share);
		FontLoader.getInstance().setTypeface(tv_share, "fonts/CentraleSans-Book.OTF");
		
		tv_license = (XTextView) view.findViewById(R.id.tv_license);
		// The license label is the license string, one space, then the arrow string, so it reads
		// as a link.
		tv_license.setText(getActivity().getResources().getString(R.string.license)+" "+getActivity().getResources().getString(R.string.licensearrow));
		FontLoader.getInstance().setTypeface(tv_license, "fonts/CentraleSans-Book.OTF");
		
		XTextView tv_version = (XTextView) view.findViewById(R.id.tv_version);
		// The label is the version string plus the installed versionName; if the package lookup
		// fails the label keeps its layout text.
		try {
			tv_version.setText(getString(R.string.version)+" "+
			getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// All five rows share this fragment as listener and are told apart by view id in onClick.
		tv_terms.setOnClickListener(this);
		tv_privacy_policy.setOnClickListener(this);
		tv_rate.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_license.setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * Sets custom centrale sans typeface and arranges text in Welcome to Philips Air Fryer app format
	 * @param textview
	 */
	private void createHeadingText(XTextView textview){
		// Builds "welcome" + space + app name + space + "brought", with only the app name in the
		// extra-bold face.
		textview.setText(getString(R.string.welcome));
		textview.append(" ");
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), 
				"fonts/CentraleSans-Xbold.otf");

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(context.get().getString(R.string.airfryer_app));
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeFace);
        // The span covers only the app-name builder, from 0 to its length, and is exclusive at
        // both ends, so the text appended after it stays in the book face.
        stringBuilder.setSpan(typefaceSpan, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.append(stringBuilder);
        textview.append(" ");
        textview.append(getString(R.string.brought));
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		
		/*
		 * Opens License Fragment upon Licenses clicked in the About the App
		 */
		case R.id.tv_license:
			LicenseFragment licenseFrag = new LicenseFragment();
			// Adds the license screen only when it is not already the active fragment, so repeated
			// taps do not stack copies.
			if (!AirfryerUtility.isCurrentActiveFragment(getActivity(), LicenseFragment.class.getSimpleName())) 
				AirfryerUtility.addFragment(getActivity(), licenseFrag, LicenseFragment.class.getSimpleName(), true);
			 break;
			
			/*
			 * Download Terms PDF
			 */
			case R.id.tv_terms:
				// The saved file name is the locale plus the fixed suffix, while the download URL
				// comes from the field set in onCreateView.
				String terms_pdf_name = AirFryerApplication.getInstance().getLocale()+"-AF_terms_condition.pdf";
				PdfDownloadAsyncTask mpdf = new PdfDownloadAsyncTask(getActivity(),terms_pdf_name,pdf_terms);
				mpdf.execute();
				break;

			/*
			 * Download Privacy PDF file
			 */
			case R.id.tv_privacy:
				String privacy_pdf_name = AirFryerApplication.getInstance().getLocale()+"-AF_privacy_notice.pdf";
				PdfDownloadAsyncTask mpdff = new PdfDownloadAsyncTask(getActivity(),privacy_pdf_name,pdf_privacy);
				mpdff.execute();
				break;
			/*
			 * Open WebPage to Rate apps for Phone/Tablet
			 */
			case R.id.tv_rate:
				loadUrlOnWebBrowser();
				break;
				
			case R.id.tv_share:
				showDiloag();
				break;
		}
	}
	/**
	 * Displays a dialog for share application
	 */
	public void showDiloag(){
		// Listeners below read selectRegistrationDialog when tapped; it is assigned before show(),
		// so it is set by the time a tap can happen.
		AlertDialog.Builder selectRegistration = new AlertDialog.Builder(getActivity());
		selectRegistration.setCancelable(true);
		selectRegistration.setInverseBackgroundForced(true);
		View registrationView = getActivity().getLayoutInflater().inflate(R.layout.about_share_choose, null);
		
		XTextView mtv_heading = (XTextView) registrationView.findViewById(R.id.tv_would_you_like);
		FontLoader.getInstance().setTypeface(mtv_heading, "fonts/CentraleSans-Book.OTF");
		
		XTextView mtv_phone = (XTextView) registrationView.findViewById(R.id.tv_share_mail);
		FontLoader.getInstance().setTypeface(mtv_phone, "fonts/CentraleSans-Book.OTF");
		
		XTextView mtv_facebook = (XTextView) registrationView.findViewById(R.id.tv_share_fb);
		FontLoader.getInstance().setTypeface(mtv_facebook, "fonts/CentraleSans-Book.OTF");
		ImageView mget_fb = (ImageView) registrationView.findViewById(R.id.iv_share_fb);
		// The second row switches to the chat-app icon and label when the default locale is
		// exactly "zh_CN" or the country code is 27; the click handler repeats the same test so
		// label and action agree.
		if (Locale.getDefault().toString().equals("zh_CN") 
				|| AirfryerUtility.getCountryCode(getActivity()) == 27) {
			mget_fb.setImageResource(R.drawable.wechat_m);
			mtv_facebook.setText(getActivity().getResources().getString(R.string.wechat));
		}
		
		
		selectRegistration.setView(registrationView);
		
		LinearLayout linear_mail = (LinearLayout) registrationView.findViewById(R.id.ll_share_mail);
		LinearLayout linear_facebook = (LinearLayout) registrationView.findViewById(R.id.ll_share_fb);
		
		linear_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option dismisses the dialog first, so the chooser or toast appears without
				// it.
				selectRegistrationDialog.dismiss();

				String mail_sub = getResources().getString(R.string.sharemail_subj);
				String mail_body = getResources().getString(R.string.sharemail_mess)+ "\nhttps://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer";
				String mail_no = getResources().getString(R.string.about_share_mail_error);
				Uri uri = Uri.parse("mailto:");
				// SENDTO with a bare "mailto:" URI limits handlers to mail apps; subject and body
				// go in as extras.
				Intent mail = new Intent(Intent.ACTION_SENDTO, uri);
				mail.putExtra(Intent.EXTRA_SUBJECT, mail_sub);
				mail.putExtra(Intent.EXTRA_TEXT, mail_body);
				try {
				    // Throwing here sends the no-handler case down the same catch path as a failed
				    // start, so both show the mail-error toast.
				    if (mail.resolveActivity(getActivity().getPackageManager()) == null) {
				        throw new ActivityNotFoundException();
				    }
				    startActivity(Intent.createChooser(mail, getString(R.string.select)));
				} catch (ActivityNotFoundException ex) {
					callToast(mail_no);
				}
				// The share is tracked after the attempt whether the chooser opened or the toast
				// was shown.
				ADBMobile.trackShare(context, "Email", getResources().getString(R.string.sharemail_mess));
			}
		});
		
		
		linear_facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectRegistrationDialog.dismiss();
				
				if (Locale.getDefault().toString().equals("zh_CN") 
						|| AirfryerUtility.getCountryCode(getActivity()) == 27) {
					// Sharing to wechat for China region
					Intent wintent = new Intent(Intent.ACTION_SEND);
					wintent.setType("text/plain");
					PackageManager wPackageManager = getActivity().getPackageManager();
					// Lists every activity that accepts a plain-text send; if none do, neither a
					// chooser nor a toast is shown.
					List<ResolveInfo> resInfo = wPackageManager.queryIntentActivities(wintent, 0);
					if (!resInfo.isEmpty()){
						List<Intent> targetedShareIntents = new ArrayList<Intent>();
						Intent intent;
						boolean needToCallToast = false;
						for (ResolveInfo info : resInfo) {
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							ActivityInfo activityInfo = info.activityInfo;
							// Only activities whose package name contains "tencent.mm" get an
							// explicit intent carrying the store link; others are skipped.
							if(activityInfo.packageName.contains("tencent.mm")){
								intent.setClassName(activityInfo.packageName,activityInfo.name);
								intent.setPackage(activityInfo.packageName);
								intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer");
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								targetedShareIntents.add(intent);
								needToCallToast = true;
							}
						}
						// The flag is true once at least one matching activity was found;
						// otherwise the install-prompt toast is shown.
						if(needToCallToast){
							try {
							    // The first matching intent becomes the chooser's main target and
							    // the rest go in as initial intents; with one match the extra
							    // array is empty.
							    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getActivity().getResources().getString(R.string.share_wechat));
								chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
								startActivity(chooserIntent);
								ADBMobile.trackShare(context, "WeChat", "https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer");
							} catch (Exception e) {
							} 
						}else{
							callToast(getActivity().getResources().getString(R.string.wechat_install));
						}
					}
					
					
				}else{
					// Sharing to facebook for other than china region
					Intent shareLinkIntent = new Intent(Intent.ACTION_SEND);
					shareLinkIntent.setType("text/plain");
					shareLinkIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer");
					boolean facebookAppFound = false;
				    PackageManager pm = getActivity().getPackageManager();
				    List<ResolveInfo> activityList = pm.queryIntentActivities(shareLinkIntent, 0);
				    // Takes the first activity whose class name contains "facebook", addresses the
				    // intent to it by component and stops searching.
				    for (final ResolveInfo app : activityList) {
				        if ((app.activityInfo.name).contains("facebook")) {
				            final ActivityInfo activity = app.activityInfo;
				            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				            shareLinkIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				            shareLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| 
				                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				            shareLinkIntent.setComponent(name);
				            facebookAppFound = true;
				            break;
				        }
				   }
				    // Without a match the toast is shown and nothing is tracked.
				    if (facebookAppFound) {
						startActivity(shareLinkIntent);
						ADBMobile.trackShare(context, "Facebook", "https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer");
					}else{
						callToast(getString(R.string.no_fb_account));
					}
				}
				
			}
		});

		selectRegistrationDialog = selectRegistration.create();
		selectRegistrationDialog.show();
	}

	
	/**
	 * Opens the app's store page in the browser and tracks the exit link
	 */
	private void loadUrlOnWebBrowser(){
		// The store page opens through whatever handles ACTION_VIEW for this link, and the same
		// URI is tracked as the exit link.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer"));
		startActivity(intent);
		ADBMobile.trackAction("sendData", "exitLinkName",
				Uri.parse("https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer"));
	}

	@Override
	public void setTitle() {
		TextView  title =  (TextView)getActivity().findViewById(R.id.tvTitle) ;
		title.setText(getString(R.string.leftmenuabouttheapp));
	}
	
	@Override
	public void setActionBarItemsVisibility() {
		// The alarm icon is disabled only when there is neither a stored alarm fragment name nor a
		// cooking-session recipe id; either one enables it.
		if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) == null 
				&& AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null)
			((AirFryerMainActivity)getActivity()).disableAlarmIcon();
		else
			((AirFryerMainActivity)getActivity()).enableAlarmIcon();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends the page-view name each time the screen resumes, including on return from the
		// browser or share apps.
		AirfryerUtility.sendPageAnalytics(context, "about_app_page");
	}

	@Override
	public void setBackButtomVisibility() {
			((AirFryerMainActivity)getActivity()).setBackButtonVisibility(false);		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stores this page's name as the previous page so the next screen can read where the user
		// came from.
		AirFryerApplication.getInstance().setmPreviousPage("about_app_page");
		
	}
	
	private void Alert() {
		AlertDialog.Builder alert_box = new AlertDialog.Builder(getActivity());
		alert_box.setMessage(getString(R.string.nontwrk));
		alert_box.setNeutralButton(getString(R.string.alert_ok), null);
		alert_box.show();
		ADBMobile.trackAction("sendData", "error", "No_network_available");

	}
	private void callToast(String message) {
		Toast mToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		// Centered with zero offsets so the message shows mid-screen.
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}
