/*
 * Shows shopping list ingredients from a database cursor, one text row per record. newView only
 * inflates the row layout, and bindView fills it from the name, is_deleted and _id columns of the
 * cursor's current row.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;

public class RecipeShoppingListAdapter extends CursorAdapter {

	private final LayoutInflater mInflater;



	public RecipeShoppingListAdapter(Activity context, Cursor c,
			boolean autoRequery) {
		super(context, c, autoRequery);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View row, Context context, Cursor cursor) {
		ViewHolder holder = new ViewHolder();
		holder.heading = (XTextView) row.findViewById(R.id.clickable_text_view);
		holder.heading.setText(cursor.getString(cursor
				.getColumnIndex("name")));
		boolean isDeleted = cursor
				.getInt(cursor
						.getColumnIndex("is_deleted")) == 1;
		// Both states are applied on every bind because CursorAdapter reuses row views; without
		// the clear branch, a reused row could keep the deleted styling.
		if (isDeleted) {
			AirfryerUtility.showTextAsDeleted(holder.heading);
		} else {
		    ShoppingListUtils.clearDeleteFlags(holder.heading);
		}
		
		int itemId = cursor.getInt(cursor.getColumnIndex("_id"));
		// ShoppingListUtils decides the highlight per record ID, not per row position.
		ShoppingListUtils.highlightRowItem(context, holder.heading, itemId);
		
		// The record's _id is stored on the row as an Integer tag, so code that holds the row can
		// recover its database record.
		row.setTag(cursor.getInt(cursor
				.getColumnIndex("_id")));

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.shopping_listview_ingredients_item,
				null);
	}

	private static class ViewHolder {
		private XTextView heading;
	}

}
