package com.philips.cdp.digitalcare;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.philips.cdp.productselection.launchertype.FragmentLauncher;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: a consumer-care screen,
 * built in code as a vertical list of buttons, one per menu item. The label of an item is a string
 * resource; the item's name given to the listeners is that resource's entry name.
 */
public abstract class DigitalCareBaseFragment extends Fragment {

	/**
	 * @return the title shown in the host's title bar
	 */
	protected abstract String getActionbarTitle();

	/**
	 * @return true for a top-level screen (menu icon), false for one that needs a back button
	 */
	protected abstract boolean isHamburgerIconAvailable();

	/**
	 * @return the string resources of the menu items, in order
	 */
	protected abstract int[] getMenuItems();

	/**
	 * @param itemName
	 *            the resource entry name of the tapped item
	 */
	protected abstract void onMenuItemClicked(String itemName);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setClickable(true);
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setPadding(padding, padding, padding, padding);
		for (int itemId : getMenuItems()) {
			final String itemName = getResources().getResourceEntryName(itemId);
			Button button = new Button(context);
			button.setText(itemId);
			button.setTag(itemName);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onMenuItemClicked(itemName);
				}
			});
			menu.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		scrollView.addView(menu);
		return scrollView;
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentLauncher fragmentLauncher = DigitalCareConfigManager.getInstance().getFragmentLauncher();
		if (fragmentLauncher != null && fragmentLauncher.getActionbarUpdateListener() != null) {
			fragmentLauncher.getActionbarUpdateListener().updateActionbar(getActionbarTitle(), isHamburgerIconAvailable());
		}
	}

	/**
	 * Shows another consumer-care screen in place of this one, on the back stack.
	 */
	protected void showFragment(Fragment fragment, String tag) {
		DigitalCareConfigManager.getInstance().showFragment(fragment, tag);
	}
}
