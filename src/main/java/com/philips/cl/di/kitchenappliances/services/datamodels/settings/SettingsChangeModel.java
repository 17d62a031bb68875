/*
 * Holds one AirfryModel, which JsonParser.parseModelUrls fills from an asset JSON file through
 * Gson field mapping.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels.settings;

public class SettingsChangeModel {
	
	private AirfryModel airfryModel;

	public AirfryModel getAirfryModel() {
		return airfryModel;
	}

	public void setAirfryModel(AirfryModel airfryModel) {
		this.airfryModel = airfryModel;
	}

}
