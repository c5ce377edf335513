// Stand-in for the com.CustomLib helper library: the tap callback of EffectManager.addTouchEffect.
package com.CustomLib.callback;

import android.view.MotionEvent;
import android.view.View;

public interface TouchListener {
    /** event is the last touch event on the view, or null for a tap without one (performClick). */
    void onTouch(View v, MotionEvent event);
}
