/*
 * Enum of three photo modes: editor, collage and frame.
 */
package com.PrilaTra.picture.type;

public enum PhotoMode {
	PHOTO_EDITOR,
	PHOTO_COLLAGE,
	PHOTO_FRAME
}
