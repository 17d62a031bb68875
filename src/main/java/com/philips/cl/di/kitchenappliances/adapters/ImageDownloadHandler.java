package com.philips.cl.di.kitchenappliances.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.connections.ConnectionConfigHandler;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Singleton that configures the shared ImageLoader once and builds sized image URLs. The TYPE_
 * bytes pick the branch in both getServerUrl and getDimen, so a new type needs a case in each.
 */
public class ImageDownloadHandler {

	/**
	 * This is the instance created for this class
	 */
	private static ImageDownloadHandler _instance;
	

	/**
	 * Byte variable to take right type of argument from caller
	 */
	public static final byte TYPE_COVER_IMAGE = 0x01;

	/**
	 * Byte variable to take right type of argument from caller
	 */
	public static final byte TYPE_TIPS_N_TRICKS = 0x02;

	/**
	 * Byte variable to take right type of argument from caller
	 */
	public static final byte TYPE_VIDEOS = 0x03;

	/**
	 * Byte variable to take right type of argument from caller
	 */
	public static final byte TYPE_STEP_IMAGE = 0x04;

	/**
	 * Byte variable to take right type of argument from caller
	 */
	public static final byte TYPE_INGREDIENTS_N_TOOLS = 0x05;

	/**
	 * Byte variable to take right type of argument from caller
	 */
	public static final byte TYPE_TEMP_OTHER_LARGE = 0x07;

	/**
	 * Dimension in pixels for Temp_Other images in Large resolution
	 */
	private Dimension dimen_ImgType_Other_Temp_Large;

	/**
	 * Dimension in pixels for cover image
	 */
	private Dimension dimen_ImgType_CoverImg;

	/**
	 * Dimension in pixels for video images
	 */
	private Dimension dimen_ImgType_Videos;

	/**
	 * Dimension in pixels for tips and tricks images
	 */
	private Dimension dimen_ImgType_Tips_Tricks;

	/**
	 * Dimension in pixels for step images
	 */
	private Dimension dimen_ImgType_StepImage;

	/**
	 * Dimension in pixels for tools and ingredients images
	 */
	private Dimension dimen_ImgType_Tools_Ingredients;

	/**
	 * This method ensures that singleton instance for this class
	 * 
	 * @param context
	 *            of application
	 * @return singleton instance for this class
	 */
	public synchronized static ImageDownloadHandler getInstance(
			Context context) {
		// The first caller's context sets the cache directory and the sizes, and contexts passed
		// later are ignored. The method is synchronized so two threads cannot both run the
		// constructor and initialise ImageLoader twice.
		if (_instance == null) {
			_instance = new ImageDownloadHandler(context);
		}
		return _instance;
	}

	
	private ImageDownloadHandler(Context context) {
		// The disk cache path is the preferred storage location, then the app name, then the
		// thumbs directory, joined by "/".
		String cacheDir = AirfryerUtility.getPreferredStorageLocation(context)
				+ "/" + context.getResources().getString(R.string.af_app_name)
				+ "/" + context.getResources().getString(R.string.dir_images_thumbs)
				+ "/";
		
		
		
		// These are the defaults for every displayImage call that passes no options of its own:
		// cached on disk and in memory, missing_image for empty URIs and failures, transparent
		// while loading, and a 500 ms fade-in. RGB_565 uses 2 bytes per pixel instead of 4 and has
		// no alpha.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.missing_image)
                .showImageOnLoading(com.philips.cdp.registration.R.color.transparent)
				.showImageOnFail(R.drawable.missing_image)
                .bitmapConfig(Bitmap.Config.RGB_565) // low cost, medium quality
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
		
		
		
		
		// Six loader threads. Only one decoded size per URI is kept in memory, and the weak memory
		// cache lets bitmaps be reclaimed. The disk cache is a MyDiscCache, so file names follow
		// MyFileNameGenerator.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context
				.getApplicationContext()).threadPoolSize(6).threadPriority(5) 
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .diskCache(new MyDiscCache(new File(cacheDir)))
                .build();
		
		
		ImageLoader.getInstance().init(config);
		// Sizes are computed before any caller can reach getServerUrl, which reads every Dimension
		// field.
		calculateDimensions(
				context.getResources().getBoolean(R.bool.key_tablet), context);
	}
	
	public void clearDirectory() {
		 // Deletes every file in the disk cache configured in the constructor; the memory cache is
		 // left as it is.
		 ImageLoader.getInstance().getDiskCache().clear();
	}
	
	
	public String getServerUrl(String serverURL, byte requestType)
	{
		// Only a URL of at least 7 characters after trimming gets the size query; null or shorter
		// input is returned unchanged. Because "?" is always added, the URL is expected to carry
		// no query of its own. Example: a phone cover on a 1080-pixel-wide device becomes
		// "...?wid=1080&hei=1012&fit=crop,1".
		if (null != serverURL && serverURL.trim().length() >= 7) {
			switch (requestType) {
			case ImageDownloadHandler.TYPE_COVER_IMAGE:
				serverURL=serverURL + "?wid=" + dimen_ImgType_CoverImg.screenWidth + "&hei="
						+ dimen_ImgType_CoverImg.screenHeight;
				break;
			case ImageDownloadHandler.TYPE_TIPS_N_TRICKS:
				serverURL=serverURL + "?wid=" + dimen_ImgType_Tips_Tricks.screenWidth + "&hei="
						+ dimen_ImgType_Tips_Tricks.screenHeight;
				break;
			case ImageDownloadHandler.TYPE_VIDEOS:
				serverURL =serverURL + "?wid=" + dimen_ImgType_Videos.screenWidth + "&hei="
						+ dimen_ImgType_Videos.screenHeight;
				break;
			case ImageDownloadHandler.TYPE_STEP_IMAGE:
				serverURL=serverURL + "?wid=" + dimen_ImgType_StepImage.screenWidth + "&hei="
						+ dimen_ImgType_StepImage.screenHeight;
				break;
			case ImageDownloadHandler.TYPE_INGREDIENTS_N_TOOLS:
				serverURL=serverURL + "?wid=" + dimen_ImgType_Tools_Ingredients.screenWidth
						+ "&hei=" + dimen_ImgType_Tools_Ingredients.screenHeight;
				break;
			
			case ImageDownloadHandler.TYPE_TEMP_OTHER_LARGE:
				serverURL=serverURL + "?wid=" + dimen_ImgType_Other_Temp_Large.screenWidth
						+ "&hei=" + dimen_ImgType_Other_Temp_Large.screenHeight;
				break;
			default:
				serverURL = null;
				break;
			}
			serverURL=serverURL + "&fit=crop,1";
		}
		return serverURL;
	}
	

	
	
	/**
	 * Replaces image urls whose host is not the configured images host
	 * @param serverURL image url
	 * @param context Context
	 * @return String 
	 */
	public String restrictImagesPath(String serverURL, Context context) {
		// The check applies only when serverconfig.properties has a non-blank images_server_host.
		// Otherwise the URL is returned as given.
		Properties temp_Properties = ConnectionConfigHandler.getInstance().getProperties(
				context, "serverconfig.properties", (byte) 1);
		String temp_Server_IP = null;
		if (null != temp_Properties) {
			temp_Server_IP = temp_Properties.getProperty("images_server_host");
			if (null != temp_Server_IP && temp_Server_IP.trim().length() >= 1) {
				URL url = null;
				try {
					url = new URL(serverURL);
				} catch (MalformedURLException e) {
					AppLogger.Log.e(this.getClass().getSimpleName(),"restrictImagesPath(): " + e.getMessage());
				}
				if (null == url
						|| !temp_Server_IP.toLowerCase().contains(
								url.getProtocol()
										+ "://"
										+ url.getAuthority()
												.toLowerCase())) {
					/*
					 * Images from other hosts are not
					 * downloaded; a local drawable is
					 * shown instead.
					 */
					serverURL="drawable://" + R.drawable.missing_image;
				}
			}
		}
		return serverURL;
	}

	/**
	 * Displays the image of the given uri in the image view
	 * @param serverURL uri of the image
	 * @param imageView View where image to be displayed.
	 */
	public void loadImageURI(String serverURL, ImageView imageView) {
		ImageLoader imageloader = ImageLoader.getInstance();
		// Uses the constructor's default options with no URL rewriting and no progress handling,
		// so pass the final URL.
		imageloader.displayImage(serverURL, imageView);
	}

	/**
	 * Sets a listener to the scroll event,
	 *  for pause and resume download task according to scroll state
	 * @param view View on which scroll listener to be set
	 */
	public void setSmoothScrolling(View view){

		// Downloads pause only while flinging, not during touch scrolling. Views other than
		// GridView or ListView are left untouched; on those two, any existing scroll listener is
		// replaced.
		boolean isPauseOnScroll = false;
		boolean isPauseOnFling = true;
		
		boolean isScrollViewType = false;
		if(view instanceof GridView || view instanceof ListView){
			isScrollViewType = true;
		}
		if(isScrollViewType){
			PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), isPauseOnScroll, isPauseOnFling);
			if (view instanceof GridView) {
				((GridView)view).setOnScrollListener(listener);
			} else if (view instanceof ListView) {
				((ListView)view).setOnScrollListener(listener);
			}
		}	
	}
	

	/**
	 * Downloads the image and displays it, showing the progress bar while loading
	 * 
	 * @param serverURL
	 *            Url of image to downloaded
	 * @param imageView
	 *            View where image to be displayed.
	 * @param isLargeImage
	 *            boolean value, representing large image requested(true) or not(false)
	 */
	public void downloadImage(String serverURL, ImageView imageView, final ProgressBar progress, boolean isLargeImage,byte type) {

			// Returns before touching progress, so the bar keeps its current visibility when the
			// URL or view is null. Past this check, progress must not be null.
			if (serverURL == null || imageView == null) {
			return;
		}
		
		progress.setVisibility(View.VISIBLE);
		String rightServerURL="";
		// The size query is added before the host check. The check reads only protocol and
		// authority, so the query does not affect it. isLargeImage plays no part on this path.
		rightServerURL=getServerUrl(serverURL,type);
		rightServerURL=restrictImagesPath(rightServerURL,imageView.getContext());
		
		
		ImageLoader imageloader = ImageLoader.getInstance();
		imageloader.handleSlowNetwork(true);
		// Each terminal callback (complete, cancelled, failed) hides the bar. Any further override
		// that ends loading should do the same, or the bar stays visible.
		imageloader.displayImage(rightServerURL, imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progress.setVisibility(View.GONE);
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progress.setVisibility(View.GONE);
				super.onLoadingCancelled(imageUri, view);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progress.setVisibility(View.GONE);
				super.onLoadingFailed(imageUri, view, failReason);
			}
		});
	}



	/**
	 * Calculates the dimensions of all image types once
	 * 
	 * @param isForTablet
	 *            is Tab version
	 * @param context
	 *            of application
	 */
	private void calculateDimensions(boolean isForTablet, Context context) {

		// Fills all six sizes once per instance. The cover field stands in for the others because
		// they are always set together.
		if (null == this.dimen_ImgType_CoverImg) {
			this.dimen_ImgType_CoverImg = getDimen(context,
					ImageDownloadHandler.TYPE_COVER_IMAGE, isForTablet);
			this.dimen_ImgType_Tips_Tricks = getDimen(
					context,
					ImageDownloadHandler.TYPE_TIPS_N_TRICKS,
					isForTablet);
			this.dimen_ImgType_Videos = getDimen(context,
					ImageDownloadHandler.TYPE_VIDEOS, isForTablet);
			this.dimen_ImgType_StepImage = getDimen(context,
					ImageDownloadHandler.TYPE_STEP_IMAGE, isForTablet);
			this.dimen_ImgType_Tools_Ingredients = getDimen(
					context,
					ImageDownloadHandler.TYPE_INGREDIENTS_N_TOOLS,
					isForTablet);
			this.dimen_ImgType_Other_Temp_Large = getDimen(
					context,
					ImageDownloadHandler.TYPE_TEMP_OTHER_LARGE,
					isForTablet);
		}
	}

	/**
	 * This method provides the width and height in pixels for the given
	 * parameters
	 * 
	 * @param context
	 *            of application
	 * @param type
	 *            of image
	 * @param isTablet
	 *            device
	 * @return Dimension object of screen width/height
	 */
	public Dimension getDimen(Context context, byte type, boolean isTablet) {
		Dimension recipeDiemen = null;
		int screenWidth;
		int screenHeight;
		// Tablet sizes use the longer screen side as width and the shorter as height, so they do
		// not depend on orientation. Phone sizes start from the device width. An unknown type
		// yields null.
		switch (type) {
		case ImageDownloadHandler.TYPE_COVER_IMAGE:
			if (isTablet) {
				screenWidth = AirfryerUtility.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceWidth(context) : AirfryerUtility
						.getDeviceHeight(context);
				screenHeight = AirfryerUtility.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceHeight(context) : AirfryerUtility
						.getDeviceWidth(context);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			} else {
				screenWidth = AirfryerUtility.getDeviceWidth(context);
				screenHeight = getAspectRatioHeight(640, 600, screenWidth);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			}
			break;
		case ImageDownloadHandler.TYPE_TIPS_N_TRICKS:
			if (isTablet) {
				// On a tablet the long side is divided so that 2048 pixels give about 670, with
				// height about 615 at the 670:615 ratio.
				screenWidth = (int) ((AirfryerUtility
						.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceWidth(context) : AirfryerUtility
						.getDeviceHeight(context)) / 3.056716417910448);
				screenHeight = getAspectRatioHeight(670, 615, screenWidth);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			} else {
				// On a phone a 640-pixel width gives about 290, with height about 266 at the
				// 290:266 ratio.
				screenWidth = (int) (AirfryerUtility.getDeviceWidth(context) / 2.206896551724138);
				screenHeight = getAspectRatioHeight(290, 266, screenWidth);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			}
			break;
		case ImageDownloadHandler.TYPE_VIDEOS:
			if (isTablet) {
				screenWidth = (int) ((AirfryerUtility
						.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceWidth(context) : AirfryerUtility
						.getDeviceHeight(context)) / 3.056716417910448);
				screenHeight = getAspectRatioHeight(670, 615, screenWidth);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			} else {
				screenWidth = (int) (AirfryerUtility.getDeviceWidth(context) / 2.206896551724138);
				screenHeight = getAspectRatioHeight(290, 266, screenWidth);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			}
			break;
		case ImageDownloadHandler.TYPE_STEP_IMAGE:
			if (isTablet) {
				// Width is the long side divided by about 1.4755, so 2048 gives about 1388. Height
				// is the full short side, not a ratio.
				screenWidth = (int) ((AirfryerUtility
						.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceWidth(context) : AirfryerUtility
						.getDeviceHeight(context)) / 1.475504322766571);
				screenHeight = AirfryerUtility.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceHeight(context) : AirfryerUtility
						.getDeviceWidth(context);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			} else {
				screenWidth = AirfryerUtility.getDeviceWidth(context);
				screenHeight = getAspectRatioHeight(640, 498, screenWidth);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			}
			break;
		case ImageDownloadHandler.TYPE_INGREDIENTS_N_TOOLS:
			if (isTablet) {
				screenWidth = AirfryerUtility.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceWidth(context) : AirfryerUtility
						.getDeviceHeight(context);
				screenHeight = AirfryerUtility.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceHeight(context) : AirfryerUtility
						.getDeviceWidth(context);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			} else {
				screenWidth = AirfryerUtility.getDeviceWidth(context);
				screenHeight = getAspectRatioHeight(640, 400, screenWidth);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			}
			break;
		
		case ImageDownloadHandler.TYPE_TEMP_OTHER_LARGE:
			if (isTablet) {
				screenWidth = AirfryerUtility.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceWidth(context) : AirfryerUtility
						.getDeviceHeight(context);
				screenHeight = AirfryerUtility.getDeviceHeight(context) < AirfryerUtility
						.getDeviceWidth(context) ? AirfryerUtility
						.getDeviceHeight(context) : AirfryerUtility
						.getDeviceWidth(context);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			} else {
				screenWidth = AirfryerUtility.getDeviceWidth(context);
				screenHeight = getAspectRatioHeight(640, 600, screenWidth);
				recipeDiemen = new Dimension(screenWidth, screenHeight);
			}
			break;

		}
		return recipeDiemen;

	}

	/**
	 * This method provides the height in pixels that keeps the aspect ratio
	 * of the original image for the given width
	 * 
	 * @param originalImageWidth
	 *            of image
	 * @param originalImageHeight
	 *            of image
	 * @param customizedWidth
	 *            new width
	 * @return height for the new width
	 */
	private int getAspectRatioHeight(int originalImageWidth,
			int originalImageHeight, int customizedWidth) {
		int retValue;
		float aspectValue;

		// Height is customizedWidth * originalHeight / originalWidth, computed in float and
		// truncated toward zero: 1080 * 600 / 640 = 1012.5 gives 1012.
		float w = originalImageWidth * 1.0f;
		float h = originalImageHeight * 1.0f;

		aspectValue = h / w;
		w = customizedWidth * 1.0f;
		w = w * aspectValue;
		retValue = (int) w;
		return retValue;
	}

	

	

	@SuppressLint("Unused")
	private void downloadImage(String serverURL, ImageView imageView,
			boolean isLargeImage) {
		boolean isLargeFileDownloadingEnabled = false;
		ImageLoader imageloader = ImageLoader.getInstance();
		imageloader.handleSlowNetwork(true);
		if (!isLargeFileDownloadingEnabled) {
			imageloader.displayImage(serverURL, imageView, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		} else {

			boolean isLargeExists = false;
			File temp_File_large = ((MyDiscCache) imageloader
					.getDiskCache()).get("L_" + serverURL);

			if (null != temp_File_large && temp_File_large.exists()) {
				isLargeExists = true;
			}

			if (isLargeExists) {
				((MyDiscCache) imageloader.getDiskCache())
						.remove(serverURL);
				imageloader.displayImage("L_"+serverURL, imageView, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
			} else {

				boolean isThumpExists = false;
				File temp_File_thumps = ((MyDiscCache) imageloader
						.getDiskCache()).get(serverURL);

				if (null != temp_File_thumps && temp_File_thumps.exists()) {
					isThumpExists = true;
				}
				if (isLargeImage) {

					if (isThumpExists) {

						imageloader.displayImage(serverURL, imageView, new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
							}
						});
					}

					final String tempURL=serverURL;
					imageloader.displayImage(serverURL, imageView, new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View UILview, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, imageView, loadedImage);
							((MyDiscCache) imageloader.getDiskCache()).remove(tempURL);
						}
					});
					
			} else {

					imageloader.displayImage(serverURL, imageView, new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
				}
			}
		}
	}

	/**
	 * A disk cache with no size limit and no reserve directory, naming files through
	 * MyFileNameGenerator.
	 */
	public class MyDiscCache extends UnlimitedDiscCache {
		public MyDiscCache(File cacheDir) {
			super(cacheDir, null, new MyFileNameGenerator());
		
		}
}
	
	class MyFileNameGenerator implements FileNameGenerator {
		@Override
		public String generate(String imageUrl) {
			FileNameGenerator fng = DefaultConfigurationFactory
					.createFileNameGenerator();
			String filename = fng.generate(imageUrl);
			// The match is case-sensitive. A URL containing "RCI" gets the suffix, so its file
			// name differs from the one the default generator alone gives.
			if (imageUrl.indexOf("RCI") != -1) {
				filename += "RCI";
			}

			return filename;
		}
	}

	/**
	 * Inner class to hold the dimensions of an image
	 */
	public class Dimension {

		/**
		 * These 30-pixel defaults are always overwritten by the only constructor.
		 */
		public int screenWidth = 30;
		public int screenHeight = 30;

		/**
		 * 
		 * @param screenWidth
		 *            width of the image
		 * @param screenHeight
		 *            height of the image
		 */
		public Dimension(int screenWidth, int screenHeight) {
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
		}
	}

}
