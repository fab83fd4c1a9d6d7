/*
 * Inflates activity_acerca_de as the whole about screen; any other behaviour comes from
 * RootActivity.
 */
package com.obsazo.notitas.activities;

import android.os.Bundle;

import com.obsazo.notitas.R;

/**
 * ActivityAcercaDe
 * 
 * Shows the app's long name and its short link. Back closes it.
 */
public class ActivityAcercaDe extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_acerca_de);
	}
}
