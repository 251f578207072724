/*
 * Stand-in for the analytics library's hit builders (play-services-analytics is not served here):
 * a screen view hit is an empty parameter map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
