/*
 * Runs the app once under Robolectric from main and prints what appears. main hands the class to
 * JUnitCore so the Robolectric runner builds the Android environment, prints any failure traces
 * and exits with 0 or 1. The single test starts the local banner server, creates Action and opens
 * the banner from its check. It then builds the settings screen and lists its entries, stopping
 * the server at the end.
 */
package uistore.fieldsystem.floaty_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.Preference;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import example.vendor.ads.BannerServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric as the host does, with the banner server stand-in, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		// Exit status 1 on any failure lets a calling script detect it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HttpServer server = BannerServer.start();
		try {
			Robolectric.buildService(Action.class).create();
			System.out.println("Action created; it started the banner check");
			// The next started service is the check Action started; Host.banner runs it and opens
			// the banner it leads to.
			FreeVerBanner banner = Host.banner(shadowOf(app).getNextStartedService()).get();
			WebView wv = ((MyFreeVerWebView) app).wv;
			ViewGroup.LayoutParams size = wv.getLayoutParams();
			System.out.println("Banner opened: " + shadowOf(wv).getLastLoadedUrl() + " at " + size.width + "x" + size.height);
			// Finishes the banner before the settings screen is built.
			banner.finish();

			Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
			System.out.println("Setting shows:");
			for (Preference entry : Host.entries(setting)) {
				// Entries without a summary print just their title.
				System.out.println("  " + entry.getTitle() + (entry.getSummary() == null ? "" : " - " + entry.getSummary()));
			}
		} finally {
			// Placed in finally so port 80 is freed even when a step throws.
			server.stop(0);
		}
	}
}
