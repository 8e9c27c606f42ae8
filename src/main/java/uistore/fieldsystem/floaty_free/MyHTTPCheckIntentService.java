/*
 * On a worker thread, requests the banner page for this package and the device language, then
 * broadcasts <package>.STATUS_CODE when the server answers.
 */
package uistore.fieldsystem.floaty_free;

import android.app.IntentService;
import android.content.Intent;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyHTTPCheckIntentService extends IntentService {
	public MyHTTPCheckIntentService(String name) {
		super(name);
	}
	public MyHTTPCheckIntentService() {
		super("MyHTTPCheckIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String lang = getResources().getConfiguration().locale.getLanguage();
		// The language is the locale's language code, such as en, appended as the lang parameter.
		String url = "http://ads.vendor.example/index.php?packagename=" + getPackageName() + "&lang=" + lang;

    	HttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        
        HttpResponse httpResponse = null;
        int statusCode = 0;
        
    	// Any exception leaves statusCode at 0, which suppresses the broadcast.
    	try {
            httpResponse = httpClient.execute(request);
            statusCode = httpResponse.getStatusLine().getStatusCode();
        } catch(Exception e) {
        }
        httpClient.getConnectionManager().shutdown();
        
        // Notify that the banner server is reachable
        if (statusCode != 0 && statusCode < 400) {
			sendBroadcast(new Intent(getPackageName() + ".STATUS_CODE"));
        }
	}
}
