/*
 * Lets the user pick a country and then start the app. Tapping the country label opens a
 * non-cancelable dialog of 30 rows, and this fragment is the click listener for every row. onClick
 * writes the row's country name into the label, dismisses the dialog held in selectCountryDialog
 * and makes the get-started button visible. The get-started button saves a started flag and the
 * label text to shared preferences, tracks the choice, and replaces frg_1 with
 * WelcomeScreenTwoFragment. onResume reports the page to analytics, and onPause records the chosen
 * country as the previous page.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.lang.ref.WeakReference;

public class WelcomeScreenThreeFragment extends Fragment implements View.OnClickListener {

	private TextView selectCountry;
	private Button getStarted;
	/**
	 * Held so onClick can dismiss the dialog that displaySelectCountryPopupWindow showed; it stays
	 * null until that method first runs.
	 */
	private AlertDialog selectCountryDialog;
	private View view;

	/**
	 * Weak handle on the host activity, refreshed on each onCreateView and passed to the analytics
	 * helper in onResume.
	 */
	private WeakReference<Context> context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Assigned before the container check so onResume has a context even when no view is
		// created.
		context = new WeakReference<Context>((Context)getActivity());
		if (container == null) {
			return null;
		}

		// Returns the view cached from an earlier call, keeping the label text and listeners
		// already set on it.
		if (view != null) {
			return view;
		}

		view = inflater.inflate(R.layout.welcome_choose_country_t, container, false);

		selectCountry = (TextView) view
				.findViewById(R.id.btn_select_country_m);

		getStarted = (Button) view
				.findViewById(R.id.btn_get_started_country_m);

		// The label and the button use their own anonymous listeners; the fragment's onClick
		// serves only the dialog rows.
		selectCountry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displaySelectCountryPopupWindow();
			}
		});
		getStarted.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both preferences are written before the transaction, so the flag and the country
				// are stored by the time WelcomeScreenTwoFragment is shown; the country stored is
				// the label's display string, not an id.
				AirfryerSharedPreferences.GetInstance(getActivity())
						.saveAirfryerBooleanPrefs("isAppGetStarted", true);
				AirfryerSharedPreferences.GetInstance(getActivity())
						.saveAirfryerStringPrefs("currentCountry", selectCountry.getText().toString());
				// Tracks an action named sendData with key countrySelected and the label text as
				// its value.
				ADBMobile.trackAction("sendData", "countrySelected", selectCountry.getText().toString());
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				WelcomeScreenTwoFragment mThis = new WelcomeScreenTwoFragment();
				fragmentTransaction.replace(R.id.frg_1, mThis, WelcomeScreenTwoFragment.class.getSimpleName());
				// Replaces this fragment in frg_1 without a back-stack entry.
				fragmentTransaction.commit();

			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context, "start_page_country_selection");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Compares the label with the select_country_subtitle string, and only when they differ
		// (as after a row was tapped) is the previous page set to start_page:countrySelected:
		// followed by the label text.
		if(!selectCountry.getText().toString().equals(getResources().getString(R.string.select_country_subtitle))) {
			AirFryerApplication.getInstance().setmPreviousPage("start_page:countrySelected:"+selectCountry.getText().toString());
		}
	}

	private void displaySelectCountryPopupWindow() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		// Not cancelable, so Back or an outside tap does not close it, and it ends only through a
		// row tap, whose onClick calls dismiss.
		alertBuilder.setCancelable(false);

		alertBuilder.setInverseBackgroundForced(true);

		LayoutInflater myLayoutInflater = getActivity().getLayoutInflater();
		// This local view shadows the fragment's cached view field; it holds only the dialog
		// content, inflated without a parent.
		View view = myLayoutInflater.inflate(R.layout.cointry_radio_list, null);

		XTextView tv_country1 = (XTextView) view.findViewById(R.id.tv_country_1);
		XTextView tv_country2 = (XTextView) view.findViewById(R.id.tv_country_2);
		XTextView tv_country3 = (XTextView) view.findViewById(R.id.tv_country_3);
		XTextView tv_country4 = (XTextView) view.findViewById(R.id.tv_country_4);
		XTextView tv_country5 = (XTextView) view.findViewById(R.id.tv_country_5);
		XTextView tv_country6 = (XTextView) view.findViewById(R.id.tv_country_6);
		XTextView tv_country7 = (XTextView) view.findViewById(R.id.tv_country_7);
		XTextView tv_country8 = (XTextView) view.findViewById(R.id.tv_country_8);
		XTextView tv_country9 = (XTextView) view.findViewById(R.id.tv_country_9);
		XTextView tv_country10 = (XTextView) view.findViewById(R.id.tv_country_10);
		XTextView tv_country11 = (XTextView) view.findViewById(R.id.tv_country_11);
		XTextView tv_country12 = (XTextView) view.findViewById(R.id.tv_country_12);
		XTextView tv_country13 = (XTextView) view.findViewById(R.id.tv_country_13);
		XTextView tv_country14 = (XTextView) view.findViewById(R.id.tv_country_14);
		XTextView tv_country15 = (XTextView) view.findViewById(R.id.tv_country_15);
		XTextView tv_country16 = (XTextView) view.findViewById(R.id.tv_country_16);
		XTextView tv_country17 = (XTextView) view.findViewById(R.id.tv_country_17);
		XTextView tv_country18 = (XTextView) view.findViewById(R.id.tv_country_18);
		XTextView tv_country19 = (XTextView) view.findViewById(R.id.tv_country_19);
		XTextView tv_country20 = (XTextView) view.findViewById(R.id.tv_country_20);
		XTextView tv_country21 = (XTextView) view.findViewById(R.id.tv_country_21);
		XTextView tv_country22 = (XTextView) view.findViewById(R.id.tv_country_22);
		XTextView tv_country23 = (XTextView) view.findViewById(R.id.tv_country_23);
		XTextView tv_country24 = (XTextView) view.findViewById(R.id.tv_country_24);
		XTextView tv_country25 = (XTextView) view.findViewById(R.id.tv_country_25);
		XTextView tv_country26 = (XTextView) view.findViewById(R.id.tv_country_26);
		XTextView tv_country27 = (XTextView) view.findViewById(R.id.tv_country_27);
		XTextView tv_country28 = (XTextView) view.findViewById(R.id.tv_country_28);
		XTextView tv_country29 = (XTextView) view.findViewById(R.id.tv_country_29);
		XTextView tv_country30 = (XTextView) view.findViewById(R.id.tv_country_30);
		// Every row shares the fragment as listener, so the row id, not the text shown, decides
		// the country in onClick.
		tv_country1.setOnClickListener(this);
		tv_country2.setOnClickListener(this);
		tv_country3.setOnClickListener(this);
		tv_country4.setOnClickListener(this);
		tv_country5.setOnClickListener(this);
		tv_country6.setOnClickListener(this);
		tv_country7.setOnClickListener(this);
		tv_country8.setOnClickListener(this);
		tv_country9.setOnClickListener(this);
		tv_country10.setOnClickListener(this);
		tv_country11.setOnClickListener(this);
		tv_country12.setOnClickListener(this);
		tv_country13.setOnClickListener(this);
		tv_country14.setOnClickListener(this);
		tv_country15.setOnClickListener(this);
		tv_country16.setOnClickListener(this);
		tv_country17.setOnClickListener(this);
		tv_country18.setOnClickListener(this);
		tv_country19.setOnClickListener(this);
		tv_country20.setOnClickListener(this);
		tv_country21.setOnClickListener(this);
		tv_country22.setOnClickListener(this);
		tv_country23.setOnClickListener(this);
		tv_country24.setOnClickListener(this);
		tv_country25.setOnClickListener(this);
		tv_country26.setOnClickListener(this);
		tv_country27.setOnClickListener(this);
		tv_country28.setOnClickListener(this);
		tv_country29.setOnClickListener(this);
		tv_country30.setOnClickListener(this);

		alertBuilder.setView(view);
		// Stored in the field before show so onClick reaches this same dialog instance.
		selectCountryDialog = alertBuilder.create();
		selectCountryDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Row ids do not follow alphabetical order of countries: tv_country_2 sets japan while
		// tv_country_7 sets austria. Which id maps to which country is set only here, so
		// reordering rows in the layout needs a matching change. Each of the 30 row ids has a
		// case.
		switch (v.getId()) {
		case R.id.tv_country_1:
			selectCountry.setText(getString(R.string.australia));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_7:
			selectCountry.setText(getString(R.string.austria));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_12:
			selectCountry.setText(getString(R.string.belgium_dutch));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_13:
			selectCountry.setText(getString(R.string.belgium_french));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_17:
			selectCountry.setText(getString(R.string.brazil));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_16:
			selectCountry.setText(getString(R.string.canada_english));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_15:
			selectCountry.setText(getString(R.string.canada_french));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_27:
			selectCountry.setText(getString(R.string.china));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_23:
			selectCountry.setText(getString(R.string.denmark));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_24:
			selectCountry.setText(getString(R.string.finland));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_30:
			selectCountry.setText(getString(R.string.france));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_8:
			selectCountry.setText(getString(R.string.germany));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_3:
			selectCountry.setText(getString(R.string.hong_kong));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_6:
			selectCountry.setText(getString(R.string.india));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_28:
			selectCountry.setText(getString(R.string.italy));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_2:
			selectCountry.setText(getString(R.string.japan));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_22:
			selectCountry.setText(getString(R.string.malaysia));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_10:
			selectCountry.setText(getString(R.string.middle_east));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_11:
			selectCountry.setText(getString(R.string.netherlands));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_25:
			selectCountry.setText(getString(R.string.norway));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_18:
			selectCountry.setText(getString(R.string.russia));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_5:
			selectCountry.setText(getString(R.string.singapore));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_20:
			selectCountry.setText(getString(R.string.south_korea));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_29:
			selectCountry.setText(getString(R.string.spain));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_26:
			selectCountry.setText(getString(R.string.sweden));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_9:
			selectCountry.setText(getString(R.string.switzerland));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_4:
			selectCountry.setText(getString(R.string.taiwan));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_19:
			selectCountry.setText(getString(R.string.united_kingdom));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_14:
			selectCountry.setText(getString(R.string.usa));
			selectCountryDialog.dismiss();
			break;

		case R.id.tv_country_21:
			selectCountry.setText(getString(R.string.other));
			selectCountryDialog.dismiss();
			break;
		}
		// Runs after the switch for every click this listener receives, so the button is shown
		// once any row is tapped; for example, tapping tv_country_14 sets the usa string, closes
		// the dialog, then reveals the button.
		getStarted.setVisibility(View.VISIBLE);
	}
}
