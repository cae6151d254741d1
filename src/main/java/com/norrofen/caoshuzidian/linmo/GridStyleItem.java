package com.norrofen.caoshuzidian.linmo;

/**
 * One grid choice of the spinner: its icon and whether it is the chosen one.
 */
public class GridStyleItem {
	private int imageId;
	private boolean selected;

	public GridStyleItem(int imageId, boolean selected) {
		this.imageId = imageId;
		this.selected = selected;
	}

	public int getImageId() {
		return imageId;
	}

	public boolean isSelected() {
		return selected;
	}
}
