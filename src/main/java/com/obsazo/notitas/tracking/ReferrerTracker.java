/*
 * Reports referral attribution in two steps. trackInstall takes an intent's "referrer" extra,
 * splits it into source and uid, stores them through TtbTracker, and clears the sent flag. Later,
 * trackNewUser reports a conversion with the stored uid whenever the flag is false. Every failure
 * is sent to analytics as an error event.
 */
package com.obsazo.notitas.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

public class ReferrerTracker
{

	public static void trackInstall(Context context, Intent intent)
	{
		// These defaults remain unless a referrer with at least two parts arrives.
		String source = TtbTracker.noTtbSourceKey;
		String uid = TtbTracker.noTtbUidKey;
		try{			
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				Analytics.trackEvent(context, Analytics.messageKey, "extras-full", ReferrerTracker.bundleToString(context, bundle));
				String ref = bundle.getString("referrer");
				if(ref != null){
					// Splits on "---" and keeps the first two parts. For example, "promo---42"
					// gives source "promo" and uid "42", while "promo" alone keeps both defaults.
					if(ref.split(TtbTracker.referrerSeparator).length > 1)
					{
						source = ref.split(TtbTracker.referrerSeparator)[0];
						uid = ref.split(TtbTracker.referrerSeparator)[1];
					}
				}
				
				Analytics.trackEvent(context, Analytics.messageKey, "extras", "source="+source+ " - uid="+uid);
			}


			// Only a real uid is saved, and clearing the flag arms trackNewUser for the next app
			// launch.
			if(!uid.equalsIgnoreCase(TtbTracker.noTtbUidKey)){
				Analytics.trackEvent(context, Analytics.installEvent, source, uid);
				TtbTracker.saveReferrer(context, source, uid);
				TtbTracker.setTracking(context, false);
				InstallPinger.pingInstall();
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
			logEvent(context, "error - install", e.getMessage());
		}
	}

	public static void trackNewUser(Context context) 
	{
		String uid = TtbTracker.noTtbUidKey;
		try
		{

			// Runs only while the flag is false and a stored uid exists; trackReferrer2 sets the
			// flag to true on success, so a report is sent once, but a failed one is retried on
			// later launches.
			if(!TtbTracker.isTracking(context))
			{
				if(!(uid = TtbTracker.getStoredUid(context)).equalsIgnoreCase(TtbTracker.noTtbUidKey))
				{
					Analytics.trackEvent(context, Analytics.newUserEvent, "newUser", uid);
					TtbTracker.trackReferrer2(context, uid);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			ReferrerTracker.logEvent(context, "error - newUser", e.getMessage());
		}

	}


	public static void logEvent(Context context, String action, String error){
		Analytics.trackEvent(context, Analytics.errorEvent, action, error);
	}

	private static String bundleToString(Context context, Bundle bundle)
	{
		 String result = "";
		
		 Set<String> keys = bundle.keySet();
		 for(String key : keys)
		 {
				// Pairs are joined with no separator between them.
				result = result + key + "=" + bundle.getString(key);
		 }

		return result;
	}
}
