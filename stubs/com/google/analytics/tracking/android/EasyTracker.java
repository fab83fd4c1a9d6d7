package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics service's EasyTracker: activity start and stop, and hits.
 * Each is written to the Android log, and nothing is sent anywhere.
 */
public class EasyTracker {

	private static final String TAG = "Analytics";

	public static EasyTracker getInstance(Context context) {
		// getInstance returns a new object per call, not the library's shared singleton.
		return new EasyTracker();
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "start " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getLocalClassName());
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, "hit " + hit);
	}
}
