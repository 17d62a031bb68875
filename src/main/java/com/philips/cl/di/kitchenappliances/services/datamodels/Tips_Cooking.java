/*
 * Value holder for one cooking tip, read only through getters; every field is a String,
 * temperature and time included, so callers get them as text, and no method here assigns them.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;

/**
 * Serializable cooking tip: what to cook, at which temperature, for how long and how much.
 */
public class Tips_Cooking implements Serializable, ITips {

	private static final long serialVersionUID = 2364501918472263045L;
	private String cookingTipId, title, englishTitle, image, description;
	private String temperature, temperatureUnit, totalTime;
	/**
	 * The amount is stored separately for metric, US customary and UK imperial units, and each
	 * getter returns its own value as stored.
	 */
	private String amountMetric, amountUsCUstomary, amountUkImperial;

	public String getCookingTipId() {
		return cookingTipId;
	}

	public String getTitle() {
		return title;
	}

	public String getEnglishTitle() {
		return englishTitle;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getTemperatureUnit() {
		return temperatureUnit;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public String getAmountMetric() {
		return amountMetric;
	}

	public String getAmountUsCUstomary() {
		return amountUsCUstomary;
	}

	public String getAmountUkImperial() {
		return amountUkImperial;
	}
}
