/*
 * One getroutes feed route, as XpRoute fills it: rt holds the id, rtnm the name.
 */
package com.galvevio.model;

public class RoutesListPackage {
	private String rt;
	private String rtnm;

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getRtnm() {
		return rtnm;
	}

	public void setRtnm(String rtnm) {
		this.rtnm = rtnm;
	}
}
