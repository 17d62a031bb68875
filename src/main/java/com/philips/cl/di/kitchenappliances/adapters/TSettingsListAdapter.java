/*
 * Backs a settings list whose rows show a name and, when the matching flag is set, a trailing
 * arrow icon. The row count comes from the flag array, so the name list needs at least as many
 * entries. getView recycles rows and caches the text view in a holder stored as the view's tag.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;

import java.util.ArrayList;

public class TSettingsListAdapter extends BaseAdapter {

	private boolean[] mVisibilityList = null;

	private Context mContext = null;
	private ArrayList<String> arr_calllog_name = null;
	private LayoutInflater inflater = null;

	public TSettingsListAdapter(Context context, boolean[] iVisibilityList, ArrayList<String> arr_calllog_name) {

		mVisibilityList = iVisibilityList;
		mContext = context;
		this.arr_calllog_name = arr_calllog_name;

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swapping the flag array also changes getCount, but this method does not call
	 * notifyDataSetChanged.
	 */
	public void setVisibilityList(boolean[] iVisibilityList) {
		mVisibilityList = null;

		mVisibilityList = iVisibilityList;
	}

	@Override
	public View getView(int iPosition, View iConvertView, ViewGroup iParent) {
		if ( iConvertView == null ) {
			iConvertView = inflater.inflate(R.layout.t_setingslist_item, null);
		}

		// A recycled row already carries its holder in the tag, so the lookup below runs only for
		// newly inflated rows.
		TSettingsListAdapter.ViewHolder holder = (TSettingsListAdapter.ViewHolder) iConvertView.getTag();
		if ( holder == null ) {
			holder = new TSettingsListAdapter.ViewHolder();

			holder.txtName = (TextView) iConvertView.findViewById(R.id.setting_desc);

			iConvertView.setTag(holder);
		}

		holder.txtName.setText(arr_calllog_name.get(iPosition));
		if(mVisibilityList[iPosition] == true) {
			holder.txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
		} else {
			holder.txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		return iConvertView;
	}


	@Override
	public int getCount() {
		return ( mVisibilityList != null ) ? mVisibilityList.length : 0;
	}

	@Override
	public Object getItem(int iPosition) {
		// Returns the row's Boolean arrow flag, not its name.
		return ( mVisibilityList != null ) ? mVisibilityList[iPosition] : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, -1.
		return -1;
	}

	private class ViewHolder {
		private TextView txtName;
	}

}
