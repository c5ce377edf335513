/*
 * Connects the top bar's two buttons to an OnSwipeListener that can be replaced at any time. The
 * constructor looks up the left and right buttons and the title, and registers this object for
 * touch effects on both buttons. onTouch sends the left button to onBackClick and any other view
 * to onSaveClick.
 */
package com.PrilaTra.picture.AllTab;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.listener.OnSwipeListener;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.EffectManager;

/**
 * The top bar of layout_tools_top (included by the activity's layout): back on the left
 * (onBackClick), a title, save on the right (onSaveClick).
 */
public class ToolsTop implements TouchListener {
    private final View btnLeft;
    private final View btnRight;
    private final TextView txtTitle;
    private OnSwipeListener listener;

    public ToolsTop(Activity activity) {
        btnLeft = activity.findViewById(R.id.btnLeftToolsTop);
        btnRight = activity.findViewById(R.id.btnRightToolsTop);
        txtTitle = (TextView) activity.findViewById(R.id.txtTitleToolsTop);
        EffectManager.getInstance().addTouchEffect(btnLeft, this);
        EffectManager.getInstance().addTouchEffect(btnRight, this);
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        // Presses before setListener, or after it was given null, are dropped.
        if (listener == null) {
            return;
        }
        if (view == btnLeft) {
            listener.onBackClick();
        } else {
            listener.onSaveClick();
        }
    }

    public void setListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public View getRightButton() {
        return btnRight;
    }
}
