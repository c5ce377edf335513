/*
 * Single-method callback interface that takes no arguments and returns nothing.
 */
package com.PrilaTra.picture.listener;

public interface OnDoneListener {
	
	void onDone();
	
}
