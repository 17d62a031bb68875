package com.philips.cl.di.kitchenappliances.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.utils.FontLoader;

/**
 * TextView whose font can be set by the path of a font file in the assets.
 */
public class XTextView extends TextView {

	public XTextView(Context context) {
		super(context);
	}

	public XTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the font loaded from the given assets path, for example "fonts/CentraleSans-Bold.otf".
	 */
	public void setTypeface(String fontPath) {
		FontLoader.getInstance().setTypeface(this, fontPath);
	}
}
