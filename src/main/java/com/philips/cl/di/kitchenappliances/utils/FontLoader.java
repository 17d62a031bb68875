package com.philips.cl.di.kitchenappliances.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;

import java.util.Hashtable;

/**
 * Loads typefaces from the application's assets and keeps each one by its asset path, so a font
 * file is read only once.
 */
public class FontLoader {

	private static FontLoader mFontLoader;
	private final Hashtable<String, Typeface> mTypefaces = new Hashtable<String, Typeface>();

	private FontLoader() {
	}

	public static synchronized FontLoader getInstance() {
		if (mFontLoader == null) {
			mFontLoader = new FontLoader();
		}
		return mFontLoader;
	}

	/**
	 * Sets the typeface found at the given asset path, for example "fonts/CentraleSans-Bold.otf",
	 * on the view.
	 */
	public void setTypeface(TextView view, String fontPath) {
		view.setTypeface(getTypeface(fontPath));
	}

	private synchronized Typeface getTypeface(String fontPath) {
		Typeface typeface = mTypefaces.get(fontPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(AirFryerApplication.getInstance().getAssets(), fontPath);
			mTypefaces.put(fontPath, typeface);
		}
		return typeface;
	}
}
