/*
 * Single no-argument callback interface that carries no data.
 */
package com.PrilaTra.picture.listener;

public interface OnRefreshListener {

	void onRefresh();
	
}
