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
            Bundle extras = intent.getExtras();
            String msg = extras.getString(GCMIntentService.EXTRA_MESSAGE);
            showNotification(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * notificationId is the current time in milliseconds cut to an int, which may be negative. It
     * serves as both the PendingIntent request code and the notification id, so each message gets
     * its own notification instead of replacing the last, unless two arrive in the same millisecond.
     */
    @SuppressWarnings("deprecation")
    private static void showNotification(Context context, String msg) {
        // Actual notification code
        int notificationId = (int) new Date().getTime();
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.mipmap.ic_launcher, msg, when);
        CharSequence contentTitle = context.getString(R.string.app_name);
        Intent intent = new Intent(context, SplachActivity.class);
        // Reuses an existing SplachActivity at the top of the task instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, 0);
        RemoteViews contentView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.notification_image, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.notification_text, msg);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        // Removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
        // end actual notification code
    }
}
