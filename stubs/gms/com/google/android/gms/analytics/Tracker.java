/*
 * Stand-in for the analytics library's Tracker (play-services-analytics is not served here). It
 * sends no hit anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
