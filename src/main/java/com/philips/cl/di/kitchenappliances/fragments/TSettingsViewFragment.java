/*
 * Shows six air fryer model rows and lets the user switch the chosen model after a confirmation
 * dialog. A tap on a row that is not marked opens the dialog. OK highlights that row, shows only
 * its check marker and calls handleDeviceChange. That method toggles the daily fryer options on a
 * sibling settings fragment. When the stored "prefDevice" differs from the new model, it saves
 * both values, resets app folder data, disables the alarm icon and deletes the shopping list.
 * onResume marks the row from the last selected model, and onStop reports a change through the
 * isApplianceChanged flag that handleDeviceChange sets.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XDialog;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

/**
 * One click listener serves all six rows; onClick tells them apart by view id.
 */
public class TSettingsViewFragment extends Fragment implements View.OnClickListener {

	/**
	 * The tappable rows, one per model; each gets this fragment as its click listener in
	 * onCreateView.
	 */
	private LinearLayout ll_avance, ll_viva, ll_viva_digital,ll_daily,ll_eole,ll_eole_avance;

	/**
	 * The plain-named images switch between press_bar and unpress_bar; the *_check images are
	 * markers whose VISIBLE state onClick reads as "this model is already selected".
	 */
	private ImageView im_avance, im_viva_digital, im_viva, im_daily, im_eole, im_avance_check, im_viva_digital_check,
			im_eole_avance,im_viva_check, im_daily_check,im_eole_avance_check, im_eole_check;

	/**
	 * Model string that an OK handler writes just before calling handleDeviceChange.
	 */
	private String device;
	/**
	 * Holds the dialog from the latest click; the OK and Cancel callbacks dismiss through this
	 * field, so they act on whichever dialog it holds then.
	 */
	private XDialog xdialog;
	private Context mContext;
	/**
	 * Text handed to every XDialog, loaded once per created view from
	 * R.string.change_confirmation.
	 */
	private String settingsdialogTAG;
	/**
	 * Weak reference to the activity, passed to the page analytics call in onResume.
	 */
	private WeakReference<Context> context;
	private View inflatedView;
	/**
	 * Set by handleDeviceChange when the stored model really changes; read and cleared in onStop.
	 */
	private boolean isApplianceChanged = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Both context fields are assigned before the container check, so they are set even when
		// no view is returned.
		context = new WeakReference<Context>(getActivity());
		mContext = getActivity();
		// With no container the fragment returns no view, and the row and image fields stay unset.
		if (container == null) {
			return null;
		}

		inflatedView = inflater.inflate(R.layout.t_settingsmain, container,
				false);
		initializeView(inflatedView);

		// Loaded before the listeners are attached, so any click already has the dialog text.
		settingsdialogTAG = getResources().getString(
				R.string.change_confirmation);

		ll_avance.setOnClickListener(this);
		ll_viva_digital.setOnClickListener(this);
		ll_viva.setOnClickListener(this);
		ll_daily.setOnClickListener(this);
		ll_eole.setOnClickListener(this);
		ll_eole_avance.setOnClickListener(this);

		return inflatedView;

	}

	/**
	 * Binds the six rows, six name bars and six check markers; it must run before listeners are
	 * set and before onResume touches the images.
	 */
	private void initializeView(View v) {

		ll_avance = (LinearLayout) v
				.findViewById(R.id.ll_airfryer_devices_avance);
		ll_viva_digital = (LinearLayout) v
				.findViewById(R.id.ll_airfryer_devices_viva_digital);
		ll_viva = (LinearLayout) v.findViewById(R.id.ll_airfryer_devices_viva);
		ll_daily = (LinearLayout) v.findViewById(R.id.ll_airfryer_devices_daily);
		ll_eole = (LinearLayout) v.findViewById(R.id.ll_airfryer_devices_eole);
		ll_eole_avance = (LinearLayout) v.findViewById(R.id.ll_airfryer_devices_eole_avance);

		im_avance = (ImageView) v.findViewById(R.id.im_airfryer_device_name_avance);
		im_viva_digital = (ImageView) v
				.findViewById(R.id.im_airfryer_device_name_viva_digital);
		im_viva = (ImageView) v.findViewById(R.id.im_airfryer_device_name_viva);
		im_daily = (ImageView) v.findViewById(R.id.im_airfryer_device_name_daily_t);
		im_eole = (ImageView) v.findViewById(R.id.im_airfryer_device_name_eole_t);
		im_eole_avance = (ImageView) v.findViewById(R.id.im_airfryer_device_name_eole_avance_t);

		im_avance_check = (ImageView) v
				.findViewById(R.id.im_airfryer_device_check_avance);
		im_viva_digital_check = (ImageView) v
				.findViewById(R.id.im_airfryer_device_check_viva_digital);
		im_viva_check = (ImageView) v.findViewById(R.id.im_airfryer_device_check_viva);
		im_daily_check = (ImageView) v.findViewById(R.id.im_airfryer_device_check_daily_t);
		im_eole_check = (ImageView) v.findViewById(R.id.im_airfryer_device_check_eole_t);
		im_eole_avance_check =  (ImageView) v.findViewById(R.id.im_airfryer_device_check_eole_avance_t);
	}

	@Override
	public void onClick(View v) {
		
		// Each case builds an OK/Cancel listener and a dialog, but shows the dialog only when that
		// row's check marker is not visible, so tapping the current model changes nothing.
		switch (v.getId()) {
		case R.id.ll_airfryer_devices_avance:

			XDialog.dialogOnClickListener mAvance = new XDialog.dialogOnClickListener() {

				@Override
				public void onOkButtonClick() {

					// OK path order: store the model string, set every bar and marker so only this
					// row is selected, update prefs through handleDeviceChange, then dismiss.
					device = "Avance";
					im_avance.setImageResource(R.drawable.press_bar);
					im_viva_digital.setImageResource(R.drawable.unpress_bar);
					im_viva.setImageResource(R.drawable.unpress_bar);
					im_daily.setImageResource(R.drawable.unpress_bar);
					im_eole.setImageResource(R.drawable.unpress_bar);
					im_eole_avance.setImageResource(R.drawable.unpress_bar);
					
					im_avance_check.setVisibility(View.VISIBLE);
					im_viva_digital_check.setVisibility(View.GONE);
					im_viva_check.setVisibility(View.GONE);
					im_daily_check.setVisibility(View.GONE);
					im_eole_check.setVisibility(View.GONE);
					im_eole_avance_check.setVisibility(View.GONE);
					
					handleDeviceChange(device);
					xdialog.dismiss();

				}

				@Override
				public void onCancelButtonClick() {
					xdialog.dismiss();
				}

			};

			// The dialog is created even when it will not be shown, replacing the one held in
			// xdialog.
			xdialog = new XDialog(getActivity(), mAvance, settingsdialogTAG);
			if(im_avance_check.getVisibility() != View.VISIBLE){
				xdialog.show();
			}
			break;

		case R.id.ll_airfryer_devices_viva_digital:

			XDialog.dialogOnClickListener mVivaDigital = new XDialog.dialogOnClickListener() {

				@Override
				public void onOkButtonClick() {

					// The viva digital row stores the string "Viva_Plus", the same value onResume
					// matches.
					device = "Viva_Plus";
					im_avance.setImageResource(R.drawable.unpress_bar);
					im_viva_digital.setImageResource(R.drawable.press_bar);
					im_viva.setImageResource(R.drawable.unpress_bar);
					im_daily.setImageResource(R.drawable.unpress_bar);
					im_eole.setImageResource(R.drawable.unpress_bar);
					im_eole_avance.setImageResource(R.drawable.unpress_bar);
					
					im_avance_check.setVisibility(View.GONE);
					im_viva_digital_check.setVisibility(View.VISIBLE);
					im_viva_check.setVisibility(View.GONE);
					im_daily_check.setVisibility(View.GONE);
					im_eole_check.setVisibility(View.GONE);
					im_eole_avance_check.setVisibility(View.GONE);
					
					handleDeviceChange(device);
					xdialog.dismiss();

				}

				@Override
				public void onCancelButtonClick() {
					xdialog.dismiss();
				}

			};

			xdialog = new XDialog(getActivity(), mVivaDigital, settingsdialogTAG);
			if(im_viva_digital_check.getVisibility() != View.VISIBLE){
				xdialog.show();
			}
			break;
		
		case R.id.ll_airfryer_devices_viva:

			XDialog.dialogOnClickListener mViva = new XDialog.dialogOnClickListener() {

				@Override
				public void onOkButtonClick() {

					device = "Viva";
					im_avance.setImageResource(R.drawable.unpress_bar);
					im_viva_digital.setImageResource(R.drawable.unpress_bar);
					im_viva.setImageResource(R.drawable.press_bar);
					im_daily.setImageResource(R.drawable.unpress_bar);
					im_eole.setImageResource(R.drawable.unpress_bar);
					im_eole_avance.setImageResource(R.drawable.unpress_bar);
					
					im_avance_check.setVisibility(View.GONE);
					im_viva_digital_check.setVisibility(View.GONE);
					im_viva_check.setVisibility(View.VISIBLE);
					im_daily_check.setVisibility(View.GONE);
					im_eole_check.setVisibility(View.GONE);
					im_eole_avance_check.setVisibility(View.GONE);

					handleDeviceChange(device);
					xdialog.dismiss();

				}
				
				@Override
				public void onCancelButtonClick() {
					xdialog.dismiss();
				}

			};

			xdialog = new XDialog(getActivity(), mViva, settingsdialogTAG);
			if (im_viva_check.getVisibility() != View.VISIBLE) {
				xdialog.show();
			}
			break;

		case R.id.ll_airfryer_devices_eole_avance:
			
			XDialog.dialogOnClickListener mEole_Avance = new XDialog.dialogOnClickListener() {
				
				@Override
				public void onOkButtonClick() {
					
					// The eole avance row stores "Avance_Turbostar".
					device = "Avance_Turbostar";
					im_avance.setImageResource(R.drawable.unpress_bar);
					im_viva_digital.setImageResource(R.drawable.unpress_bar);
					im_viva.setImageResource(R.drawable.unpress_bar);
					im_daily.setImageResource(R.drawable.unpress_bar);
					im_eole.setImageResource(R.drawable.unpress_bar);
					im_eole_avance.setImageResource(R.drawable.press_bar);
					
					im_avance_check.setVisibility(View.GONE);
					im_viva_digital_check.setVisibility(View.GONE);
					im_viva_check.setVisibility(View.GONE);
					im_daily_check.setVisibility(View.GONE);
					im_eole_check.setVisibility(View.GONE);
					im_eole_avance_check.setVisibility(View.VISIBLE);
					
					handleDeviceChange(device);
					xdialog.dismiss();
				}
				
				@Override
				public void onCancelButtonClick() {
					xdialog.dismiss();
				}
			};
			
			xdialog = new XDialog(getActivity(), mEole_Avance, settingsdialogTAG);
			if (im_eole_avance_check.getVisibility() != View.VISIBLE) {
				xdialog.show();
			}
			break;
			
		case R.id.ll_airfryer_devices_daily:

			XDialog.dialogOnClickListener mDaily = new XDialog.dialogOnClickListener() {

				@Override
				public void onOkButtonClick() {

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
					im_eole_check.setVisibility(View.GONE);
					im_eole_avance_check.setVisibility(View.GONE);
					
					handleDeviceChange(device);
					xdialog.dismiss();

				}

				@Override
				public void onCancelButtonClick() {
					xdialog.dismiss();
				}

			};

			xdialog = new XDialog(getActivity(), mDaily, settingsdialogTAG);
			if(im_daily_check.getVisibility() != View.VISIBLE){
				xdialog.show();
			}
			break;
			
		case R.id.ll_airfryer_devices_eole:

			XDialog.dialogOnClickListener mEole = new XDialog.dialogOnClickListener() {

				@Override
				public void onOkButtonClick() {

					// The eole row stores "Eole_Analogue".
					device = "Eole_Analogue";
					im_avance.setImageResource(R.drawable.unpress_bar);
					im_viva_digital.setImageResource(R.drawable.unpress_bar);
					im_viva.setImageResource(R.drawable.unpress_bar);
					im_daily.setImageResource(R.drawable.unpress_bar);
					im_eole.setImageResource(R.drawable.press_bar);
					im_eole_avance.setImageResource(R.drawable.unpress_bar);
					
					im_avance_check.setVisibility(View.GONE);
					im_viva_digital_check.setVisibility(View.GONE);
					im_viva_check.setVisibility(View.GONE);
					im_daily_check.setVisibility(View.GONE);
					im_eole_check.setVisibility(View.VISIBLE);
					im_eole_avance_check.setVisibility(View.GONE);
					
					handleDeviceChange(device);
					xdialog.dismiss();

				}

				@Override
				public void onCancelButtonClick() {
					xdialog.dismiss();
				}

			};

			xdialog = new XDialog(getActivity(), mEole, settingsdialogTAG);
			if(im_eole_check.getVisibility() != View.VISIBLE){
				xdialog.show();
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Compares the new model with the saved "prefDevice" (default ""). Example: saved "Viva", new
	 * "Daily": daily settings are enabled, "device_last_selected" becomes "Viva", "prefDevice"
	 * becomes "Daily", and data is reset. Saved "Daily", new "Daily": only the daily settings call
	 * runs. With nothing saved, any choice counts as a change.
	 */
	private void handleDeviceChange(String newApplianceSelected){
		String currApplianceSelected = AirfryerSharedPreferences.GetInstance(
				getActivity()).getAirfryerPrefs(
				"prefDevice", "");

		// The sibling fragment is found by its simple class name tag; all work below, including
		// saving the preference, runs only when it is found.
		Fragment tSettingsMainViewfragment = getActivity().getSupportFragmentManager()
				.findFragmentByTag(TSettingsMainViewFragment.class.getSimpleName());

		if (tSettingsMainViewfragment != null) {
			// Only "Daily" enables the daily fryer options; every other model disables them.
			if (newApplianceSelected.equals("Daily"))
				((TSettingsMainViewFragment) tSettingsMainViewfragment)
						.enableDailyFryerSettings();
			else
				((TSettingsMainViewFragment) tSettingsMainViewfragment)
						.disableDailyFryerSettings();
			
			if (!currApplianceSelected.equals(newApplianceSelected)) {
				AppLogger.Log.d(getClass().getSimpleName(),
						"Device preference has changed since last config");
				isApplianceChanged = true;
				//Updating shared prefs for last known selection and new selection
				AirfryerSharedPreferences.GetInstance(
						getActivity())
						.saveAirfryerStringPrefs(
								"device_last_selected",
								currApplianceSelected);
				// The old value was stored under "device_last_selected" first, so it is kept
				// before "prefDevice" is overwritten.
				AirfryerSharedPreferences.GetInstance(
						getActivity()).saveAirfryerStringPrefs(
						"prefDevice", newApplianceSelected);
				
				//Resetting the recipe's data from appDir when appliance changes
				AirfryerUtility.reinitializeAppFolderData(getActivity(), true);
				((AirFryerMainActivity)getActivity()).disableAlarmIcon();
				// These resets run only after the new model is saved.
				ShoppingListUtils.deleteShoppingList(getActivity());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Matches the last selected model case-insensitively against the same strings the OK
		// handlers store. Only the matching row is turned on; no other marker is hidden here.
		if (AirfryerUtility.getModelLastSelected(mContext).toString()
				.equalsIgnoreCase("Avance")) {
			im_avance_check.setVisibility(View.VISIBLE);
			im_avance.setImageResource(R.drawable.press_bar);

		} else if (AirfryerUtility.getModelLastSelected(mContext).toString()
				.equalsIgnoreCase("Viva_Plus")) {
			
			// Don't-own flow: leave Viva_Plus unmarked once and reset the flag
			if (!AirfryerSharedPreferences.GetInstance(getActivity())
					.getAirfryerBooleanPrefs(
							"dont_own")) {

				im_viva_digital_check.setVisibility(View.VISIBLE);
				im_viva_digital.setImageResource(R.drawable.press_bar);

			} else {
				// Because the row stays unmarked this time, tapping Viva_Plus will open the
				// confirmation dialog.
				AirfryerSharedPreferences.GetInstance(getActivity())
						.saveAirfryerBooleanPrefs(
								"dont_own", false);
			}
		}

		else if (AirfryerUtility.getModelLastSelected(mContext).toString()
				.equalsIgnoreCase("Viva")) {
			im_viva_check.setVisibility(View.VISIBLE);
			im_viva.setImageResource(R.drawable.press_bar);
			
		} else if (AirfryerUtility.getModelLastSelected(mContext).toString()
				.equalsIgnoreCase("Daily")) {
			im_daily_check.setVisibility(View.VISIBLE);
			im_daily.setImageResource(R.drawable.press_bar);
		
		}  else if (AirfryerUtility.getModelLastSelected(mContext).toString()
				.equalsIgnoreCase("Eole_Analogue")) {
			im_eole_check.setVisibility(View.VISIBLE);
			im_eole.setImageResource(R.drawable.press_bar);
			
		} else if (AirfryerUtility.getModelLastSelected(mContext).toString()
				.equalsIgnoreCase("Avance_Turbostar")) {
			im_eole_avance_check.setVisibility(View.VISIBLE);
			im_eole_avance.setImageResource(R.drawable.press_bar);
			
		}
		// Sent on every resume, including returns from a dialog or another screen.
		AirfryerUtility.sendPageAnalytics(context,
				"settings_page_device_selection");
	}
	@Override
	public void onPause() {
		super.onPause();
		// Records this page as the previous one for the application-wide page tracking.
		AirFryerApplication.getInstance().setmPreviousPage("settings_page_device_selection");
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved; onResume restores the selection from stored prefs.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// One action per stop, carrying the current "prefDevice". Several changes before a stop
		// send only the final model, and clearing the flag stops a later stop from resending.
		if(isApplianceChanged){
			ADBMobile.trackAction("sendData", "applianceSelected", AirfryerSharedPreferences.GetInstance(
					getActivity()).getAirfryerPrefs(
					"prefDevice"));
			isApplianceChanged = false;
		}
	}
}
