package com.PrilaTra.picture.listener;

/**
 * Receives integer size, spacing and radius changes, one callback each.
 */
public interface OnLevelChangeListener {
	
	void onSizeChanged(int size);
	
	void onSpacingChanged(int spacing);
	
	void onRadiusChanged(int radius);
	
}
