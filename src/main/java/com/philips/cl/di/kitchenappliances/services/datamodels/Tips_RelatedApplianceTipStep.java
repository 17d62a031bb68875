package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;

/**
 * Serializable step of an appliance tip: an image and its description.
 */
public class Tips_RelatedApplianceTipStep implements Serializable, ITips {

	private static final long serialVersionUID = 6873390142755016384L;
	private String image, description;

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}
}
