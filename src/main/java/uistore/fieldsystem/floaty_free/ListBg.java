/*
 * Dialog preference offering seven background choices and saving the chosen index under bg_key.
 * Each choice is a row with a radio button, a gradient swatch and a label. onBindDialogView finds
 * the rows by id, marks the stored choice and wires the radio buttons to this object. onTouch
 * gives press feedback, and onClick stores the tapped index and closes the dialog. The view arrays
 * are filled only in onBindDialogView, so the listeners rely on it having run first.
 */
package uistore.fieldsystem.floaty_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListBg extends DialogPreference implements View.OnClickListener, View.OnTouchListener {
	private RadioButton[] _btn = new RadioButton[7];
	private RelativeLayout[] _layout = new RelativeLayout[7];
	private TextView[] _txt = new TextView[7];
	/**
	 * Static, so all instances share it; it is assigned only in the two-argument constructor.
	 */
	private static SharedPreferences mPref;

	public ListBg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPref = context.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		setDialogLayoutResource(R.layout.list_bg);
		// With no positive button, a choice takes effect when a radio button is tapped rather than
		// on confirmation.
		setPositiveButtonText(null);
		setDialogTitle(null);
	}

	/**
	 * Draws a 180x60 rounded rectangle whose radial gradient runs from bg_icon_color[num] at the
	 * centre to bg_blur_color[num] at the rim; num must lie in 0..6.
	 */
	public Bitmap icon(int num) {
		final int[] bg_icon_color = new int[] {
			0xFFF2398F, 0xFFA82AB8, 0xFF3C78ED, 0xFF3DEB3C, 0xFFE2C60B, 0xFFFF4E00, 0xFFA5A5A5,
		};
		final int[] bg_blur_color = new int[] {
			0xFF822644, 0xFF1D1A57, 0xFF1E347D, 0xFF04590D, 0xFF593F08, 0xFF590808, 0xFF2E2E2E,
		};

		int width = 180;
		int height = 60;
		Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(ret);
		Paint paint = new Paint();
			
		// Centre (90,30) with radius 90: the outer colour is reached only at the left and right
		// edges, while the top and bottom edges, 30 px away, sit a third of the way along the
		// gradient.
		Shader shader = new RadialGradient(width / 2, height / 2, width / 2, bg_icon_color[num], bg_blur_color[num], Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, width, height), 5, 5, paint);

		return ret;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		int i;
		// Defaults to 0 when nothing has been saved; a stored value outside 0..6 leaves every row
		// unmarked.
		int cur = mPref.getInt("bg_key", 0);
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
			// Half-transparent white marks the stored choice, and black marks all others.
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
			ImageView img = (ImageView) view.findViewById(img_id[i]);
			img.setImageBitmap(icon(i));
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
				editor.putInt("bg_key", i);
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
		int cur = mPref.getInt("bg_key", 0);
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
		
		// cur is read before the click handler stores the new index, so on release a newly pressed
		// row takes the unselected look just before onClick closes the dialog.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				_layout[pushedBtn].setBackgroundColor(Color.WHITE);
				_txt[pushedBtn].setTextColor(Color.BLACK);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pushedBtn == cur) {
					_layout[pushedBtn].setBackgroundColor(0x80FFFFFF);
					_txt[pushedBtn].setTextColor(Color.BLACK);
				} else {
					_layout[pushedBtn].setBackgroundColor(Color.BLACK);
					_txt[pushedBtn].setTextColor(Color.LTGRAY);
				}
				break;
		}
		// Returning false lets the button's own touch handling run, so its click still fires.
		return false;
	}
}
