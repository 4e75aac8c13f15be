/*
 * Handles the timer's broadcast: the stored timer is always reset, and a STOP action goes to
 * PlayService when one exists.
 */
package com.lorsator.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsator.ei.PlayService;

// The sleep timer's alarm: stops playback and clears the timer.
public class SleepTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clearing comes first, so the timer reads as off even when no service is running.
        new SharedPref(context).setSleepTime(false, 0, 0);
        // Without this check startService could create the service just to stop it.
        if (PlayService.getInstance() != null) {
            context.startService(new Intent(context, PlayService.class).setAction("STOP"));
        }
    }
}
