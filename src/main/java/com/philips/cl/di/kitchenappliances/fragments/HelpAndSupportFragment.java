/*
 * Builds the help and support screen: it inflates a tablet or phone layout, loads a help image,
 * and offers three rows that open a web site, a downloaded manual PDF or a support page.
 * onCreateView reads the country code and then calls checkModel. checkModel picks the image source
 * and stores the manual url in pdfUrl, based on the saved prefDevice preference and that code.
 * onClick later reads the same countryCode and pdfUrl to choose a url for the tapped row. openWeb
 * checks connectivity before launching a browser or showing an alert, while the lifecycle methods
 * record preference flags, analytics and the previous page name.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.tasks.PdfDownloadAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

/**
 * Acting as its own click listener lets all three rows share one onClick, which tells them apart
 * by view id.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HelpAndSupportFragment extends BaseFragment implements  View.OnClickListener{
	/**
	 * Help image targets: checkModel loads into rl_help_and_support on tablets and into
	 * ll_help_and_support on phones, each found in whichever layout was inflated.
	 */
	private ImageView rl_help_and_support,ll_help_and_support;
	
	private View view;
	private RelativeLayout rl_welbsite;
	private RelativeLayout rl_manual;
	private RelativeLayout rl_custcare;
	private XTextView tv_heading_website;
	private XTextView tv_desc_website;
	private XTextView tv_heading_manual;
	private XTextView tv_desc_manual;
	private XTextView tv_heading_support;
	private XTextView tv_desc_support;
	private ProgressBar progress;
    /**
     * Activity passed to every sendPageAnalytics call; the weak reference does not keep the
     * activity from being garbage collected, so its referent can be cleared while this fragment
     * still exists.
     */
    private WeakReference<Context> context;
    /**
     * Manual url set by checkModel and read by onClick; it stays null when prefDevice matches none
     * of the four names checked there.
     */
    private String pdfUrl=null;
    /**
     * Replaced in onCreateView; the starting value 21 matches no case in any switch in this class,
     * so it selects every default branch.
     */
    private int countryCode=21;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		        Bundle savedInstanceState) {

			// Set before the container check, so onResume and onClick have a context for analytics
			// even when no view was built.
			context = new WeakReference<Context>(getActivity());
			// With no parent container nothing is inflated and null is returned, so the views, the
			// country code and the manual url are never set up.
			if (container == null) {
				return null;
			}
			// Must be read before checkModel, whose manual switch depends on it, and it is kept
			// for the url switches in onClick.
			countryCode = AirfryerUtility.getCountryCode(getActivity());
			// The key_tablet resource picks both the locked orientation and the layout: landscape
			// with the t_ layout, or portrait with the m_ layout.
			boolean isTablet = getResources().getBoolean(R.bool.key_tablet);
			if (isTablet) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				AppLogger.Log.d("TAG", "its a tablet");
				view = (View) inflater.inflate(R.layout.t_help_and_support, container, false);
			} else {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				AppLogger.Log.d("TAG", "its a phone");
				view = (View) inflater.inflate(R.layout.m_help_and_support, container, false);
			
			}
			// These lookups come before checkModel, because it hands the image views and the
			// progress bar to the image download.
			rl_help_and_support = (ImageView) view.findViewById(R.id.rl_help_and_support);
			ll_help_and_support = (ImageView) view.findViewById(R.id.ll_help_and_support);
			progress = (ProgressBar) view.findViewById(R.id.progress);
			
			// Runs once per view creation, so pdfUrl keeps the value chosen here until the next
			// onCreateView, even if prefDevice changes meanwhile.
			checkModel();
			
			// Headings get the Light face and descriptions get the Book face, each applied through
			// the shared FontLoader instance.
			tv_heading_website = (XTextView) view.findViewById(R.id.tv_website);
			FontLoader.getInstance().setTypeface(tv_heading_website, "fonts/CentraleSans-Light.otf");
			tv_desc_website = (XTextView) view.findViewById(R.id.tv_website_desc);
			FontLoader.getInstance().setTypeface(tv_desc_website, "fonts/CentraleSans-Book.OTF");
			tv_heading_manual = (XTextView) view.findViewById(R.id.tv_manual);
			FontLoader.getInstance().setTypeface(tv_heading_manual, "fonts/CentraleSans-Light.otf");
			tv_desc_manual = (XTextView) view.findViewById(R.id.tv_manual_desc);
			FontLoader.getInstance().setTypeface(tv_desc_manual, "fonts/CentraleSans-Book.OTF");
			tv_heading_support = (XTextView) view.findViewById(R.id.tv_custcare);
			FontLoader.getInstance().setTypeface(tv_heading_support, "fonts/CentraleSans-Light.otf");
			tv_desc_support = (XTextView) view.findViewById(R.id.tv_custcare_desc);
			FontLoader.getInstance().setTypeface(tv_desc_support, "fonts/CentraleSans-Book.OTF");
			// Each row forwards taps to onClick below; its id (rl_website, rl_manual or
			// rl_custcare) selects the branch taken there.
			rl_welbsite = (RelativeLayout) view.findViewById(R.id.rl_website);
			rl_manual = (RelativeLayout) view.findViewById(R.id.rl_manual);
			rl_custcare = (RelativeLayout) view.findViewById(R.id.rl_custcare);
		  	rl_welbsite.setOnClickListener(this);
			rl_manual.setOnClickListener(this);
			rl_custcare.setOnClickListener(this);
		  	return view;
		}
 
	/** Loads the help image for the current device model and picks the manual PDF for the model and country. */
	private void checkModel() {
		// Repeats the tablet check from onCreateView, so the image goes into the view that belongs
		// to the same layout choice.
		if (getResources().getBoolean(R.bool.key_tablet)) {
			// Daily models load one fixed image url; other models load the url returned by
			// getDeviceModelToDisplay with its flag set to true.
			if(AirfryerUtility.isDaily(getActivity())){
			ImageDownloadHandler.getInstance(getActivity()).downloadImage("http://images.appliance-media.example/is/image/ApplianceConsumer/af_daily_help-TSI-global-001?$jpglarge$",
					rl_help_and_support, progress, true,(byte) 5);}
			else{
				ImageDownloadHandler.getInstance(getActivity()).downloadImage(AirfryerUtility.getDeviceModelToDisplay(getActivity(), true),
						rl_help_and_support, progress, true,(byte) 5);
			
			}
		}else{
			// Phone branch: the same image choice as on tablets, but the target is
			// ll_help_and_support.
			if(AirfryerUtility.isDaily(getActivity())){
				ImageDownloadHandler.getInstance(getActivity()).downloadImage("http://images.appliance-media.example/is/image/ApplianceConsumer/af_daily_help-TSI-global-001?$jpglarge$",
						ll_help_and_support, progress, true,(byte) 5);}
				else{
					ImageDownloadHandler.getInstance(getActivity()).downloadImage(AirfryerUtility.getDeviceModelToDisplay(getActivity(), true),
							ll_help_and_support, progress, true,(byte) 5);
			}
		}
		// The saved prefDevice is compared case-insensitively and is read again for each name in
		// the order Avance, Viva_Plus, Viva, Daily. The first name that matches sets pdfUrl.
		if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("prefDevice").equalsIgnoreCase("Avance")){
			// Several codes share one file: 7, 8 and 9 get the same one, 11 and 13 share one, and
			// 12 and 15 share another. Any code without a case, such as 21, takes the default
			// file.
			switch (countryCode) {
			case 10:
				pdfUrl = "http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_ara.pdf";
				break;
			case 3:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_zhs.pdf";
				break;
			case 7:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 8:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 9:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 12:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_fra.pdf";
				break;
			case 13:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_nld.pdf";
				break;	
			case 15:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_fra.pdf";
				break;
			case 17:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_por.pdf";
				break;
			case 18:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9235_20/hd9235_20_dfu_rus.pdf";
				break;				
			case 20:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_kor.pdf";
				break;
			case 11:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_nld.pdf";
				break;
			default:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9240_94/hd9240_94_dfu_eng.pdf";
				break;
			}
		}
		else if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("prefDevice").equalsIgnoreCase("Viva_Plus")){
			// Only code 2 has its own manual here; every other code, including 21, uses the
			// default branch.
			switch (countryCode) {
			case 2:
				pdfUrl="http://images.appliance-media.example/is/content/ApplianceConsumer/Templates/Airfryer/af_HD9300-DFU-ja_JP-001.pdf";
				break;
			default:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9230_26/hd9230_26_dfu_ara.pdf";
				break;
			}
		}
		else if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("prefDevice").equalsIgnoreCase("Viva")){
			// Codes 11, 12 and 13 share one file, and 14, 15 and 16 share another. Code 2 has its
			// own file, and any other code takes the default.
			switch (countryCode) {
			case 11:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9220_56/hd9220_56_dfu_nld.pdf";
				break;
			case 12:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9220_56/hd9220_56_dfu_nld.pdf";
				break;
			case 13:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9220_56/hd9220_56_dfu_nld.pdf";
				break;
			case 15:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9220_56/hd9220_56_dfu_aen.pdf";
				break;
			case 14:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9220_56/hd9220_56_dfu_aen.pdf";
				break;
			case 16:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9220_56/hd9220_56_dfu_aen.pdf";
				break;
			case 2:
				pdfUrl="http://images.appliance-media.example/is/content/ApplianceConsumer/Templates/Airfryer/af_HD9220-DFU-ja_JP-001.pdf";
			    break;
			default:
				pdfUrl="http://download.appliance-docs.example/files/h/hd9220_56/hd9220_56_dfu_eng.pdf";
				break;
			}
		}
		else if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("prefDevice").equalsIgnoreCase("Daily")){
			// Daily has a single manual for every country code, so countryCode is not consulted in
			// this branch.
			pdfUrl="http://download.appliance-docs.example/files/h/hd9210_94/hd9210_94_iim_eng.pdf";
			
		}
	}

	@Override
	public void onClick(View v) {

		// Each branch first sends a page analytics event and then opens its url; taps on any other
		// view fall to default and do nothing.
		switch (v.getId()) {
		case R.id.rl_website:
			AirfryerUtility.sendPageAnalytics(context,
					"help_and_support_page:airfryer_site");
			// The starting value doubles as the fallback: the default case leaves it unchanged,
			// and case 14 sets the same string.
			String urlPhilipsSite="http://www.appliance-site.example/e/airfryer/country-selector.html";
			// Codes without a case here, such as 21 or 23 to 26, keep the starting url.
			switch (countryCode) {
				case 1:
					urlPhilipsSite="http://au.appliance-site.example/c-m-ho/airfryer.html";
					break;
				case 2:
					urlPhilipsSite="http://japan.jp.appliance-site.example/kitchen/nonfryer/";
					break;
				case 3:
					urlPhilipsSite="http://hk.appliance-site.example/e/airfryer/en/home.html";
					break;
				case 4:
					urlPhilipsSite="https://www.lifestyler.com.tw/post/Article/list/Kitchen?pclass=A03";
					break;
				case 5:
					urlPhilipsSite="http://sg.appliance-site.example/e/airfryer/home.html";
					break;
				case 6:
					urlPhilipsSite="http://in.appliance-site.example/c-m-ho/cooking/airfryer/latest";
					break;	
					
				case 7:
					urlPhilipsSite="http://at.appliance-site.example/e/airfryer/home.html";
					break;
				case 8:
					urlPhilipsSite="http://de.appliance-site.example/e/airfryer/home.html";
					break;
				case 9:
					urlPhilipsSite="http://ch.appliance-site.example/c-m-ho/kochen/airfryer/neueste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=12.subcategory.p-grid";
					break;
					
				case 11:
					urlPhilipsSite="http://nl.appliance-site.example/e/airfryer/home.html";
					break;
				case 12:
					urlPhilipsSite="http://be.appliance-site.example/e/airfryer/fr/home.html";
					break;
				case 13:
					urlPhilipsSite="http://be.appliance-site.example/e/airfryer/nl/home.html";
					break;
				case 14:
					urlPhilipsSite="http://www.appliance-site.example/e/airfryer/country-selector.html";
					break;
				case 15:
					urlPhilipsSite="http://ca.appliance-site.example/fr/c-m-ho/cuisine";
					break;
				case 16:
					urlPhilipsSite="http://ca.appliance-site.example/c-m-ho/cooking";
					break;
				case 17:
					urlPhilipsSite="http://br.appliance-site.example/e/airfryer/home.html";
					break;	
				case 18:
					urlPhilipsSite="http://cooking.lady.mail.ru/lab/multioven/innovations/";
					break;						
				case 19:
					urlPhilipsSite="http://uk.appliance-site.example/e/airfryer/home.html";
					break;	
				case 10:
					// Only a locale string exactly equal to en_US gets the first page; any other
					// value, for example en_GB or fr_FR, gets the second.
					if(AirFryerApplication.getInstance().getLocale().equals("en_US")){
						urlPhilipsSite="http://mea.appliance-site.example/e/airfryer/en/home.html";}
					else{
					urlPhilipsSite="http://mea.appliance-site.example/e/airfryer/ar/home.html";}
					break;	
				case 20:
					urlPhilipsSite="http://kr.appliance-site.example/e/airfryer/home.html";
					break;
				case 22:
					urlPhilipsSite="http://my.appliance-site.example/airfryer";
					break;
				default:
					break;
				}
			// openWeb may show the offline alert instead of leaving the app.
			openWeb(urlPhilipsSite);
			break;
		case R.id.rl_manual:
			AirfryerUtility.sendPageAnalytics(context,
					"help_and_support_page:manual");
			// Passes the pdfUrl that checkModel stored when the view was created; the download
			// itself runs in PdfDownloadAsyncTask.
			openPdf(pdfUrl);
			break;
		case R.id.rl_custcare:
			AirfryerUtility.sendPageAnalytics(context,
					"help_and_support_page:consumer_care");
			// The default case assigns this same value again, so every code without a case, such
			// as 21, ends with this url.
			String urlCustomerSupport="http://support.appliance-site.example/support";
			switch (countryCode) {
				case 1:
					urlCustomerSupport="http://au.appliance-site.example/c-m/consumer-support";
					break;
				case 2:
					urlCustomerSupport="http://jp.appliance-site.example/kaden/kaden_calls.page";
					break;
				case 3:
					urlCustomerSupport="http://hk.appliance-site.example/c-m/consumer-support";
					break;
				case 4:
					urlCustomerSupport="http://tw.appliance-site.example/about/company/customerserves/index.page";
					break;
				case 5:
					urlCustomerSupport="http://sg.appliance-site.example/c-m/consumer-support";
					break;
				case 6:
					urlCustomerSupport="http://in.appliance-site.example/c-m/consumer-support";
					break;
				case 7:
					urlCustomerSupport="http://at.appliance-site.example/c-m/konsumenten-support";
					break;
				case 8:
					urlCustomerSupport="http://de.appliance-site.example/c-m/konsumenten-support";
					break;
				case 9:
					urlCustomerSupport="http://ch.appliance-site.example/c-m/konsumenten-support";
					break;
				case 11:
					urlCustomerSupport="http://nl.appliance-site.example/c-m/consumenten-ondersteuning";
					break;			
				case 12:
					urlCustomerSupport="http://be.appliance-site.example/fr/c-m/service-client";
					break;
				case 13:
					urlCustomerSupport="http://be.appliance-site.example/c-m/consumenten-ondersteuning";
					break;	
				case 14:
					urlCustomerSupport="http://usa.appliance-site.example/c-m/consumer-support";
					break;
				case 15:
					urlCustomerSupport="http://ca.appliance-site.example/c-m/consumer-support";
					break;
				case 16:
					urlCustomerSupport="http://ca.appliance-site.example/fr/c-m/service-client";
					break;
				case 17:
					urlCustomerSupport="http://br.appliance-site.example/c-m/atendimento-ao-consumidor";
					break;	
				case 18:
					urlCustomerSupport="http://ru.appliance-site.example/c-m/consumer-support";
					break;						
				case 19:
					urlCustomerSupport="http://uk.appliance-site.example/c-m/consumer-support";
					break;	
				case 10:
					urlCustomerSupport="http://mea.appliance-site.example/e/airfryer/en/home.html";
					break;	
				case 20:
					urlCustomerSupport="http://kr.appliance-site.example/c-m/consumer-support";
					break;
				case 22:
					urlCustomerSupport="http://my.appliance-site.example/c-m/consumer-support";
					break;	
				case 23:
					urlCustomerSupport="http://dk.appliance-site.example/c-m/support";
					break;			
				case 24:
					urlCustomerSupport="http://fi.appliance-site.example/c-m/tuotetuki";
					break;
				case 25:
					urlCustomerSupport="http://no.appliance-site.example/c-m/brukerstoette";
					break;
				case 26:
					urlCustomerSupport="http://se.appliance-site.example/c-m/kundtjanst";
					break;
				default:
					urlCustomerSupport="http://support.appliance-site.example/support";
					break;
			}
			openWeb(urlCustomerSupport);
			break;
		default:
			break;
		}
	}
	/**
	 * The file name is the text after the last slash: a url ending in /files/manual.pdf gives
	 * manual.pdf. A url with no slash gives the whole string, because lastIndexOf returns -1 and
	 * adding 1 gives 0. A new task is built on each call, since an AsyncTask instance can only be
	 * executed once.
	 */
	public void openPdf(String pdfUrl) {
		String pdfName=pdfUrl.substring(pdfUrl.lastIndexOf("/")+1);
		new PdfDownloadAsyncTask(getActivity(),pdfName ,pdfUrl).execute();
	}
	/**
	 * The url is parsed and launched only while connected. The ACTION_VIEW intent lets whichever
	 * installed app handles the url's scheme open it.
	 */
	private void openWeb(String url) {
		AppLogger.Log.d("webdebug","in web");
		if(AirfryerUtility.isConnectedToInternet(getActivity())){
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);}
		else{
			// When offline, the no-network dialog is shown and no activity is started.
			Alert();
		}
	}

	/**
	 * Each return to this screen sets the overview and help flags to true, sends the page view
	 * event and hides the back button.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("overview", true);
		AirfryerUtility.sendPageAnalytics(context, "help_and_support_page");
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("help", true);
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}
	/**
	 * Leaving the screen records help_and_support_page as the previous page in the application
	 * object.
	 */
	@Override
	public void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage("help_and_support_page");
    }

	/**
	 * tvTitle belongs to the activity's layout, not to this fragment's view, so it is looked up
	 * through getActivity.
	 */
	@Override
	public void setTitle() {
		TextView tv_title = (TextView) getActivity().findViewById(R.id.tvTitle);
		tv_title.setText(getString(R.string.khelpandsupporttitle));
	}

	@Override
	public void setActionBarItemsVisibility() {
	}

	/**
	 * The back button stays hidden here, the same as in onResume.
	 */
	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}

	/**
	 * The OK button has no listener; AlertDialog dismisses itself when any of its buttons is
	 * tapped, so that is all OK does.
	 */
	private void Alert() {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setMessage(getString(R.string.nontwrk));
		b.setNeutralButton(getString(R.string.alert_ok), null);
		b.show();
	}
}
