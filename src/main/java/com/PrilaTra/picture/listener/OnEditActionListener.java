/*
 * Callback interface for edits: six integer value changes, plus reset, apply and cancel actions
 * without arguments.
 */
package com.PrilaTra.picture.listener;

public interface OnEditActionListener {
	
	void onStrokeChanged(int border);
	
	void onOffsetChanged(int offset);
	
	void onAngleChanged(int angle);
	
	void onScaleChanged(int scale);
	
	void onHueChanged(int hue);
	
	void onSaturationChanged(int saturation);
	
	void onReset();
	
	void onApply();
	
	void onCancel();
	
}
