package com.PrilaTra.picture.listener;

/**
 * Receives the index of the picked filter.
 */
public interface OnAlphaChangeListener {
	void onFilterSelected(int index);
}
