package com.PrilaTra.picture.listener;

/**
 * The main tool bar of the editor: one callback per tool button; onShowToolsBottom opens a tool
 * of ToolsBottom (ToolsBottom.TOOL_*).
 */
public interface OnToolsMasterBottomListener {
	
	void onSaveToolClick();
	
	void onFrameToolClick();
	
	void onStickerToolClick();
	
	void onLayoutToolClick();
	
	void onBorderToolClick();
	
	void onFilterToolClick();
	
	void onTextToolClick();
	
	void onBackgroundToolClick();
	
	void onColorToolClick();
	
	void onShowToolsBottom(int tool);
	
	void onPickPhotoToolClick();
	
}
