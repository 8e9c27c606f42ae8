/*
 * Robolectric tests of the four dialogs the settings screen opens. Each dialog is reached by
 * tapping an entry through Host.tap, and each test checks what is shown for the stored value and
 * what is written to the wallpaper's preferences file. Radio dialogs store the choice on tap and
 * close. Seek bar dialogs show each value with an offset and store the raw progress only when OK
 * is pressed.
 */
package uistore.fieldsystem.floaty_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogTest {
	/**
	 * This is the file Action names, which the settings screen reads and writes.
	 */
	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	/**
	 * JUnit makes a new test instance per test, so each test gets a freshly set up settings
	 * screen.
	 */
	private final Setting setting = Robolectric.buildActivity(Setting.class).setup().get();

	private static int color(Dialog dialog, int id) {
		// Throws ClassCastException if the swatch background is not a plain color.
		return ((ColorDrawable) dialog.findViewById(id).getBackground()).getColor();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		// Clicks can post work, such as the dismissal, to the main looper; idling runs it before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backgroundTapStoresSwatchAndCloses() {
		// The value is stored before the tap, since the dialog reads it when it opens.
		prefs.edit().putInt("bg_key", 2).commit();
		Dialog dialog = Host.tap(setting, "Background");
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio2)).isChecked());
		// Before any touch, bg2 shows half-transparent white and bg4 shows black.
		assertEquals(0x80FFFFFF, color(dialog, R.id.bg2));
		assertEquals(Color.BLACK, color(dialog, R.id.bg4));

		RadioButton radio = dialog.findViewById(R.id.radio4);
		// A press on radio4 turns its swatch white before any click.
		radio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(Color.WHITE, color(dialog, R.id.bg4));
		// The click stores 4 and dismisses the dialog at once, with no OK button.
		radio.performClick();
		assertEquals(4, prefs.getInt("bg_key", 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void partsDrawCurrentBlackAndTapStores() {
		prefs.edit().putInt("parts_key", 1).commit();
		Dialog dialog = Host.tap(setting, "Parts");
		// Reads the pixel at (30, 30) of each part image; the stored part is drawn black.
		int current = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img1)).getDrawable()).getBitmap().getPixel(30, 30);
		int other = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img3)).getDrawable()).getBitmap().getPixel(30, 30);
		assertEquals(Color.BLACK, current);
		assertNotEquals(Color.BLACK, other);
		// Other parts are drawn in a color that is neither black nor transparent.
		assertNotEquals(0, Color.alpha(other));

		((RadioButton) dialog.findViewById(R.id.radio5)).performClick();
		assertEquals(5, prefs.getInt("parts_key", 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void countSizeSpeedShowOffsetAndStoreOnOkOnly() {
		// Shown values are offset from the progress: count and size by 20, speed by 10.
		Dialog dialog = Host.tap(setting, "Count, size and speed");
		assertEquals(" 30", text(dialog, R.id.seekbar0_txt));
		assertEquals(" 50", text(dialog, R.id.seekbar1_txt));
		assertEquals(" 25", text(dialog, R.id.seekbar2_txt));
		((SeekBar) dialog.findViewById(R.id.seekbar0)).setProgress(40);
		((SeekBar) dialog.findViewById(R.id.seekbar1)).setProgress(5);
		((SeekBar) dialog.findViewById(R.id.seekbar2)).setProgress(70);
		// Worked example: progress 40 shows 60, 5 shows 25 and 70 shows 80, while the stored
		// values below are the raw 40, 5 and 70.
		assertEquals(" 60", text(dialog, R.id.seekbar0_txt));
		assertEquals(" 25", text(dialog, R.id.seekbar1_txt));
		assertEquals(" 80", text(dialog, R.id.seekbar2_txt));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(40, prefs.getInt("count_key", 0));
		assertEquals(5, prefs.getInt("size_key", 0));
		assertEquals(70, prefs.getInt("speed_key", 0));

		// Reopening shows the stored count 40 as 60.
		dialog = Host.tap(setting, "Count, size and speed");
		assertEquals(" 60", text(dialog, R.id.seekbar0_txt));
		((SeekBar) dialog.findViewById(R.id.seekbar0)).setProgress(90);
		// Cancel drops the change to 90, so the count stays 40.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(40, prefs.getInt("count_key", 0));
	}

	@Test
	public void textSizeShowsOffsetAndStoresOnOk() {
		Dialog dialog = Host.tap(setting, "Text size");
		assertEquals(" 24", text(dialog, R.id.seekbar0_txt));
		((SeekBar) dialog.findViewById(R.id.seekbar0)).setProgress(30);
		// Text size adds 15: progress 30 shows 45, and the raw 30 is stored.
		assertEquals(" 45", text(dialog, R.id.seekbar0_txt));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(30, prefs.getInt("editsc_key", 0));
	}
}
