/*
 * Collects cover thumbnail paths and hands them to the application. onHandleIntent lists the
 * thumbs directory under storage/app name and passes the matching paths, possibly none, to
 * setmHomeScreenCoverImages.
 */
package com.philips.cl.di.kitchenappliances.airfryer.services;

import android.app.IntentService;
import android.content.Intent;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.io.File;
import java.util.ArrayList;

public class CoverImageFetchService extends IntentService {
	/**
	 * Rebuilt on each onHandleIntent as the thumbs directory path, ending with "/".
	 */
	public String coverImageDirPath = null;
	public CoverImageFetchService() {
		super(CoverImageFetchService.class.getSimpleName());
	}

	public CoverImageFetchService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		coverImageDirPath = AirfryerUtility.getPreferredStorageLocation(getApplicationContext())+"/"+getApplicationContext().getResources().getString(R.string.af_app_name)+"/"+ getApplicationContext().getResources().getString(R.string.dir_images_thumbs)+"/";
		ArrayList<String> filesPath = new ArrayList<String>();
		File rootDir = new File(coverImageDirPath);
		// If the directory is missing or empty, the list stays empty and is still passed to the
		// application.
		if(rootDir.exists() && rootDir.listFiles().length > 0) {
			File[] files = rootDir.listFiles();
			for(File f : files) {
				// Keeps regular files whose path contains "RCI" (case-sensitive) and no "tmp" in
				// any case. For example, RCI_12.jpg is kept and RCI_12.TMP is skipped.
				if(f.isFile() && f.getAbsolutePath().indexOf("RCI") != -1 && f.getAbsolutePath().toLowerCase().indexOf("tmp") == -1) {
					filesPath.add(f.getAbsolutePath());
				}
			}
		}
		((AirFryerApplication) getApplicationContext()).setmHomeScreenCoverImages(filesPath);
	}
}
