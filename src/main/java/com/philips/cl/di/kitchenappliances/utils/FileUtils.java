package com.philips.cl.di.kitchenappliances.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copying a stream to a file, emptying and deleting folders, and reading a bitmap
 * from the assets.
 */
public class FileUtils {

	private static FileUtils mFileUtils;

	private FileUtils() {
	}

	public static synchronized FileUtils getInstance() {
		if (mFileUtils == null) {
			mFileUtils = new FileUtils();
		}
		return mFileUtils;
	}

	/**
	 * Writes the stream to the file, replacing it. The stream is left open.
	 * 
	 * @return true if the whole stream was written
	 */
	public boolean copyToFile(InputStream in, File destFile) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Deletes everything inside the folder and keeps the folder.
	 */
	public void cleanDirectory(File directory) throws IOException {
		File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("Failed to list contents of " + directory);
		}
		for (File file : files) {
			forceDelete(file);
		}
	}

	/**
	 * Deletes the file, or the folder with everything inside it.
	 */
	public void forceDelete(File file) throws IOException {
		if (file.isDirectory()) {
			cleanDirectory(file);
		}
		if (file.exists() && !file.delete()) {
			throw new IOException("Unable to delete " + file);
		}
	}

	/**
	 * Decodes the image at the asset path, subsampled by a power of two so that it is not much
	 * larger than width x height.
	 * 
	 * @return the bitmap, or null if the asset cannot be read
	 */
	public Bitmap getBitmapFromAsset(Context context, String assetPath, int width, int height) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getAssets().open(assetPath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int sampleSize = 1;
			while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width
					&& options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			in = context.getAssets().open(assetPath);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
