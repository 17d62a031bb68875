package com.philips.cl.di.kitchenappliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ResponseCache;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** About the app (menu row 9): licences, terms PDF, rating and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class AboutTheAppTest {

	private List<HttpServer> servers;

	private static final String STORE = "https://play.google.com/store/apps/details?id=com.philips.cl.di.kitchenappliances.airfryer";

	/**
	 * Taken per test instance so tearDown can restore the default Locale, which shareTheAppChoices
	 * changes to simplified Chinese; otherwise later tests in the same JVM would inherit it.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		servers = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		// The recording cache from recordPdfRequests is JVM-wide, so it is removed here or it
		// would keep recording in later tests.
		ResponseCache.setDefault(null);
		AppDriver.stopServer(servers);
		Locale.setDefault(locale);
	}

	private Activity openAbout() {
		Activity main = AppDriver.welcomeFlow(AppDriver.launch(), R.id.tv_country_3, 1);
		AppDriver.menuRow(main, 9);
		assertEquals(main.getString(R.string.leftmenuabouttheapp), ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
		return main;
	}

	/**
	 * Here variant is the device part of the terms PDF name: AAM on phone qualifiers, AAT on
	 * tablet ones. Recording starts first so the terms request is listed.
	 */
	private void licenceAndTerms(String variant) throws Exception {
		List<String> asked = AppDriver.recordPdfRequests();
		Activity main = openAbout();
		AppDriver.click(main.findViewById(R.id.tv_license));
		AppDriver.click(main.findViewById(R.id.tv_license_link1));
		// The licence link opens as an ACTION_VIEW intent whose data is the license_link1 string.
		Intent browser = AppDriver.awaitStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(main.getString(R.string.license_link1), browser.getDataString());

		// Back leaves the licence view for the About list, where tv_terms is tapped.
		AppDriver.click(main.findViewById(R.id.backbtn));
		AppDriver.click(main.findViewById(R.id.tv_terms));
		Intent viewer = AppDriver.awaitStartedActivity();
		String locale = AirFryerApplication.getInstance().getLocale();
		// The list must hold exactly one URL, so a second request for the PDF would fail this
		// check.
		assertEquals(Collections.singletonList("http://content.example/is/content/Consumer/Campaigns/CA20140901_DA_KA001/CA20140901_DA_KA001-"
				+ variant + "-" + locale + "-AF_terms_condition.pdf"), asked);
		// The stored file keeps only the locale-and-suffix part of the name, under filesDir/pdfs,
		// and the viewer gets it through the app's content provider.
		String name = locale + "-AF_terms_condition.pdf";
		assertEquals("application/pdf", viewer.getType());
		assertEquals("content://com.philips.cl.di.kitchenappliances.airfryer/pdfs/" + name, viewer.getDataString());
		// A non-empty file shows the download finished before the viewer was started.
		assertTrue(new File(main.getFilesDir(), "pdfs/" + name).length() > 0);

		AppDriver.click(main.findViewById(R.id.tv_rate));
		assertEquals(STORE, AppDriver.awaitStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void phoneLicenceTermsAndRate() throws Exception {
		licenceAndTerms("AAM");
	}

	@Test
	@Config(qualifiers = AppDriver.TABLET)
	public void tabletLicenceTermsAndRate() throws Exception {
		licenceAndTerms("AAT");
	}

	private void shareVia(Activity main, int choice) {
		AppDriver.click(main.findViewById(R.id.tv_share));
		// The share tap opens a dialog, and choice is the id of a row inside it.
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(choice));
	}

	/**
	 * Registers a fake activity for ACTION_SEND with text/plain under packageName, so the app
	 * finds that app installed.
	 */
	private static void install(Activity main, String packageName, String activityName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		info.activityInfo.applicationInfo = main.getApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	/** Sharing the app: e-mail when there is a mail app, the Facebook app when there is one, and WeChat in China. */
	@Test
	@Config(qualifiers = AppDriver.PHONE)
	public void shareTheAppChoices() throws Exception {
		Activity main = openAbout();
		shareVia(main, R.id.ll_share_mail);
		// With no mail app, the app shows this toast and starts nothing.
		assertEquals(main.getString(R.string.about_share_mail_error), ShadowToast.getTextOfLatestToast());
		AppDriver.installMailApp();
		shareVia(main, R.id.ll_share_mail);
		// The started intent wraps the mail intent in EXTRA_INTENT, and the mail intent's text
		// ends with the store link.
		Intent mail = AppDriver.awaitStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

		shareVia(main, R.id.ll_share_fb);
		// With no Facebook app installed, the same row gives the no_fb_account toast.
		assertEquals(main.getString(R.string.no_fb_account), ShadowToast.getTextOfLatestToast());
		install(main, "com.facebook.katana", "com.facebook.composer.ShareHandler");
		shareVia(main, R.id.ll_share_fb);
		Intent facebook = AppDriver.awaitStartedActivity();
		assertEquals("com.facebook.katana", facebook.getComponent().getPackageName());
		assertEquals(STORE, facebook.getStringExtra(Intent.EXTRA_TEXT));

		// In simplified Chinese, the Facebook row offers WeChat instead; tearDown restores the
		// locale.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		shareVia(main, R.id.ll_share_fb);
		assertEquals(main.getString(R.string.wechat_install), ShadowToast.getTextOfLatestToast());
		install(main, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
		shareVia(main, R.id.ll_share_fb);
		// As with mail, the WeChat intent comes wrapped in EXTRA_INTENT and is aimed at its
		// package.
		Intent wechat = AppDriver.awaitStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mm", wechat.getPackage());
		assertEquals(STORE, wechat.getStringExtra(Intent.EXTRA_TEXT));
	}
}
