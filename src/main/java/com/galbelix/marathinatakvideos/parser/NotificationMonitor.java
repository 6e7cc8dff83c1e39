package com.galbelix.marathinatakvideos.parser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.galbelix.marathinatakvideos.R;
import com.galbelix.marathinatakvideos.activities.SplachActivity;
import com.galbelix.marathinatakvideos.pushnotification.GCMIntentService;

import java.util.Date;

/**
 * Turns a broadcast carrying GCMIntentService.EXTRA_MESSAGE into a status-bar notification that
 * opens SplachActivity.
 */
public class NotificationMonitor extends BroadcastReceiver {
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any failure, such as an intent without extras, is printed and no notification is shown.
        try {
            Bundle bExtra = intent.getExtras();
            String msg = bExtra.getString(GCMIntentService.EXTRA_MESSAGE);
            showNotification(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * m is the current time in milliseconds cut to an int, which may be negative. It serves as
     * both the PendingIntent request code and the notification id, so each message gets its own
     * notification instead of replacing the last, unless two arrive in the same millisecond.
     */
    @SuppressWarnings("deprecation")
    private static void showNotification(Context icontext, String msg) {
        // Actual notification code
        int m = (int) ((new Date()).getTime());
        long when = System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) icontext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notin = new Notification(R.mipmap.ic_launcher, msg, when);
        CharSequence contentTitle = icontext.getString(R.string.app_name);
        Intent intntion = new Intent(icontext, SplachActivity.class);
        // Reuses an existing SplachActivity at the top of the task instead of stacking another.
        intntion.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(icontext, m, intntion, 0);
        RemoteViews contentView = new RemoteViews(icontext.getApplicationContext().getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.notification_image, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.notification_text, msg);
        notin.contentView = contentView;
        notin.contentIntent = contentIntent;
        // Removes the notification once it is tapped.
        notin.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(m, notin);
        // end actual notification code
    }
}
