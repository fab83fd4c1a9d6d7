package com.obsazo.notitas.tracking;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.obsazo.notitas.R;

import java.util.Map;

public class Analytics {

	/**
	 * Set only by startTracker. If that failed or was not called, startSession throws and only
	 * prints the error.
	 */
	static Tracker tracker;

	public static String installEvent = "install";
	public static String newUserEvent = "new_user";
	public static String errorEvent = "error";
	public static String messageKey = "msg";

	public static void startTracker(Activity activity)
	{
		try {
			//Se crea el objeto que envia la informacion debido al id de la aplicacion.
			String trackingID = activity.getResources().getString(R.string.ga_trackingId);
			tracker = GoogleAnalytics.getInstance(activity).getTracker(trackingID);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public static void startSession(Activity activity)
	{
		try {
			//Se anade el activity al serv. de estadisticas.
			EasyTracker.getInstance(activity).activityStart(activity);
			//Colocamos el nombre de pantalla para que se envie junto con los eventos.
			tracker.set("&cd", "Main");

			// Data is null when the activity is started without a URI, and buildCampaignParams
			// then returns empty parameters.
			Uri uri = activity.getIntent().getData();
			MapBuilder.createAppView().setAll(Analytics.buildCampaignParams(uri));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void stopSession(Activity activity)
	{
		try {
			//Se finaliza el uso del serv. de estadisticas para el activity.
			EasyTracker.getInstance(activity).activityStop(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackEvent(Context context, String category, String action, String label)
	{
		try {
			EasyTracker tracker = EasyTracker.getInstance(context);

			// The version is appended to the category after a space. If the lookup fails, the
			// category ends in a lone space.
			String versionName = "";
			try {
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}

			tracker.send(MapBuilder.createEvent(category + " " + versionName, action,label, null).build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With utm_source, the full URI is passed on. Without it but with an authority, the visit is
	 * marked as a referral from that host. A null URI or one with neither adds nothing.
	 */
	private static Map<String, String> buildCampaignParams(Uri uri){
		MapBuilder builder = new MapBuilder();

		if(uri == null){
			return builder.build();
		}

		//Determine handling of GA campaigns or direct links
		if(uri.getQueryParameter("utm_source") != null){
			builder.setCampaignParamsFromUrl(uri.toString());   
		}else if (uri.getAuthority() != null){
			builder.set("&cm", "referral");  
			builder.set("&cs", uri.getAuthority());
		}

		return builder.build();
	}
}
