/*
 * Value holder for one appliance tip and its list of steps; no method here assigns a field, so
 * values are filled from outside, for example by deserialization.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable appliance tip with its steps.
 */
public class Tips_Appliance implements Serializable, ITips {

	private static final long serialVersionUID = -8127734630961539271L;
	private String applianceTipId, title, englishTitle, image;
	/**
	 * The steps list starts empty, not null, for an object built by its constructor.
	 */
	private List<Tips_RelatedApplianceTipStep> relatedApplianceTipSteps = new ArrayList<Tips_RelatedApplianceTipStep>();

	public String getApplianceTipId() {
		return applianceTipId;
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

	public List<Tips_RelatedApplianceTipStep> getRelatedApplianceTipSteps() {
		return relatedApplianceTipSteps;
	}
}
