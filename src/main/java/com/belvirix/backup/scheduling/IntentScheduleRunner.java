/*
 * Backs the schedule runner with AlarmManager and one PendingIntent supplied at construction. Both
 * cancel and schedule act on that same intent, and each call fetches the alarm service from the
 * context.
 */
package com.belvirix.backup.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.logging.Logger;

public class IntentScheduleRunner implements IScheduleRunner {

    private static Logger logger = Logger.getLogger(IntentScheduleRunner.class.getName());

    private final Context context;
    private final PendingIntent pendingIntent;

    public IntentScheduleRunner(final Context context, final PendingIntent pendingIntent) {

        this.context = context;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void cancel() {
        AlarmManager mgr = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);

        logger.finest("About to cancel pending intent target package: " + pendingIntent.toString());

        mgr.cancel(pendingIntent);
    }

    @Override
    public void schedule(long scheduleTime) {

        // Zero is refused; callers pass an epoch-millis instant, such as the value a schedule's
        // reschedule returns.
        if (scheduleTime == 0) {
            throw new IllegalArgumentException("schedueTime cannot be zero");
        }

        AlarmManager mgr = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);

        logger.finest("About to set pending intent target package: " + pendingIntent.toString());
        logger.finest("Setting AlarmManager.RTC_WAKEUP to " + scheduleTime);

        // RTC_WAKEUP reads the time as wall-clock millis and wakes the device when it fires.
        mgr.set(AlarmManager.RTC_WAKEUP, scheduleTime, pendingIntent);
    }

}
