/*
 * Lists web links chosen by the stored country code over a background image chosen by appliance
 * model, and opens a tapped link in another activity. onCreateView does all setup once: it builds
 * the label list, downloads the background and attaches UsefulLinksAdapter. It also wires a click
 * listener that maps the tapped label back to a URL by comparing it with string resources. The
 * listener writes ul_url, logs it and passes it to openWeb. openWeb either fires an ACTION_VIEW
 * intent or, with no connection, shows a dialog through Alert, and both paths send an analytics
 * action.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.adapters.UsefulLinksAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MUsefulLinksFragment extends BaseFragment
{

	private View inflatedView;
	private ListView lvLinks;
	private UsefulLinksAdapter adapter;
	private ImageView modelBackground;
	private WeakReference<Context> context;
	/**
	 * Placeholder; onCreateView replaces it with the stored code before either check reads it.
	 */
	private int countryCode = 21;
	/**
	 * Written by the click listener before it is logged and handed to openWeb.
	 */
	private String ul_url = null;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{				
		if (null == container)
		{
			return null;
		}

		// Unlike the videos screen, an existing view is reused whatever the visibility, so the
		// list and click handler are built once per fragment instance.
		if (inflatedView != null)
		{
			return inflatedView;
		}

		context = new WeakReference<Context>(getActivity());
		
		countryCode = AirfryerUtility.getCountryCode(getActivity());
		
		inflatedView = inflater.inflate(R.layout.m_usefulllinks, container, false);
		
		modelBackground = (ImageView) inflatedView.findViewById(R.id.iv_m_modelselected_id);
		
		FrameLayout fl_eole_ul = (FrameLayout) inflatedView.findViewById(R.id.fl_eole_usefullinks_disable);
		
		// An Eole_Analogue device shows the overlay frame by default; the next check may hide it
		// again.
		if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("prefDevice").equalsIgnoreCase("Eole_Analogue"))
		{
			fl_eole_ul.setVisibility(View.VISIBLE);
		}
		
		// Codes 1, 10, 12 and 13 hide the overlay for any device, and code 21 hides it for
		// Eole_Analogue. So an Eole_Analogue device with code 21 ends with the frame GONE even
		// though the step above made it visible.
		if(countryCode == 1 || countryCode == 10 || countryCode == 12 || countryCode == 13 || (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("prefDevice").equalsIgnoreCase("Eole_Analogue") && countryCode == 21))
		{
			fl_eole_ul.setVisibility(View.GONE);			
		}
										
		// Declared final so the anonymous click listener can read it; its order matches the row
		// positions the adapter shows.
		final ArrayList<String> listItems = new ArrayList<String>();
			
		lvLinks = (ListView) inflatedView.findViewById(R.id.listViewUsefullinks);
		
		ProgressBar progress = (ProgressBar) inflatedView.findViewById(R.id.progress);
		
		// Daily takes precedence over Eole; any other model uses the image location from
		// getDeviceModelToDisplay. The progress bar is handed to the downloader along with the
		// target ImageView.
		if(AirfryerUtility.isDaily(getActivity())){			
			ImageDownloadHandler.getInstance(getActivity()).downloadImage("http://images.brand.example/is/image/BrandConsumer/af_daily_links-TSI-global-001?$jpglarge$", modelBackground, progress, true, (byte) 7);			
		}
		else if(AirfryerUtility.isEole(getActivity())){			
			ImageDownloadHandler.getInstance(getActivity()).downloadImage("http://images.brand.example/is/image/BrandConsumer/af_eole_away-TSI-global-001?$jpglarge$", modelBackground, progress, true, (byte) 7);			
		}
		else{			
			ImageDownloadHandler.getInstance(getActivity()).downloadImage(AirfryerUtility.getDeviceModelToDisplay(getActivity().getApplicationContext(), true), modelBackground, progress, true, (byte) 7);			
		}
		
		// Each code adds one, two or six labels; code 1 alone adds six, and any unlisted code,
		// such as 21, falls to default and gets the two generic links.
		switch (countryCode)
		{
			case 7:
				
				listItems.add(getString(R.string.ul_austria));
				break;
			
			case 9:
				
				listItems.add(getString(R.string.ul_switz));
				break;
			
			case 8:
				
				listItems.add(getString(R.string.ul_germany));
				break;
				
			case 11:
					
				listItems.add(getString(R.string.ul_netherlandNew));
				break;
			case 10:
						
				listItems.add(getString(R.string.ul_middle_east));
				break;
			case 12:
							
				listItems.add(getString(R.string.ul_belgium_french1));
				listItems.add(getString(R.string.ul_belgium_french2));
				break;
			case 13:
								
				listItems.add(getString(R.string.ul_belgium_dutch1));
				listItems.add(getString(R.string.ul_belgium_dutch2));
				break;
				
			case 2:
				
				listItems.add(getString(R.string.ul_japan1));
				listItems.add(getString(R.string.ul_japan2));
				break;
			case 1:
				
				listItems.add(getString(R.string.first_link));
				listItems.add(getString(R.string.second_link));
				listItems.add(getString(R.string.ul_auatralia1));
				listItems.add(getString(R.string.ul_auatralia2));
				listItems.add(getString(R.string.ul_auatralia3));
				listItems.add(getString(R.string.ul_auatralia4));
				break;
				
			case 4:
				
				listItems.add(getString(R.string.ul_taiwan));
				break;
				
			case 20:
				
				listItems.add(getString(R.string.ul_south_korea1));
				listItems.add(getString(R.string.ul_south_korea2));
				break;
				
			case 18:
				
				listItems.add(getString(R.string.ul_russia));
				break;

			default:
				listItems.add(getString(R.string.first_link));
				listItems.add(getString(R.string.second_link));

			break;
		}

		// The adapter receives the same listItems instance the click listener indexes, keeping row
		// positions and labels in step.
		adapter = new UsefulLinksAdapter(getActivity(), listItems);
		adapter.notifyDataSetChanged();

		lvLinks.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				
				// The position only fetches the label; the label text, not the position, decides
				// the URL below.
				String itemValue = (String) listItems.get(position);
				
//				------------ Australia ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.first_link))) {
					ul_url = "http://allrecipes.com.au/guide/brandairfryer.aspx?logo";
				} else if (itemValue.equalsIgnoreCase(getString(R.string.second_link))) {
					ul_url ="https://www.facebook.com/pages/airfryer-fans-example?fref=ts";
				}else if (itemValue.equalsIgnoreCase(getString(R.string.ul_auatralia1))) {
					ul_url = "http://www.brand-au.example/c-m-ho/airfryer/recipes";
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_auatralia2))) {
					ul_url ="http://www.brand-au.example/c-m-ho/airfryer.html";
				}else if (itemValue.equalsIgnoreCase(getString(R.string.ul_auatralia3))) {
					ul_url ="http://www.brand-au.example/c-m-ho/airfryer/ratings-reviews";
				}else if (itemValue.equalsIgnoreCase(getString(R.string.ul_auatralia4))) {
					ul_url ="https://www.youtube.com/playlist?list=PL3WBa0emAbeKLJbeoYcrnLQG55SNwuOEl";
				} else 
//				------------ Japan ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_japan1))) {
					ul_url = "http://www.brand-jp.example/kitchen/recipe/nonfryer/";
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_japan2))) {
					ul_url ="https://ja-jp.facebook.com/KitchenJapanExample";
				} else 
//				------------ Taiwan ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_taiwan))) {
					ul_url = "https://www.lifestyler.com.tw/post/Article/list/Kitchen?pclass=A03";
				} else 
//				------------ Austria ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_austria))) {
					ul_url = "http://www.brand-at.example/e/airfryer/home.html";
				} else 
//				------------ Germany ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_germany))) {
					ul_url = "http://www.brand-de.example/e/airfryer/home.html";
				} else 
//				------------ Switzerland ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_switz))) {
					ul_url = "http://www.brand-ch.example/c-m-ho/kochen/airfryer/neueste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=12.subcategory.p-grid";
				} else
//							------------ Middle East ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_middle_east))) {
					ul_url = "http://www.brand-mea.example/e/airfryer/ar/home.html";
				}else 
//					------------ Netherland ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_netherland1))) {
					ul_url = "http://www.brand-nl.example/e/airfryer/home.html";
				}else if (itemValue.equalsIgnoreCase(getString(R.string.ul_netherland2))) {
					ul_url = "http://www.brand-nl.example/c-m-ho/koken/airfryer/nieuwste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=96.subcategory.p-grid";
				}else 
//							------------ Belgium French ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_belgium_french1))) {
					ul_url = "http://www.brand-be.example/e/airfryer/fr/home.html";
				}else if (itemValue.equalsIgnoreCase(getString(R.string.ul_belgium_french2))) {
					ul_url = "http://www.brand-be.example/fr/c-m-ho/cuisson/friteuse-saine/dernier#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=96.subcategory.p-grid";
				}else 
//					------------ Belgium Dutch ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_belgium_dutch1))) {
					ul_url = "http://www.brand-be.example/e/airfryer/nl/home.html";
				}else if (itemValue.equalsIgnoreCase(getString(R.string.ul_belgium_dutch2))) {
					ul_url = "http://www.brand-be.example/c-m-ho/koken/airfryer/nieuwste#filters=AIRFRYER_SU&sliders=&support=&price=&priceBoxes=&page=&layout=96.subcategory.p-grid";
				}else 
//											------------ Russia ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_russia))) {
					ul_url = "http://cooking.lady.mail.ru/lab/multioven/innovations/";
				} else 
//						------------ South Korea ------------------------	
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_south_korea1))) {
					ul_url = "http://cafe.naver.com/kitchenexample/280864";
				} else if (itemValue.equalsIgnoreCase(getString(R.string.ul_south_korea2))) {
					ul_url ="http://www.facebook.com/HomeLivingExample.kr";
				}else 
				
//					------------ Netherland ------------------------
				if (itemValue.equalsIgnoreCase(getString(R.string.ul_netherlandNew))) {
					ul_url = "http://www.brand-nl.example/c-m-ho/chef";
				}  
				
				// Logged before openWeb, so the selection is recorded even when there is no
				// network and only the alert appears.
				ADBMobile.trackAction("interaction", 
						"description", 
						"useful_link_selected:"+ul_url);
				openWeb(ul_url);
				
			}
		});

		lvLinks.setAdapter(adapter);

		return inflatedView;

	}

	
	public void openWeb(String url)
	{
		AppLogger.Log.d("linkdebug", "in web");
		// Without connectivity no intent is started; Alert shows a dialog and sends its own error
		// event instead.
		if (!(AirfryerUtility.isConnectedToInternet(getActivity())))
		{
			Alert();
		} else {
		Intent implicitIntent = null;
 		// ACTION_VIEW with the parsed URI lets the system choose which installed activity handles
 		// the link.
 		Uri uriUrl = Uri.parse(url);
 		implicitIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
 		startActivity(implicitIntent);
 		// Sent only after startActivity returns; if no activity can handle the URI, Android throws
 		// ActivityNotFoundException and this event is skipped.
 		ADBMobile.trackAction("sendData", "exitLinkName",
 						Uri.parse(url));
		}
	}

	@Override
	public void setTitle()
	{
		((XTextView) getActivity().findViewById(R.id.tvTitle)).setText(getString(R.string.leftmenutips_and_tricks));
	}

	/**
	 * Left empty, so this screen leaves the action-bar items as they already are.
	 */
	@Override
	public void setActionBarItemsVisibility()
	{
		
	}

	/**
	 * Left empty, so the back button keeps whatever visibility it already has.
	 */
	@Override
	public void setBackButtomVisibility()
	{
		
	}
	@Override
	public void onResume() {		
		super.onResume();
		// Sends the page-view event through the weak context saved in onCreateView.
		AirfryerUtility.sendPageAnalytics(context, "tips_and_tricks_page:useful_links_page");
		// Marks the useful-links screen as visited in shared preferences on each resume.
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("usefullinks",true);
	}
	@Override
	public void onPause() {		
		super.onPause();
		// Recorded as the previous page on the application object when this screen is left.
		AirFryerApplication.getInstance().setmPreviousPage("tips_and_tricks_page:useful_links_page");	
	}
	/**
	 * Builds and shows the no-network dialog immediately, then sends an error analytics event.
	 */
	private void Alert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setMessage(getString(R.string.nontwrk));
		// A null listener on the neutral button means tapping it only dismisses the dialog.
		builder.setNeutralButton(getString(R.string.alert_ok), null);
		builder.show();
		
		ADBMobile
		.trackAction("sendData",
				"error",
				"No_network_available");
		
	}

}
