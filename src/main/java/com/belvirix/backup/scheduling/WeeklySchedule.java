package com.belvirix.backup.scheduling;

import android.content.SharedPreferences;

import com.belvirix.diagnostic.BitSetUtils;

import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Runs at the set time on each chosen day of the week. Bit n stands for the n-th entry of
 * R.array.days_of_week, Sunday first: bit 0 is Sunday and bit 6 is Saturday.
 */
public class WeeklySchedule extends BaseSchedule {

    static final String PREF_SCHEDULE_DAYS_OF_WEEK = "schedule_days_of_week";

    private BitSet daysOfWeek;

    public WeeklySchedule() {
        super();
    }

    public WeeklySchedule(int hour, int minute, BitSet daysOfWeek) {
        super(hour, minute);

        this.daysOfWeek = daysOfWeek;

        // The first run is computed at once, so current() has a value right after construction.
        reschedule();
    }

    @Override
    public long current() {
        return getCurrent();
    }

    @Override
    public long reschedule() {

        GregorianCalendar current = new GregorianCalendar();

        // Seconds and milliseconds are 0, so a run is always on the minute.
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

    public BitSet getDaysOfWeek() {
        return daysOfWeek;
    }

    // Advances one day at a time until a selected day of the week lies after now.
    private void skipToNextDay(GregorianCalendar current,
            GregorianCalendar nextSchedule) {

        // If no bit is set, only the time-of-day advance applies. Calendar.SUNDAY is 1, so Sunday is bit 0.
        boolean anyDay = !daysOfWeek.isEmpty();
        // For example: Monday only, set for 09:00, now Wednesday 10:00. The loop goes from
        // Wednesday 09:00 one day at a time to next Monday 09:00. With an empty mask it gives
        // today 09:00 if that is still ahead, else tomorrow.
        while ((anyDay && daysOfWeek.get(nextSchedule.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) == false)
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

        prefsEditor.putLong(PREF_SCHEDULE_DAYS_OF_WEEK, BitSetUtils
                .convertToLong(daysOfWeek));

        prefsEditor.commit();
    }

    @Override
    public void loadPrefs(SharedPreferences prefs) {
        // Base fields first; the day mask is read after them.
        super.loadPrefs(prefs);

        // A missing key gives an empty mask, and reschedule then picks the next slot after now.
        long dow = prefs.getLong(PREF_SCHEDULE_DAYS_OF_WEEK, 0);
        // A stored 0 gives an empty mask, which means any day.
        daysOfWeek = BitSetUtils.convertFromLong(dow);
    }

    @Override
    public void accept(IScheduleVisitor visitor) {
        visitor.visit(this);
    }
}
