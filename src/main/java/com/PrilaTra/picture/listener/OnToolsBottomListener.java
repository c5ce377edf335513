package com.PrilaTra.picture.listener;

/**
 * The photo/cell tools. The int of the hold-to-repeat tools is the MotionEvent action (ACTION_DOWN
 * starts, ACTION_UP stops); onAlphaChanged takes 0..1.
 */
public interface OnToolsBottomListener {
	
	void onZoomIn(int action);
	
	void onZoomOut(int action);
	
	void onRotateLeft(int action);
	
	void onRotateRight(int action);
	
	void onToolsBottomOpen();
	
	void onToolsBottomClose();
	
	void onFlipVertical();
	
	void onFlipHorizontal();
	
	void onRotate(int action);
	
	void onShowHideToolsBottom(int visibility);
	
	void onReplacePhoto();
	
	void onAlphaChanged(float alpha);
	
}
