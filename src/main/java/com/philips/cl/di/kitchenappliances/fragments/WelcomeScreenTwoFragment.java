/*
 * Shows a welcome screen where the user picks one appliance model, then stores that choice and
 * opens the main activity. onCreateView inflates the layout once and shows extra model rows
 * depending on the country code. It also routes taps on every row and on the start button to
 * onClick. onClick keeps the chosen model string in the device field and redraws the bars and
 * check marks so only one row looks selected. The start button or the don't-know row then calls
 * goToHomeScreen, which saves device under "prefDevice". onResume and onPause report analytics and
 * the previous page.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

/**
 * 
 * This class is welcome screen two fragment class. This fragment class helps to
 * choose device.
 * 
 */
public class WelcomeScreenTwoFragment extends Fragment implements View.OnClickListener {

	/**
	 * Views looked up by initializeView. The ll_ rows are the tap targets, the im_ bars show
	 * pressed or unpressed, and the im_..._check icons mark the single selected row.
	 */
	private TextView tv_avance, tv_viva_digital, tv_viva, tv_daily, tv_eole_avance, tv_eole, tv_dont_know;
	private LinearLayout ll_avance, ll_viva_digital, ll_viva, ll_daily, ll_eole_avance, ll_eole;
	private ImageView im_avance, im_viva_digital, im_viva, im_daily, im_eole_avance, im_eole, im_avance_check,
			im_viva_digital_check, im_viva_check, im_daily_check, im_eole_avance_check, im_eole_check;
	private RelativeLayout rl_dont_know;
	private Button btn_get_started;
	/**
	 * Model string of the current choice, used for analytics, the stored preference and the
	 * previous-page entry. It stays null until a model row or the don't-know row is tapped.
	 */
	private String device;
	/**
	 * Inflated layout kept across onCreateView calls, so the same view tree and its selection
	 * state are handed back instead of being rebuilt.
	 */
	private View view;
	/**
	 * Held weakly and passed as-is to the page analytics call in onResume.
	 */
	private WeakReference<Context> context;

	/**
	 * Only an initial value; onCreateView overwrites it from AirfryerUtility before any check
	 * reads it.
	 */
	private int countryCode = 21;

	/**
	 * This onCreateView method is used to initialize the view objects.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
		// Refreshed on every onCreateView, even when the cached view is returned below.
		context = new WeakReference<Context>(getActivity());

		countryCode = AirfryerUtility.getCountryCode(getActivity());

		// With no parent container there is nothing to attach to, so no view is created and the
		// field view stays null.
		if (viewgroup == null) {
			return null;
		}
		// Returning the cached view skips inflation, the country checks and listener wiring, which
		// already ran on the first call.
		if (view != null) {
			return view;
		}

		view = layoutinflater.inflate(R.layout.fragment_welcome_two, viewgroup, false);
		initializeView(view);

		// Show the models that are sold in the current country
		if (countryCode == 11 || countryCode == 12
				|| countryCode == 13 || countryCode == 10
				|| countryCode == 23 || countryCode == 24
				|| countryCode == 25 || countryCode == 26) {
			// Rows are only ever made visible here and never hidden. For other codes a row keeps
			// the visibility the layout gives it. For example, code 12 matches all three checks,
			// while code 1 matches only the second one.
			ll_daily.setVisibility(View.VISIBLE);
		}

		// Uses the same scheme as above and controls only the row whose bar and check are im_eole
		// and im_eole_check.
		if (countryCode == 27 || countryCode == 10
				|| countryCode == 12
				|| countryCode == 13
				|| countryCode == 1) {
			ll_eole.setVisibility(View.VISIBLE);
		}

		// Controls only the row tapped to choose "Avance_Turbostar" in onClick.
		if (countryCode == 3 || countryCode == 5
				|| countryCode == 7 || countryCode == 8
				|| countryCode == 9 || countryCode == 11
				|| countryCode == 12
				|| countryCode == 13
				|| countryCode == 22
				|| countryCode == 27
				|| countryCode == 28
				|| countryCode == 30
				|| countryCode == 31
				|| countryCode == 32) {
			ll_eole_avance.setVisibility(View.VISIBLE);
		}

		// Each label puts the model title and its model code on two lines, both taken from string
		// resources.
		tv_avance.setText(getString(R.string.avance_airfryer) + "\n"
				+ getString(R.string.modelname_avance_fryer));
		tv_viva_digital.setText(getString(R.string.viva_digital_airfryer)
				+ "\n" + getString(R.string.modelname_vivadigital_fryer));
		tv_viva.setText(getString(R.string.viva_airfryer) + "\n"
				+ getString(R.string.modelname_viva_fryer));
		tv_daily.setText(getString(R.string.Low_fat_fryer) + "\n"
				+ getString(R.string.modelname_lowfat_fryer));
		tv_eole.setText(getString(R.string.eole_fryer) + "\n"
				+ getString(R.string.eole_ctn));
		tv_eole_avance.setText(getString(R.string.eole_avance) + "\n"
				+ getString(R.string.eole_avance_ctn));
		tv_dont_know.setText(getString(R.string.BtnDontOwnText));

		// All rows and the button share this fragment's onClick, which tells them apart by view
		// id. Rows hidden by the layout cannot be tapped.
		ll_avance.setOnClickListener(this);
		ll_viva_digital.setOnClickListener(this);
		ll_viva.setOnClickListener(this);
		ll_daily.setOnClickListener(this);
		ll_eole_avance.setOnClickListener(this);
		ll_eole.setOnClickListener(this);
		rl_dont_know.setOnClickListener(this);
		btn_get_started.setOnClickListener(this);

		return view;
	}

	/**
	 * This initializeView method is used to initializing view objects.
	 * 
	 * @param view
	 *            the inflated layout.
	 */
	private void initializeView(View view) {
		// Every field used later is filled here from the freshly inflated layout. findViewById
		// returns null for an id that is not in this layout, and the later calls on that field
		// would then fail.
		tv_avance = (TextView) view.findViewById(R.id.tv_airfryer_device_name_avance);
		tv_viva_digital = (TextView) view.findViewById(R.id.tv_airfryer_device_name_viva_digital);
		tv_viva = (TextView) view.findViewById(R.id.tv_airfryer_device_name_viva);
		tv_daily = (TextView) view.findViewById(R.id.tv_airfryer_device_name_daily);
		tv_dont_know = (TextView) view.findViewById(R.id.tv_airfryer_device_name_dont_know);
		tv_eole_avance = (TextView) view.findViewById(R.id.tv_airfryer_device_name_eole_avance);
		tv_eole = (TextView) view.findViewById(R.id.tv_airfryer_device_name_eole);

		ll_avance = (LinearLayout) view.findViewById(R.id.ll_airfryer_devices_avance);
		ll_viva_digital = (LinearLayout) view.findViewById(R.id.ll_airfryer_devices_viva_digital);
		ll_viva = (LinearLayout) view.findViewById(R.id.ll_airfryer_devices_viva);
		ll_daily = (LinearLayout) view.findViewById(R.id.ll_airfryer_daily);
		rl_dont_know = (RelativeLayout) view.findViewById(R.id.rl_dont_know);
		ll_eole = (LinearLayout) view.findViewById(R.id.ll_airfryer_eole);
		ll_eole_avance = (LinearLayout) view.findViewById(R.id.ll_airfryer_eole_avance);

		im_avance = (ImageView) view.findViewById(R.id.im_airfryer_device_name_avance);
		im_viva_digital = (ImageView) view.findViewById(R.id.im_airfryer_device_name_viva_digital);
		im_viva = (ImageView) view.findViewById(R.id.im_airfryer_device_name_viva);
		im_daily = (ImageView) view.findViewById(R.id.im_airfryer_device_name_daily);
		im_eole_avance = (ImageView) view.findViewById(R.id.im_airfryer_device_name_eole_avance);
		im_eole = (ImageView) view.findViewById(R.id.im_airfryer_device_name_eole);

		im_avance_check = (ImageView) view.findViewById(R.id.im_airfryer_device_check_avance);
		im_viva_digital_check = (ImageView) view.findViewById(R.id.im_airfryer_device_check_viva_digital);
		im_viva_check = (ImageView) view.findViewById(R.id.im_airfryer_device_check_viva);
		im_daily_check = (ImageView) view.findViewById(R.id.im_airfryer_device_check_daily);
		im_eole_avance_check = (ImageView) view.findViewById(R.id.im_airfryer_device_check_eole_avance);
		im_eole_check = (ImageView) view.findViewById(R.id.im_airfryer_device_check_eole);

		btn_get_started = (Button) view.findViewById(R.id.btn_get_started);
	}

	@Override
	public void onClick(View v) {

		// The six model cases follow one pattern. They set device, show the start button, give
		// only the tapped row the pressed bar and show only its check mark. Tapping another row
		// simply replaces the choice.
		switch (v.getId()) {

		// For example, tapping this row sets device to "Avance", shows its check and hides the
		// other five.
		case R.id.ll_airfryer_devices_avance:
			btn_get_started.setVisibility(View.VISIBLE);
			device = "Avance";
			im_avance.setImageResource(R.drawable.press_bar);
			im_viva_digital.setImageResource(R.drawable.unpress_bar);
			im_viva.setImageResource(R.drawable.unpress_bar);
			im_daily.setImageResource(R.drawable.unpress_bar);
			im_eole_avance.setImageResource(R.drawable.unpress_bar);
			im_eole.setImageResource(R.drawable.unpress_bar);

			im_avance_check.setVisibility(View.VISIBLE);
			im_viva_digital_check.setVisibility(View.GONE);
			im_viva_check.setVisibility(View.GONE);
			im_daily_check.setVisibility(View.GONE);
			im_eole_avance_check.setVisibility(View.GONE);
			im_eole_check.setVisibility(View.GONE);
			break;
		case R.id.ll_airfryer_devices_viva_digital:
			btn_get_started.setVisibility(View.VISIBLE);
			device = "Viva_Plus";
			im_avance.setImageResource(R.drawable.unpress_bar);
			im_viva_digital.setImageResource(R.drawable.press_bar);
			im_viva.setImageResource(R.drawable.unpress_bar);
			im_daily.setImageResource(R.drawable.unpress_bar);
			im_eole_avance.setImageResource(R.drawable.unpress_bar);
			im_eole.setImageResource(R.drawable.unpress_bar);
			im_avance_check.setVisibility(View.GONE);
			im_viva_digital_check.setVisibility(View.VISIBLE);
			im_viva_check.setVisibility(View.GONE);
			im_daily_check.setVisibility(View.GONE);
			im_eole_avance_check.setVisibility(View.GONE);
			im_eole_check.setVisibility(View.GONE);
			break;
		case R.id.ll_airfryer_devices_viva:
			btn_get_started.setVisibility(View.VISIBLE);
			device = "Viva";

			im_avance.setImageResource(R.drawable.unpress_bar);
			im_viva_digital.setImageResource(R.drawable.unpress_bar);
			im_viva.setImageResource(R.drawable.press_bar);
			im_daily.setImageResource(R.drawable.unpress_bar);
			im_eole_avance.setImageResource(R.drawable.unpress_bar);
			im_eole.setImageResource(R.drawable.unpress_bar);
			im_avance_check.setVisibility(View.GONE);
			im_viva_digital_check.setVisibility(View.GONE);
			im_viva_check.setVisibility(View.VISIBLE);
			im_daily_check.setVisibility(View.GONE);
			im_eole_avance_check.setVisibility(View.GONE);
			im_eole_check.setVisibility(View.GONE);
			break;
		case R.id.ll_airfryer_daily:
			btn_get_started.setVisibility(View.VISIBLE);
			device = "Daily";
			im_avance.setImageResource(R.drawable.unpress_bar);
			im_viva_digital.setImageResource(R.drawable.unpress_bar);
			im_viva.setImageResource(R.drawable.unpress_bar);
			im_daily.setImageResource(R.drawable.press_bar);
			im_eole.setImageResource(R.drawable.unpress_bar);
			im_eole_avance.setImageResource(R.drawable.unpress_bar);
			im_avance_check.setVisibility(View.GONE);
			im_viva_digital_check.setVisibility(View.GONE);
			im_viva_check.setVisibility(View.GONE);
			im_daily_check.setVisibility(View.VISIBLE);
			im_eole_avance_check.setVisibility(View.GONE);
			im_eole_check.setVisibility(View.GONE);
			break;

		case R.id.ll_airfryer_eole_avance:
			btn_get_started.setVisibility(View.VISIBLE);
			device = "Avance_Turbostar";
			im_avance.setImageResource(R.drawable.unpress_bar);
			im_viva_digital.setImageResource(R.drawable.unpress_bar);
			im_viva.setImageResource(R.drawable.unpress_bar);
			im_eole.setImageResource(R.drawable.unpress_bar);
			im_eole_avance.setImageResource(R.drawable.press_bar);
			im_daily.setImageResource(R.drawable.unpress_bar);
			im_avance_check.setVisibility(View.GONE);
			im_daily_check.setVisibility(View.GONE);
			im_viva_digital_check.setVisibility(View.GONE);
			im_viva_check.setVisibility(View.GONE);
			im_eole_check.setVisibility(View.GONE);
			im_eole_avance_check.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_airfryer_eole:
			btn_get_started.setVisibility(View.VISIBLE);
			device = "Eole_Analogue";
			im_avance.setImageResource(R.drawable.unpress_bar);
			im_viva_digital.setImageResource(R.drawable.unpress_bar);
			im_viva.setImageResource(R.drawable.unpress_bar);
			im_eole.setImageResource(R.drawable.press_bar);
			im_eole_avance.setImageResource(R.drawable.unpress_bar);
			im_daily.setImageResource(R.drawable.unpress_bar);
			im_avance_check.setVisibility(View.GONE);
			im_daily_check.setVisibility(View.GONE);
			im_viva_digital_check.setVisibility(View.GONE);
			im_viva_check.setVisibility(View.GONE);
			im_eole_check.setVisibility(View.VISIBLE);
			im_eole_avance_check.setVisibility(View.GONE);
			break;
		// This path bypasses the start button and the selection analytics. It stores the
		// "dont_own" flag and uses the same device string as the viva digital row, so the main
		// activity still gets a model.
		case R.id.rl_dont_know:
			device = "Viva_Plus";
			AirfryerSharedPreferences.GetInstance(getActivity())
					.saveAirfryerBooleanPrefs("dont_own",
							true);
			goToHomeScreen();
			break;
		case R.id.btn_get_started:
			// Sends whichever model was tapped last, because the start button is only made visible
			// from the model cases above.
			ADBMobile.trackAction("sendData", "applianceSelected", device);
			goToHomeScreen();
			break;

		default:
			break;
		}
		// Runs after every tap, including plain row taps. For a row tap it prints the value stored
		// earlier, because "prefDevice" is only written in goToHomeScreen. After the start button
		// it prints the new choice.
		AppLogger.Log.d(getClass().getSimpleName(), "WelcomePreference: "
				+ AirfryerSharedPreferences.GetInstance(getActivity())
						.getAirfryerPrefs("prefDevice"));

	}

	/**
	 * This goToHomeScreen method is used to start AirFryerMainActivity from
	 * current activity.
	 */
	private void goToHomeScreen() {
		// The current activity is finished first. Saving the choice and starting
		// AirFryerMainActivity then follow in the same call, still using getActivity() as the
		// context.
		getActivity().finish();
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs(
				"prefDevice", device);
		Intent i = new Intent(getActivity(), AirFryerMainActivity.class);
		startActivity(i);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's page name each time the fragment resumes, using the weak context
		// field.
		AirfryerUtility.sendPageAnalytics(context,
				"start_page_device_selection");
	}

	@Override
	public void onPause() {
		super.onPause();

		// Nothing is recorded until a model or the don't-know row has set device. After that the
		// entry reads, for example, "applianceSelected:Viva".
		if (device != null) {
			AirFryerApplication.getInstance().setmPreviousPage(
					"applianceSelected" + ":"
							+ device);
		}
	}

}
