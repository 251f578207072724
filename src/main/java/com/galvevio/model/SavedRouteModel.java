package com.galvevio.model;

/**
 * One saved favourite. rttype is "bus" or "train"; for a train, rtid is the station's mapid and
 * rtjson its line colours as "/red/blue".
 */
public class SavedRouteModel {
	private String rtid;
	private String rtName;
	private String rtSavedRtName;
	private String rttype;
	private String rtjson;

	public SavedRouteModel(String rtid, String rtName, String rtSavedRtName, String rttype, String rtjson) {
		this.rtid = rtid;
		this.rtName = rtName;
		this.rtSavedRtName = rtSavedRtName;
		this.rttype = rttype;
		this.rtjson = rtjson;
	}

	public String getRtid() {
		return rtid;
	}

	public String getRtName() {
		return rtName;
	}

	public String getRtSavedRtName() {
		return rtSavedRtName;
	}

	public String getRttype() {
		return rttype;
	}

	public String getRtjson() {
		return rtjson;
	}
}
