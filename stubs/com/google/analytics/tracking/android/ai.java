package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics service's tracker ai (as the app calls it): keeps the fields
 * it is given and writes each to the Android log. Sends nothing.
 */
public class ai {

	private final String trackingId;
	private final Map<String, String> fields = new HashMap<String, String>();

	ai(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String key, String value) {
		fields.put(key, value);
		Log.i("Analytics", trackingId + " set " + key + "=" + value);
	}
}
