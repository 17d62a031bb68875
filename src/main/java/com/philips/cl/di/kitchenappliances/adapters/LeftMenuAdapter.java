/*
 * Supplies the drawer menu rows from a HomeListItems model. Each row gets an icon and a title,
 * both looked up at run time by resource name through getIdentifier. The row at selectedPosition
 * gets the selected icon and white text, and every other row gets the normal icon and the drawer
 * text colour. Callers change selectedPosition directly. They then need the list to redraw before
 * the new highlight shows.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.models.Home.HomeListItems;
import com.philips.cl.di.kitchenappliances.models.Home.HomeScreenListItem;

public class LeftMenuAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * HomeListItems holds list of HomeListitem data.
	 */
	private HomeListItems homeListItems;
	/**
	 * Holds the selected position of drawer
	 */
	public int selectedPosition = 0;
	Context context;

	public LeftMenuAdapter(HomeListItems homeListItems, Context context) {
		mContext = context;
		this.homeListItems = homeListItems;
	}

	@Override
	public int getCount() {
		// A null or empty item list gives a count of 0, so the list shows no rows instead of
		// failing.
		return (homeListItems.getHomeScreenListItems() != null && (homeListItems.getHomeScreenListItems().size() > 0)) ? homeListItems.getHomeScreenListItems().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the menu item, so callers of getItem get back an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are recycled. The holder is created and tagged only when a new view is
		// inflated, and later reused from the tag.
		if (convertView == null) {
			LayoutInflater inflateView;
			inflateView = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflateView.inflate(R.layout.drawer_list_item, null);

			holder = new ViewHolder();
			
			holder.title = (XTextView) convertView
					.findViewById(R.id.tvMenuTitle);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.ivMenuIcon);
			holder.background = (LinearLayout)convertView.findViewById(R.id.ll_home_listitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Add Applicable Data to List Item
		if (selectedPosition == position) {
			// The drawable name stored on the item is turned into a resource id. getIdentifier
			// returns 0 when no drawable has that name.
			int id_selected = mContext.getResources().getIdentifier(
					((HomeScreenListItem) homeListItems.getHomeScreenListItems().get(position))
							.getListItemSelectedImage(), "drawable",
					mContext.getPackageName());
			holder.title.setTextColor(Color.WHITE);
			// The title is set through the string resource id found from the stored name, not from
			// the raw name text.
			holder.title.setText(mContext.getResources().getIdentifier(((HomeScreenListItem) homeListItems.getHomeScreenListItems().get(position)).getListItemName(), "string", mContext.getPackageName()));
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(id_selected));
			

		}else {
			int id = mContext.getResources().getIdentifier(((HomeScreenListItem) homeListItems.getHomeScreenListItems().get(position)).getListItemImage(), "drawable", mContext.getPackageName());
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(id));
			holder.title.setText(mContext.getResources().getIdentifier(((HomeScreenListItem) homeListItems.getHomeScreenListItems().get(position)).getListItemName(), "string", mContext.getPackageName()));
			// Text colour is set in both branches, so a recycled view that was once selected does
			// not stay white.
			holder.title.setTextColor(mContext.getResources().getColor(R.color.leftdrawer_text));
			
		}
		return convertView;
	}

}
