package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the Google Analytics service's tracker ai (as the app calls it): writes each field
 * it is given to the Android log. Sends nothing.
 */
public class ai {

	private final String trackingId;

	ai(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String key, String value) {
		Log.i("Analytics", trackingId + " set " + key + "=" + value);
	}
}
