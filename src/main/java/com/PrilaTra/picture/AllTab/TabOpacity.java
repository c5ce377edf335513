/*
 * Drives a text-opacity panel. Moving its seek bar sets the edited text's alpha and shows the
 * value, and hiding the panel tells the listener that editing is complete. Views are looked up in
 * the activity's own content, and the activity is the default listener.
 */
package com.PrilaTra.picture.AllTab;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.TextEditorActivity;
import com.PrilaTra.picture.listener.OnCompleteListener;
import com.PrilaTra.picture.grid.collage.frame.R;

public class TabOpacity implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.rootTabOpacity)
    LinearLayout rootTabOpacity;
    @BindView(R.id.seekBarOpacityTextEditor)
    SeekBar seekBarOpacityTextEditor;
    @BindView(R.id.txtPercentOpacityTextEditor)
    TextView txtPercentOpacityTextEditor;

    private TextEditorActivity activity;
    private EditText editText;
    private OnCompleteListener listener;

    public TabOpacity(TextEditorActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        setListener(activity);
        // Binding to the activity searches its whole window content, so these ids must be present
        // in the activity's layout.
        ButterKnife.bind(this, activity);
        seekBarOpacityTextEditor.setOnSeekBarChangeListener(this);
    }

    public void setPanelVisibility(int value) {
        if (rootTabOpacity.getVisibility() != value) {
            rootTabOpacity.setVisibility(value);
            // onComplete fires only on a real change to GONE, not when the panel is shown or
            // hidden a second time.
            if (listener != null && value == View.GONE) {
                listener.onComplete();
            }
        }

    }

    public OnCompleteListener getListener() {
        return listener;
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when it hid the panel and true when the panel was not visible.
     */
    public boolean hideIfVisible() {
        if (rootTabOpacity.getVisibility() == View.VISIBLE) {
            setPanelVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress to alpha by dividing by 100: progress 45 gives alpha 0.45 and the label
        // shows "45".
        this.editText.setAlpha(progress / 100f);
        this.txtPercentOpacityTextEditor.setText("" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
