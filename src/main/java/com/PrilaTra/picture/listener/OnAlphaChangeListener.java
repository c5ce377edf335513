package com.PrilaTra.picture.listener;

/**
 * Receives opacity changes as an integer value.
 */
public interface OnAlphaChangeListener {
	void onOpacityChanged(int opacity);
}
