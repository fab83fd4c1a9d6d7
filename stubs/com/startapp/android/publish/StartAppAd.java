package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the StartApp ad service's StartAppAd, with only the members that MainActivity
 * calls. It shows no ad and sends nothing: each call is written to the Android log.
 */
public class StartAppAd {

	private static final String TAG = "StartAppAd";

	private final Activity activity;

	public StartAppAd(Activity activity) {
		this.activity = activity;
	}

	public static void init(Activity activity, String developerId, String appId) {
		Log.i(TAG, "init " + developerId + " " + appId);
	}

	public static void showSlider(Activity activity) {
		Log.i(TAG, "showSlider " + activity.getLocalClassName());
	}

	public void onBackPressed() {
		// The SDK may show an exit ad here; this stub only logs.
		Log.i(TAG, "onBackPressed " + activity.getLocalClassName());
	}

	public void onPause() {
		Log.i(TAG, "onPause " + activity.getLocalClassName());
	}

	public void onResume() {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}
}
