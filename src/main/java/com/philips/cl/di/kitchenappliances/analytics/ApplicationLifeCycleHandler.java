package com.philips.cl.di.kitchenappliances.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.adobe.mobile.Config;

/**
 * Registered by the application for the activity and component callbacks. It starts lifecycle
 * data collection for analytics when an activity resumes and pauses it when the activity pauses.
 */
public class ApplicationLifeCycleHandler implements Application.ActivityLifecycleCallbacks,
		ComponentCallbacks2 {

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Config.collectLifecycleData(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Config.pauseCollectingLifecycleData();
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void onTrimMemory(int level) {
	}
}
