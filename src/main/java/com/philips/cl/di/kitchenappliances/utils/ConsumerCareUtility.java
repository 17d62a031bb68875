/*
 * Turns the stored device type and a numeric country code into either a manual PDF download or a
 * country-specific web page. openPDF reads the "prefDevice" preference and picks a PDF address. It
 * picks per country for three devices and uses a fixed address for the other three, then hands the
 * address and its last path segment to a new PdfDownloadAsyncTask. callWebsite maps the same
 * country code to a site address. It opens that address in a browser when a connection exists and
 * otherwise shows an alert, and both outcomes are reported through ADBMobile.
 */
package com.philips.cl.di.kitchenappliances.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.tasks.PdfDownloadAsyncTask;

public class ConsumerCareUtility {
	/**
	 * Nothing is returned; once the address is chosen, the download task created at the end does
	 * the remaining work.
	 */
	public static void openPDF(Context mContext) {
		String pdfUrl = null;
		// Read once and reused by each per-device switch below.
		int countryCode = AirfryerUtility.getCountryCode(mContext);
		// The preference is read again for each else-if and compared without regard to case, so
		// "avance" takes this branch too; a device string matching none of the six names leaves
		// pdfUrl at null.
		if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Avance"))
			switch (countryCode) {
			// Codes 7, 8 and 9 map to one identical address.
			case 7:// AUSTRIA
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 8:// GERMANY
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 9:// SWITZERLAND
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_90/hd9240_90_dfu_deu.pdf";
				break;
			case 3:// HONG KONG
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_94/hd9240_94_dfu_zhs.pdf";
				break;
			case 17:// BRAZIL
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_94/hd9240_94_dfu_por.pdf";
				break;
			case 12:// FRENCH
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_94/hd9240_94_dfu_fra.pdf";
				break;
			case 15:// CANADA
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_94/hd9240_94_dfu_fra.pdf";
				break;
			// Code 11 falls through to 13, so both share the _nld file.
			case 11:// NETHERLANDS
			case 13:// BELGIUM
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_94/hd9240_94_dfu_nld.pdf";
				break;
			case 10:// EGYPT
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_94/hd9240_94_dfu_ara.pdf";
				break;
			case 20:// KOREA
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_94/hd9240_94_dfu_kor.pdf";
				break;
			case 18:// RUSSIA
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9235_20/hd9235_20_dfu_rus.pdf";
				break;
			// Every code without its own case here, such as 2 or 14, gets the _eng file.
			default:// ENGLISH
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9240_94/hd9240_94_dfu_eng.pdf";
				break;
			}
		else if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Viva_Plus"))
			switch (countryCode) {
			case 2:// JAPAN
				pdfUrl = "http://images.appliance-brand.example/is/content/Consumer/Templates/Airfryer/af_HD9300-DFU-ja_JP-001.pdf";
				break;
			// For Viva_Plus, every code other than 2 falls here.
			default:
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9230_26/hd9230_26_dfu_ara.pdf";
				break;
			}
		else if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Viva"))
			switch (countryCode) {
			case 11:// NETHERLANDS
			case 13:// BELGIUM
			// Code 12 has no label and falls through with 11 and 13 to the same _nld file.
			case 12:
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9220_56/hd9220_56_dfu_nld.pdf";
				break;
			case 2:// JAPAN
				pdfUrl = "http://images.appliance-brand.example/is/content/Consumer/Templates/Airfryer/af_HD9220-DFU-ja_JP-001.pdf";
				break;
			// Codes 16, 15 and 14 fall through to one shared _aen file.
			case 16:// CANADA
			case 15:// FRENCH
			case 14:// US
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9220_56/hd9220_56_dfu_aen.pdf";
				break;
			default:// ENGLISH
				pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9220_56/hd9220_56_dfu_eng.pdf";
				break;
			}
		else if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Daily"))	// Default English
			pdfUrl = "http://downloads.appliance-brand.example/files/h/hd9210_94/hd9210_94_iim_eng.pdf";
		 else if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Eole_Analogue"))
			pdfUrl = "http://images.appliance-brand.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/DFU_Eole_Analouge.pdf";
		else if (AirfryerSharedPreferences
				.GetInstance(mContext)
				.getAirfryerPrefs("prefDevice")
				.equalsIgnoreCase("Avance_Turbostar"))
			pdfUrl = "http://images.appliance-brand.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/DFU_Eole_Analouge.pdf";
		// The name is everything after the last slash, e.g. an address ending in
		// "/hd9240_90_dfu_deu.pdf" yields "hd9240_90_dfu_deu.pdf"; codes 7, 8 and 9 therefore also
		// share one file name.
		String pdfName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);

		// A new task object is built on each call from the context, the derived file name and the
		// full address.
		PdfDownloadAsyncTask pdfDownloadTask = new PdfDownloadAsyncTask(
				mContext,
				pdfName,
				pdfUrl);
		pdfDownloadTask.execute();
	}

	/**
	 * The context is used both to start an activity and to build an AlertDialog, so callers must
	 * pass one that can do both.
	 */
	public static void callWebsite(Context mContext) {
		String urlPhilipsSite;
		int countryCode = AirfryerUtility.getCountryCode(mContext);
		switch (countryCode) {
		case 18:
			urlPhilipsSite = "http://cooking.lady.mail.ru/lab/multioven/innovations/";
			break;
		case 22:
			urlPhilipsSite = "http://my.appliance-brand.example/airfryer";
			break;
		case 11:
			urlPhilipsSite = "http://nl.appliance-brand.example/e/airfryer/home.html";
			break;
		case 12:
			urlPhilipsSite = "http://be.appliance-brand.example/e/airfryer/fr/home.html";
			break;
		case 13:
			urlPhilipsSite = "http://be.appliance-brand.example/e/airfryer/nl/home.html";
			break;
		case 8:
			urlPhilipsSite = "http://de.appliance-brand.example/e/airfryer/home.html";
			break;
		case 3:
			urlPhilipsSite = "http://hk.appliance-brand.example/e/airfryer/en/home.html";
			break;
		case 19:
			urlPhilipsSite = "http://uk.appliance-brand.example/e/airfryer/home.html";
			break;
		case 20:
			urlPhilipsSite = "http://kr.appliance-brand.example/e/airfryer/home.html";
			break;
		case 5:
			urlPhilipsSite = "http://sg.appliance-brand.example/e/airfryer/home.html";
			break;
		case 7:
			urlPhilipsSite = "http://at.appliance-brand.example/e/airfryer/home.html";
			break;
		case 17:
			urlPhilipsSite = "http://br.appliance-brand.example/e/airfryer/home.html";
			break;
		case 2:
			urlPhilipsSite = "http://jp.appliance-brand.example/kitchen/nonfryer/";
			break;
		case 9:
			urlPhilipsSite = "http://ch.appliance-brand.example/c-m-ho/kochen/airfryer/neueste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=12.subcategory.p-grid";
			break;
		case 4:
			urlPhilipsSite = "https://tw.lifestyle-portal.example/post/Article/list/Kitchen?pclass=A03";
			break;
		case 6:
			urlPhilipsSite = "http://in.appliance-brand.example/c-m-ho/cooking/airfryer/latest";
			break;
		case 1:
			urlPhilipsSite = "http://au.appliance-brand.example/c-m-ho/airfryer.html";
			break;
		case 15:
			urlPhilipsSite = "http://ca.appliance-brand.example/fr/c-m-ho/cuisine";
			break;
		case 16:
			urlPhilipsSite = "http://ca.appliance-brand.example/c-m-ho/cooking";
			break;
		// Code 10 is the only case split further, by the application locale: exactly "en_US" picks
		// the /en/ page, and any other value, even "en_GB", picks the /ar/ page.
		case 10:
			String local = AirFryerApplication.getInstance().getLocale();
			if (local.equals("en_US"))
				urlPhilipsSite = "http://mea.appliance-brand.example/e/airfryer/en/home.html";
			else
				urlPhilipsSite = "http://mea.appliance-brand.example/e/airfryer/ar/home.html";
			break;
		// Codes with no case above, such as 14, 21 or 23 to 27, land on the country selector page.
		default:
			urlPhilipsSite = "http://www.appliance-brand.example/e/airfryer/country-selector.html";
			break;
		}

		// The address is chosen before this check, so connectivity decides only between opening
		// the page and showing the alert.
		if (AirfryerUtility.isConnectedToInternet(mContext)) {
			Uri uriUrl = Uri.parse(urlPhilipsSite);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			mContext.startActivity(launchBrowser);
			// The parsed Uri object itself is passed as the tracked value.
			ADBMobile.trackAction("sendData","exitLinkName",uriUrl);
		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(mContext);
			b.setMessage(mContext.getString(R.string.nontwrk));
			// A null listener means the OK button only closes the dialog.
			b.setNeutralButton(mContext.getString(R.string.alert_ok), null);
			b.show();
			// Failure is tracked under "error" with a fixed label, not the chosen address.
			ADBMobile.trackAction("sendData","error","No_network_available");
		}
	}
}
