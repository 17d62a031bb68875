package com.philips.cl.di.kitchenappliances.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.WelcomeScreenOneFragment;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;

/**
 * SplashScreenActivity - the launcher. On a first launch it hosts the welcome screens in frg_1;
 * once the user has got started it opens AirFryerMainActivity.
 */
public class SplashScreenActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AirfryerSharedPreferences.GetInstance(this).getAirfryerBooleanPrefs(AirfryerParams.IS_APP_GETSTARTED)) {
			startActivity(new Intent(this, AirFryerMainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frg_1, new WelcomeScreenOneFragment(), WelcomeScreenOneFragment.class.getSimpleName())
					.commit();
		}
	}
}
