/*
 * Double dispatch over the four schedule kinds, one visit overload each.
 */
package com.belvirix.backup.scheduling;

public interface IScheduleVisitor {
    void visit(NeverSchedule never);
    void visit(DailySchedule daily);
    void visit(WeeklySchedule weekly);
    void visit(MonthlySchedule monthly);
}
