/*
 * getView inflates a row only when the list offers no recycled view, keeps its icon and title
 * views in a holder stored in the view tag, and rebinds both on every call so that a reused row
 * shows its new position.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;

/**
 * Home screen list. Row i shows icons[i] next to titles[i].
 */
public class HomeScreenListAdapter extends BaseAdapter {

	private int[] icons;
	private String[] titles;
	private LayoutInflater inflater;

	public HomeScreenListAdapter(int[] icons, String[] titles, Context context) {
		this.icons = icons;
		this.titles = titles;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count follows titles alone; a null array gives an empty list, and icons must
		// hold at least as many entries or getView throws.
		return titles != null ? titles.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_screen_list, parent, false);
			holder = new ViewHolder();
			holder.title = (XTextView) convertView.findViewById(R.id.tvMenuTitle);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Entries of icons are drawable resource ids.
		holder.icon.setImageResource(icons[position]);
		holder.title.setText(titles[position]);
		return convertView;
	}
}
