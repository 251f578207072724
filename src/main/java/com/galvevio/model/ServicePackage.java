/*
 * One service bulletin, as XpService fills it. It is Serializable so a screen can pass it as an
 * intent extra, as BusTrackerTest does under "servicePackage".
 */
package com.galvevio.model;

import java.io.Serializable;

public class ServicePackage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sbj;
	private String dtl;
	private String rt;

	public String getSbj() {
		return sbj;
	}

	public void setSbj(String sbj) {
		this.sbj = sbj;
	}

	public String getDtl() {
		return dtl;
	}

	public void setDtl(String dtl) {
		this.dtl = dtl;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}
}
