package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;

import java.util.ArrayList;

/**
 * List of useful link texts, one row per link.
 */
public class UsefulLinksAdapter extends BaseAdapter {

	private ArrayList<String> links;
	private LayoutInflater inflater;

	public UsefulLinksAdapter(Context context, ArrayList<String> links) {
		this.links = links;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private class ViewHolder {
		TextView title;
	}

	@Override
	public int getCount() {
		return links != null ? links.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return links.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_useful_link, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_useful_link);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(links.get(position));
		return convertView;
	}
}
