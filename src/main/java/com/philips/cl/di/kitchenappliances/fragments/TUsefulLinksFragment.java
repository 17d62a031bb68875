/*
 * Shows a tab of web links chosen by country code and device type, and opens the tapped link in a
 * browser. onCreateView inflates the layout once and caches it, picks which background image and
 * link list to show, fills the list with localized link titles, and maps a tapped title back to a
 * URL. openWeb checks connectivity first and falls back to a no-network alert. The lifecycle
 * callbacks record analytics and store a preference flag marking the page as visited.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.adapters.UsefulLinksAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TUsefulLinksFragment extends BaseFragment {

	/**
	 * Starts at 21 but is replaced in onCreateView; 21 matters only together with the
	 * "Eole_Analogue" device check below.
	 */
	private int countryCode = 21;
	private WeakReference<Context> context;
	private UsefulLinksAdapter adapter;
	private View inflatedView;
	private ImageView modelBackground;
	private ProgressBar progress;
	/**
	 * Holds the URL chosen by the most recent tap; the click listener assigns it before it is
	 * logged and opened.
	 */
	private String ul_url = null;

	private ListView lvLinks;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container there is nothing to attach a view to, so no view is built.
		if (container == null) {
			return null;
		}
		// The first inflated view is reused for the life of the fragment, so the country code,
		// images, list and click listener are set up only once and are not rebuilt when the view
		// is requested again.
		if(inflatedView != null){
			return inflatedView;
		}
		context = new WeakReference<Context>(getActivity());
		// get country code value and assign id's to Text Views
		countryCode = AirfryerUtility.getCountryCode(getActivity());
		inflatedView = inflater.inflate(R.layout.tab_usefullinks, container,
				false);
		// Layout
		LinearLayout ll_eole_disable = (LinearLayout) inflatedView
				.findViewById(R.id.ll_usefullinks);
		XTextView usefullink_title = (XTextView) inflatedView
				.findViewById(R.id.fryerlink_id);
		// "Daily" devices get their own title string; every other device uses the general one.
		if (AirfryerUtility.isDaily(getActivity())) {
			usefullink_title.setText(getString(R.string.LFUsefullLink_Title));
		} else {
			usefullink_title.setText(getString(R.string.usefulllink_title));
		}

		// Background of Frying
		modelBackground = (ImageView) inflatedView
				.findViewById(R.id.iv_modelselected_id);
		progress = (ProgressBar) inflatedView.findViewById(R.id.progress);

		// Background of EOLE device
		ImageView eoleBackground = (ImageView) inflatedView.findViewById(R.id.iv_eole_disbale);
		ProgressBar progresseole = (ProgressBar) inflatedView.findViewById(R.id.progressEole);

		// On Eole devices the link list is hidden and a full-size Eole image with its own progress
		// bar is shown instead.
		if (AirfryerUtility.isEole(getActivity())) {
			//Hide the layout Disabled when eole
			ll_eole_disable.setVisibility(View.GONE);
			eoleBackground.setVisibility(View.VISIBLE);
			progresseole.setVisibility(View.VISIBLE);
			
			// Show the layout again for countries 1, 10, 12 and 13, and for the analogue Eole in country 21
			if(countryCode == 1 || countryCode == 10
					|| countryCode == 12 || countryCode == 13
					|| (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(
							"prefDevice").equalsIgnoreCase("Eole_Analogue") && countryCode==21))
			{
				ll_eole_disable.setVisibility(View.VISIBLE);
				eoleBackground.setVisibility(View.GONE);
				progresseole.setVisibility(View.GONE);
			}
			// The Eole image is downloaded even when the branch above has hidden it.
			ImageDownloadHandler.getInstance(getActivity()).downloadImage("http://images.brand.example/is/image/BrandConsumer/af_eole_away-TSI-global-001?$jpglarge$",
					eoleBackground, progresseole, true,
					(byte) 5);

		} 
		AppLogger.Log.d("",
				"Model Avance :"
						+ AirfryerSharedPreferences.GetInstance(getActivity())
								.getAirfryerPrefs(
										"prefDeviceID"));
		
		final ArrayList<String> listItems = new ArrayList<String>();

		lvLinks = (ListView) inflatedView
				.findViewById(R.id.listViewUsefullinks);

		// The header image is a fixed image for Daily devices; otherwise the image path comes from
		// the selected device model.
		if (AirfryerUtility.isDaily(getActivity())) {
			ImageDownloadHandler
					.getInstance(getActivity())
					.downloadImage(
							"http://images.brand.example/is/image/BrandConsumer/af_daily_links-TSI-global-001?$jpglarge$",
							modelBackground, progress, true,
							(byte) 5);
		} else {
			ImageDownloadHandler.getInstance(getActivity()).downloadImage(
					AirfryerUtility.getDeviceModelToDisplay(getActivity()
							.getApplicationContext(), true), modelBackground,
					progress, true, (byte) 5);
		}
		// Each country code adds its own localized link titles. Code 1 gets the two default links
		// plus four local ones, making six rows. Codes with no case of their own, including 21,
		// get only the two default links.
		switch (countryCode) {

		case 1:
			listItems.add(getString(R.string.first_link));
			listItems.add(getString(R.string.second_link));
			listItems.add(getString(R.string.ul_auatralia1));
			listItems.add(getString(R.string.ul_auatralia2));
			listItems.add(getString(R.string.ul_auatralia3));
			listItems.add(getString(R.string.ul_auatralia4));
			break;

		case 18:
			listItems.add(getString(R.string.ul_russia));
			break;

		case 2:
			listItems.add(getString(R.string.ul_japan1));
			listItems.add(getString(R.string.ul_japan2));
			break;

		case 4:
			listItems.add(getString(R.string.ul_taiwan));
			break;

		case 7:
			listItems.add(getString(R.string.ul_austria));
			break;

		case 8:
			listItems.add(getString(R.string.ul_germany));
			break;

		case 9:
			listItems.add(getString(R.string.ul_switz));
			break;

		case 10:
			listItems.add(getString(R.string.ul_middle_east));
			break;

		case 11:
			listItems.add(getString(R.string.ul_netherlandNew));
			break;

		case 12:
			listItems.add(getString(R.string.ul_belgium_french1));
			listItems.add(getString(R.string.ul_belgium_french2));
			break;
			
		case 13:
			listItems.add(getString(R.string.ul_belgium_dutch1));
			listItems.add(getString(R.string.ul_belgium_dutch2));
			break;

		case 20:
			listItems.add(getString(R.string.ul_south_korea1));
			listItems.add(getString(R.string.ul_south_korea2));
			break;

		default:
			listItems.add(getString(R.string.first_link));
			listItems.add(getString(R.string.second_link));
			break;
		}

		// The adapter shows these title strings; the click listener reads the same listItems list,
		// so the row order and the list order always match.
		adapter = new UsefulLinksAdapter(getActivity(), listItems);
		adapter.notifyDataSetChanged();

		/** open the link that belongs to the selected item */
		lvLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped title is compared case-insensitively against each link string
				// resource in turn, and the first match decides the URL. This relies on the
				// visible titles being unique.
				String itemValue = (String) listItems.get(position);

				if (itemValue.equalsIgnoreCase(getString(R.string.first_link))) {
					ul_url = "http://recipes.example/guide/airfryer.aspx?logo";

				} else if (itemValue
						.equalsIgnoreCase(getString(R.string.second_link))) {
					ul_url = "https://social.example/pages/airfryer-fans";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_auatralia1))) {
					ul_url = "http://www.brand-au.example/c-m-ho/airfryer/recipes";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_auatralia2))) {
					ul_url = "http://www.brand-au.example/c-m-ho/airfryer.html";
				
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_auatralia3))) {
					ul_url = "http://www.brand-au.example/c-m-ho/airfryer/ratings-reviews";
					
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_auatralia4))) {
					ul_url = "https://video.example/playlist?list=airfryer";
					
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_japan1))) {
					 ul_url = "http://www.brand-jp.example/kitchen/recipe/nonfryer/";
					
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_japan2))) {
					 ul_url = "https://social.example/kitchen-japan";
					 
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_taiwan))) {
					ul_url = "https://www.lifestyler.com.tw/post/Article/list/Kitchen?pclass=A03";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_austria))) {
					ul_url = "http://www.brand-at.example/e/airfryer/home.html";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_germany))) {
					ul_url = "http://www.brand-de.example/e/airfryer/home.html";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_switz))) {
					ul_url = "http://www.brand-ch.example/c-m-ho/kochen/airfryer/neueste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=12.subcategory.p-grid";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_middle_east))) {
					ul_url = "http://www.brand-mea.example/e/airfryer/ar/home.html";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_netherland1))) {
					ul_url = "http://www.brand-nl.example/e/airfryer/home.html";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_netherland2))) {
					ul_url = "http://www.brand-nl.example/c-m-ho/koken/airfryer/nieuwste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=96.subcategory.p-grid";
					
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_belgium_french1))) {
					ul_url = "http://www.brand-be.example/e/airfryer/fr/home.html";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_belgium_french2))) {
					ul_url = "http://www.brand-be.example/fr/c-m-ho/cuisson/friteuse-saine/dernier#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=96.subcategory.p-grid";
					
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_belgium_dutch1))) {
					ul_url = "http://www.brand-be.example/e/airfryer/nl/home.html";

				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_belgium_dutch2))) {
					ul_url = "http://www.brand-be.example/c-m-ho/koken/airfryer/nieuwste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=96.subcategory.p-grid";
					
				} else if (itemValue
						.equalsIgnoreCase(getString(R.string.ul_russia))) {
					ul_url = "http://cooking.lady.mail.ru/lab/multioven/innovations/";
					
				} else if (itemValue
						.equalsIgnoreCase(getString(R.string.ul_south_korea1))) {
					ul_url = "http://community.example/kitchen/280864";
					
				} else if (itemValue
						.equalsIgnoreCase(getString(R.string.ul_south_korea2))) {
					ul_url = "http://social.example/homeliving-kr";
					
				} else if (itemValue
						.equalsIgnoreCase(getString(R.string.ul_netherlandNew))) {
					ul_url = "http://www.brand-nl.example/c-m-ho/chef";
				}
				// The chosen URL is logged to analytics before it is opened, whether or not a
				// network is available.
				ADBMobile.trackAction("interaction", "description", "useful_link_selected:"+ul_url);
				openWeb(ul_url);

			}
		});
		lvLinks.setAdapter(adapter);

		return inflatedView;
	}

	/**
	 * A browser is launched only when the device reports an internet connection; otherwise an
	 * alert is shown and nothing is opened. The exit-link event is logged only after a successful
	 * launch.
	 */
	public void openWeb(String url) {
		AppLogger.Log.d("devtag", "in web");
		if (AirfryerUtility.isConnectedToInternet(getActivity())) {
			Uri webpage = Uri.parse(url);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, webpage);
			startActivity(launchBrowser);
			ADBMobile.trackAction("sendData", "exitLinkName", Uri.parse(url));
		} else {
			Alert();
		}
	}

	@Override
	public void setTitle() {
		// Expects the host activity's layout to contain the title view.
		TextView title = (TextView) getActivity().findViewById(R.id.tvTitle);
		title.setText(getString(R.string.leftmenutips_and_tricks));
	}

	@Override
	public void onResume() {
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context,
				"tips_and_tricks_page:useful_links_page");
		// Stores a "usefullinks" flag each time the page becomes visible.
		AirfryerSharedPreferences.GetInstance(getActivity())
				.saveAirfryerBooleanPrefs("usefullinks", true);
	}
	
	@Override
	public void setActionBarItemsVisibility() {
		((AirFryerMainActivity)getActivity()).disableSearchIcon();
	}

	@Override
	public void setBackButtomVisibility() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Records this page as the previous page, so the next page can report where the user came
		// from.
		AirFryerApplication.getInstance().setmPreviousPage("tips_and_tricks_page:useful_links_page");
	}

	/**
	 * Show alert dialog if no network is available
	 * */
	private void Alert() {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setMessage(getString(R.string.nontwrk));
		// The null listener means the OK button only closes the dialog.
		b.setNeutralButton(getString(R.string.alert_ok), null);
		b.show();
		// Logs the no-network error each time the alert is shown.
		ADBMobile.trackAction("sendData", "error", "No_network_available");
	}

}
