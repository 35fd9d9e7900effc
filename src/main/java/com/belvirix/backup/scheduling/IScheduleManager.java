/*
 * Contract for managing the backup schedule: reading and recomputing the next run, setting a
 * daily, weekly or monthly schedule with its target location and base file name, disabling it,
 * committing or reverting those changes, and loading or saving the index of items selected for
 * scheduled backup.
 */
package com.belvirix.backup.scheduling;

import android.content.Context;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.OperationLocationType;

import java.util.BitSet;

public interface IScheduleManager {
    
    long current();
    
    ISchedule getCurrentSchedule();
    
    long reschedule();
    
    Index getScheduleSelections();
    
    void saveScheduleSelections(Index schedulledIndex);
    
    void commit(Context context);
    
    void revert();
    
    void setDaily(Context context, OperationLocationType locationType, String baseFileName, int hour, int minute);
    void setWeekly(Context context, OperationLocationType locationType, String baseFileName, int hour, int minute, BitSet daysOfWeek);
    void setMonthly(Context context, OperationLocationType locationType, String baseFileName, int hour, int minute, BitSet daysOfMonth);
    
    void disable(Context context);
    
    boolean isEnabled();
    
    OperationLocationType getOperationLocationType();
    
    String getBaseFileName(Context context);
}
