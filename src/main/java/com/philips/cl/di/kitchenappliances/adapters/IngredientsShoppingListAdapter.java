/*
 * Binds shopping-list ingredient rows from a database cursor to one text view per row. The
 * CursorAdapter base class calls newView to inflate a row layout, then bindView to fill it from
 * the cursor's current row. bindView reads the name, quantity and unit columns and three integer
 * flag columns. The flags set the text's deleted and purchased styling, and choose whether
 * quantity and unit are shown. The row's _id is stored as the view's tag.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;

public class IngredientsShoppingListAdapter extends CursorAdapter {
	

	/**
	 * Instance of inflater to load the appropriate xml
	 */
	private final LayoutInflater mInflater;

	/**
	 * Constructor method to instantiate the values for class members
	 * 
	 * @param context
	 *            instance of application
	 * @param c
	 *            cursor object to retrieve ingredient data
	 * @param autoRequery
	 *            will cause the adapter to requery when the content of the
	 *            backing cursor changes
	 */
	public IngredientsShoppingListAdapter(Activity context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A fresh holder is built on every bind and is never stored on the view, so the lookup by
		// id runs each time.
		ViewHolder holder = new ViewHolder();		
		holder.heading=((XTextView) view.findViewById(R.id.clickable_text_view));

		String name = cursor.getString(cursor
					.getColumnIndex("name"));
		String quantity = cursor.getString(cursor
					.getColumnIndex("quantity"));
		String unit = cursor.getString(cursor
					.getColumnIndex("unit"));

		// A flag counts as set only when the column holds exactly 1; any other integer means not
		// set.
		boolean isDeleted = cursor.getInt(
					cursor.getColumnIndex("is_deleted")) == 1 ? true
					: false;
		
		boolean isEditedSet = cursor.getInt(
				cursor.getColumnIndex("is_edited")) == 1 ? true
				: false;
		boolean isPurchasedSet = cursor.getInt(
				cursor.getColumnIndex("is_purchased")) == 1 ? true
				: false;
		
		// Each styling flag has a branch for both states, so a recycled row view is restyled for
		// the current row rather than keeping an earlier row's look.
		if (isDeleted) {
			AirfryerUtility.showTextAsDeleted(holder.heading);
		} else {
			ShoppingListUtils.clearDeleteFlags(holder.heading);
		}

		if(isPurchasedSet) {
			ShoppingListUtils.showTextAsPurchased(context,holder.heading);
		}
		else{
			ShoppingListUtils.claerPurchasedFlags(context, holder.heading);
		}

		StringBuilder ingredientsText = new StringBuilder(); // Temp string
																// builder to
																// update the
																// text
		if(!isEditedSet){
			// For an edited row only the name is shown. Otherwise quantity "2", unit "cups" and
			// name "flour" give "2 cups flour", and an empty quantity gives "cups flour".
			if (!TextUtils.isEmpty(quantity)) {
				ingredientsText.append(quantity).append(" ");
			}
			if (!TextUtils.isEmpty(unit)) {
				ingredientsText.append(unit).append(" ");
			}
		}
		if (!TextUtils.isEmpty(name)) {
			ingredientsText.append(name);
		}
		holder.heading.setText(ingredientsText.toString());
		
		// The _id column value is stored as an Integer tag, so click handlers can find the
		// database row from the view.
		view.setTag(cursor
				.getInt(cursor
						.getColumnIndex("_id")));

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated with a null parent, so the root's layout params come from the list
		// when the view is attached.
		return mInflater.inflate(R.layout.shopping_listview_ingredients_item,
				null);
	}

	private static class ViewHolder {
		private XTextView heading;
	}

}
