/*
 * Holds an ordered list of VideoScreen entries, created empty in the constructor so that reads
 * work before setVideoScreen replaces it.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics;

import java.util.ArrayList;
import java.util.List;

public class VideoStreamingUrls {
	private List<VideoScreen> videoScreen;

	public VideoStreamingUrls() {
		videoScreen = new ArrayList<VideoScreen>();
	}

	public List<VideoScreen> getVideoScreen() {
		return videoScreen;
	}

	public void setVideoScreen(List<VideoScreen> videoScreen) {
		this.videoScreen = videoScreen;
	}

	/**
	 * Returns Object, so callers must cast it to VideoScreen.
	 */
	public Object get(int position) {
		return videoScreen.get(position);
	}
}
