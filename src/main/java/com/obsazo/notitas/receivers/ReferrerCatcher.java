/*
 * Records an install broadcast, then hands the same intent to each receiver class named in this
 * receiver's own manifest meta-data.
 */
package com.obsazo.notitas.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.obsazo.notitas.tracking.ReferrerTracker;

public class ReferrerCatcher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Tracking runs first, so it happens even if forwarding fails.
        ReferrerTracker.trackInstall(context, intent);

        //pass this intent to the receivers listed in this receiver's manifest meta-data
        callOtherReceivers(context, intent);
    }

    private void callOtherReceivers(Context context, Intent intent) {
        try {
            PackageManager pManager = context.getPackageManager();
            // Using getClass() lets a subclass look up its own manifest entry.
            ComponentName cName = new ComponentName(context, getClass().getName());
            ActivityInfo aInfo = pManager.getReceiverInfo(cName, PackageManager.GET_META_DATA);
            Bundle passReferrerTo = aInfo.metaData;
            // Only the values are used; keys are ignored.
            for (String key : passReferrerTo.keySet()) {
                try {
                    // Each value must name a BroadcastReceiver with a no-arg constructor, which
                    // then runs on this thread.
                    String otherReceiver = passReferrerTo.getString(key);
                    ((BroadcastReceiver) Class.forName(otherReceiver).newInstance()).onReceive(context, intent);
                    Log.i("PASS REFERRER TO...", otherReceiver);
                } catch (Exception e) {
                    // A failing entry is skipped and the loop moves on.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Reached when the component has no meta-data, since a null metaData makes keySet
            // throw.
            e.printStackTrace();
            ReferrerTracker.logEvent(context, "error - callOthersReceivers", e.getMessage());
        }
    }
}
