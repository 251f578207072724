/*
 * Holds one line colour string, set and read through its accessors.
 */
package com.galvevio.model;

public class LTrainStopsLine {
	private String color;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
