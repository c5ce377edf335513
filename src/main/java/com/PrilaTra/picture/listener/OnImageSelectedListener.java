package com.PrilaTra.picture.listener;

import android.graphics.Bitmap;

/**
 * Image loading events: the start, the loaded bitmap, progress in percent, or failure.
 */
public interface OnImageSelectedListener {

	void onBitmapLoaded(Bitmap result);
	
	void onLoadStarted(String path);
	
	void onProgress(int percent);
	
	void onLoadFailed();
}
