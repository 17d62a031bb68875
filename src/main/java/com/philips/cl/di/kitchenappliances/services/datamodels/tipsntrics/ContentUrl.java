/*
 * Maps the model keys viva, viva_plus, avance and default to link strings, filled by JsonParser.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics;

import java.util.Map;

public class ContentUrl {
	private Map deviceMap;

	public Map getdeviceMap() {
		return deviceMap;
	}

	public void setdeviceMap(Map deviceMap) {
		this.deviceMap = deviceMap;
	}
}
