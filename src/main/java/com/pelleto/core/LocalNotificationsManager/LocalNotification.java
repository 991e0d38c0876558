/*
 * Turns a received broadcast into one notification: the message and request code come from the
 * intent's extras, all of the app's earlier notifications are cleared, and tapping the new one
 * opens Symbiont0 with a marker extra.
 */
package com.pelleto.core.LocalNotificationsManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelleto.core.Common.Logger;
import com.velvovo.cleanhorizon.R;
import com.velvovo.cleanhorizon.Symbiont0;

public class LocalNotification extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String title = context.getString(R.string.app_name);
			// If the intent has no extras, getExtras() returns null and this throws; the catch
			// only logs it, so nothing is posted.
			String Message = intent.getExtras().getString("message");
			int requestCode = intent.getExtras().getInt("requestCode");
			
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			Logger.d("cancelAll");
			// Clearing first leaves only the newest reminder visible.
			nm.cancelAll();

			Notification notification = new Notification(R.drawable.ic_notify,Message,System.currentTimeMillis());
			Intent intentTL = new Intent(context, Symbiont0.class);
			
			intentTL.putExtra("StartFromLocalNotification", "LAUNCH_GAME_FROM_LOCAL_NOTIFICATION_REMINDER");
			// requestCode is both the PendingIntent request code and the notification id, so a
			// later broadcast with the same code replaces this notification.
			notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(Message).setContentIntent(PendingIntent.getActivity(context, requestCode, intentTL, Intent.FLAG_ACTIVITY_NEW_TASK)).build();
			// Plain assignment replaces any flags the builder set.
			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
	
			nm.notify(requestCode, notification);

		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
