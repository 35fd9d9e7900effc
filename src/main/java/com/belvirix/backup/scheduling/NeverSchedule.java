/*
 * Schedule for the disabled state: it dispatches to visitors and has no preferences to load or
 * store. It has no next run, so current and reschedule throw NotImplementedException.
 */
package com.belvirix.backup.scheduling;

import android.content.SharedPreferences;

import com.belvirix.diagnostic.NotImplementedException;

public class NeverSchedule implements ISchedule {

    @Override
    public void accept(IScheduleVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public long current() {
        throw new NotImplementedException();
    }

    @Override
    public void loadPrefs(SharedPreferences prefs) {
    }

    @Override
    public long reschedule() {
        throw new NotImplementedException();
    }

    @Override
    public void storePrefs(SharedPreferences prefs) {
    }

    /**
     * Hour and minute read as zero because no time of day is kept.
     */
    @Override
    public int getHour() {
        return 0;
    }

    @Override
    public int getMinute() {
        return 0;
    }
}
