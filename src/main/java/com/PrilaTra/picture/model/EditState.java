/*
 * Mutable holder for a text string, an integer size and an enabled flag. Text starts null, size
 * zero and enabled false.
 */
package com.PrilaTra.picture.model;

public class EditState {

	private String text;
	private int size;
	private boolean enabled = false;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
