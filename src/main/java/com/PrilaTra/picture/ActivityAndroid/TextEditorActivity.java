package com.PrilaTra.picture.ActivityAndroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.PrilaTra.picture.AllTab.TabColor;
import com.PrilaTra.picture.AllTab.TabFont;
import com.PrilaTra.picture.AllTab.TabOpacity;
import com.PrilaTra.picture.AppConstants;
import com.PrilaTra.picture.listener.OnCompleteListener;
import com.PrilaTra.picture.listener.OnFontSelectedListener;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.ColorResources;
import com.CustomLib.utils.EffectManager;
import com.CustomLib.utils.ToastHelper;

import java.util.Arrays;

/**
 * Text sticker editor: font, colour and opacity tabs style the text; done draws it as shown into
 * AppConstants.TEMP_TEXT_EDITOR_PATH and returns RESULT_OK, back returns RESULT_CANCELED.
 */
public class TextEditorActivity extends BaseActivity implements OnCompleteListener, OnFontSelectedListener, TouchListener {

    private EditText editText;
    private TabFont tabFont;
    private TabColor tabColor;
    private TabOpacity tabOpacity;
    private View[] buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        editText = (EditText) findViewById(R.id.editTextTextEditor);
        tabFont = new TabFont(this, editText, this);
        tabColor = new TabColor(this);
        tabOpacity = new TabOpacity(this, editText);
        buttons = new View[]{findViewById(R.id.btnTabFontTextEditor), findViewById(R.id.btnTabColorTextEditor),
                findViewById(R.id.btnTabOpacityTextEditor), findViewById(R.id.btnBackTextEditor), findViewById(R.id.btnDoneTextEditor)};
        for (View button : buttons) {
            EffectManager.getInstance().addTouchEffect(button, this);
        }
        showTab(0);
    }

    /**
     * Shows the font (0), colour (1) or opacity (2) panel and highlights its tab button.
     */
    private void showTab(int index) {
        tabFont.setTabVisibility(index == 0 ? View.VISIBLE : View.GONE);
        tabColor.setTabVisibility(index == 1 ? View.VISIBLE : View.GONE);
        tabOpacity.setPanelVisibility(index == 2 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < 3; i++) {
            ((TextView) buttons[i]).setTextColor(ColorResources.getColor(this,
                    i == index ? R.color.colorOnTabStyleTextEditor : R.color.colorOffTabStyleTextEditor));
        }
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.btnDoneTextEditor) {
            saveText();
        } else if (view.getId() == R.id.btnBackTextEditor) {
            onBackPressed();
        } else {
            showTab(Arrays.asList(buttons).indexOf(view));
        }
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    @Override
    public void onFontChanged(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    @Override
    public void onComplete() {
        // A panel was closed by a tab switch; nothing else to do.
    }

    /**
     * Draws the text with the EditText's paint (typeface, size, colour) and alpha, centred line by
     * line, on a transparent bitmap just large enough for it.
     */
    private void saveText() {
        String text = editText.getText().toString();
        if (text.trim().isEmpty()) {
            ToastHelper.show(R.string.text_editor_message_empty);
            return;
        }
        TextPaint paint = new TextPaint(editText.getPaint());
        paint.setColor(editText.getCurrentTextColor());
        paint.setAlpha(Math.round(paint.getAlpha() * editText.getAlpha()));
        // Slanted faces overhang their advance width: a margin keeps them whole.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint) + paint.getTextSize() / 2);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));

        if (!ColorResources.saveBitmap(bitmap, AppConstants.TEMP_TEXT_EDITOR_PATH)) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
