/*
 * Relays each incoming push message by copying its "message" string extra into an explicit
 * broadcast addressed to NotificationMonitor.
 */
package com.galbelix.marathinatakvideos.pushnotification;

import android.content.Context;
import android.content.Intent;

import com.galbelix.marathinatakvideos.parser.NotificationMonitor;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives push messages and hands each on to NotificationMonitor, which shows it.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public static final String EXTRA_MESSAGE = "message";

    @Override
    protected void onMessage(Context context, Intent intent) {
        Intent broadcast = new Intent(context, NotificationMonitor.class);
        // A push without this extra is passed on as null under the same key.
        broadcast.putExtra(EXTRA_MESSAGE, intent.getStringExtra(EXTRA_MESSAGE));
        context.sendBroadcast(broadcast);
    }
}
