package com.philips.cdp.productselection.launchertype;

import android.support.v4.app.FragmentActivity;

import com.philips.cdp.productselection.listeners.ActionbarUpdateListener;

/**
 * Stand-in for the maker's product-selection library, which no registry serves: says where the
 * consumer-care screens are shown, i.e. the activity, the id of its container view, the title-bar
 * listener and the transition animations.
 */
public class FragmentLauncher {

	private FragmentActivity mFragmentActivity;
	private int mParentContainerResourceID;
	private ActionbarUpdateListener mActionbarUpdateListener;
	private int mEnterAnimation;
	private int mExitAnimation;

	public FragmentLauncher(FragmentActivity fragmentActivity, int parentContainerResourceID,
			ActionbarUpdateListener actionbarUpdateListener) {
		mFragmentActivity = fragmentActivity;
		mParentContainerResourceID = parentContainerResourceID;
		mActionbarUpdateListener = actionbarUpdateListener;
	}

	/**
	 * @param enterAnimation
	 *            animation resource of a screen coming in
	 * @param exitAnimation
	 *            animation resource of a screen going out
	 */
	public void setAnimation(int enterAnimation, int exitAnimation) {
		mEnterAnimation = enterAnimation;
		mExitAnimation = exitAnimation;
	}

	public FragmentActivity getFragmentActivity() {
		return mFragmentActivity;
	}

	public int getParentContainerResourceID() {
		return mParentContainerResourceID;
	}

	public ActionbarUpdateListener getActionbarUpdateListener() {
		return mActionbarUpdateListener;
	}

	public int getEnterAnimation() {
		return mEnterAnimation;
	}

	public int getExitAnimation() {
		return mExitAnimation;
	}
}
