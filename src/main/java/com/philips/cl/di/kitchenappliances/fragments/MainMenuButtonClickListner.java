/*
 * Handles taps on the app's support main menu. A product-manual item downloads a PDF, a website
 * item opens a country-specific page in the browser, and a sign-in item opens the registration
 * screen. The constructor reads the country code and then calls checkModel, which fixes pdfUrl
 * from the stored device model. Both are read once, so later changes to the stored model or
 * country only take effect in a new listener. onMainMenuItemClicked returns true only for the
 * three items it handles.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.philips.cdp.digitalcare.listeners.MainMenuListener;
import com.philips.cdp.registration.ui.utils.RegistrationLaunchHelper;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.tasks.PdfDownloadAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

public class MainMenuButtonClickListner implements MainMenuListener {

	/**
	 * Stays null until checkModel matches one of the known model names, and is set only during
	 * construction.
	 */
	private String pdfUrl = null;
	private Context mContext;
	// Numeric country code as returned by AirfryerUtility.getCountryCode
	private int countryCode = 21;

	public MainMenuButtonClickListner(Context mContext) {
		this.mContext = mContext;
		// Must run before checkModel, because its switches read countryCode.
		countryCode = AirfryerUtility.getCountryCode(mContext);

		checkModel();

	}

	@Override
	public boolean onMainMenuItemClicked(String mainMenuItem) {
		// Items are matched against resource entry names such as "view_product_details", not the
		// localized labels, and case is ignored.
		if (mainMenuItem.equalsIgnoreCase(getStringKey(R.string.view_product_details))) {
			openPdf(pdfUrl);
			return true;
		} else if (mainMenuItem.equalsIgnoreCase(getStringKey(R.string.website))) {
			callWebsite();
			return true;
		} else if (mainMenuItem
				.equalsIgnoreCase(getStringKey(com.philips.cdp.digitalcare.R.string.sign_into_my_philips))) {
			// Passes 0 when the key_tablet boolean resource is true and 1 otherwise.
			if (mContext.getResources().getBoolean(R.bool.key_tablet)) {
				RegistrationLaunchHelper.launchRegistrationActivityWithFixedOrientationWithAccountSettings(mContext,
						0);
			} else {
				RegistrationLaunchHelper.launchRegistrationActivityWithFixedOrientationWithAccountSettings(mContext,
						1);
			}
			return true;
		}

		// Any other item returns false, telling the caller it was not handled here.
		return false;
	}

	/**
	 * Returns only the name part of the id, without package or type, so R.string.website gives
	 * "website".
	 */
	private String getStringKey(int id) {
		return mContext.getResources().getResourceEntryName(id);
	} 

	// Picks the product manual PDF for the stored device model and the current country
	private void checkModel() {
		// The preference is read again for each branch. equalsIgnoreCase needs a whole-string
		// match, so a stored "Avance_Turbostar" skips this branch and reaches the last one.
		if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Avance")) {

			// Codes 7, 8 and 9 share one file, 11 and 13 share another, and 12 and 15 share a
			// third. Codes not listed here, including the field's initial 21, fall to the default.
			switch (countryCode) {
			case 3:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_zhs.pdf";
				break;
			case 7:
				pdfUrl = "http://downloads.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 8:
				pdfUrl = "http://downloads.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 9:
				pdfUrl = "http://downloads.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 10:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_ara.pdf";
				break;
			case 11:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_nld.pdf";
				break;
			case 12:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_fra.pdf";
				break;
			case 13:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_nld.pdf";
				break;
			case 15:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_fra.pdf";
				break;
			case 17:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_por.pdf";
				break;
			case 18:
				pdfUrl = "http://downloads.example/files/h/hd9235_20/hd9235_20_dfu_rus.pdf";
				break;
			case 20:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_kor.pdf";
				break;
			default:
				pdfUrl = "http://downloads.example/files/h/hd9240_94/hd9240_94_dfu_eng.pdf";
			}

		} else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Viva_Plus")) {
			// Only code 2 has its own file; every other code takes the default.
			switch (countryCode) {
			case 2:
				pdfUrl = "http://images.example/is/content/Consumer/Templates/Airfryer/af_HD9300-DFU-ja_JP-001.pdf";
				break;
			default:
				pdfUrl = "http://downloads.example/files/h/hd9230_26/hd9230_26_dfu_ara.pdf";
			}

		} else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Viva")) {
			switch (countryCode) {
			case 2:
				pdfUrl = "http://images.example/is/content/Consumer/Templates/Airfryer/af_HD9220-DFU-ja_JP-001.pdf";
				break;
			case 11:
				pdfUrl = "http://downloads.example/files/h/hd9220_56/hd9220_56_dfu_nld.pdf";
				break;
			case 12:
				pdfUrl = "http://downloads.example/files/h/hd9220_56/hd9220_56_dfu_nld.pdf";
				break;
			case 13:
				pdfUrl = "http://downloads.example/files/h/hd9220_56/hd9220_56_dfu_nld.pdf";
				break;
			case 14:
			// Cases 14 and 15 fall through, so 14, 15 and 16 all get the same file. Cases 11 to 13
			// each assign the same file separately.
			case 15:
			case 16:
				pdfUrl = "http://downloads.example/files/h/hd9220_56/hd9220_56_dfu_aen.pdf";
				break;
			default:
				pdfUrl = "http://downloads.example/files/h/hd9220_56/hd9220_56_dfu_eng.pdf";
			}

		} else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Daily")) {

			// Neither this model nor the two below look at the country code.
			pdfUrl = "http://downloads.example/files/h/hd9210_94/hd9210_94_iim_eng.pdf";
		} else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Eole_Analogue")) {

			pdfUrl = "http://images.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/DFU_Eole_Analouge.pdf";

		} else if (AirfryerSharedPreferences.GetInstance(mContext).getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Avance_Turbostar")){
			
			pdfUrl = "http://images.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/DFU_Eole_Analouge.pdf";
		}

	}

	private void callWebsite() {

		String urlPhilipsSite;

		// Every case assigns urlPhilipsSite, so the local is definitely assigned before openWeb.
		// Code 21 and any code not listed, such as 0 or 23, get the default page.
		switch (countryCode)

		{

		case 1:

			urlPhilipsSite = "http://www.au.example/c-m-ho/airfryer.html";

			break;

		case 2:

			urlPhilipsSite = "http://www.jp.example/kitchen/nonfryer/";

			break;

		case 3:

			urlPhilipsSite = "http://www.hk.example/e/airfryer/en/home.html";

			break;

		case 4:

			urlPhilipsSite = "https://www.lifestyler.com.tw/post/Article/list/Kitchen?pclass=A03";

			break;

		case 5:

			urlPhilipsSite = "http://www.sg.example/e/airfryer/home.html";

			break;

		case 6:

			urlPhilipsSite = "http://www.in.example/c-m-ho/cooking/airfryer/latest";

			break;

		case 7:

			urlPhilipsSite = "http://www.at.example/e/airfryer/home.html";

			break;

		case 8:

			urlPhilipsSite = "http://www.de.example/e/airfryer/home.html";

			break;

		case 9:

			urlPhilipsSite = "http://www.ch.example/c-m-ho/kochen/airfryer/neueste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=12.subcategory.p-grid";

			break;

		case 10:

			// Picks by app locale: only an exact "en_US" gets the first page, and any other locale
			// gets the second.
			if (AirFryerApplication.getInstance().getLocale()
					.equals("en_US")) {

				urlPhilipsSite = "http://www.mea.example/e/airfryer/en/home.html";
			} else {

				urlPhilipsSite = "http://www.mea.example/e/airfryer/ar/home.html";
			}

			break;

		case 11:

			urlPhilipsSite = "http://www.nl.example/e/airfryer/home.html";

			break;

		case 12:

			urlPhilipsSite = "http://www.be.example/e/airfryer/fr/home.html";

			break;

		case 13:

			urlPhilipsSite = "http://www.be.example/e/airfryer/nl/home.html";

			break;

		case 14:

			urlPhilipsSite = "http://www.global.example/e/airfryer/country-selector.html";

			break;

		case 15:

			urlPhilipsSite = "http://www.ca.example/fr/c-m-ho/cuisine";

			break;

		case 16:

			urlPhilipsSite = "http://www.ca.example/c-m-ho/cooking";

			break;

		case 17:

			urlPhilipsSite = "http://www.br.example/e/airfryer/home.html";

			break;

		case 18:
			
			urlPhilipsSite = "http://cooking.lady.mail.ru/lab/multioven/innovations/";
			
			break;
			
		case 19:
			
			urlPhilipsSite = "http://www.uk.example/e/airfryer/home.html";
			
			break;
			
		case 20:
			
			urlPhilipsSite = "http://www.kr.example/e/airfryer/home.html";
			
			break;
			
		case 22:
			
			urlPhilipsSite = "http://www.my.example/airfryer";
			
			break;
			
		default:

			urlPhilipsSite = "http://www.global.example/e/airfryer/country-selector.html";

		}

		// The chosen URL goes through the connectivity check in openWeb.
		openWeb(urlPhilipsSite);
	}

	public void openPdf(String pdfUrl) {
		// Takes the text after the last slash as the file name, so ".../hd9220_56_dfu_eng.pdf"
		// gives "hd9220_56_dfu_eng.pdf". If there is no slash, lastIndexOf returns -1 and the
		// whole string is used.
		String pdfName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
		// The URL and derived name go to the task, which does the download. AsyncTask.execute must
		// be called on the UI thread, which holds here because menu clicks arrive on it.
		new PdfDownloadAsyncTask(mContext, pdfName, pdfUrl).execute();

	}

	private void openWeb(String url) {
		AppLogger.Log.d("tester", "in web");
		// The browser is launched only when connected; otherwise a dialog is shown and nothing is
		// opened.
		if (AirfryerUtility.isConnectedToInternet(mContext)) {
			Uri weburi = Uri.parse(url);
			Intent webIntent = new Intent(Intent.ACTION_VIEW, weburi);
			mContext.startActivity(webIntent);
			// Tracking runs after startActivity returns. If no activity can handle the intent,
			// startActivity throws and the exit link is not recorded.
			ADBMobile.trackAction("sendData", "exitLinkName", weburi);
		} else {
			Alert();
		}
	}

	/**
	 * Shows a message with a single neutral button; its null listener means a tap simply dismisses
	 * the dialog. The dialog is shown before the missing-network event is tracked.
	 */
	private void Alert() {
		AlertDialog.Builder bui = new AlertDialog.Builder(mContext);
		bui.setMessage(mContext.getString(R.string.nontwrk));
		bui.setNeutralButton(mContext.getString(R.string.alert_ok), null);
		bui.show();
		ADBMobile.trackAction("sendData", "error", "No_network_available");
	}

}
