/*
 * Checks the LocalNotification receiver: a broadcast carrying a message and a request code posts
 * one notification that opens Symbiont0, and a broadcast without them posts none.
 */
package com.pelleto.core.LocalNotificationsManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.velvovo.cleanhorizon.R;
import com.velvovo.cleanhorizon.Symbiont0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest
{
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager mNotifications = shadowOf(mApp.getSystemService(NotificationManager.class));

    private void broadcast(Intent intent)
    {
        // The intent is made explicit for the receiver, and idling the main looper runs the
        // receiver before the asserts.
        mApp.sendBroadcast(intent.setClass(mApp, LocalNotification.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderIsPostedAndOpensTheGame()
    {
        // An earlier notification under another id; the test expects only the new one to remain
        // afterwards.
        mApp.getSystemService(NotificationManager.class).notify(99, new Notification());

        broadcast(new Intent().putExtra("message", "Come back").putExtra("requestCode", 7));

        assertEquals(1, mNotifications.size());
        // The requestCode extra becomes the notification id.
        Notification notification = mNotifications.getNotification(7);
        assertEquals(R.drawable.ic_notify, notification.icon);
        assertEquals("Game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Exactly these two flags: cancelled when tapped, and its sound repeats until the
        // notification is handled.
        assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT, notification.flags);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Symbiont0.class.getName(), opened.getComponent().getClassName());
        // The opened activity gets this extra, which marks a launch that came from a reminder.
        assertEquals("LAUNCH_GAME_FROM_LOCAL_NOTIFICATION_REMINDER", opened.getStringExtra("StartFromLocalNotification"));
    }

    @Test
    public void intentWithoutExtrasPostsNothing()
    {
        broadcast(new Intent());

        assertEquals(0, mNotifications.size());
    }
}
