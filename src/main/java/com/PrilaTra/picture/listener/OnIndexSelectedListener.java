/*
 * Callback interface that passes one integer index to its implementer.
 */
package com.PrilaTra.picture.listener;

public interface OnIndexSelectedListener {

	void onIndexSelected(int index);
	
}
