/*
 * Plain mutable holder for one train arrival, kept as unparsed strings: station, destination, line
 * colour, predicted and arrival times, and a time difference worked out elsewhere. Nothing here
 * checks the values, and each field stays null until its setter runs.
 */
package com.galvevio.model;

public class LTrainTracker {
	private String stationName;
	private String destName;
	private String predT;
	private String color;
	private String arrT;
	private String timeDiffrence;

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getDestName() {
		return destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public void setPredT(String predT) {
		this.predT = predT;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getArrT() {
		return arrT;
	}

	public void setArrT(String arrT) {
		this.arrT = arrT;
	}

	public String getTimeDiffrence() {
		return timeDiffrence;
	}

	public void setTimeDiffrence(String timeDiffrence) {
		this.timeDiffrence = timeDiffrence;
	}
}
