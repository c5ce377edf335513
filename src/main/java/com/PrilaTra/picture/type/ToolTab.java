/*
 * Enum of three tool tabs: filter, frame and background.
 */
package com.PrilaTra.picture.type;

public enum ToolTab {
	FILTER,
	FRAME,
	BACKGROUND
};
