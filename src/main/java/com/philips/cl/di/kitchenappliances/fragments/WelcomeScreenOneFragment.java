/*
 * Shows the first welcome screen: a heading in a custom bold font, a sentence that joins a
 * privacy-policy text and a terms text built by AirfryerUtility, and a continue button. Pressing
 * continue locks the orientation by device class and swaps this fragment in container frg_1 for
 * the tablet or phone country-selection fragment. onResume and onPause report the page name to
 * analytics and to the application singleton.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.mfragments.WelcomeScreenThreeFragmentMobile;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;

import java.lang.ref.WeakReference;

/*
 * WelcomeScreenOneFragment - first welcome screen, shows the terms and leads to the country selection
 */
@SuppressLint("SetJavaScriptEnabled")
public class WelcomeScreenOneFragment extends Fragment implements
		View.OnClickListener {

	private Button btn_continue;
	private View view;
	/**
	 * Weak handle on the host activity, set on every onCreateView and passed to the utility calls
	 * that build the link texts and send analytics.
	 */
	private WeakReference<Context> context;
	private TextView tv_welcome_one, terms;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Set before the container check so onResume's analytics call still has a context when no
		// view is created.
		context =  new WeakReference<Context>((Context)getActivity());
		
		if (container == null) {
			return null;
		}
		
		// The inflated view is kept in the field and handed back on later calls, so the widgets
		// and listeners are set up only once per fragment instance.
		if (view != null) {
			return view;
		}
		
		view = inflater.inflate(R.layout.fragment_welcome_one, container, false);
		
		btn_continue = (Button) view.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
        
		tv_welcome_one = (TextView)view.findViewById(R.id.tv_welcome_philips_one);
		FontLoader.getInstance().setTypeface(tv_welcome_one, "fonts/CentraleSans-Bold.otf");
		terms = (TextView)view.findViewById(R.id.tv_welcome_philips_four);
		updateTermsAndConditions(terms);
		// LinkMovementMethod lets clickable spans in the appended text react to taps, and the
		// transparent highlight keeps a tapped span from being tinted.
		terms.setHighlightColor(Color.TRANSPARENT);
		terms.setMovementMethod(LinkMovementMethod.getInstance());
		
		return view;
	}
	
	/**
	 * Builds the sentence as web1, privacy text, the "and" string, terms text, web, with one space
	 * between parts; setText first replaces any earlier content so a repeat call does not double
	 * it.
	 */
	private void updateTermsAndConditions(TextView termsAndConditionsTextView) {
		
		termsAndConditionsTextView.setText(getString(R.string.startscreen_web1));
		termsAndConditionsTextView.append(" ");
		termsAndConditionsTextView.append(AirfryerUtility.createPrivacyPolicyText(context));
		termsAndConditionsTextView.append(" ");
		termsAndConditionsTextView.append(getString(R.string.and));
		termsAndConditionsTextView.append(" ");
		termsAndConditionsTextView.append(AirfryerUtility.createTermsAndConditionsText(context));
		termsAndConditionsTextView.append(" ");
		termsAndConditionsTextView.append(getString(R.string.startscreen_web));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_continue:
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The key_tablet resource bool picks the branch: tablets get landscape and
			// WelcomeScreenThreeFragment, phones get portrait and the mobile variant; both replace
			// frg_1 and are tagged with the class's simple name.
			if (getResources().getBoolean(R.bool.key_tablet)) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				AppLogger.Log.d("TAG", "its a tablet");
					WelcomeScreenThreeFragment mThis = new WelcomeScreenThreeFragment();
					fragmentTransaction.replace(R.id.frg_1, mThis , WelcomeScreenThreeFragment.class.getSimpleName());
			} else {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				AppLogger.Log.d("TAG", "its a phone");

				WelcomeScreenThreeFragmentMobile mThis = new WelcomeScreenThreeFragmentMobile();
				fragmentTransaction.replace(R.id.frg_1, mThis, WelcomeScreenThreeFragmentMobile.class.getSimpleName());
			}
			// No addToBackStack call is made, so this transaction adds no back-stack entry leading
			// back here.
			fragmentTransaction.commit();
			break;
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context, "welcome_page");
	}

	@Override
	public void onPause() {
		super.onPause();
		AirFryerApplication.getInstance().setmPreviousPage(
				"welcome_page");
	}
}
