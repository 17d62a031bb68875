/*
 * Backs a settings screen where the user picks one of six appliance models from a list, a
 * temperature unit, a weight unit and a country, and saves those choices to preferences.
 * onCreateView inflates the layout, builds the parallel image and name lists for the adapter, and
 * checks radio buttons from stored values; which country buttons are shown depends on the current
 * model. Tapping an unselected model row asks for confirmation through XDialog; on OK the shared
 * isSelected array is left with a single 1, and a real model change resets app data, the shopping
 * list and the visible countries. onResume marks the stored model in isSelected, and onStop reads
 * every radio group back, reports changed values to analytics and saves them. A click-swallowing
 * overlay is shown for one model only.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.philips.cl.di.kitchenappliances.adapters.AirfryerDeviceAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XDialog;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.AirfryerProductInfo;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.fragments.MainMenuButtonClickListner;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as its own item-click listener for the appliance list; its state lives in fields that
 * onCreateView fills, that onItemClick and onResume change, and that onStop writes back to
 * preferences.
 */
public class MSettingsView extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Kept across onCreateView calls so it can be returned unchanged while the fragment is
	 * visible; onStop looks up the three radio groups in it.
	 */
	private View inflatedView;
	private AirfryerDeviceAdapter mAdapter;
	/**
	 * Drawable ids for the six rows. This list, listDeviceNames, isSelected and the onItemClick
	 * branches must all use the same row order.
	 */
	private ArrayList<Integer> listDevices;
	private ArrayList<String> listDeviceNames;
	/**
	 * Rebuilt on every row click; the OK and cancel callbacks dismiss whichever instance this
	 * field points to at that moment.
	 */
	private XDialog xdialog;
	/**
	 * Confirmation message passed to XDialog, loaded in onCreateView before any row can be
	 * clicked.
	 */
	private String settingsdialogTAG;
	/**
	 * One flag per appliance row, where 1 means selected. After OK in onItemClick exactly one
	 * entry is 1; onResume only sets the stored model's entry. The same array is given to the
	 * adapter at creation and passed again through refreshList after each change.
	 */
	private int[] isSelected = { 0, 0, 0, 0, 0, 0 };
	private AirfryerProductInfo mAirfryerProductInfo = null;
	/** Radio Buttons for Temperature and Weight Preference **/
	private RadioButton radioButton_centigrade, radioButton_fahrenheit,
			radioButton_metrics, radioButton_imperial, radioButton_US_Customary;

	/**
	 * Loaded in updateUserPreference and replaced in onStop by the checked radio button. If no
	 * button in a group is checked, the loaded value is written back unchanged.
	 */
	private AirfryerParams.UserWeightPreference weightPref;
	private AirfryerParams.UserTemperaturePreference tempPref;

	/**
	 * Thirty country buttons, numbered to match the stored country code that updateCountryViews
	 * switches on; visibleCountries decides which of them are shown for the current model.
	 */
	private RadioButton rbCountry1, rbCountry2,rbCountry3,rbCountry4, rbCountry5,rbCountry6, rbCountry7,
	rbCountry8, rbCountry9,rbCountry10, rbCountry11,rbCountry12, rbCountry13,rbCountry14, rbCountry15,
	rbCountry16, rbCountry17,rbCountry18, rbCountry19,rbCountry20, rbCountry21,rbCountry22, rbCountry23,rbCountry24, rbCountry25,rbCountry26,
	rbCountry27,rbCountry28,rbCountry29,rbCountry30;

	/**
	 * onItemClick and onResume make this overlay visible only for the Daily model and gone for the
	 * other five.
	 */
	private FrameLayout fl_settings_disable;

	private ListView listView;
	private MainMenuButtonClickListner mButtonClickListner = null;
	/**
	 * Weak reference to the activity, read through get() in onResume and handed to the page
	 * analytics call.
	 */
	private WeakReference<Context> context;
	/**
	 * Set by handleDeviceChange when the stored model really changes, then reported and cleared in
	 * onStop, so one change yields one analytics event.
	 */
	private boolean isApplianceChanged =false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured before the container check, so context is set even when no view is created.
		context = new WeakReference<>(getActivity());

		// With no container the fragment returns no view, and the list, overlay and button setup
		// below is skipped.
		if (container == null) {
			return null;
		}
		// The existing view is reused only while the fragment is visible; otherwise a fresh layout
		// is inflated and every view field below is rebound to it.
		if (inflatedView != null && isVisible()) {
			return inflatedView;
		}
		inflatedView = inflater.inflate(R.layout.settings_main, container,false);

		// initViews and updateCountryViews must run after the inflate because they look buttons up
		// in inflatedView; updateUserPreference later checks the unit buttons that initViews
		// found.
		initViews();
		prepareList();
		// The adapter takes the two lists built by prepareList and the isSelected array, so
		// prepareList must run first.
		mAdapter = new AirfryerDeviceAdapter(getActivity(), listDeviceNames,listDevices, isSelected);
		settingsdialogTAG = getResources().getString(R.string.change_confirmation);
		listView = (ListView) inflatedView.findViewById(R.id.lv_airfryer_device_items);
		listView.setAdapter(mAdapter);
		// Runs after setAdapter because the helper does nothing when the list has no adapter.
		setListViewHeightBasedOnChildren(listView);
		// Looked up here so the overlay exists before onItemClick or onResume change its
		// visibility.
		fl_settings_disable = (FrameLayout) inflatedView.findViewById(R.id.FrameLayoutSetttingsMobile);
		listView.setOnItemClickListener(this);
		// Binds the thirty country buttons, hides those not offered for the current model, and
		// checks the stored country.
		updateCountryViews(inflatedView);
		// Swallow clicks so the overlay blocks the settings beneath it
		fl_settings_disable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		updateUserPreference();
		return inflatedView;
	}

	/**
	 * Initialize the views.
	 * */
	private void initViews() {

		radioButton_centigrade = (RadioButton) inflatedView.findViewById(R.id.radio_centigrade_id);
		radioButton_fahrenheit = (RadioButton) inflatedView.findViewById(R.id.radio_farenhit_id);
		radioButton_metrics = (RadioButton) inflatedView.findViewById(R.id.radioButton1);
		radioButton_imperial = (RadioButton) inflatedView.findViewById(R.id.radioButton2);
		radioButton_US_Customary = (RadioButton) inflatedView.findViewById(R.id.radioButton3);
	}

	private void updateCountryViews(View inflatedView){
		rbCountry1 = (RadioButton) inflatedView.findViewById(R.id.radioButton1CountryM);
		rbCountry2 = (RadioButton) inflatedView.findViewById(R.id.radioButton2CountryM);
		rbCountry3 = (RadioButton) inflatedView.findViewById(R.id.radioButton3CountryM);
		rbCountry4 = (RadioButton) inflatedView.findViewById(R.id.radioButton4CountryM);
		rbCountry5 = (RadioButton) inflatedView.findViewById(R.id.radioButton5CountryM);
		rbCountry6 = (RadioButton) inflatedView.findViewById(R.id.radioButton6CountryM);
		rbCountry7 = (RadioButton) inflatedView.findViewById(R.id.radioButton7CountryM);
		rbCountry8 = (RadioButton) inflatedView.findViewById(R.id.radioButton8CountryM);
		rbCountry9 = (RadioButton) inflatedView.findViewById(R.id.radioButton9CountryM);
		rbCountry10 = (RadioButton) inflatedView.findViewById(R.id.radioButton10CountryM);
		rbCountry11 = (RadioButton) inflatedView.findViewById(R.id.radioButton11CountryM);
		rbCountry12 = (RadioButton) inflatedView.findViewById(R.id.radioButton12CountryM);
		rbCountry13 = (RadioButton) inflatedView.findViewById(R.id.radioButton13CountryM);
		rbCountry14 = (RadioButton) inflatedView.findViewById(R.id.radioButton14CountryM);
		rbCountry15 = (RadioButton) inflatedView.findViewById(R.id.radioButton15CountryM);
		rbCountry16 = (RadioButton) inflatedView.findViewById(R.id.radioButton16CountryM);
		rbCountry17 = (RadioButton) inflatedView.findViewById(R.id.radioButton17CountryM);
		rbCountry18 = (RadioButton) inflatedView.findViewById(R.id.radioButton18CountryM);
		rbCountry19 = (RadioButton) inflatedView.findViewById(R.id.radioButton19CountryM);
		rbCountry20 = (RadioButton) inflatedView.findViewById(R.id.radioButton20CountryM);
		rbCountry21 = (RadioButton) inflatedView.findViewById(R.id.radioButton21CountryM);
		rbCountry22 = (RadioButton) inflatedView.findViewById(R.id.radioButton22CountryM);
		rbCountry23 = (RadioButton) inflatedView.findViewById(R.id.radioButton23CountryM);
		rbCountry24 = (RadioButton) inflatedView.findViewById(R.id.radioButton24CountryM);
		rbCountry25 = (RadioButton) inflatedView.findViewById(R.id.radioButton25CountryM);
		rbCountry26 = (RadioButton) inflatedView.findViewById(R.id.radioButton26CountryM);
		rbCountry27 = (RadioButton) inflatedView.findViewById(R.id.radioButton27CountryM);
		rbCountry28 = (RadioButton) inflatedView.findViewById(R.id.radioButton28CountryM);
		rbCountry29 = (RadioButton) inflatedView.findViewById(R.id.radioButton29CountryM);
		rbCountry30 = (RadioButton) inflatedView.findViewById(R.id.radioButton30CountryM);
		// Runs after every button field is assigned, because it reads and sets them, and before
		// the switch below, so the stored country's button is checked after any rbCountry21
		// fallback.
		visibleCountries();
		// Codes 1 to 30 check the button with the same number; any other code checks nothing here
		// and leaves whatever visibleCountries chose.
		switch(AirfryerUtility.getCountryCode(getActivity())){

		case 1:
			rbCountry1.setChecked(true);
			break;
		case 2:
			rbCountry2.setChecked(true);
			break;
		case 3:
			rbCountry3.setChecked(true);
			break;
		case 4:
			rbCountry4.setChecked(true);
			break;
		case 5:
			rbCountry5.setChecked(true);
			break;
		case 6:
			rbCountry6.setChecked(true);
			break;
		case 7:
			rbCountry7.setChecked(true);
			break;
		case 8:
			rbCountry8.setChecked(true);
			break;
		case 9:
			rbCountry9.setChecked(true);
			break;
		case 10:
			rbCountry10.setChecked(true);
			break;
		case 11:
			rbCountry11.setChecked(true);
			break;
		case 12:
			rbCountry12.setChecked(true);
			break;
		case 13:
			rbCountry13.setChecked(true);
			break;
		case 14:
			rbCountry14.setChecked(true);
			break;
		case 15:
			rbCountry15.setChecked(true);
			break;
		case 16:
			rbCountry16.setChecked(true);
			break;
		case 17:
			rbCountry17.setChecked(true);
			break;
		case 18:
			rbCountry18.setChecked(true);
			break;
		case 19:
			rbCountry19.setChecked(true);
			break;
		case 20:
			rbCountry20.setChecked(true);
			break;
		case 21:
			rbCountry21.setChecked(true);
			break;
		case 22:
			rbCountry22.setChecked(true);
			break;
		case 23:
			rbCountry23.setChecked(true);
			break;
		case 24:
			rbCountry24.setChecked(true);
			break;
		case 25:
			rbCountry25.setChecked(true);
			break;
		case 26:
			rbCountry26.setChecked(true);
			break;
		case 27:
			rbCountry27.setChecked(true);
			break;
		case 28:
			rbCountry28.setChecked(true);
			break;
		case 29:
			rbCountry29.setChecked(true);
			break;
		case 30:
			rbCountry30.setChecked(true);
			break;

		}

	}

	/**
	 * Update UI with user preference
	 * */
	private void updateUserPreference() {

		// Reads both stored preferences into the fields that onStop falls back on when a group has
		// no checked button.
		weightPref = AirfryerUtility.getUserWeightMetricsPreference(getActivity());

		tempPref = AirfryerUtility.getUserTemperatureUnitPreference(getActivity());

		// Checks the button that matches the stored value; a value with no case leaves the group
		// as it was inflated.
		switch (weightPref) {

		case METRIC_SYSTEM:
			radioButton_metrics.setChecked(true);
			break;
		case IMPERIAL_SYSTEM:
			radioButton_imperial.setChecked(true);
			break;
		case US_CUSTOMARY_SYSTEM:
			radioButton_US_Customary.setChecked(true);
			break;
		default:
			break;
		}

		switch (tempPref) {

		case Centigrade:
			radioButton_centigrade.setChecked(true);
			break;
		case Fahrenheit:
			radioButton_fahrenheit.setChecked(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Row i's image and name must sit at the same index in both lists; onItemClick maps positions
	 * 0 to 5 to the model strings Avance_Turbostar, Avance, Viva_Plus, Viva, Daily and
	 * Eole_Analogue in that order.
	 */
	public void prepareList() {
		listDevices = new ArrayList<Integer>();
		listDevices.add(R.drawable.avance_turbo_hd964x_mobile);
		listDevices.add(R.drawable.avance_hd924x_mobile);
		listDevices.add(R.drawable.viva_digital_hd923x_mobile);
		listDevices.add(R.drawable.viva_hd_922x_mobile);
		listDevices.add(R.drawable.daily_airfryer_m);
		listDevices.add(R.drawable.eole_m);


		listDeviceNames = new ArrayList<String>();
		// Each name has two lines, a title string and a model-number string joined by a newline.
		listDeviceNames.add(getString(R.string.eole_avance) + "\n" +getString(R.string.eole_avance_ctn));
		listDeviceNames.add(getString(R.string.avance_airfryer) + "\n"
				+ getString(R.string.modelname_avance_fryer));
		listDeviceNames.add(getString(R.string.viva_digital_airfryer) + "\n"
				+ getString(R.string.modelname_vivadigital_fryer));
		listDeviceNames.add(getString(R.string.viva_airfryer) + "\n"
				+ getString(R.string.modelname_viva_fryer));
		listDeviceNames.add(getString(R.string.Low_fat_fryer) + "\n"
				+ getString(R.string.modelname_lowfat_fryer));
		listDeviceNames.add(getString(R.string.eole_fryer) + "\n"
				+ getString(R.string.eole_ctn));
	}

	/**
	 * Picks the country buttons shown for the stored model, testing Daily, then Eole, then
	 * EoleAvance, then all other models. Each of the first three branches checks rbCountry21 when
	 * none of its own offered buttons is checked, hides a common set through goneCase, and then
	 * shows its own list.
	 */
	public void visibleCountries(){

		if(AirfryerUtility.isDaily(getActivity())){
			// Daily fallback, for example: with rbCountry5 checked, none of 10, 11, 12, 13 or 23
			// to 26 is checked, so rbCountry21 becomes checked.
			if(!rbCountry12.isChecked() && !rbCountry13.isChecked() && !rbCountry23.isChecked()
					&& !rbCountry24.isChecked() && !rbCountry25.isChecked() && !rbCountry26.isChecked() &&
					!rbCountry10.isChecked() && !rbCountry11.isChecked()){
				rbCountry21.setChecked(true);
			}
			// goneCase leaves 10 to 13, 21 and 23 to 27 alone, so each branch sets those itself;
			// here 27 is hidden and the others are shown.
			goneCase();
			rbCountry10.setVisibility(View.VISIBLE);rbCountry11.setVisibility(View.VISIBLE);rbCountry12.setVisibility(View.VISIBLE);
			rbCountry13.setVisibility(View.VISIBLE);rbCountry23.setVisibility(View.VISIBLE);rbCountry24.setVisibility(View.VISIBLE);
			rbCountry25.setVisibility(View.VISIBLE);rbCountry26.setVisibility(View.VISIBLE);
			rbCountry21.setVisibility(View.VISIBLE);rbCountry27.setVisibility(View.GONE);
		}
		else if(AirfryerUtility.isEole(getActivity())){
			// Eole fallback: if none of 27, 10, 12, 13 or 1 is checked, rbCountry21 is checked.
			if(!rbCountry27.isChecked() && !rbCountry10.isChecked() && !rbCountry12.isChecked() && !rbCountry13.isChecked() && !rbCountry1.isChecked()){
				rbCountry21.setChecked(true);
			}
			goneCase();
			// rbCountry1 was just hidden by goneCase and is shown again; 11 and 23 to 26 are
			// hidden explicitly because goneCase does not touch them.
			rbCountry1.setVisibility(View.VISIBLE);rbCountry10.setVisibility(View.VISIBLE);rbCountry11.setVisibility(View.GONE);rbCountry12.setVisibility(View.VISIBLE);
			rbCountry13.setVisibility(View.VISIBLE);rbCountry23.setVisibility(View.GONE);rbCountry24.setVisibility(View.GONE);
			rbCountry25.setVisibility(View.GONE);rbCountry26.setVisibility(View.GONE);
			rbCountry21.setVisibility(View.VISIBLE);rbCountry27.setVisibility(View.VISIBLE);
		}
		else if(AirfryerUtility.isEoleAvance(getActivity())){
			// EoleAvance offers twelve buttons besides the rbCountry21 fallback: 3, 5, 7, 8, 9,
			// 11, 12, 13, 22, 27, 28 and 30.
			if (!rbCountry3.isChecked() && !rbCountry5.isChecked() && !rbCountry7.isChecked() && !rbCountry8.isChecked() && !rbCountry9.isChecked() &&
					!rbCountry11.isChecked() && !rbCountry12.isChecked() && !rbCountry13.isChecked() && !rbCountry22.isChecked() && !rbCountry27.isChecked() && !rbCountry28.isChecked() && !rbCountry30.isChecked()) {
				rbCountry21.setChecked(true);
			}
			goneCase();
					rbCountry10.setVisibility(View.GONE);rbCountry23.setVisibility(View.GONE);rbCountry24.setVisibility(View.GONE);
					rbCountry25.setVisibility(View.GONE);rbCountry26.setVisibility(View.GONE);rbCountry3.setVisibility(View.VISIBLE);
					rbCountry5.setVisibility(View.VISIBLE);rbCountry7.setVisibility(View.VISIBLE);rbCountry8.setVisibility(View.VISIBLE);
					rbCountry9.setVisibility(View.VISIBLE);rbCountry11.setVisibility(View.VISIBLE);rbCountry12.setVisibility(View.VISIBLE);
					rbCountry13.setVisibility(View.VISIBLE);rbCountry21.setVisibility(View.VISIBLE);rbCountry22.setVisibility(View.VISIBLE);
					rbCountry27.setVisibility(View.VISIBLE); rbCountry28.setVisibility(View.VISIBLE);rbCountry30.setVisibility(View.VISIBLE);
		}

		else{
			// Other models: shows 1 to 9, 14 to 20, 22 and 27 to 30, changes no check state, and
			// leaves 10 to 13, 21 and 23 to 26 at their current visibility, from the layout or
			// from an earlier call after a model change.
			rbCountry1.setVisibility(View.VISIBLE);rbCountry2.setVisibility(View.VISIBLE);rbCountry3.setVisibility(View.VISIBLE);rbCountry4.setVisibility(View.VISIBLE);
			rbCountry5.setVisibility(View.VISIBLE);rbCountry6.setVisibility(View.VISIBLE);rbCountry7.setVisibility(View.VISIBLE);rbCountry8.setVisibility(View.VISIBLE);
			rbCountry9.setVisibility(View.VISIBLE);rbCountry14.setVisibility(View.VISIBLE);rbCountry15.setVisibility(View.VISIBLE);rbCountry16.setVisibility(View.VISIBLE);
			rbCountry17.setVisibility(View.VISIBLE);rbCountry18.setVisibility(View.VISIBLE);rbCountry19.setVisibility(View.VISIBLE);rbCountry20.setVisibility(View.VISIBLE);
			rbCountry27.setVisibility(View.VISIBLE);rbCountry22.setVisibility(View.VISIBLE);rbCountry28.setVisibility(View.VISIBLE);rbCountry29.setVisibility(View.VISIBLE);
			rbCountry30.setVisibility(View.VISIBLE);

		}
	}
	/**
	 * Hides the twenty buttons 1 to 9, 14 to 20, 22 and 28 to 30 that the three restricted
	 * branches start from.
	 */
	private void goneCase(){
		rbCountry1.setVisibility(View.GONE);rbCountry2.setVisibility(View.GONE);rbCountry3.setVisibility(View.GONE);rbCountry4.setVisibility(View.GONE);
		rbCountry5.setVisibility(View.GONE);rbCountry6.setVisibility(View.GONE);rbCountry7.setVisibility(View.GONE);rbCountry8.setVisibility(View.GONE);
		rbCountry9.setVisibility(View.GONE);rbCountry14.setVisibility(View.GONE);rbCountry15.setVisibility(View.GONE);rbCountry16.setVisibility(View.GONE);
		rbCountry17.setVisibility(View.GONE);rbCountry18.setVisibility(View.GONE);rbCountry19.setVisibility(View.GONE);rbCountry20.setVisibility(View.GONE);
		rbCountry22.setVisibility(View.GONE);rbCountry28.setVisibility(View.GONE);rbCountry29.setVisibility(View.GONE);rbCountry30.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Built fresh for each click, so the position it captures is the row that was tapped.
		XDialog.dialogOnClickListener msettingDialog = new XDialog.dialogOnClickListener() {

			@Override
			public void onOkButtonClick() {

				// After OK only the tapped position is 1. For example, {0,1,0,0,0,0} with a tap at
				// 4 becomes {0,0,0,0,1,0}; the else-if is reached only when i equals position.
				for (int i = 0; i < isSelected.length; i++) {
					if (i != position) {
						isSelected[i] = 0;

					} else if (isSelected[position] == 0) {

						isSelected[position] = 1;
					}
				}

				if (isSelected[0] == 0 && isSelected[1] == 0
						&& isSelected[2] == 0 && isSelected[3] == 0
						&& isSelected[4] == 0 && isSelected[5] == 0) {
					// No appliance selected

				} else if (isSelected[0] == 1) {
					// The branch order turns the single set flag into the model string stored as
					// prefDevice.
					String device = "Avance_Turbostar";
					fl_settings_disable.setVisibility(View.GONE);
					// handleDeviceChange compares this string with the stored model, so choosing
					// the current model again changes no data.
					handleDeviceChange(device);

				} else if (isSelected[1] == 1) {
					String device =  "Avance";
					fl_settings_disable.setVisibility(View.GONE);
					handleDeviceChange(device);

				} else if (isSelected[2] == 1) {
					String device =  "Viva_Plus";
					fl_settings_disable.setVisibility(View.GONE);
					handleDeviceChange(device);

				} else if (isSelected[3] == 1) {
					String device =  "Viva";
					fl_settings_disable.setVisibility(View.GONE);
					handleDeviceChange(device);

				} else if (isSelected[4] == 1) {
					String device = "Daily";
					// Daily is the only model that shows the overlay, the same rule onResume
					// applies.
					fl_settings_disable.setVisibility(View.VISIBLE);
					handleDeviceChange(device);

				} else if (isSelected[5] == 1) {
					String device =  "Eole_Analogue";
					fl_settings_disable.setVisibility(View.GONE);
					handleDeviceChange(device);

				}

				// Refreshes the row highlighting after the flags change. On cancel the flags and
				// list stay as they were.
				mAdapter.refreshList(isSelected);
				xdialog.dismiss();

			}

			@Override
			public void onCancelButtonClick() {
				xdialog.dismiss();
			}
		};

		xdialog = new XDialog(getActivity(), msettingDialog, settingsdialogTAG);
		// Tapping the row already marked 1 opens no dialog, although a new dialog object is still
		// assigned to xdialog.
		if (isSelected[position] != 1) {
			xdialog.show();
		}
	}

	/*
	  whenever a user selects a new appliance, check for any changes.
	  if yes, then reinit the data store and update the device prefs*/
	private void handleDeviceChange(String newApplianceSelected) {

		String currApplianceSelected = AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("prefDevice", "");

		// New appliance selected
		if (!(currApplianceSelected.equals(newApplianceSelected))) {
			AppLogger.Log.d(this.getClass().getSimpleName(), "Device preference has changed since last config");
			isApplianceChanged = true;

			// The old model is saved to device_last_selected before prefDevice is overwritten, so
			// it is kept.
			AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("device_last_selected",
					currApplianceSelected);

			AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("prefDevice",
					newApplianceSelected);

			// Runs after the new model is saved: it reinitializes app folder data, hides the alarm
			// icon, deletes the shopping list, and finally reruns visibleCountries so the country
			// buttons follow the change.
			AirfryerUtility.reinitializeAppFolderData(getActivity(), true);
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
			ShoppingListUtils.deleteShoppingList(getActivity());
			visibleCountries();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Maps the stored model name, compared case-insensitively, to its row flag and overlay
		// state, the reverse of the mapping in onItemClick. Only one flag is set to 1 and no other
		// entry is cleared; a name with no match changes neither the flags nor the overlay.
		if (AirfryerUtility.getModelLastSelected(context.get()).toString().equalsIgnoreCase("Avance")) {
			isSelected[1] = 1;

			fl_settings_disable.setVisibility(View.GONE);
		} else if (AirfryerUtility.getModelLastSelected(context.get()).toString().equalsIgnoreCase("Viva_Plus")) {
			isSelected[2] = 1;

			fl_settings_disable.setVisibility(View.GONE);
		} else if (AirfryerUtility.getModelLastSelected(context.get()).toString().equalsIgnoreCase("Viva")) {
			isSelected[3] = 1;

			fl_settings_disable.setVisibility(View.GONE);
		} else if (AirfryerUtility.getModelLastSelected(context.get()).toString().equalsIgnoreCase("Daily")) {
			isSelected[4] = 1;

			fl_settings_disable.setVisibility(View.VISIBLE);
		} else if (AirfryerUtility.getModelLastSelected(context.get()).toString().equalsIgnoreCase("Eole_Analogue")) {
			isSelected[5] = 1;

			fl_settings_disable.setVisibility(View.GONE);
		} else if (AirfryerUtility.getModelLastSelected(context.get()).toString().equalsIgnoreCase("Avance_Turbostar")) {
			isSelected[0] = 1;

			fl_settings_disable.setVisibility(View.GONE);
		}

		// Refresh the list with the current selection
		mAdapter.refreshList(isSelected);
		// Reports a page view for this screen each time the fragment resumes.
		AirfryerUtility.sendPageAnalytics(context,"settings_page");
	}

	/**
	 * Returns the stored prefDevice value, which is the model string saved by handleDeviceChange.
	 */
	public String selectedModel(String model) {
		String retStrFromPrfs = null;
		retStrFromPrfs = AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("prefDevice");

		return retStrFromPrfs;
	}

	@Override
	public void setTitle() {
		((XTextView) getActivity().findViewById(R.id.tvTitle))
				.setText(getString(R.string.leftmenusettings));

	}

	@Override
	public void setActionBarItemsVisibility() {
		// The search icon is hidden whenever this page sets up the action bar.
		AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity();
		airFryerMainActivity.disableSearchIcon();


		// Show alarm icon only if an alarm is set or a cooking session is running
		if (!(null == AirfryerSharedPreferences.GetInstance(getActivity())
				.getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname))) || (AirfryerUtility.getCookingSessionRecipeId(getActivity())!=null )) {
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		} else {
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
		}
	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stays null when no country button is checked, and that null is compared and saved below.
		String currentCountry = null;

		/**
		 * Preference update for user temperature setting
		 * **/
		RadioGroup tempSelectionRadioGroup = (RadioGroup) inflatedView.findViewById(R.id.radios);
		// With no unit checked the id matches no case and tempPref keeps the value loaded in
		// updateUserPreference.
		switch (tempSelectionRadioGroup.getCheckedRadioButtonId()) {
		case R.id.radio_centigrade_id:
			tempPref = AirfryerParams.UserTemperaturePreference.Centigrade;
			break;
		case R.id.radio_farenhit_id:
			tempPref = AirfryerParams.UserTemperaturePreference.Fahrenheit;
			break;
		default:
			break;
		}

		// Analytics fires only when the checked unit differs from the stored one, so this
		// comparison must run before setUserTemperatureUnitPreference; after the save the two
		// values would always match.
		if (radioButton_centigrade.isChecked() &&
				!AirfryerUtility.getUserTemperatureUnitPreference(getActivity()).equals(AirfryerParams.UserTemperaturePreference.Centigrade)){
			ADBMobile.trackAction("sendData","temperatureUnit", AirfryerParams.UserTemperaturePreference.Centigrade);
		} else if (radioButton_fahrenheit.isChecked() &&
				!AirfryerUtility.getUserTemperatureUnitPreference(getActivity()).equals(AirfryerParams.UserTemperaturePreference.Fahrenheit)) {
			ADBMobile.trackAction("sendData","temperatureUnit", AirfryerParams.UserTemperaturePreference.Fahrenheit);
		}
		AirfryerUtility.setUserTemperatureUnitPreference(getActivity(), tempPref);

		/**
		 * Preference update for user weight setting
		 * **/
		RadioGroup weightSelectionRadioGroup = (RadioGroup) inflatedView.findViewById(R.id.radiogr_id);
		// Follows the temperature rules: an unchecked group keeps weightPref, analytics fires only
		// on a change, and the comparison runs before the save.
		switch (weightSelectionRadioGroup.getCheckedRadioButtonId()) {
		case R.id.radioButton1:
			weightPref = AirfryerParams.UserWeightPreference.METRIC_SYSTEM;
			break;
		case R.id.radioButton2:
			weightPref = AirfryerParams.UserWeightPreference.IMPERIAL_SYSTEM;
			break;
		case R.id.radioButton3:
			weightPref = AirfryerParams.UserWeightPreference.US_CUSTOMARY_SYSTEM;
			break;
		default:
			break;
		}

		if (radioButton_metrics.isChecked() &&
				!AirfryerUtility.getUserWeightMetricsPreference(getActivity()).equals(AirfryerParams.UserWeightPreference.METRIC_SYSTEM)){
			ADBMobile.trackAction("sendData","metricUnitSelected", AirfryerParams.UserWeightPreference.METRIC_SYSTEM);
		} else if (radioButton_imperial.isChecked() &&
				!AirfryerUtility.getUserWeightMetricsPreference(getActivity()).equals(AirfryerParams.UserWeightPreference.IMPERIAL_SYSTEM)) {
			ADBMobile.trackAction("sendData","metricUnitSelected", AirfryerParams.UserWeightPreference.IMPERIAL_SYSTEM);
		} else if (radioButton_US_Customary.isChecked() &&
				!AirfryerUtility.getUserWeightMetricsPreference(getActivity()).equals(AirfryerParams.UserWeightPreference.US_CUSTOMARY_SYSTEM)) {
			ADBMobile.trackAction("sendData","metricUnitSelected", AirfryerParams.UserWeightPreference.US_CUSTOMARY_SYSTEM);
		}

		AirfryerUtility.setUserWeightMetricsPreference(getActivity(), weightPref);

		/**
		 * Preference update for user Country setting
		 * **/
		RadioGroup rgSelectcountry = (RadioGroup) inflatedView.findViewById(R.id.radio_country);
		// Each of the thirty button ids maps to that button's displayed text, which becomes the
		// stored country string.
		switch (rgSelectcountry.getCheckedRadioButtonId()) {
		case R.id.radioButton1CountryM:
			currentCountry = rbCountry1.getText().toString();
			break;
		case R.id.radioButton7CountryM:
			currentCountry = rbCountry7.getText().toString();
			break;
		case R.id.radioButton13CountryM:
			currentCountry = rbCountry13.getText().toString();
			break;
		case R.id.radioButton12CountryM:
			currentCountry = rbCountry12.getText().toString();
			break;
		case R.id.radioButton17CountryM:
			currentCountry = rbCountry17.getText().toString();
			break;
		case R.id.radioButton16CountryM:
			currentCountry = rbCountry16.getText().toString();
			break;
		case R.id.radioButton15CountryM:
			currentCountry = rbCountry15.getText().toString();
			break;
		case R.id.radioButton27CountryM:
			currentCountry = rbCountry27.getText().toString();
			break;
		case R.id.radioButton23CountryM:
			currentCountry = rbCountry23.getText().toString();
			break;
		case R.id.radioButton24CountryM:
			currentCountry = rbCountry24.getText().toString();
			break;
		case R.id.radioButton30CountryM:
			currentCountry = rbCountry30.getText().toString();
			break;
		case R.id.radioButton8CountryM:
			currentCountry = rbCountry8.getText().toString();
			break;
		case R.id.radioButton3CountryM:
			currentCountry = rbCountry3.getText().toString();
			break;
		case R.id.radioButton6CountryM:
			currentCountry = rbCountry6.getText().toString();
			break;
		case R.id.radioButton28CountryM:
			currentCountry = rbCountry28.getText().toString();
			break;
		case R.id.radioButton2CountryM:
			currentCountry = rbCountry2.getText().toString();
			break;
		case R.id.radioButton22CountryM:
			currentCountry = rbCountry22.getText().toString();
			break;
		case R.id.radioButton10CountryM:
			currentCountry = rbCountry10.getText().toString();
			// Choosing rbCountry10 while a different country is stored clears preferences. This
			// read must come before currentCountry is saved below, which would make both values
			// equal.
			if (!currentCountry.equals(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("currentCountry"))) {
				AirfryerUtility.clearPreferences(getActivity());
			}
			break;
		case R.id.radioButton11CountryM:
			currentCountry = rbCountry11.getText().toString();
			break;
		case R.id.radioButton25CountryM:
			currentCountry = rbCountry25.getText().toString();
			break;
		case R.id.radioButton18CountryM:
			currentCountry = rbCountry18.getText().toString();
			break;
		case R.id.radioButton5CountryM:
			currentCountry = rbCountry5.getText().toString();
			break;
		case R.id.radioButton20CountryM:
			currentCountry = rbCountry20.getText().toString();
			break;
		case R.id.radioButton29CountryM:
			currentCountry = rbCountry29.getText().toString();
			break;
		case R.id.radioButton26CountryM:
			currentCountry = rbCountry26.getText().toString();
			break;
		case R.id.radioButton9CountryM:
			currentCountry = rbCountry9.getText().toString();
			break;
		case R.id.radioButton4CountryM:
			currentCountry = rbCountry4.getText().toString();
			break;
		case R.id.radioButton19CountryM:
			currentCountry = rbCountry19.getText().toString();
			break;
		case R.id.radioButton14CountryM:
			currentCountry = rbCountry14.getText().toString();
			break;
		case R.id.radioButton21CountryM:
			currentCountry = rbCountry21.getText().toString();
			break;
		}

		// TextUtils.equals treats two nulls as equal and null against text as different, so a
		// first-ever country choice is reported.
		if (!TextUtils.equals(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("currentCountry"), currentCountry)){
			ADBMobile.trackAction("sendData","countrySelected", currentCountry);
		}
		// Saved on every stop, even when the value has not changed.
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("currentCountry", currentCountry);


		// Reports the model stored by handleDeviceChange once and clears the flag, so a later stop
		// without a new selection sends nothing.
		if (isApplianceChanged) {
			ADBMobile.trackAction("sendData","applianceSelected",AirfryerSharedPreferences.GetInstance(getActivity())
					.getAirfryerPrefs("prefDevice"));
			isApplianceChanged =false;
		}


	}

	/**
	 * Sets the ListView height to the sum of its row heights plus dividers, so every row is laid
	 * out at once and none scrolls inside the list. Rows come from the adapter, with each previous
	 * row view passed back as the convert view, and are measured at their natural height.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            // Built from the list's current width in UNSPECIFIED mode, so the width is only a hint
            // to each row.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                view = listAdapter.getView(i, view, listView);
                // Only the first row gets explicit layout params; later calls pass that view back
                // to getView as the convert view.
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams
                            (desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit between rows, so there are count - 1 of them: six rows of 120 px with a
            // 2 px divider give 720 + 5 × 2 = 730 px.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		// Records this screen as the previous page in the application object whenever the fragment
		// pauses.
		AirFryerApplication.getInstance().setmPreviousPage("settings_page");
		
	}
}
