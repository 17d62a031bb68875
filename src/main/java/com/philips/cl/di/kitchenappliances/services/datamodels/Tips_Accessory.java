/*
 * Value holder for one accessory tip, read only through getters; no method here assigns a field,
 * so values come from outside, for example by deserialization, and unset ones read as null.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;

/**
 * Serializable accessory tip. description2 holds the comma-delimited names of the recipes to try
 * with the accessory.
 */
public class Tips_Accessory implements Serializable, ITips {

	private static final long serialVersionUID = 1590236648203187759L;
	private String accessoryTipId, accessoryId, accessoryModel, title, englishTitle, image;
	private String description1, description2;

	public String getAccessoryTipId() {
		return accessoryTipId;
	}

	public String getAccessoryId() {
		return accessoryId;
	}

	public String getAccessoryModel() {
		return accessoryModel;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * englishTitle is kept beside title: the pager adapter shows title and sends englishTitle to
	 * analytics.
	 */
	public String getEnglishTitle() {
		return englishTitle;
	}

	public String getImage() {
		return image;
	}

	public String getDescription1() {
		return description1;
	}

	public String getDescription2() {
		return description2;
	}
}
