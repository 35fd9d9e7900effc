/*
 * Schedule kinds are persisted by ordinal, so reordering the constants changes what stored
 * preference values mean.
 */
package com.belvirix.backup.scheduling;

public enum ScheduleType {
Never,
Daily,
Weekly,
Monthly;

static public ScheduleType fromOrdinal(int ord){
    for (ScheduleType e : ScheduleType.values()) {
        if (ord == e.ordinal()) {
                return e;
            }
        }
    throw new IllegalArgumentException("Not a valid ordinal");
    }
}
