/*
 * Holds one bus arrival prediction as unparsed feed strings, each null until its setter runs.
 */
package com.galvevio.model;

public class PredictionPackage {
	/**
	 * tmstmp and prdtm use the form yyyyMMdd HH:mm. In BusTrackerTest, a tmstmp of 20261217 10:00
	 * shows as "5 min" beside a prdtm of 10:05, and as "At Stop" beside a prdtm of 10:01.
	 */
	private String tmstmp;
	private String typ;
	private String stpnm;
	private String stpid;
	private String vid;
	private String dstp;
	private String rt;
	private String rtdir;
	private String des;
	private String prdtm;

	public String getTmstmp() {
		return tmstmp;
	}

	public void setTmstmp(String tmstmp) {
		this.tmstmp = tmstmp;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}

	public String getStpnm() {
		return stpnm;
	}

	public void setStpnm(String stpnm) {
		this.stpnm = stpnm;
	}

	public void setStpid(String stpid) {
		this.stpid = stpid;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setDstp(String dstp) {
		this.dstp = dstp;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public void setRtdir(String rtdir) {
		this.rtdir = rtdir;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getPrdtm() {
		return prdtm;
	}

	public void setPrdtm(String prdtm) {
		this.prdtm = prdtm;
	}
}
