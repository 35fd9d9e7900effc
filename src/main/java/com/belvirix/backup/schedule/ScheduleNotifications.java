/*
 * Posts status notifications through the system NotificationManager, which the constructor fetches
 * once. Both display methods resolve the ticker, title and detail from string resource ids and
 * stamp the current time. They post under one of two fixed ids chosen by the success flag, so a
 * later success replaces the earlier success notification, and likewise for failure, while one of
 * each can show at once. The two methods differ only in the intent opened on tap.
 */
package com.belvirix.backup.schedule;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ScheduleNotifications {

    private NotificationManager NM;
    private final int SPRITE_BACKUP_SUCCESS = 1;
    private final int SPRITE_BACKUP_FAILURE = 2;

    private Context context;

    public ScheduleNotifications(Context context) {
        this.context = context;
        NM = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    public void displayNotification(boolean success, int icon, int tickerTitle,
            int title, int detail) {

        Notification notification = new Notification(icon, context
                .getString(tickerTitle), System.currentTimeMillis());
        // The content intent is built from an empty Intent, so tapping this notification has no
        // target activity.
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        notification.setLatestEventInfo(context, context.getString(title),
                context.getString(detail), contentIntent);

        if (success)
            NM.notify(SPRITE_BACKUP_SUCCESS, notification);
        else
            NM.notify(SPRITE_BACKUP_FAILURE, notification);
    }

    public void displayNotificationWithIntent(boolean success, int icon,
            int tickerTitle, int title, int detail, Intent intent) {

        Notification notification = new Notification(icon, context
                .getString(tickerTitle), System.currentTimeMillis());

        // Request code 0 and flags 0; the caller's intent decides what opens on tap.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        notification.setLatestEventInfo(context, context.getString(title),
                context.getString(detail), contentIntent);

        if (success)
            NM.notify(SPRITE_BACKUP_SUCCESS, notification);
        else
            NM.notify(SPRITE_BACKUP_FAILURE, notification);
    }

    /**
     * Clears only the success notification (id 1); a failure notification posted under id 2 is not
     * touched.
     */
    public void hideNotification() {
        NM.cancel(SPRITE_BACKUP_SUCCESS);
    }
}
