/*
 * Robolectric tests of sharing a recipe picture from a recipe card. shareScreen parses a recipe
 * from JSON and writes its cover into the image loader's disk cache under the key the app
 * computes, so the card needs no download. It then opens the card and taps share. Posting asks for
 * permissions, which allow grants, and then starts a chooser wrapping a send intent. The shared
 * file is compared pixel by pixel with the shown picture to find the drawn logo. MediaProvider
 * answers the media call made for camera file Uris. The last test runs gallery, camera, gallery
 * and recipe image in that order on one screen.
 */
package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.TRecipecardDetail;
import com.philips.cl.di.kitchenappliances.mfragments.MRecipecardDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

/** Sharing a recipe: the title bar's share icon on a recipe card opens the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecipeTest {

	/**
	 * The title is checked in the share text, and coverImage is the URL turned into the disk-cache
	 * key.
	 */
	private static final String RECIPE = "{\"recipeId\":\"R1\",\"recipeTitle\":\"Crispy fries\",\"englishTitle\":\"Crispy fries\","
			+ "\"coverImage\":\"http://images.example/is/image/fries.jpg\",\"servings\":\"2\",\"totalTime\":20,\"cookingTime\":15,\"preparationTime\":5}";

	private static void writePicture(Color colour, File file) throws Exception {
		// A single 400 by 300 colour fills every pixel, so any centre pixel can be compared with
		// what is shown.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(colour);
		graphics.fillRect(0, 0, 400, 300);
		graphics.dispose();
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	/** Opens a recipe card as the app does, its cover already in the app's image cache, and taps share. */
	private static Activity shareScreen() throws Exception {
		Activity main = AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		RecipeDetail recipe = new Gson().fromJson(RECIPE, RecipeDetail.class);
		ImageDownloadHandler images = ImageDownloadHandler.getInstance(main);
		// The key is derived exactly as the app derives it, so the card finds the cover in the
		// cache.
		String cover = images.restrictImagesPath(images.getServerUrl(recipe.getCoverImage(), ImageDownloadHandler.TYPE_COVER_IMAGE), main);
		writePicture(Color.RED, ImageLoader.getInstance().getDiskCache().get(cover));
		Bundle arguments = new Bundle();
		arguments.putSerializable("ObjectData", recipe);
		Fragment card = main.getResources().getBoolean(R.bool.key_tablet) ? new TRecipecardDetail() : new MRecipecardDetail();
		card.setArguments(arguments);
		AirfryerUtility.addFragment(main, card, card.getClass().getSimpleName(), true);
		// Idling lets the fragment transaction commit before the share icon is looked up.
		AppDriver.idle();
		AppDriver.click(main.findViewById(R.id.iv_easy_share));
		return main;
	}

	/** The picture the share screen shows, once loaded. */
	private static Bitmap shown(Activity main) throws Exception {
		ImageView picture = (ImageView) main.findViewById(R.id.iv_recipe_share);
		// The image loads off the main thread, so this polls up to 250 rounds of 20 ms, about 5
		// seconds, until a bitmap is set.
		for (int i = 0; i < 250 && !(picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap() != null); i++) {
			AppDriver.idle();
			Thread.sleep(20);
		}
		return ((BitmapDrawable) picture.getDrawable()).getBitmap();
	}

	/** Answers the app's last permission request as a user allowing all. */
	private static void allow(Activity main) {
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
		// A new int array holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
		// requested permission reads as granted.
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
		AppDriver.idle();
	}

	/** The picture file the share chooser was started with. */
	private static File shared(Activity main) throws Exception {
		// The chooser carries the real send intent in EXTRA_INTENT. The stream Uri's path is read
		// as a file path, which holds for file Uris and for MediaProvider's content Uris.
		Intent chooser = AppDriver.awaitStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Crispy fries"));
		File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(picture.exists());
		return picture;
	}

	/**
	 * The distance sums the absolute differences of the low three bytes (blue, green, red) and
	 * ignores alpha, giving 0 to 765. For example, pure red 0xFF0000 against pure blue 0x0000FF
	 * gives 255 + 0 + 255 = 510.
	 */
	private static int distance(int a, int b) {
		int distance = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			distance += Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF));
		}
		return distance;
	}

	/** Checks that the shared picture is the one shown with the logo drawn on it. */
	private static void assertShownWithLogo(File shared, Bitmap shown) throws Exception {
		BufferedImage image = ImageIO.read(shared);
		assertEquals(shown.getWidth(), image.getWidth());
		// A tolerance of 24 at the centre allows small colour shifts from re-encoding the picture.
		int centre = distance(image.getRGB(image.getWidth() / 2, image.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		assertTrue(centre < 24);
		int logo = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Pixels differing by more than 96 at the same coordinates are counted as covered
				// by the logo; more than 50 of them count as a drawn logo.
				logo += distance(image.getRGB(x, y), shown.getPixel(x, y)) > 96 ? 1 : 0;
			}
		}
		assertTrue(logo > 50);
	}

	private void shareOwnImage() throws Exception {
		Activity main = shareScreen();
		Bitmap cover = shown(main);
		// Posting first asks for permissions; allow answers them, and only then is the chooser
		// started.
		AppDriver.click(main.findViewById(R.id.tv_recipe_post_post));
		allow(main);
		assertShownWithLogo(shared(main), cover);
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneSharesOwnImageWithLogo() throws Exception {
		shareOwnImage();
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletSharesOwnImageWithLogo() throws Exception {
		shareOwnImage();
	}

	/**
	 * The device's media provider, as far as Android asks it when an app that targets SDK 23 hands
	 * the camera a file Uri: the scanned file's content Uri, whose path is the file's.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(arg).build());
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Taps one of the picture choices of the share screen's camera icon. */
	private static void choose(Activity main, int choice) {
		AppDriver.click(main.findViewById(R.id.change_pic));
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(choice));
	}

	/** Answers the camera or gallery intent the app started with a picture. */
	private static Intent answer(Activity main, String action, Color colour) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// This also takes the same start off the application's queue, so a later
		// awaitStartedActivity sees the share chooser instead.
		shadowOf(main.getApplication()).getNextStartedActivity();
		Intent request = started.intent;
		Intent result = new Intent();
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			// As a camera would, the photo is written into the file named by EXTRA_OUTPUT, and the
			// result carries no data.
			writePicture(colour, new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		} else {
			// For the gallery, the result carries a content Uri whose stream the shadow resolver
			// serves from the written file.
			File picked = new File(main.getCacheDir(), "gallery.png");
			writePicture(colour, picked);
			result.setData(Uri.parse("content://media/external/images/media/7"));
			shadowOf(main.getContentResolver()).registerInputStream(result.getData(), new FileInputStream(picked));
			// The gallery request is wrapped in a chooser, so the action is checked on the inner
			// intent.
			request = request.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		assertEquals(action, request.getAction());
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
		AppDriver.idle();
		return request;
	}

	/**
	 * Each picture source in the chooser: a gallery picture with the logo, the camera's photo as
	 * taken, a gallery picture after a photo, and the recipe's own image again.
	 */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chooserContentForEachPictureSource() throws Exception {
		// The provider must be registered before the screen opens so the camera's file Uri can be
		// resolved.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Activity main = shareScreen();
		Bitmap cover = shown(main);
		// textView3 is answered as the gallery, textView2 as the camera and textView4 as the
		// recipe's own image.
		choose(main, R.id.textView3);
		answer(main, Intent.ACTION_GET_CONTENT, Color.BLUE);
		Bitmap gallery = shown(main);
		assertNotSame(cover, gallery);
		AppDriver.click(main.findViewById(R.id.tv_recipe_post_post));
		allow(main);
		File merged = shared(main);
		// A gallery picture is merged with the logo and written as temp.jpg.
		assertEquals("temp.jpg", merged.getName());
		assertShownWithLogo(merged, gallery);

		choose(main, R.id.textView2);
		// Taking a photo needs permissions before the camera intent is started.
		allow(main);
		Intent camera = answer(main, MediaStore.ACTION_IMAGE_CAPTURE, Color.GREEN);
		AppDriver.click(main.findViewById(R.id.tv_recipe_post_post));
		// The photo is shared as the very file the camera wrote.
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), shared(main).getPath());

		choose(main, R.id.textView3);
		answer(main, Intent.ACTION_GET_CONTENT, Color.BLUE);
		AppDriver.click(main.findViewById(R.id.tv_recipe_post_post));
		File second = shared(main);
		// The second gallery picture is written to the same temp.jpg.
		assertEquals(merged, second);
		assertShownWithLogo(second, shown(main));

		choose(main, R.id.textView4);
		Bitmap again = shown(main);
		AppDriver.click(main.findViewById(R.id.tv_recipe_post_post));
		assertShownWithLogo(shared(main), again);
		// Returning to the recipe image shows a picture as wide as the original cover.
		assertEquals(cover.getWidth(), again.getWidth());
	}
}
