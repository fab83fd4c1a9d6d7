/*
 * Keeps referral state in the "TtbTrackerPrefs" preferences: the source and uid saved at install,
 * plus a boolean under TTB_TRACK_SEND. trackReferrer2 fills a conversion URL template and sends it
 * synchronously on the caller's thread. It sets the flag to true on success and false on failure,
 * and that flag decides whether ReferrerTracker tries again.
 */
package com.obsazo.notitas.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsazo.notitas.util.UrlRequester;

import java.util.Locale;

public class TtbTracker 
{
	/**
	 * The separator between the source and the uid in a referrer string.
	 */
	public static String referrerSeparator = "---";
	
	public static String ttbSourceKey = "ttb_source";
	public static String ttbUidKey = "ttb_uid";
	public static String noTtbSourceKey = "no_ttb_source";	
	/**
	 * The value getStoredUid returns when no uid was ever saved; callers compare against it
	 * case-insensitively.
	 */
	public static String noTtbUidKey = "no_ttb_uid";
	
	protected static String countryPlaceholder = "%COUNTRY%";
	protected static String revenuePlaceholder = "%REVENUE%";
	protected static String uidPlaceholder = "%UID%";
	/**
	 * Holds three placeholders that trackReferrer2 replaces with plain string substitution.
	 */
	protected static String conversionUrl = "http://notify.example/conversions?Country=" + countryPlaceholder + "&UID="+ uidPlaceholder+"&RV="+revenuePlaceholder;

	public static void trackReferrer2(Context context, String referrer){
		String country = "undefined";

		try{
			// "undefined" stays only if this throws.
			country = Locale.getDefault().getCountry();
		}
		catch(Exception e){

		}

		UrlRequester request = new UrlRequester();
		// Example: country "ES" and uid "42" give Country=ES, UID=42 and RV=0; revenue is always
		// "0".
		String url = conversionUrl.replace(countryPlaceholder, country);
		url = url.replace(uidPlaceholder, referrer);
		url = url.replace(revenuePlaceholder, "0");
		try {
			request.sendHttpRequest(request.createRequest(url));
			// The flag is set to true only after the request returns without throwing, then the
			// new-user ping runs on its own thread.
			setTracking(context, true);
			InstallPinger.pingNewUser();
		} catch (Exception e) {
			e.printStackTrace();
			// Leaving the flag false lets the next trackNewUser call try again.
			setTracking(context, false);
			ReferrerTracker.logEvent(context, "error - trackReferrer("+referrer+")", e.getMessage());
		}

	}

	public static boolean isTracking(Context context){
		SharedPreferences preferences = context.getSharedPreferences("TtbTrackerPrefs", Context.MODE_PRIVATE);

		// Defaults to false, so a fresh install counts as not yet sent.
		return preferences.getBoolean("TTB_TRACK_SEND", false);
	}

	public static String getStoredUid(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("TtbTrackerPrefs", Context.MODE_PRIVATE);
		return preferences.getString(TtbTracker.ttbUidKey, TtbTracker.noTtbUidKey);
	}

	/**
	 * Failures are logged and reported, never rethrown.
	 */
	public static void setTracking(Context context, boolean value)
	{
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences("TtbTrackerPrefs", Context.MODE_PRIVATE).edit();
			editor.putBoolean("TTB_TRACK_SEND", value);
			editor.commit();
		}
		catch(Exception e){
			e.printStackTrace();
			ReferrerTracker.logEvent(context, "error - setTTBTracking("+value+")", e.getMessage());
		}

	}

	public static void saveReferrer(Context context, String source, String uid){

		//Save referrer information
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences("TtbTrackerPrefs", Context.MODE_PRIVATE).edit();
			// Both values are committed together under ttbSourceKey and ttbUidKey.
			editor.putString(TtbTracker.ttbSourceKey, source);
			editor.putString(TtbTracker.ttbUidKey, uid);
			editor.commit();
		}
		catch(Exception e){
			e.printStackTrace();
			ReferrerTracker.logEvent(context, "error - setTTBTracking("+source+", "+uid+")", e.getMessage());
		}

	}
}
