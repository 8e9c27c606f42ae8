/*
 * A preference activity whose entries live in a named preferences file, with a boolean reader over
 * that file.
 */
package jp.co.teltetia.livewallpaper_lib;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MySetting extends PreferenceActivity {

	/*
	 * 設定画面の作成
	 * (引数)	prefsName	設定の保存先の名前
	 */
	protected void onCreate(Bundle savedInstanceState, String prefsName) {
		// This is an overload, not the framework's onCreate, so Android never calls it; a subclass
		// must call it from its own onCreate before adding preferences.
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(prefsName);
	}

	/*
	 * 設定値の読み出し（未設定は false）
	 */
	public boolean readBooleanData(String key) {
		return getPreferenceManager().getSharedPreferences().getBoolean(key, false);
	}
}
