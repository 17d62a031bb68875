/*
 * Callback that delivers the list of VideoScreen items once the loading task finishes.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.VideoScreen;

import java.util.List;

public interface ITipsNTricksVideoIterface  {
	public void onTaskFinished(List<VideoScreen> videoList);
}
