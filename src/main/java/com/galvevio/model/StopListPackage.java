/*
 * Holds one bus stop as strings: stpid, stpnm, lat and lon, each null until set. Nothing here
 * parses the coordinates.
 */
package com.galvevio.model;

public class StopListPackage {
	private String stpid;
	private String stpnm;
	private String lat;
	private String lon;

	public String getStpid() {
		return stpid;
	}

	public void setStpid(String stpid) {
		this.stpid = stpid;
	}

	public String getStpnm() {
		return stpnm;
	}

	public void setStpnm(String stpnm) {
		this.stpnm = stpnm;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
