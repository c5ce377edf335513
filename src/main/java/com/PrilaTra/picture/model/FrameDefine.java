package com.PrilaTra.picture.model;

import java.io.Serializable;

/**
 * Frames start..end (inclusive) have totalCollageItemContainer photo cells in collage arrangement
 * indexDefineCollage.
 */
public class FrameDefine implements Serializable {

	private int start;
	private int end;
	private int totalCollageItemContainer;
	private int indexDefineCollage;

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getTotalCollageItemContainer() {
		return totalCollageItemContainer;
	}

	public int getIndexDefineCollage() {
		return indexDefineCollage;
	}
}
