/*
 * Runs the live wallpaper together with a banner flow. Creating the service registers a receiver
 * for the package's STATUS_CODE broadcast and starts MyHTTPCheckIntentService. When a permitted
 * sender broadcasts that action, the receiver puts a new WebView on the application object, loads
 * the banner page for this package and the device language, and opens FreeVerBanner, which works
 * with that shared WebView. Destroying the service removes the receiver again, so create and
 * destroy must come in pairs.
 */
package uistore.fieldsystem.floaty_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.wallpaper.WallpaperService;
import android.webkit.WebView;

public class Action extends WallpaperService {
	public static final String SHARED_PREFS_NAME = "floaty_settings";

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(getPackageName() + ".STATUS_CODE");
		// Only broadcasters holding the package's BANNER permission reach the receiver; a
		// broadcast from another app without it is dropped, so no banner opens.
		registerReceiver(ReceiverS, filter, getPackageName() + ".permission.BANNER", null);
		startService(new Intent(this, MyHTTPCheckIntentService.class));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(ReceiverS);
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine();
	}

	// The banner server answered: load its page and show the banner
	public BroadcastReceiver ReceiverS = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The cast assumes the application class is MyFreeVerWebView; with any other
			// application class it throws ClassCastException.
			MyFreeVerWebView WV = (MyFreeVerWebView) getApplication();
			// Only the language part of the locale goes into the query, for example en for English
			// in any region.
			String lang = getResources().getConfiguration().locale.getLanguage();
			WV.wv = new WebView(WV);
			WV.wv.loadUrl("http://ads.vendor.example/index.php?packagename=" + getPackageName() + "&lang=" + lang);
			Intent banner = new Intent(getApplicationContext(), FreeVerBanner.class);
			// The start comes from a receiver, not an activity, so startActivity needs the
			// new-task flag to accept it.
			banner.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(banner);
		}
	};
}
