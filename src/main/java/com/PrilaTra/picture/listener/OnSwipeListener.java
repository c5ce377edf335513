package com.PrilaTra.picture.listener;

/**
 * Taps on the back and save buttons of the top bar, one callback each.
 */
public interface OnSwipeListener {
	
	void onBackClick();
	
	void onSaveClick();
	
}
