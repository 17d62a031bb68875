/*
 * Describes one tip entry that JsonParser.parseAirFryerTipsImages builds from the "AirfryerTips"
 * array of an asset JSON file, holding per-model content links, a thumbnail URI and a string
 * resource id.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrick.airfryertips;

public class AirfryerTips {
	/**
	 * Typed as the tipsntrics ContentUrl, not this package's ContentUrl, because that is the class
	 * the parser fills.
	 */
	private com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.ContentUrl contentUrl;
	private String thumbnailimage;
	/**
	 * Android string resource id, which stays 0 when descriptionkey is absent or names no string.
	 */
	private int descriptionkey;

	public com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.ContentUrl getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.ContentUrl contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getThumbnailimage() {
		return thumbnailimage;
	}

	public void setThumbnailimage(String thumbnailimage) {
		this.thumbnailimage = thumbnailimage;
	}

	public int getDescriptionkey() {
		return descriptionkey;
	}

	public void setDescriptionkey(int descriptionkey) {
		this.descriptionkey = descriptionkey;
	}

}
