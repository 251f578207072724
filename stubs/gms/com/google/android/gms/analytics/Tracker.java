/*
 * Stand-in for the analytics library's Tracker (play-services-analytics is not served here). It
 * keeps the screen name it is given and sends no hit anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
	}
}
