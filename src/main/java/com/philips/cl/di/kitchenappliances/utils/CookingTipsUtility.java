/*
 * Formats cooking-tip values for display in the user's chosen units and builds the bold
 * attribution prefix shown before tip text. Temperature is converted between scales only when the
 * tip's stored unit differs from the preference. Weight is never converted; one of three amounts
 * already stored on the tip is chosen.
 */
package com.philips.cl.di.kitchenappliances.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Cooking;

public class CookingTipsUtility {
	/**
	 * A null tempPref throws NullPointerException at the switch; otherwise the result is the
	 * number followed by the degree_f or degree_c string.
	 */
	public static String getTemperatureTip(Context context, Tips_Cooking tip, AirfryerParams.UserTemperaturePreference tempPref) {

		String temperature = "";
		switch (tempPref) {
		case Fahrenheit:
			// Any unit other than exactly "Celsius" is taken as already Fahrenheit and shown
			// unchanged, e.g. "200" plus the degree_f text.
			if (tip.getTemperatureUnit().equals("Celsius")) {
				// parseInt throws NumberFormatException for a non-integer value such as "180.5",
				// so decimals pass only on the branches that need no conversion.
				int temp = Integer.parseInt(tip.getTemperature());
				temp = AirfryerUtility.convertCelsiusToFahrenheit(temp);
				temperature = temp + context.getResources().getString(R.string.degree_f);
			} else
				temperature = tip.getTemperature() + context.getResources().getString(R.string.degree_f);
			break;
		case Centigrade:
			if (tip.getTemperatureUnit().equals("Celsius")) {
				temperature = tip.getTemperature() + context.getResources().getString(R.string.degree_c);
			} else {
				int temp = Integer.parseInt(tip.getTemperature());
				temp = AirfryerUtility.convertFahrenheitToCelsius(temp);
				temperature = temp + context.getResources().getString(R.string.degree_c);
			}
			break;
		}

		return temperature;
	}

	/**
	 * No arithmetic happens here; the matching stored string is returned as is.
	 */
	public static String getWeightTip(Context context, Tips_Cooking tip, AirfryerParams.UserWeightPreference weightPref) {

		String weight = "";
		switch (weightPref) {
		case METRIC_SYSTEM:
			weight = tip.getAmountMetric();
			break;
		case US_CUSTOMARY_SYSTEM:
			weight = tip.getAmountUsCUstomary();
			break;
		case IMPERIAL_SYSTEM:
			weight = tip.getAmountUkImperial();
			break;
		}

		return weight;
	}

	public static void createTipsFromPhilipsSpannableText(Context context, XTextView tipsTextView, String tips)
	{
		// Bold "tip from" prefix followed by the plain tip text
		SpannableStringBuilder ssb = new SpannableStringBuilder(context.getString(R.string.cookingtp_tipfrom) + " "
				+ context.getString(R.string.recipeowner) + ": ");
		String FontPath = "fonts/CentraleSans-Bold.otf";
            Typeface tf = Typeface.createFromAsset(context.getAssets(), FontPath);
            // The span covers only the prefix, from 0 to its current length; with
            // SPAN_EXCLUSIVE_EXCLUSIVE the text appended afterwards does not take the bold face.
            ssb.setSpan(new CustomTypefaceSpan(FontPath, tf), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			tipsTextView.setText(ssb);
		// Must come after setText, which replaces any earlier content, including a previous tip.
		tipsTextView.append(tips);
	}
}
