/*
 * Edits three integer settings (count_key, size_key and speed_key) in the shared preferences named
 * by Action.SHARED_PREFS_NAME, through a dialog with one slider and one label per setting. Binding
 * the dialog reads the stored values into the sliders, and each label shows the slider progress
 * plus a fixed offset, kept current by per-slider listeners. Closing with a positive result writes
 * the raw slider progress back, not the displayed number. For example, a stored size of 30 appears
 * as " 50".
 */
package uistore.fieldsystem.floaty_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class Seekbar extends DialogPreference {

    private static SharedPreferences mPref;

    /**
     * Index 0, 1 and 2 follow the key order count, size, speed; onBindDialogView fills these
     * arrays and onDialogClosed reads them, so saving relies on the dialog having been bound
     * first.
     */
    private SeekBar[] _seekbar = new SeekBar[3];
    private TextView[] _text = new TextView[3];

    public Seekbar(Context context, AttributeSet attrs){
        super(context, attrs);
        // Only this constructor sets mPref and the dialog layout, and both later callbacks read
        // mPref.
        mPref = context.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        setDialogLayoutResource(R.layout.seekbar);
        setDialogTitle(null);
    }

    public Seekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);

        /* read data */
        int[] save = {
                mPref.getInt("count_key", 10),
                mPref.getInt("size_key", 30),
                mPref.getInt("speed_key", 15)};
        /* read resource id */
        int[] id = {
                R.id.seekbar0,
                R.id.seekbar1,
                R.id.seekbar2};

        /* seekbar */
        for (int i = 0; i < id.length; i++){
            _seekbar[i] = (SeekBar)v.findViewById(id[i]);
            // Progress is set before any listener is attached, so no change callback fires here;
            // the second loop writes the initial labels instead.
            _seekbar[i].setProgress(save[i]);
        }

        /* read resource id */
        int[] id2 = {
                R.id.seekbar0_txt,
                R.id.seekbar1_txt,
                R.id.seekbar2_txt};
        /* offset added to the shown value */
        int[] sub = {20, 20, 10};

        /* text */
        for (int i = 0; i < id2.length; i++){
            // The label shows the stored value plus its offset, e.g. the default count 10 plus 20
            // is shown as " 30", and the default speed 15 plus 10 as " 25".
            int num = save[i] + sub[i];
            _text[i] = (TextView)v.findViewById(id2[i]);
            _text[i].setText(" " + num);
        }

        // The offset added in each listener repeats the matching entry of sub (20, 20, 10), so
        // changing one needs changing the other or the label jumps when dragging starts.
        _seekbar[0].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int num = progress + 20;
                _text[0].setText(" " + num);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        _seekbar[1].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int num = progress + 20;
                _text[1].setText(" " + num);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        _seekbar[2].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int num = progress + 10;
                _text[2].setText(" " + num);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if(positiveResult){
            SharedPreferences.Editor e = mPref.edit();
            // Stored values are raw progress without the display offset, matching how
            // onBindDialogView reads them back.
            e.putInt("count_key", _seekbar[0].getProgress());
            e.putInt("size_key", _seekbar[1].getProgress());
            e.putInt("speed_key", _seekbar[2].getProgress());
            // commit writes synchronously before the dialog finishes closing.
            e.commit();
        }
        super.onDialogClosed(positiveResult);
    }

}
