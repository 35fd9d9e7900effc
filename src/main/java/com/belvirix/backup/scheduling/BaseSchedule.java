/*
 * Shared base for timed schedules: it holds a time of day and the next run instant in epoch
 * millis, and saves or restores all three under fixed SharedPreferences keys. Subclasses compute
 * the next instant in reschedule and record it with setCurrent. current() reads it back through
 * getCurrent, which throws while it is still -1.
 */
package com.belvirix.backup.scheduling;

import android.content.SharedPreferences;

public abstract class BaseSchedule implements ISchedule {

    protected static final long MILLI_SECS_IN_SECOND = 1000;
    protected static final long MILLI_SECS_IN_MINUTE = MILLI_SECS_IN_SECOND * 60;
    protected static final long MILLI_SECS_IN_HOUR = MILLI_SECS_IN_MINUTE * 60;

    static final String PREF_SCHEDULE_CURRENT = "schedule_current";
    static final String PREF_SCHEDULE_HOUR = "schedule_hour";
    static final String PREF_SCHEDULE_MINUTE = "schedule_minute";

    private int hour;
    private int minute;
    private long current;

    protected BaseSchedule() {
        this.hour = -1;
        this.minute = -1;
        this.current = -1;
    }

    /**
     * Rejects hours outside 0..23 and minutes outside 0..59; the next run is not set here, so
     * subclasses call reschedule right after.
     */
    protected BaseSchedule(int hour, int minute) {
        super();

        if (hour < 0 || hour > 23) {
            throw new IllegalArgumentException("hour must be between 0 and 23");
        }

        this.hour = hour;

        if (minute < 0 || minute > 59) {
            throw new IllegalArgumentException("minute must be between 0 and 59");
        }

        this.minute = minute;
    }

    /**
     * Time of day as millis since midnight, e.g. 9:30 gives 9 × 3,600,000 + 30 × 60,000 =
     * 34,200,000.
     */
    protected long toMilliSecs() {
        long millis = 0;

        millis += ((long) this.hour) * MILLI_SECS_IN_HOUR;
        millis += ((long) this.minute) * MILLI_SECS_IN_MINUTE;

        return millis;
    }

    protected long getCurrent() {
        if (current == -1) {
            throw new IllegalArgumentException(
                    "Initial state of schedule has not been set");
        }

        return current;
    }

    protected void setCurrent(long cur) {
        this.current = cur;
    }

    @Override
    public int getHour() {
        return hour;
    }

    @Override
    public int getMinute() {
        return minute;
    }

    @Override
    public void storePrefs(SharedPreferences prefs) {
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt(PREF_SCHEDULE_HOUR, hour);
        prefsEditor.putInt(PREF_SCHEDULE_MINUTE, minute);
        prefsEditor.putLong(PREF_SCHEDULE_CURRENT, current);

        prefsEditor.commit();
    }

    @Override
    public void loadPrefs(SharedPreferences prefs) {
        // Missing keys restore -1, so a schedule loaded without saved state throws from getCurrent
        // until reschedule runs.
        hour = prefs.getInt(PREF_SCHEDULE_HOUR, -1);
        minute = prefs.getInt(PREF_SCHEDULE_MINUTE, -1);
        current = prefs.getLong(PREF_SCHEDULE_CURRENT, -1);
    }
}
