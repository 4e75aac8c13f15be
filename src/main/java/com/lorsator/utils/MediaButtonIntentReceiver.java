package com.lorsator.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lorsator.ei.PlayService;

/**
 * <strong>MediaButtonIntentReceiver</strong> implements a
 * <code>BroadcastReceiver</code>. When the KeyEvent of a media
 * button is received, it asks PlayService to toggle
 * between play and pause.
 */

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Toast.makeText(context, "Received!", Toast.LENGTH_SHORT).show();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) return;
            KeyEvent keyEvent = intent
                    .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) return;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && PlayService.getInstance() != null) {
                    Intent i = new Intent(context,PlayService.class);
                    i.setAction("TOGGLE_PLAYPAUSE");
                    context.startService(i);
                }
            abortBroadcast();
    }
}
