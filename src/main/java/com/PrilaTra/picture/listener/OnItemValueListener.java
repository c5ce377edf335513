/*
 * Callback interface that passes a string paired with an integer value.
 */
package com.PrilaTra.picture.listener;

public interface OnItemValueListener {

	void onValueSelected(String data, int value);
	
}
