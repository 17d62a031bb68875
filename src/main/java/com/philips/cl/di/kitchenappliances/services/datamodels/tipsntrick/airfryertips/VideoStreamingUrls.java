/*
 * Holds an ordered list of AirfryerTips, created empty in the constructor so that get and
 * getVideoScreen work before any set call.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrick.airfryertips;

import java.util.ArrayList;
import java.util.List;

public class VideoStreamingUrls {
	private List<AirfryerTips> videoScreen;

	public VideoStreamingUrls() {
		videoScreen = new ArrayList<AirfryerTips>();
	}

	public List<AirfryerTips> getVideoScreen() {
		return videoScreen;
	}

	public void setVideoScreen(List<AirfryerTips> videoScreen) {
		this.videoScreen = videoScreen;
	}

	/**
	 * Returns the element as Object, so callers cast it, and throws IndexOutOfBoundsException for
	 * positions outside 0 to size-1.
	 */
	public Object get(int position) {
		return videoScreen.get(position);
	}
}
