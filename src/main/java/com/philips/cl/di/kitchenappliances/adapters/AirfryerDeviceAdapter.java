/*
 * Binds a list of devices to rows that each show an icon, a name and a selection state. Three
 * parallel inputs share one row index: devices holds drawable resource IDs, deviceNames holds the
 * labels and the selected array holds flags, where 1 marks a selected row. Callers change the
 * selection by passing a new array to refreshList, which redraws the visible rows.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;

import java.util.ArrayList;

public class AirfryerDeviceAdapter extends BaseAdapter {

	private ArrayList<Integer> listDevices;
	private ArrayList<String> listDeviceNames;
	private LayoutInflater inflator;
	private Activity activity;

	/**
	 * Indexed by row position and must be at least as long as listDevices, or getView throws for
	 * the later rows.
	 */
	private int[] isSelected;

	public AirfryerDeviceAdapter(Activity context,
			ArrayList<String> deviceNames, ArrayList<Integer> devices,
			int[] selectedAppliance) {
		listDevices = devices;
		listDeviceNames = deviceNames;
		activity = context;
		isSelected = selectedAppliance;
		inflator = activity.getLayoutInflater();
	}

	/**
	 * Replaces the flag array reference and calls notifyDataSetChanged, so the list calls getView
	 * again for the rows it shows.
	 */
	public void refreshList(int[] selectedAppliance) {
		isSelected = selectedAppliance;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listDevices != null ? listDevices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource ID as an Integer, or null when the list is missing or the
		// position is past its end.
		return listDevices != null ? position < listDevices.size() ? listDevices
				.get(position) : null : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class SettingsViewHolder {
		ImageView imgViewDevices;
		ImageView iv_checkbox;
		TextView txtViewDeviceNames;
		ImageView iv_devName;
		/**
		 * The drawable the name image had in the layout, captured once when the holder is built so
		 * it can be restored on recycled rows.
		 */
		Drawable devNameDefault;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflator.inflate(
					R.layout.item_airfryer_devices_mobile, null);
		}

		SettingsViewHolder viewHolder = (SettingsViewHolder) convertView
				.getTag();

		if (null == viewHolder) {
			viewHolder = new SettingsViewHolder();
			viewHolder.imgViewDevices = (ImageView) convertView
					.findViewById(R.id.im_airfryer_device);
			viewHolder.txtViewDeviceNames = (TextView) convertView
					.findViewById(R.id.tv_airfryer_device_name);
			viewHolder.iv_checkbox = (ImageView) convertView
					.findViewById(R.id.im_airfryer_device_check);
			viewHolder.iv_devName = (ImageView) convertView
					.findViewById(R.id.im_airfryer_device_name);
			viewHolder.devNameDefault = viewHolder.iv_devName.getDrawable();
			convertView.setTag(viewHolder);
		}

		viewHolder.imgViewDevices.setImageResource(listDevices.get(position));
		viewHolder.txtViewDeviceNames.setText(listDeviceNames.get(position));

		// Both branches set the checkbox and the bar image, because a recycled row may still show
		// the previous item's state; a row reused from a selected item gets its default drawable
		// back here.
		if (isSelected[position] == 1) {
			viewHolder.iv_checkbox.setVisibility(View.VISIBLE);
			viewHolder.iv_devName.setImageResource(R.drawable.press_bar_mobile);
		} else {
			viewHolder.iv_checkbox.setVisibility(View.GONE);
			viewHolder.iv_devName.setImageDrawable(viewHolder.devNameDefault);

		}

		return convertView;
	}

}
