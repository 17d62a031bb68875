package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.philips.cl.di.kitchenappliances.airfryer.R;

import java.util.ArrayList;

/**
 * List of useful link texts, one row per link.
 */
public class UsefulLinksAdapter extends ArrayAdapter<String> {

	public UsefulLinksAdapter(Context context, ArrayList<String> links) {
		super(context, R.layout.item_useful_link, R.id.tv_useful_link, links);
	}
}
