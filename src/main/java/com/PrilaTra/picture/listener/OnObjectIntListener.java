/*
 * Click callback that receives an untyped item and its integer position.
 */
package com.PrilaTra.picture.listener;

public interface OnObjectIntListener {
	void onItemClick(Object item, int position);
}
