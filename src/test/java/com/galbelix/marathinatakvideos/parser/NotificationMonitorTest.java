/*
 * Runs GCMIntentService on one intent carrying a message extra, under Robolectric, and checks that
 * exactly one notification is posted, its ticker text, the texts in its content view, and the
 * activity its content intent opens.
 */
package com.galbelix.marathinatakvideos.parser;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galbelix.marathinatakvideos.StartApp;
import com.galbelix.marathinatakvideos.activities.SplachActivity;
import com.galbelix.marathinatakvideos.pushnotification.GCMIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorTest {

    // A pushed message becomes a notification that opens the app.
    @Test
    public void pushedMessageIsNotifiedAndOpensSplash() {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent().putExtra(GCMIntentService.EXTRA_MESSAGE, "New drama: Natsamrat");
        // handleIntent calls the service's onHandleIntent with the push intent on this thread.
        Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
        // Runs anything queued on the main looper, so work the service posted there is done before
        // the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("New drama: Natsamrat", notification.tickerText.toString());
        // apply inflates the notification's RemoteViews into a real view, so its texts can be read
        // in layout order.
        List<String> texts = StartApp.visibleTexts(notification.contentView.apply(context, null));
        assertEquals("[Marathi Natak Videos, New drama: Natsamrat]", texts.toString());
        // getSavedIntent gives the Intent that the PendingIntent was made from.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplachActivity.class.getName(), open.getComponent().getClassName());
    }
}
