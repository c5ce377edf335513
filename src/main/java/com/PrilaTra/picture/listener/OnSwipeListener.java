package com.PrilaTra.picture.listener;

/**
 * Left and right swipe gestures, one callback each.
 */
public interface OnSwipeListener {
	
	void onLeftSwipe();
	
	void onRightSwipe();
	
}
