package com.norrofen.caoshuzidian.linmo;

/**
 * One stroke-width choice of the spinner: its text and whether it is the chosen one.
 */
public class StrokeStyleItem {
	private String strokeText;
	private boolean selected;

	public StrokeStyleItem(String strokeText, boolean selected) {
		this.strokeText = strokeText;
		this.selected = selected;
	}

	public String getStrokeText() {
		return strokeText;
	}

	public boolean isSelected() {
		return selected;
	}
}
