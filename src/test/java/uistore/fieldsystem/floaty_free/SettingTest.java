/*
 * Robolectric tests of the free settings screen: its preferences file and entry order, which
 * trial_key leaves unchanged, and the Shortcut entry. That entry starts the Shortcut activity,
 * which broadcasts a launcher install request pointing back at Setting and then closes.
 */
package uistore.fieldsystem.floaty_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	// link_tr, link, then the settings; trial_key picks settings_tr over settings_2d, which hold the same entries
	private static final List<String> FREE = List.of("Full version", "Get the home app", "Shortcut",
			"Background", "Parts", "Count, size and speed", "Text size");

	@Test
	public void freeScreenShowsTrialLinkFirst() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// The screen reads and writes the same file Action names.
		assertEquals(Action.SHARED_PREFS_NAME, setting.getPreferenceManager().getSharedPreferencesName());
		assertEquals(FREE, Host.titles(setting));

		// commit writes the value at once, before the next screen is built.
		app.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("trial_key", true).commit();
		assertEquals(FREE, Host.titles(Robolectric.buildActivity(Setting.class).setup().get()));
	}

	@Test
	public void shortcutEntryInstallsShortcutToSetting() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		Host.tap(setting, "Shortcut");
		// Tapping only starts the Shortcut activity; the install happens when that activity is
		// created.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Shortcut.class.getName(), open.getComponent().getClassName());

		// The activity is only created, not set up; creating is enough for it to send the install
		// and finish.
		Shortcut shortcut = Robolectric.buildActivity(Shortcut.class, open).create().get();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The install request is taken as the last broadcast sent.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals(app.getString(R.string.shortcut), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Setting.class.getName(), target.getComponent().getClassName());
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon is given as a resource name from this package.
		assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		assertTrue(shortcut.isFinishing());
	}
}
