package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the Google Analytics service's Tracker: writes each field it is given to the
 * Android log. Sends nothing.
 */
public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void set(String key, String value) {
		// Only logs the field; the library keeps it.
		Log.i("Analytics", trackingId + " set " + key + "=" + value);
	}
}
