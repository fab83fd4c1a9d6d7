package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics service's l (as the app calls it): activity start and stop,
 * and hits. Each is written to the Android log, and nothing is sent anywhere.
 */
public class l {

	private static final String TAG = "Analytics";

	public static l a(Context context) {
		return new l();
	}

	public void a(Activity activity) {
		Log.i(TAG, "start " + activity.getLocalClassName());
	}

	public void b(Activity activity) {
		Log.i(TAG, "stop " + activity.getLocalClassName());
	}

	public void a(Map<String, String> hit) {
		Log.i(TAG, "hit " + hit);
	}
}
