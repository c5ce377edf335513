package com.PrilaTra.picture.listener;

import android.graphics.Bitmap;

/**
 * Image picking results: a loaded bitmap, path, picked colour, or dismissal.
 */
public interface OnImageSelectedListener {

	void onBitmapLoaded(Bitmap result);
	
	void onPathSelected(String path);
	
	void onColorPicked(int color);
	
	void onDismissed();
}
