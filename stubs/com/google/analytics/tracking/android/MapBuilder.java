package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics service's MapBuilder: builds the map of hit parameters that
 * EasyTracker.send receives.
 */
public class MapBuilder {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/** A screen view hit. */
	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	/** An event hit. */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label);
		return value == null ? builder : builder.set("&ev", value.toString());
	}

	/** Campaign parameters from the utm_ parameters of a URL. */
	public MapBuilder setCampaignParamsFromUrl(String url) {
		// Reads only source, medium and campaign; the library also reads utm_content, utm_term and
		// gclid.
		Uri uri = Uri.parse(url);
		set("&cs", uri.getQueryParameter("utm_source"));
		set("&cm", uri.getQueryParameter("utm_medium"));
		return set("&cn", uri.getQueryParameter("utm_campaign"));
	}

	public MapBuilder set(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
		return this;
	}

	public MapBuilder setAll(Map<String, String> values) {
		params.putAll(values);
		return this;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(params);
	}
}
