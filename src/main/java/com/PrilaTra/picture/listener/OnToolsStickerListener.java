package com.PrilaTra.picture.listener;

/**
 * The sticker tools: apply, close and delete the selected sticker.
 */
public interface OnToolsStickerListener {
	
	void onApplySticker();
	
	void onCloseStickerTools();
	
	void onDeleteSticker();
	
}
