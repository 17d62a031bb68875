/*
 * Holds one video entry that JsonParser.parseVideoItems builds: per-model links, a thumbnail URI
 * and a string resource id looked up from the JSON key.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics;

public class VideoScreen {
	private ContentUrl contentUrl;
	private String thumbnailimage;
	/**
	 * Stays 0 when descriptionkey is absent or names no string resource.
	 */
	private int descriptionkey;

	public ContentUrl getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(ContentUrl contentUrl) {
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
