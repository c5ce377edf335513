/*
 * Callbacks that deliver either a new text string or a new integer color.
 */
package com.PrilaTra.picture.listener;

public interface OnTextChangeListener {
	
	void onTextChanged(String text);
	
	void onColorChanged(int color);
	
}
