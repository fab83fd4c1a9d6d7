/*
 * Base activity that removes the window title and ties analytics sessions to onStart and onStop.
 */
package com.obsazo.notitas.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.obsazo.notitas.tracking.Analytics;

public class RootActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which subclasses such as MainActivity call after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		Analytics.stopSession(this);
	}
}
