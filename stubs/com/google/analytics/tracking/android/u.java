package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the Google Analytics service's u (as the app calls it): gives the tracker for a
 * tracking id. Sends nothing.
 */
public class u {

	public static u a(Context context) {
		return new u();
	}

	public ai a(String trackingId) {
		return new ai(trackingId);
	}
}
