package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics service's hit builder z (as the app calls it): builds the map
 * of hit parameters that l.a(Map) receives.
 */
public class z {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public static z b() {
		return new z();
	}

	/** An event hit. */
	public static z a(String action, String category, String label, Long value) {
		z builder = new z().a("&t", "event").a("&ec", category).a("&ea", action).a("&el", label);
		return value == null ? builder : builder.a("&ev", value.toString());
	}

	/** Campaign parameters from the utm_ parameters of a URL. */
	public z a(String url) {
		Uri uri = Uri.parse(url);
		a("&cs", uri.getQueryParameter("utm_source"));
		a("&cm", uri.getQueryParameter("utm_medium"));
		return a("&cn", uri.getQueryParameter("utm_campaign"));
	}

	public z a(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
		return this;
	}

	public z a(Map<String, String> values) {
		params.putAll(values);
		return this;
	}

	public Map<String, String> a() {
		return new LinkedHashMap<String, String>(params);
	}
}
