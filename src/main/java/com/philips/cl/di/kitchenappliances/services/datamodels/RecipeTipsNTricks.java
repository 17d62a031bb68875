package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable reply of the tips lookup: a message, the server time and the tips entries. It is
 * also the object stored in the tips file.
 */
public class RecipeTipsNTricks implements Serializable {

	private static final long serialVersionUID = 4718263359104657192L;
	private String message;
	private String serverTime;
	private List<TipsAndTricksInformation> tipsAndTricksInformation = new ArrayList<TipsAndTricksInformation>();

	public String getMessage() {
		return message;
	}

	public String getServerTime() {
		return serverTime;
	}

	public List<TipsAndTricksInformation> getTipsAndTricksInformation() {
		return tipsAndTricksInformation;
	}

	public void setTipsAndTricksInformation(List<TipsAndTricksInformation> tipsAndTricksInformation) {
		this.tipsAndTricksInformation = tipsAndTricksInformation;
	}
}
