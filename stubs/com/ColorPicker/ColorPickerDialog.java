// Stand-in for the com.ColorPicker library: a colour picker dialog with hue, saturation and value sliders.
package com.ColorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.View;

public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    private final float[] hsv = new float[3];
    private final int alpha;
    private final SeekBar[] seekBars = new SeekBar[3];
    private final GradientDrawable swatch = new GradientDrawable();
    private final TextView hexText;
    private ColorChangeListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        alpha = Color.alpha(initialColor);
        Color.colorToHSV(initialColor, hsv);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        View preview = new View(context);
        swatch.setStroke(pad / 8, Color.GRAY);
        preview.setBackground(swatch);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        hexText = new TextView(context);
        hexText.setVisibility(View.GONE);
        root.addView(hexText);
        String[] names = {"Hue", "Saturation", "Value"};
        int[] max = {360, 100, 100};
        for (int i = 0; i < 3; i++) {
            TextView label = new TextView(context);
            label.setText(names[i]);
            root.addView(label);
            seekBars[i] = new SeekBar(context);
            seekBars[i].setTag(names[i].toLowerCase());
            seekBars[i].setMax(max[i]);
            seekBars[i].setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
            seekBars[i].setOnSeekBarChangeListener(this);
            root.addView(seekBars[i]);
        }
        setView(root);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onColorChanged(getColor());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        updatePreview();
    }

    /**
     * Shows or hides the hex code of the chosen colour under the preview.
     */
    public void setOptionEnabled(boolean enabled) {
        hexText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    private void updatePreview() {
        int color = getColor();
        swatch.setColor(color);
        hexText.setText(String.format("#%06X", color & 0xFFFFFF));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int i = seekBar == seekBars[0] ? 0 : seekBar == seekBars[1] ? 1 : 2;
        hsv[i] = i == 0 ? progress : progress / 100f;
        updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
