/*
 * Dialog preference offering seven part icons and saving the chosen index under parts_key.
 * onBindDialogView finds each row's layout, icon, label and radio button, draws the stored choice
 * in black and wires the buttons to this object. onTouch redraws the pressed row as selected and
 * restores it on release, and onClick saves the tapped index and closes the dialog. icon decodes
 * resources through mContext, so only instances built with the two-argument constructor can draw.
 */
package uistore.fieldsystem.floaty_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListParts extends DialogPreference implements View.OnClickListener, View.OnTouchListener {
	private RadioButton[] _btn = new RadioButton[7];
	private RelativeLayout[] _layout = new RelativeLayout[7];
	private ImageView[] _img = new ImageView[7];
	private TextView[] _txt = new TextView[7];
	/**
	 * Static, so all instances share it; it is assigned only in the two-argument constructor.
	 */
	private static SharedPreferences mPref;
	/**
	 * Needed by icon to decode drawables; it is set only in the two-argument constructor.
	 */
	private Context mContext;

	public ListParts(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListParts(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mPref = context.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		setDialogLayoutResource(R.layout.list_parts);
		// With no positive button, a choice takes effect when a radio button is tapped rather than
		// on confirmation.
		setPositiveButtonText(null);
		setDialogTitle(null);
	}

	/**
	 * Decodes drawable set_parts<num> and draws it at the top-left of a new 60x60 bitmap with an
	 * identity matrix, so larger art is cropped; it is drawn black when num equals cur, and num
	 * must lie in 0..6.
	 */
	public Bitmap icon(int num, int cur) {
		final int[] parts_icon_id = new int[] {
			R.drawable.set_parts0,
			R.drawable.set_parts1,
			R.drawable.set_parts2,
			R.drawable.set_parts3,
			R.drawable.set_parts4,
			R.drawable.set_parts5,
			R.drawable.set_parts6,
		};

		int width = 60;
		int height = 60;
		Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(ret);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
			
		Resources resources = mContext.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap parts_bitmap = BitmapFactory.decodeResource(resources, parts_icon_id[num], options);
		// The selected part is drawn filled in black
		if (num == cur) {
			// SRC_ATOP keeps each pixel's alpha and replaces its colour, so the shape becomes a
			// black silhouette while transparent areas stay clear.
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
			paint.setColorFilter(colorFilter);
		}
		canvas.drawBitmap(parts_bitmap, matrix, paint);

		return ret;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		int i;
		// Defaults to 0 when nothing has been saved; a stored value outside 0..6 leaves every row
		// unmarked.
		int cur = mPref.getInt("parts_key", 0);
		final int[] bg_id = {
			R.id.bg0,
			R.id.bg1,
			R.id.bg2,
			R.id.bg3,
			R.id.bg4,
			R.id.bg5,
			R.id.bg6,
		};
		for (i = 0; i < bg_id.length; ++i) {
			_layout[i] = (RelativeLayout) view.findViewById(bg_id[i]);
			if (i == cur) _layout[i].setBackgroundColor(0x80FFFFFF);
			else _layout[i].setBackgroundColor(Color.BLACK);
		}
		
		final int[] img_id = {
			R.id.img0,
			R.id.img1,
			R.id.img2,
			R.id.img3,
			R.id.img4,
			R.id.img5,
			R.id.img6,
		};
		for (i = 0; i < img_id.length; ++i) {
			_img[i] = (ImageView) view.findViewById(img_id[i]);
			// Only the row whose index equals cur gets the black icon; for example, with cur 2,
			// icon(2, 2) is black and icon(0, 2) keeps its colours.
			_img[i].setImageBitmap(icon(i, cur));
		}
		
		final int[] txt_id = {
			R.id.txt0,
			R.id.txt1,
			R.id.txt2,
			R.id.txt3,
			R.id.txt4,
			R.id.txt5,
			R.id.txt6,
		};
		for (i = 0; i < txt_id.length; ++i) {
			_txt[i] = (TextView) view.findViewById(txt_id[i]);
			if (i == cur) _txt[i].setTextColor(Color.BLACK);
			else _txt[i].setTextColor(Color.LTGRAY);
		}
		
		final int[] id = {
			R.id.radio0,
			R.id.radio1,
			R.id.radio2,
			R.id.radio3,
			R.id.radio4,
			R.id.radio5,
			R.id.radio6,
		};
		for (i = 0; i < id.length; ++i) {
			_btn[i] = (RadioButton) view.findViewById(id[i]);
			_btn[i].setOnClickListener(this);
			_btn[i].setOnTouchListener(this);
			if (i == cur) _btn[i].setChecked(true);
			else _btn[i].setChecked(false);
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}

	@Override
	public void onClick(View view) {
		final int[] id = {
			R.id.radio0,
			R.id.radio1,
			R.id.radio2,
			R.id.radio3,
			R.id.radio4,
			R.id.radio5,
			R.id.radio6,
		};
		// Checks the tapped button and unchecks the other six itself, then writes the index
		// synchronously with commit.
		for (int i = 0; i < id.length; ++i) {
			if (view.getId() == id[i]) {
				_btn[i].setChecked(true);
				SharedPreferences.Editor editor = mPref.edit();
				editor.putInt("parts_key", i);
				editor.commit();
			} else {
				_btn[i].setChecked(false);
			}
		}
		// Dismisses the dialog, so a single tap both selects and closes.
		onActivityDestroy();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int cur = mPref.getInt("parts_key", 0);
		int pushedBtn = 0;
		final int[] id = {
			R.id.radio0,
			R.id.radio1,
			R.id.radio2,
			R.id.radio3,
			R.id.radio4,
			R.id.radio5,
			R.id.radio6,
		};
		for (int i = 0; i < id.length; ++i) {
			if (view.getId() == id[i]) {
				pushedBtn = i;
				break;
			}
		}
		
		// cur is read before the click handler stores the new index, so on release it still refers
		// to the previous choice.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				_layout[pushedBtn].setBackgroundColor(Color.WHITE);
				// Passing the same index twice forces the black version; pressing row 3 calls
				// icon(3, 3).
				_img[pushedBtn].setImageBitmap(icon(pushedBtn, pushedBtn));
				_txt[pushedBtn].setTextColor(Color.BLACK);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pushedBtn == cur) {
					_layout[pushedBtn].setBackgroundColor(0x80FFFFFF);
					_img[pushedBtn].setImageBitmap(icon(pushedBtn, pushedBtn));
					_txt[pushedBtn].setTextColor(Color.BLACK);
				} else {
					_layout[pushedBtn].setBackgroundColor(Color.BLACK);
					// Here pushedBtn differs from cur, so the icon returns to its normal colours.
					_img[pushedBtn].setImageBitmap(icon(pushedBtn, cur));
					_txt[pushedBtn].setTextColor(Color.LTGRAY);
				}
				break;
		}
		// Returning false lets the button's own touch handling run, so its click still fires.
		return false;
	}
}
