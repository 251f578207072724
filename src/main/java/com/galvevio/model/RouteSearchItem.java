package com.galvevio.model;

/** One station of the search table: its name, its line colours ("red", "brown/purple") and mapid. */
public class RouteSearchItem {
	private String stName;
	private String stColor;
	private String stMapid;

	public RouteSearchItem(String stName, String stColor, String stMapid) {
		this.stName = stName;
		this.stColor = stColor;
		this.stMapid = stMapid;
	}

	public String getStName() {
		return stName;
	}

	public String getStColor() {
		return stColor;
	}

	public String getStMapid() {
		return stMapid;
	}
}
