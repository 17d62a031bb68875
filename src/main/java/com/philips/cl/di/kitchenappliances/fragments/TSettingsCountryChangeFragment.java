/*
 * Lets the user pick a country from thirty radio buttons and stores the choice in the shared
 * preferences under "currentCountry". onCreateView inflates the layout and calls
 * updateCountryViews. That method checks the button matching the saved numeric country code, then
 * calls visibleCountries to narrow the list to the countries offered for the detected fryer model,
 * falling back to rbCountry21 when the saved one is not among them. Nothing is written while the
 * screen is open: onStop reads the selection back from rgSelectcountry, reports it to analytics
 * when it differs from the stored value, and then saves it. onResume and onPause report the page
 * to analytics and mark it as the previous page.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.lang.ref.WeakReference;

public class TSettingsCountryChangeFragment extends Fragment {
    private View inflatedView;
    /**
     * Holds the activity weakly; it is set in onCreateView and read only by onResume, which passes
     * it to sendPageAnalytics.
     */
    private WeakReference<Context> mContext;
    /**
     * Buttons are numbered to match the stored country code, so code n checks rbCountryn in
     * updateCountryViews. All of them are bound only in updateCountryViews, so they are null until
     * onCreateView has run with a non-null container.
     */
    private RadioButton rbCountry1,rbCountry2,rbCountry3,rbCountry4,rbCountry5,
    rbCountry6,rbCountry7,rbCountry8,rbCountry9,rbCountry10,rbCountry11,rbCountry12,rbCountry13,rbCountry14,rbCountry15,rbCountry16,rbCountry17,rbCountry18,rbCountry19,rbCountry20,rbCountry21,rbCountry22,rbCountry23,rbCountry24,rbCountry25,rbCountry26,rbCountry27,rbCountry28,rbCountry29,rbCountry30;
    /**
     * Group whose checked id onStop maps back to a button, and through that button's label to the
     * country name that gets stored.
     */
    RadioGroup rgSelectcountry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 mContext = new WeakReference<Context>(getActivity());
		View view = null;
		// Without a container no layout is inflated, so updateCountryViews never runs and no
		// button is bound.
		if (container == null) {
			return null;
		}

		inflatedView = inflater.inflate(R.layout.t_settingscountrychange, container, false);
		// Runs before the view is returned, so the saved country and the model-specific visibility
		// are already applied when the screen is first shown.
		updateCountryViews(inflatedView);
		view = inflatedView;
		return view;
	}

	/**
	 * Binds the country radio buttons, checks the saved country and applies the model-specific visibility.
	 * 
	 */
	private void updateCountryViews(View inflatedView) {
		rbCountry1 = (RadioButton)inflatedView.findViewById(R.id.radioButton1coun);
		rbCountry2 = (RadioButton)inflatedView.findViewById(R.id.radioButton2coun);
		rbCountry3 = (RadioButton)inflatedView.findViewById(R.id.radioButton3coun);
		rbCountry4 = (RadioButton)inflatedView. findViewById(R.id.radioButton4coun);
		rbCountry5 = (RadioButton)inflatedView.findViewById(R.id.radioButton5coun);
		rbCountry6 = (RadioButton)inflatedView.findViewById(R.id.radioButton6coun);
		rbCountry7 = (RadioButton)inflatedView. findViewById(R.id.radioButton7coun);
		rbCountry8 = (RadioButton)inflatedView.findViewById(R.id.radioButton8coun);
		rbCountry9 = (RadioButton)inflatedView.findViewById(R.id.radioButton9coun);
		rbCountry10 = (RadioButton)inflatedView.findViewById(R.id.radioButton10coun);
		rbCountry11 = (RadioButton)inflatedView. findViewById(R.id.radioButton11coun);
		rbCountry12 = (RadioButton)inflatedView.findViewById(R.id.radioButton12coun);
		rbCountry13 = (RadioButton)inflatedView.findViewById(R.id.radioButton13coun);
		rbCountry14 = (RadioButton)inflatedView.findViewById(R.id.radioButton14coun);
		rbCountry15 = (RadioButton)inflatedView. findViewById(R.id.radioButton15coun);
		rbCountry16 = (RadioButton)inflatedView.findViewById(R.id.radioButton16coun);
		rbCountry17 = (RadioButton)inflatedView.findViewById(R.id.radioButton17coun);
		rbCountry18 = (RadioButton)inflatedView.findViewById(R.id.radioButton18coun);
		rbCountry19 = (RadioButton)inflatedView. findViewById(R.id.radioButton19coun);
		rbCountry20 = (RadioButton)inflatedView.findViewById(R.id.radioButton20coun);
		rbCountry22 = (RadioButton)inflatedView.findViewById(R.id.radioButton22coun);
		rbCountry21 = (RadioButton)inflatedView.findViewById(R.id.radioButton21coun);
		rbCountry23 = (RadioButton)inflatedView.findViewById(R.id.radioButton23coun);
		rbCountry24 = (RadioButton)inflatedView.findViewById(R.id.radioButton24coun);
		rbCountry25 = (RadioButton)inflatedView.findViewById(R.id.radioButton25coun);
		rbCountry26 = (RadioButton)inflatedView.findViewById(R.id.radioButton26coun);
		rbCountry27 = (RadioButton)inflatedView.findViewById(R.id.radioButton27coun);
		rbCountry28 = (RadioButton)inflatedView.findViewById(R.id.radioButton28coun);
		rbCountry29 = (RadioButton)inflatedView.findViewById(R.id.radioButton29coun);
		rbCountry30 = (RadioButton)inflatedView.findViewById(R.id.radioButton30coun);
		rgSelectcountry=(RadioGroup)inflatedView.findViewById(R.id.rgCountry);
		
		//Check the radio button of the saved country
		int countryCode = AirfryerUtility.getCountryCode(getActivity());
		switch (countryCode) {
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
		
		 visibleCountries();
	}
	
	/**
	 * Tests isDaily, isEole and isEoleAvance in that order, so the first match wins. Each of those
	 * three branches first checks rbCountry21 if none of the model's offered countries is checked.
	 * It then calls goneCase and finally shows the model's own set while hiding the other buttons
	 * it names. The last branch, for any other model, only shows buttons and never changes the
	 * selection.
	 */
	private void visibleCountries() {
		if(AirfryerUtility.isDaily(getActivity())){
			
			// The test reads the checked state left by the switch in updateCountryViews and runs
			// before any hiding. A saved code 5, for example, leaves only rbCountry5 checked, no
			// listed button matches, and rbCountry21 gets checked instead. rbCountry21 is not part
			// of the test, so when it is already checked it is simply checked again.
			if(!rbCountry12.isChecked() && !rbCountry13.isChecked() && !rbCountry23.isChecked()  && !rbCountry24.isChecked() && !rbCountry25.isChecked() && !rbCountry26.isChecked()  && !rbCountry10.isChecked() && !rbCountry11.isChecked()){
				//fall back to rbCountry21 when the saved country is not offered for this model
				rbCountry21.setChecked(true);
			}
			
			// goneCase leaves 10 to 13, 21 and 23 to 27 untouched, which is why each model branch
			// sets every one of those explicitly afterwards.
			goneCase();
			
			rbCountry10.setVisibility(View.VISIBLE);
			rbCountry11.setVisibility(View.VISIBLE);
				
				rbCountry12.setVisibility(View.VISIBLE);
				rbCountry13.setVisibility(View.VISIBLE);
				rbCountry23.setVisibility(View.VISIBLE);
				rbCountry24.setVisibility(View.VISIBLE);
				rbCountry25.setVisibility(View.VISIBLE);
				rbCountry26.setVisibility(View.VISIBLE);
					
				rbCountry21.setVisibility(View.VISIBLE);
				rbCountry27.setVisibility(View.GONE);
				
				
		}else if(AirfryerUtility.isEole(getActivity())){
			// For this model the offered set is 1, 10, 12, 13 and 27, plus the fallback 21.
			// rbCountry11 is not in the test and is hidden below, so a saved code 11 falls back to
			// rbCountry21.
			if(!rbCountry27.isChecked() && !rbCountry10.isChecked() && !rbCountry12.isChecked() && !rbCountry13.isChecked() && !rbCountry1.isChecked()){
				//fall back to rbCountry21 when the saved country is not offered for this model
				rbCountry21.setChecked(true);
			}
			
			goneCase();
			
			rbCountry1.setVisibility(View.VISIBLE);
			rbCountry10.setVisibility(View.VISIBLE);
			rbCountry11.setVisibility(View.GONE);
			rbCountry12.setVisibility(View.VISIBLE);
			rbCountry13.setVisibility(View.VISIBLE);
			rbCountry23.setVisibility(View.GONE);	
			rbCountry24.setVisibility(View.GONE);
			rbCountry25.setVisibility(View.GONE);
			rbCountry26.setVisibility(View.GONE);
				
			rbCountry21.setVisibility(View.VISIBLE);
			rbCountry27.setVisibility(View.VISIBLE);
			
			
		}else if(AirfryerUtility.isEoleAvance(getActivity())){
			// Twelve offered countries plus the fallback rbCountry21. A saved code 10, for
			// example, is not among them, so rbCountry21 gets checked and rbCountry10 is hidden
			// below.
			if(!rbCountry3.isChecked() && !rbCountry5.isChecked() && !rbCountry7.isChecked() && !rbCountry8.isChecked() && !rbCountry9.isChecked() && !rbCountry11.isChecked() && !rbCountry12.isChecked() && !rbCountry13.isChecked() && !rbCountry22.isChecked()&& !rbCountry27.isChecked()&& !rbCountry28.isChecked() && !rbCountry30.isChecked()){
				//fall back to rbCountry21 when the saved country is not offered for this model
				rbCountry21.setChecked(true);
			}
			
			goneCase();
			
				rbCountry10.setVisibility(View.GONE);
				rbCountry23.setVisibility(View.GONE);	
				rbCountry24.setVisibility(View.GONE);
				rbCountry25.setVisibility(View.GONE);
				rbCountry26.setVisibility(View.GONE);
				rbCountry3.setVisibility(View.VISIBLE);
				rbCountry5.setVisibility(View.VISIBLE);
				rbCountry7.setVisibility(View.VISIBLE);
				rbCountry8.setVisibility(View.VISIBLE);
				rbCountry9.setVisibility(View.VISIBLE);
				rbCountry11.setVisibility(View.VISIBLE);
				rbCountry12.setVisibility(View.VISIBLE);
				rbCountry13.setVisibility(View.VISIBLE);
					
				rbCountry21.setVisibility(View.VISIBLE);
				rbCountry22.setVisibility(View.VISIBLE);
				rbCountry27.setVisibility(View.VISIBLE);
				rbCountry28.setVisibility(View.VISIBLE);
				rbCountry30.setVisibility(View.VISIBLE);
			
		}else{
			// This branch has no fallback and does not call goneCase. It shows 1 to 9, 14 to 20,
			// 22 and 27 to 30, and leaves 10 to 13, 21 and 23 to 26 at whatever visibility the
			// layout gives them.
			rbCountry1.setVisibility(View.VISIBLE);
			rbCountry2.setVisibility(View.VISIBLE);
			rbCountry3.setVisibility(View.VISIBLE);
			rbCountry4.setVisibility(View.VISIBLE);
			rbCountry5.setVisibility(View.VISIBLE);
			rbCountry6.setVisibility(View.VISIBLE);
			rbCountry7.setVisibility(View.VISIBLE);
			rbCountry8.setVisibility(View.VISIBLE);
			rbCountry9.setVisibility(View.VISIBLE);
			rbCountry14.setVisibility(View.VISIBLE);
			rbCountry15.setVisibility(View.VISIBLE);
			rbCountry16.setVisibility(View.VISIBLE);
			rbCountry17.setVisibility(View.VISIBLE);
			rbCountry18.setVisibility(View.VISIBLE);
			rbCountry19.setVisibility(View.VISIBLE);
			rbCountry20.setVisibility(View.VISIBLE);
			rbCountry27.setVisibility(View.VISIBLE);
			rbCountry28.setVisibility(View.VISIBLE);
			rbCountry29.setVisibility(View.VISIBLE);
			rbCountry30.setVisibility(View.VISIBLE);
			
			rbCountry22.setVisibility(View.VISIBLE);
		}
		
		
		
	}
	
	/**
	 * Hides every button except 10 to 13, 21 and 23 to 27, so each model branch of
	 * visibleCountries starts from a cleared list before showing its own set. It does not change
	 * which button is checked.
	 */
	private void goneCase() {
		rbCountry1.setVisibility(View.GONE);
		rbCountry2.setVisibility(View.GONE);
		rbCountry3.setVisibility(View.GONE);
		rbCountry4.setVisibility(View.GONE);
		rbCountry5.setVisibility(View.GONE);
		rbCountry6.setVisibility(View.GONE);
		rbCountry7.setVisibility(View.GONE);
		rbCountry8.setVisibility(View.GONE);
		rbCountry9.setVisibility(View.GONE);
		rbCountry14.setVisibility(View.GONE);
		rbCountry15.setVisibility(View.GONE);
		rbCountry16.setVisibility(View.GONE);
		rbCountry17.setVisibility(View.GONE);
		rbCountry18.setVisibility(View.GONE);
		rbCountry19.setVisibility(View.GONE);
		rbCountry20.setVisibility(View.GONE);
		rbCountry22.setVisibility(View.GONE);
		rbCountry28.setVisibility(View.GONE);
		rbCountry29.setVisibility(View.GONE);
		rbCountry30.setVisibility(View.GONE);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
	    // Sends the page name through the weak context reference set in onCreateView.
	    super.onResume();
		AirfryerUtility.sendPageAnalytics(mContext,"settings_page_country_selection");

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		// The choice is read only when the fragment stops, so a new country takes effect when the
		// user leaves this screen, not on each tap.
		super.onStop();
		String currentCountry = null;
		// The checked id is mapped to its button's label, which is the value compared, reported
		// and stored. If no button is checked, the id matches no case and currentCountry stays
		// null.
		switch (rgSelectcountry.getCheckedRadioButtonId())
		{
			case R.id.radioButton1coun:
				currentCountry = rbCountry1.getText().toString();
				break;
			case R.id.radioButton7coun:
				currentCountry = rbCountry7.getText().toString();
				break;
			case R.id.radioButton13coun:
				currentCountry = rbCountry13.getText().toString();
				break;
			case R.id.radioButton12coun:
				currentCountry = rbCountry12.getText().toString();
				break;
			case R.id.radioButton17coun:
				currentCountry = rbCountry17.getText().toString();
				break;
			case R.id.radioButton16coun:
				currentCountry = rbCountry16.getText().toString();
				break;
			case R.id.radioButton15coun:
				currentCountry = rbCountry15.getText().toString();
				break;
			case R.id.radioButton27coun:
				currentCountry = rbCountry27.getText().toString();
				break;
			case R.id.radioButton23coun:
				currentCountry = rbCountry23.getText().toString();
				break;
			case R.id.radioButton24coun:
				currentCountry = rbCountry24.getText().toString();
				break;
			case R.id.radioButton30coun:
				currentCountry = rbCountry30.getText().toString();
				break;
			case R.id.radioButton8coun:
				currentCountry = rbCountry8.getText().toString();
				break;
			case R.id.radioButton3coun:
				currentCountry = rbCountry3.getText().toString();
				break;
			case R.id.radioButton6coun:
				currentCountry = rbCountry6.getText().toString();
				break;
			case R.id.radioButton28coun:
				currentCountry = rbCountry28.getText().toString();
				break;
			case R.id.radioButton2coun:
				currentCountry = rbCountry2.getText().toString();
				break;
			case R.id.radioButton22coun:
				currentCountry = rbCountry22.getText().toString();
				break;
			case R.id.radioButton10coun:
				currentCountry = rbCountry10.getText().toString();
				// Compared against the value stored before this stop, so preferences are cleared
				// only when switching to this country from another one, not every time the screen
				// closes with it still selected. The clear runs before the save below, so the new
				// name is written after it.
				if (!currentCountry.equals(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("currentCountry"))) {
					AirfryerUtility.clearPreferences(getActivity());
				}
				break;
			case R.id.radioButton11coun:
				currentCountry = rbCountry11.getText().toString();
				break;
			case R.id.radioButton25coun:
				currentCountry = rbCountry25.getText().toString();
				break;
			case R.id.radioButton18coun:
				currentCountry = rbCountry18.getText().toString();
				break;
			case R.id.radioButton5coun:
				currentCountry = rbCountry5.getText().toString();
				break;
			case R.id.radioButton20coun:
				currentCountry = rbCountry20.getText().toString();
				break;
			case R.id.radioButton29coun:
				currentCountry = rbCountry29.getText().toString();
				break;
			case R.id.radioButton26coun:
				currentCountry = rbCountry26.getText().toString();
				break;
			case R.id.radioButton9coun:
				currentCountry = rbCountry9.getText().toString();
				break;
			case R.id.radioButton4coun:
				currentCountry = rbCountry4.getText().toString();
				break;
			case R.id.radioButton19coun:
				currentCountry = rbCountry19.getText().toString();
				break;
			case R.id.radioButton14coun:
				currentCountry = rbCountry14.getText().toString();
				break;
			case R.id.radioButton21coun:
				currentCountry = rbCountry21.getText().toString();
				break;
			
		}
		
		// TextUtils.equals also handles null on either side and treats two nulls as equal, so the
		// action is tracked only when the stored name and the chosen one differ.
		if (!TextUtils.equals(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs("currentCountry"), currentCountry)) {
			
			ADBMobile.trackAction("sendData","countrySelected", currentCountry);
			}
		// Written last, after any clear made for radioButton10coun, and whether or not the value
		// changed.
		AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("currentCountry",currentCountry);
	}

	@Override
	public void onPause() {
		super.onPause();
		// record this page as the previous page for analytics
		AirFryerApplication.getInstance().setmPreviousPage("settings_page_country_selection");
	}

}
