/*
 * Plain holder of one L station: its name, its code and a list of LTrainStopsLine colours. getLine
 * returns the stored list itself.
 */
package com.galvevio.model;

import java.util.ArrayList;

public class LTrainStops {
	private String name;
	private String code;
	private ArrayList<LTrainStopsLine> line;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<LTrainStopsLine> getLine() {
		return line;
	}

	public void setLine(ArrayList<LTrainStopsLine> line) {
		this.line = line;
	}
}
