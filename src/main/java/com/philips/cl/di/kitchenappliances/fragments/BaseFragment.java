package com.philips.cl.di.kitchenappliances.fragments;

import android.support.v4.app.Fragment;

import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

/**
 * Base of the screens shown in the main activity. Each time a screen resumes it sets the title,
 * the title-bar icons and the back button for itself. The share icon is hidden first; the screens
 * that share a recipe show it again.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
		setTitle();
		((AirFryerMainActivity) getActivity()).disableEasyShareIcon();
		setActionBarItemsVisibility();
		setBackButtomVisibility();
	}

	/**
	 * Sets the text of the title bar.
	 */
	public abstract void setTitle();

	/**
	 * Shows or hides the title-bar icons this screen uses.
	 */
	public abstract void setActionBarItemsVisibility();

	/**
	 * Shows or hides the back button of the title bar.
	 */
	public abstract void setBackButtomVisibility();
}
