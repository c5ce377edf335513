package com.PrilaTra.picture.listener;

/**
 * Receives border size, spacing and radius changes, one callback each.
 */
public interface OnLevelChangeListener {
	
	void onBorderSizeChanged(int size);
	
	void onSpacingChanged(int spacing);
	
	void onRadiusChanged(int radius);
	
}
