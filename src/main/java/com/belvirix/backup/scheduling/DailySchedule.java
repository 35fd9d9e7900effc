/*
 * Daily schedule whose next run is the chosen hour and minute today, or tomorrow once that moment
 * has passed.
 */
package com.belvirix.backup.scheduling;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DailySchedule extends BaseSchedule {
    public DailySchedule() {
        super();
    }

    public DailySchedule(int hour, int minute) {
        super(hour, minute);

        // Computes the first run so that current() is valid right after construction.
        reschedule();
    }

    @Override
    public long current() {
        return getCurrent();
    }

    @Override
    public long reschedule() {
        GregorianCalendar current = new GregorianCalendar();

        GregorianCalendar nextSchedule = new GregorianCalendar(current
                .get(Calendar.YEAR), current.get(Calendar.MONTH), current
                .get(Calendar.DAY_OF_MONTH), getHour(), getMinute());

        // Example: at 14:30 with 09:00 chosen, today's 09:00 is before now, so one day is added;
        // at 08:00 it stays today.
        if (nextSchedule.before(current)) {
            nextSchedule.add(Calendar.DAY_OF_MONTH, 1);
        }

        long curr = nextSchedule.getTime().getTime();

        setCurrent(curr);

        return curr;
    }

    @Override
    public void accept(IScheduleVisitor visitor) {
        visitor.visit(this);
    }
}
