/*
 * Helpers that stand between the tests and Robolectric: they read and tap the settings list and
 * run the banner check service to completion. Each helper idles the main looper before returning,
 * so broadcasts, dialogs and started activities are in place. banner depends on runCheck having
 * made Action's receiver start FreeVerBanner.
 */
package uistore.fieldsystem.floaty_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the Android host does for the tests and the start: lists and taps the settings screen, runs the banner check. */
public class Host {

	/** Entries of the settings screen, in the order shown. */
	public static List<Preference> entries(Setting setting) {
		// Lets the list adapter fill in from pending main-looper work before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter adapter = setting.getListView().getAdapter();
		List<Preference> entries = new ArrayList<>();
		// Every adapter item is cast to Preference, so a non-preference item would throw.
		for (int i = 0; i < adapter.getCount(); i++) entries.add((Preference) adapter.getItem(i));
		return entries;
	}

	public static List<String> titles(Setting setting) {
		List<String> titles = new ArrayList<>();
		// A missing title becomes the string null rather than failing.
		for (Preference entry : entries(setting)) titles.add(String.valueOf(entry.getTitle()));
		return titles;
	}

	/** Taps the entry with this title; returns the dialog it opens, if any. */
	public static Dialog tap(Setting setting, String title) {
		// The position is the title's index in the list; an unknown title gives -1.
		shadowOf(setting.getListView()).performItemClick(titles(setting).indexOf(title));
		shadowOf(Looper.getMainLooper()).idle();
		// This is the latest dialog ever shown, so a tap that opens none returns an earlier dialog
		// or null.
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the banner check that Action started, and delivers what it broadcasts. */
	public static void runCheck(Intent check) throws InterruptedException {
		MyHTTPCheckIntentService service =
				Robolectric.buildService(MyHTTPCheckIntentService.class, check).create().startCommand(0, 1).get();
		// Polls every 50 ms for up to 200 tries, about 10 seconds, until the service stops itself;
		// after that it goes on regardless.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(50);
		// Delivers any status broadcast to Action's receiver, which starts the banner.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the check, then opens the banner that Action starts on its answer. */
	public static ActivityController<FreeVerBanner> banner(Intent check) throws InterruptedException {
		runCheck(check);
		// This is the banner intent that Action's receiver started, with its new-task flag.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(FreeVerBanner.class, started).setup();
	}
}
