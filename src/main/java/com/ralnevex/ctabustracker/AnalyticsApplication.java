package com.ralnevex.ctabustracker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the one analytics Tracker that every screen sends its screen views to.
 */
public class AnalyticsApplication extends Application {

	private static final String TRACKING_ID = "YOUR_TRACKING_ID";

	private Tracker mTracker;

	/** Creates the Tracker on first use. */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
		}
		return mTracker;
	}
}
