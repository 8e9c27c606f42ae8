/*
 * Stand-in for the store's purchase screen, which is not part of this project and cannot be had here.
 * It buys nothing and closes at once.
 */
package jp.co.teltetia.billing;

import android.app.Activity;
import android.os.Bundle;

public class Billing extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
