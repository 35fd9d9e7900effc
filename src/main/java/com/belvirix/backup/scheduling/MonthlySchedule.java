package com.belvirix.backup.scheduling;

import android.content.SharedPreferences;

import com.belvirix.diagnostic.BitSetUtils;

import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Runs at the set time on each chosen day of the month. Bit n stands for day n+1.
 */
public class MonthlySchedule extends BaseSchedule {

    static final String PREF_SCHEDULE_DAYS_OF_MONTH = "schedule_days_of_month";

    private BitSet daysOfMonth;

    public MonthlySchedule() {
        super();
    }

    public MonthlySchedule(int hour, int minute, BitSet daysOfMonth) {
        super(hour, minute);

        this.daysOfMonth = daysOfMonth;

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

        // The first slot checked is today at the set time. The advance makes the result strictly
        // after now.
        skipToNextDay(current, nextSchedule);

        long curr = nextSchedule.getTime().getTime();

        setCurrent(curr);

        return curr;
    }

    public BitSet getDaysOfMonth() {
        return daysOfMonth;
    }

    // Advances one day at a time until a selected day of month lies after now.
    private void skipToNextDay(GregorianCalendar current,
            GregorianCalendar nextSchedule) {

        // If no bit is set for any reachable day, only the time-of-day advance applies. Bit index 0 is day 1.
        boolean anyDay = !daysOfMonth.get(0, 31).isEmpty();
        while ((anyDay && daysOfMonth.get(nextSchedule.get(Calendar.DAY_OF_MONTH) - 1) == false)
                || (nextSchedule.after(current) == false)) {
            nextSchedule.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public void storePrefs(SharedPreferences prefs) {

        // The base class commits its own fields first. The day mask is then written in a second
        // commit.
        super.storePrefs(prefs);

        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putLong(PREF_SCHEDULE_DAYS_OF_MONTH, BitSetUtils
                .convertToLong(daysOfMonth));

        prefsEditor.commit();
    }

    @Override
    public void loadPrefs(SharedPreferences prefs) {
        super.loadPrefs(prefs);

        // A missing key gives an empty mask, and reschedule then picks the next slot after now.
        long dom = prefs.getLong(PREF_SCHEDULE_DAYS_OF_MONTH, 0);
        daysOfMonth = BitSetUtils.convertFromLong(dom);
    }

    @Override
    public void accept(IScheduleVisitor visitor) {
        visitor.visit(this);
    }
}
