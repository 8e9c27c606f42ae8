/*
 * Shows the WebView held by the Application object, centred at 80% of the screen size, and lets
 * apps holding the package's BANNER permission steer it by broadcast. A close broadcast finishes
 * the activity, a setting broadcast opens a settings activity, and a billing broadcast passes an
 * item key to a billing activity loaded by name. The Application's WebView must be non-null before
 * onCreate runs, and onDestroy nulls it, so every later start needs a new one.
 */
package uistore.fieldsystem.floaty_free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FreeVerBanner extends Activity {
	private WindowManager wm;
	private Display display;
	private int width, height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only apps signed with this app's key may send these commands
		String permission = getPackageName() + ".permission.BANNER";
		IntentFilter filter = new IntentFilter(getPackageName() + ".BANNER_CLOSE");
		registerReceiver(ReceiverC, filter, permission, null);
		IntentFilter filter2 = new IntentFilter(getPackageName() + ".SETTING_OPEN");
		registerReceiver(ReceiverO, filter2, permission, null);
		IntentFilter filter3 = new IntentFilter(getPackageName() + ".BILLING_OPEN");
		registerReceiver(ReceiverB, filter3, permission, null);

		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		// Both sides are cut to 80% and truncated; a 1080x1920 portrait display gives 864x1536.
		width = (int)(display.getWidth() * 0.8);
		height = (int)(display.getHeight() * 0.8);

		// The cast works only when the manifest names MyFreeVerWebView as the application class,
		// and wv must already hold a WebView here.
		MyFreeVerWebView WV = (MyFreeVerWebView) this.getApplication();
		LinearLayout layout = new LinearLayout(this);
		setContentView(layout);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 0xFFFFFF has a zero alpha byte, so this background is fully transparent rather than
		// white.
		WV.wv.setBackgroundColor(0xFFFFFF);
		WV.wv.setWebViewClient(
			new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links leaving the banner host are opened in an external viewer
					if (url.startsWith("http://ads.vendor.example/")) return false;
					// Any other URL is stopped, handed to the system as a VIEW intent, and the
					// banner closes; returning true keeps the WebView from loading it itself.
					view.stopLoading();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					acti.finish();
					return true;
				}
			}
		);

		// In landscape, swap the sizes so the banner keeps a portrait shape
		int width_temp;
		// For example, a 1920x1080 landscape display gives 1536x864, which becomes 864x1536.
		if (width > height &&
			getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width_temp = width;
			width = height;
			height = width_temp;
		}

		layout.addView(WV.wv, width, height);
	}

	@Override
	protected void onDestroy() {
		MyFreeVerWebView WV = (MyFreeVerWebView) this.getApplication();
		// Passing true removes the cached disk files as well as the in-memory cache.
		WV.wv.clearCache(true);
		WV.wv = null;
		super.onDestroy();
		unregisterReceiver(ReceiverC);
		unregisterReceiver(ReceiverO);
		unregisterReceiver(ReceiverB);
	}

	/**
	 * Inside the anonymous receivers and WebViewClient, this names the inner object, so they reach
	 * the activity through this field.
	 */
	public Activity acti = this;
	public BroadcastReceiver ReceiverC = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			acti.finish();
		}
	};

	/**
	 * Written by both ReceiverO and ReceiverB, so it holds only the class most recently resolved.
	 */
	public Class<?> OpenClass;
	public BroadcastReceiver ReceiverO = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean err = false;

			try {
				// The <package>.Setting class is tried first, then the class named by the
				// settingsActivity attribute; if neither resolves, err stays true and the
				// broadcast does nothing.
				OpenClass = Class.forName(getPackageName() + ".Setting");
			} catch (ClassNotFoundException e1) {
				try {
					OpenClass = Class.forName(searchXML("settingsActivity"));
				} catch (ClassNotFoundException e2) {
					err = true;
				}
			}

			if (!err) {
				startActivity(new Intent(getApplicationContext(), OpenClass));
				acti.finish();
			}
		}
	};

	public BroadcastReceiver ReceiverB = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The sender's itemkey extra is passed on as item_key with this package name and
				// call type inapp; if the billing class cannot be found, the banner stays open and
				// nothing happens.
				OpenClass = Class.forName("jp.co.teltetia.billing.Billing");
				Intent callApp = new Intent(getApplicationContext(), OpenClass);
				String itemkey = intent.getStringExtra("itemkey");
				callApp.setAction(Intent.ACTION_MAIN);
				callApp.putExtra("item_key", itemkey);
				callApp.putExtra("package_name", getPackageName());
				callApp.putExtra("call_type", "inapp");
				startActivity(callApp);
				acti.finish();
			} catch (ClassNotFoundException e1) {}
		}
	};	

	/**
	 * Walks every start tag of the XML resource, logging each element and attribute, and returns
	 * the value of the attribute named search_key, or the empty string when none exists or the
	 * resource cannot be read or parsed.
	 */
	public String searchXML(String search_key) {
		String ret = "";

		try {
			XmlPullParser xpp = getResources().getXml(R.xml.wallpaper);
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					Log.d("XML:ELEM_NAME", xpp.getName());
					for (int i = 0; i < xpp.getAttributeCount(); ++i) {
						Log.d("XML:ELEM_ATTR", xpp.getAttributeName(i) + " = " + xpp.getAttributeValue(i));
						// A later match overwrites an earlier one, so the last occurrence in
						// document order wins.
						if (xpp.getAttributeName(i).equals(search_key)) {
							ret = xpp.getAttributeValue(i);
						}
					}
				}
				eventType = xpp.next();
			}
		}
		catch (Resources.NotFoundException e) {
			Log.d("XML", e.getClass().getName() + ": " + e.getMessage());
		}
		catch (XmlPullParserException e) {
			Log.d("XML", e.getClass().getName() + ": " + e.getMessage());
			StackTraceElement[] st = e.getStackTrace();
			for (StackTraceElement ste: st) {
				Log.d("TRACE", ste.toString());
			}
		}
		catch (IOException e) {
			Log.d("XML", e.getClass().getName() + ": " + e.getMessage());
		}

		return ret;
	}
}
