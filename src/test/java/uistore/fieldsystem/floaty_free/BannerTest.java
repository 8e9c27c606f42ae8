/*
 * Robolectric tests of the banner path. Creating Action starts MyHTTPCheckIntentService, which
 * broadcasts STATUS_CODE only when the banner server answers; Action's receiver then opens
 * FreeVerBanner around the application's WebView. The tests run the local BannerServer on port 80
 * and drive each step through Host. They then check which broadcasts are sent, which activities
 * start, how the WebView is sized and routes links, and which broadcasts close the banner.
 * Broadcasts from another installed app are sent alongside to show they are ignored.
 */
package uistore.fieldsystem.floaty_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import example.vendor.ads.BannerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();
	private HttpServer server;

	/**
	 * The server holds port 80, so it must be stopped after each test or the next start cannot
	 * bind it.
	 */
	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	/** Creates Action, as the host does, and returns the check that it started. */
	private Intent startAction() {
		Robolectric.buildService(Action.class).create();
		// The check is only recorded by Robolectric here, not run, until Host.runCheck is given
		// this intent.
		return shadowOf(app).getNextStartedService();
	}

	/** Another installed app, not signed with this app's key. */
	private Context otherApp() throws Exception {
		PackageInfo info = new PackageInfo();
		// Broadcasts sent from this package's context lack the BANNER permission that Action's
		// receiver requires.
		info.packageName = "example.other";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		return app.createPackageContext(info.packageName, 0);
	}

	private boolean statusSent() {
		// Scans every broadcast sent so far, so a status from an earlier check would still count.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ((pkg + ".STATUS_CODE").equals(sent.getAction())) return true;
		}
		return false;
	}

	@Test
	public void checkBroadcastsStatusOnlyWhenServerAnswers() throws Exception {
		Intent check = startAction();
		assertEquals(MyHTTPCheckIntentService.class.getName(), check.getComponent().getClassName());
		// With no server yet, the check gets no answer and nothing is broadcast.
		Host.runCheck(check);
		assertFalse(statusSent());

		server = BannerServer.start();
		Host.runCheck(check);
		assertTrue(statusSent());
	}

	@Test
	public void actionOpensBannerFromServerAnswer() throws Exception {
		server = BannerServer.start();
		Intent check = startAction();
		// Sent with the server up, but from the other app, so Action's receiver never gets it.
		otherApp().sendBroadcast(new Intent(pkg + ".STATUS_CODE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// Host.banner runs the check itself, so the banner opened here comes from Action's own
		// answer.
		ActivityController<FreeVerBanner> controller = Host.banner(check);
		FreeVerBanner banner = controller.get();
		assertTrue((banner.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		WebView wv = ((MyFreeVerWebView) app).wv;
		// lang is en under Robolectric's default locale.
		assertEquals("http://ads.vendor.example/index.php?packagename=" + pkg + "&lang=en", shadowOf(wv).getLastLoadedUrl());
		ViewGroup.LayoutParams size = wv.getLayoutParams();
		// The WebView takes 80 percent of each display side, truncated; for example, a 400 wide
		// display would give 320.
		assertEquals((int) (banner.getWindowManager().getDefaultDisplay().getWidth() * 0.8), size.width);
		assertEquals((int) (banner.getWindowManager().getDefaultDisplay().getHeight() * 0.8), size.height);

		WebViewClient client = shadowOf(wv).getWebViewClient();
		// Links on the banner host stay in the WebView and leave the banner open.
		assertFalse(client.shouldOverrideUrlLoading(wv, "http://ads.vendor.example/next.php"));
		assertFalse(banner.isFinishing());
		// A link to another host is handed to a viewer activity and closes the banner.
		assertTrue(client.shouldOverrideUrlLoading(wv, "http://elsewhere.example/"));
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://elsewhere.example/", viewer.getDataString());
		assertTrue(banner.isFinishing());
		controller.destroy();
		// Destroying the banner drops the application's WebView, and the next status broadcast
		// makes a new one.
		assertNull(((MyFreeVerWebView) app).wv);

		// landscape keeps a portrait shape
		RuntimeEnvironment.setQualifiers("+land");
		controller = Host.banner(check);
		size = ((MyFreeVerWebView) app).wv.getLayoutParams();
		// Width stays below height even though the screen is wider than tall.
		assertTrue(size.width < size.height);
		controller.destroy();
	}

	@Test
	public void bannerCommandsCloseItAndOpenTheirScreens() throws Exception {
		server = BannerServer.start();
		Intent check = startAction();
		String[] commands = {".BANNER_CLOSE", ".SETTING_OPEN", ".BILLING_OPEN"};
		for (String command : commands) {
			ActivityController<FreeVerBanner> controller = Host.banner(check);
			// The command is sent first from the other app; it must be ignored, so nothing
			// finishes or starts.
			otherApp().sendBroadcast(new Intent(pkg + command).putExtra("itemkey", "item01"));
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(command, controller.get().isFinishing());
			assertNull(shadowOf(app).getNextStartedActivity());
			// Then it is sent from this app itself, which closes the banner and, for SETTING_OPEN
			// and BILLING_OPEN, opens that screen.
			app.sendBroadcast(new Intent(pkg + command).putExtra("itemkey", "item01"));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(command, controller.get().isFinishing());
			Intent opened = shadowOf(app).getNextStartedActivity();
			if (command.equals(".BANNER_CLOSE")) {
				assertNull(opened);
			} else if (command.equals(".SETTING_OPEN")) {
				assertEquals(Setting.class.getName(), opened.getComponent().getClassName());
			} else {
				assertEquals("jp.co.teltetia.billing.Billing", opened.getComponent().getClassName());
				// The command's itemkey extra is passed on as item_key, with this package as
				// package_name.
				assertEquals("item01", opened.getStringExtra("item_key"));
				assertEquals(pkg, opened.getStringExtra("package_name"));
				assertEquals("inapp", opened.getStringExtra("call_type"));
			}
			// Destroyed before the next round so each command works on its own banner.
			controller.destroy();
		}
	}
}
