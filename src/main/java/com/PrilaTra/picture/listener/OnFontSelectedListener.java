/*
 * Callback interface that delivers a Typeface through its single method.
 */
package com.PrilaTra.picture.listener;

import android.graphics.Typeface;

public interface OnFontSelectedListener {

	void onFontChanged(Typeface typeface);
	
}
