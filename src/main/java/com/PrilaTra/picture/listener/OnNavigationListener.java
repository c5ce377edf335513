/*
 * Four no-argument callbacks for previous, next, undo and redo actions.
 */
package com.PrilaTra.picture.listener;

public interface OnNavigationListener {

	void onPrevious();
	
	void onNext();
	
	void onUndo();
	
	void onRedo();
	
}
