/*
 * Edits one integer setting, editsc_key, in the shared preferences named by
 * Action.SHARED_PREFS_NAME through a single-slider dialog. Binding reads the stored value (default
 * 9) into the slider and shows it plus 15 in the label, which a listener keeps current while
 * dragging. Only a positive close stores the raw slider progress back.
 */
package uistore.fieldsystem.floaty_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekbarEdit extends DialogPreference {

    private static SharedPreferences mPref;

    /**
     * Single-element arrays filled in onBindDialogView and read again in onDialogClosed, so the
     * dialog must be bound before it is closed.
     */
    private SeekBar[] _seekbar = new SeekBar[1];
    private TextView[] _text = new TextView[1];

    public SeekbarEdit(Context context, AttributeSet attrs){
        super(context, attrs);
        // Only this constructor sets mPref and the layout used by the callbacks.
        mPref = context.getSharedPreferences(Action.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        setDialogLayoutResource(R.layout.seekbar_edit);
        setDialogTitle(null);
    }

    public SeekbarEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);

        /* read data */
        int[] save = {
                mPref.getInt("editsc_key", 9)};
        /* read resource id */
        int[] id = {
                R.id.seekbar0};

        /* seekbar */
        for (int i = 0; i < id.length; i++){
            _seekbar[i] = (SeekBar)v.findViewById(id[i]);
            _seekbar[i].setProgress(save[i]);
        }

        /* read resource id */
        int[] id2 = {
                R.id.seekbar0_txt};
        /* offset added to the shown value */
        int[] sub = {15};

        /* text */
        for (int i = 0; i < id2.length; i++){
            // With the default 9 the label reads " 24", since 9 plus the offset 15 gives 24.
            int num = save[i] + sub[i];
            _text[i] = (TextView)v.findViewById(id2[i]);
            _text[i].setText(" " + num);
        }

        _seekbar[0].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This offset must equal the 15 in sub so the label stays consistent between
                // binding and dragging.
                int num = progress + 15;
                _text[0].setText(" " + num);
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
            // The raw progress is stored, not the shown value, so a display of 24 is saved as 9.
            e.putInt("editsc_key", _seekbar[0].getProgress());
            e.commit();
        }
        super.onDialogClosed(positiveResult);
    }

}
