/*
 * Groups a row's background layout, title text and icon views under one object.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.philips.cl.di.kitchenappliances.custom.XTextView;

class ViewHolder {
    LinearLayout background;
    XTextView title;
    ImageView icon;
}
