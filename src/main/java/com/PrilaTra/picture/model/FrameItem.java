package com.PrilaTra.picture.model;

import java.io.Serializable;
import java.util.List;

/**
 * The frame set read by Gson from CollageConfig (totalImage frames, grouped by defines), plus the
 * frame the user picked (1-based, frame/frame_N.png).
 */
public class FrameItem implements Serializable {

	private int totalImage;
	private List<FrameDefine> defines;
	private int photoFramePosition;

	public int getTotalImage() {
		return totalImage;
	}

	public List<FrameDefine> getDefines() {
		return defines;
	}

	public int getPhotoFramePosition() {
		return photoFramePosition;
	}

	public void setPhotoFramePosition(int photoFramePosition) {
		this.photoFramePosition = photoFramePosition;
	}
}
