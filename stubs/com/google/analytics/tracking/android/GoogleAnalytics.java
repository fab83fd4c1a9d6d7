package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the Google Analytics service's GoogleAnalytics: gives the tracker for a tracking
 * id. Sends nothing.
 */
public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// Unlike the library, getInstance is no singleton.
		return new GoogleAnalytics();
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
