/*
 * Arms a run at an absolute time, or cancels it.
 */
package com.belvirix.backup.scheduling;

public interface IScheduleRunner {
    void cancel();
    void schedule(long scheduleTime);
}
