package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Cooking;

import java.util.List;

/**
 * List of cooking tip titles. The row of the selected tip is highlighted with the selected colour
 * and an arrow.
 */
public class CookingTipsArrayAdapter extends ArrayAdapter<Tips_Cooking> {

	private int selectedPosition = 0;

	public CookingTipsArrayAdapter(Context context, List<Tips_Cooking> values) {
		super(context, R.layout.drawer_list_item, values);
	}

	/**
	 * Marks the row at the given position as selected and redraws the list.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvMenuTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(getItem(position).getTitle());
		// Both branches set colour and arrow, so a recycled row never keeps the previous state.
		if (position == selectedPosition) {
			holder.title.setTextColor(getContext().getResources().getColor(R.color.shopping_list_recipe_text_selected));
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
		} else {
			holder.title.setTextColor(getContext().getResources().getColor(R.color.shopping_list_recipe_text_normal));
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return convertView;
	}
}
