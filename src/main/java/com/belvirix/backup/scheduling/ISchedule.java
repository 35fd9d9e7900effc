/*
 * Contract for one schedule: next run time, recomputing it, time of day, preference persistence
 * and visitor dispatch.
 */
package com.belvirix.backup.scheduling;

import android.content.SharedPreferences;

public interface ISchedule {
    long current();
    long reschedule();
    
    int getHour();
    int getMinute();
    
    void storePrefs(SharedPreferences prefs);
    void loadPrefs(SharedPreferences prefs);
    
    void accept(IScheduleVisitor visitor);
}
