// Stand-in for the com.MyCollage library: told when a collage cell is tapped.
package com.MyCollage.listener;

public interface OnCollageTouchListener {
    /** isAnimate is false for a plain tap on a cell. */
    void onCollageTouched(boolean isAnimate);
}
