/*
 * Runs the onboarding step where the user picks the air fryer model they own. The models listed
 * depend on the country code. Only one row can be selected at a time, tracked in the isSelected
 * flags, which the adapter also receives. Get Started maps the selected row to an internal device
 * id; if the user says they own none, a fixed Viva_Plus id is used instead. That id is saved to
 * preferences and analytics, then the activity finishes and the main activity starts.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.philips.cl.di.kitchenappliances.adapters.AirfryerDeviceAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class WelcomeScreenTwoFragmentMobile extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private ListView listView;
	private AirfryerDeviceAdapter mAdapter;
	private ArrayList<Integer> listDevices;
	private ArrayList<String> listDeviceNames;
	private Button btn_getStarted;
	/**
	 * One flag per list row: 1 for the selected row and 0 otherwise. Six slots match the longest
	 * list prepareList can build, reached for country code 12 or 13, which get all three optional
	 * models plus the three shared ones.
	 */
	private int[] isSelected ={0,0,0,0,0,0};
	/**
	 * Internal id of the chosen model; it stays null until Get Started or the don't-own link sets
	 * it, which controls whether onPause records anything.
	 */
	private String device;
	private XTextView tv_dont_own_any;
	private View view;
	/**
	 * Maps each display key in listDeviceNames to the internal device id that gets saved in
	 * preferences.
	 */
	private HashMap<String,String> mappedDeviceNames;

	/**
	 * Default only; onCreateView overwrites it before prepareList reads it.
	 */
	private int countryCode=21;
	private WeakReference<Context> context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		context = new WeakReference<Context>(getActivity());

		// Must run before prepareList, which chooses the models from this code.
		countryCode = AirfryerUtility.getCountryCode(getActivity());

		if (container == null) {
			return null;
		}

		// A cached view keeps the list, the adapter and the current selection instead of
		// rebuilding them.
		if (view != null) {
			return view;
		}

		if (view == null) {
			view = inflater.inflate(R.layout.fragment_welcome_two_mobile, container, false);
			prepareList();
			// The adapter gets the same isSelected array the fragment changes, and refreshList
			// passes it back after each tap.
			mAdapter = new AirfryerDeviceAdapter(getActivity(), listDeviceNames, listDevices, isSelected);
			listView = (ListView)view.findViewById(R.id.lv_airfryer_device_items);
			listView.setAdapter(mAdapter);

			btn_getStarted = (Button)view.findViewById(R.id.btn_get_started);
			tv_dont_own_any = (XTextView)view.findViewById(R.id.tv_dont_own);
			
			tv_dont_own_any.setText(getString(R.string.BtnDontOwnText));

			listView.setOnItemClickListener(this);
			btn_getStarted.setOnClickListener(this);
			tv_dont_own_any.setOnClickListener(this);
		}
		return view;
	}


	/**
	 * Fills three aligned structures: drawable ids and display keys share list positions, and each
	 * key maps to an internal id. Optional models sit at fixed places, giving the order Turbostar,
	 * Avance, Viva_Plus, Viva, Daily, Eole. For example, code 11 yields five rows from
	 * Avance_Turbostar to Daily, code 1 yields Avance, Viva_Plus, Viva and Eole_Analogue, and code
	 * 21 yields only the three shared models.
	 */
	public void prepareList()
	{
		listDevices =  new ArrayList<Integer>();
		listDeviceNames = new ArrayList<String>();
		mappedDeviceNames = new HashMap<String, String>();

		// Some models are only offered for certain country codes
		if(countryCode == 3 || countryCode == 5 || countryCode == 7 ||countryCode == 8 || countryCode == 9 || countryCode == 11 || countryCode == 12 
				|| countryCode == 13 ||countryCode == 22 || countryCode == 27 || countryCode == 28 || countryCode == 30){
			
			listDevices.add(R.drawable.avance_turbo_hd964x_mobile);
			// The name and model joined on two lines serve both as the row text and as the key
			// into mappedDeviceNames.
			String deviceKey = getString(R.string.eole_avance)+"\n"+getString(R.string.eole_avance_ctn);
			listDeviceNames.add(deviceKey);
			mappedDeviceNames.put(deviceKey, "Avance_Turbostar");
		}

		listDevices.add(R.drawable.avance_hd924x_mobile);
		String deviceKey = getString(R.string.avance_airfryer)+"\n"+getString(R.string.modelname_avance_fryer);
		listDeviceNames.add(deviceKey);
		mappedDeviceNames.put(deviceKey, "Avance");

		listDevices.add(R.drawable.viva_digital_hd923x_mobile);
		deviceKey = getString(R.string.viva_digital_airfryer)+"\n"+ getString(R.string.modelname_vivadigital_fryer);
		listDeviceNames.add(deviceKey);
		mappedDeviceNames.put(deviceKey, "Viva_Plus");

		listDevices.add(R.drawable.viva_hd_922x_mobile);
		deviceKey = getString(R.string.viva_airfryer)+"\n"+getString(R.string.modelname_viva_fryer);
		listDeviceNames.add(deviceKey);
		mappedDeviceNames.put(deviceKey, "Viva");

		if(countryCode == 11 || countryCode == 12 || countryCode == 13 || countryCode == 10
				|| countryCode == 23 || countryCode == 24 || countryCode == 25 || countryCode == 26)
		{
			listDevices.add(R.drawable.daily_airfryer_m);
			deviceKey = getString(R.string.Low_fat_fryer)+"\n"+getString(R.string.modelname_lowfat_fryer);
			listDeviceNames.add(deviceKey);
			mappedDeviceNames.put(deviceKey, "Daily");
		}
		
	
		if(countryCode == 27 || countryCode == 10 || countryCode == 12 || 
				countryCode == 13 || countryCode == 1 )
		{
			listDevices.add(R.drawable.eole_m);
			deviceKey = getString(R.string.eole_fryer)+"\n"+getString(R.string.eole_ctn);
			listDeviceNames.add(deviceKey);
			mappedDeviceNames.put(deviceKey, "Eole_Analogue");
		}
	}


	@Override
	public void onClick(View view) 
	{
		if(view.getId() == R.id.btn_get_started)
		{
			// Proceeds only when some row is flagged; the loop then takes the first slot holding
			// 1, whose index is also its position in listDeviceNames.
			if(isSelected[0] != 0 || isSelected[1] != 0 || isSelected[2] != 0 || isSelected[3] != 0 || isSelected[4] != 0 || isSelected[5] != 0)
			{
				for (int i=0; i < isSelected.length; i++) 
				{
					if(isSelected[i] == 1)
					{
						device = mappedDeviceNames.get(listDeviceNames.get(i));
						break;
					}
				}

				goToHomeScreen();
			}
			else
			{
				Toast toast = Toast.makeText(getActivity(), "Select any Airfryer", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
			}
		}

		if(view.getId() == R.id.tv_dont_own)
		{
			// The don't-own link skips the list and stores a fixed Viva_Plus device plus a
			// dont_own flag before leaving.
			device = "Viva_Plus";
			AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerBooleanPrefs("dont_own", true);
			goToHomeScreen();
		}
	}

	/**
	 * Keeps a single selection: every other slot is cleared and the tapped slot set to 1, so
	 * tapping the selected row again leaves it selected. For example, position 2 turns
	 * {1,0,0,0,0,0} into {0,0,1,0,0,0}.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// The button is revealed on the first row tap.
		btn_getStarted.setVisibility(View.VISIBLE);

		for (int i = 0; i < isSelected.length; i++) {

			if(i != position)
			{
				isSelected[i] = 0;
			}

			else 
			{
				if(isSelected[position] == 0)
				{
					isSelected[position] = 1;
				}
			}
		}

		mAdapter.refreshList(isSelected);
	}

	/**
	 * Saves and reports the chosen device id, then closes the onboarding activity and starts the
	 * main activity. finish only schedules the close, so getActivity still works as the Intent
	 * context right after it.
	 */
	private void goToHomeScreen()
	{
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("prefDevice", device);
		ADBMobile.trackAction("sendData", "applianceSelected", device);
		getActivity().finish();

		Intent i = new Intent(getActivity(), AirFryerMainActivity.class);
		startActivity(i);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context, "start_page_device_selection");
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		// The previous page is recorded only once a device id has been chosen.
		if(device != null)
		{
			AirFryerApplication.getInstance().setmPreviousPage("start_page:applianceSelected:"+device);
		}
	}
}
