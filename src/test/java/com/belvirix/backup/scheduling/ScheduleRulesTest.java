package com.belvirix.backup.scheduling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.version.two.beta.R;
import com.google.inject.Injector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

	private static BitSet days(int... bits) {
		BitSet set = new BitSet();
		for (int bit : bits)
			set.set(bit);
		return set;
	}

	/**
	 * The slot a schedule at 09:00 picks when it is now the given time: its day-stepping rule run from
	 * today at 09:00, as reschedule does with the clock.
	 */
	private static GregorianCalendar next(BaseSchedule schedule, int year, int month, int day, int hour) throws Exception {
		GregorianCalendar now = new GregorianCalendar(year, month, day, hour, 0);
		GregorianCalendar slot = new GregorianCalendar(year, month, day, 9, 0);
		// getDeclaredMethod does not search superclasses, so skipToNextDay must be declared on the
		// concrete schedule class.
		Method skip = schedule.getClass().getDeclaredMethod("skipToNextDay", GregorianCalendar.class, GregorianCalendar.class);
		skip.setAccessible(true);
		// The slot is changed in place; now stays as it is.
		skip.invoke(schedule, now, slot);
		return slot;
	}

	@Test
	public void weeklyTakesTheNextChosenWeekdayAcrossWeekMonthAndYearEnds() throws Exception {
		// Bit 1 is Monday, bit 3 Wednesday (Sunday first, as in R.array.days_of_week).
		WeeklySchedule mondaysAndWednesdays = new WeeklySchedule(9, 0, days(1, 3));
		// Saturday 30 December 2023 -> Monday 1 January 2024.
		assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 1, 9, 0), next(mondaysAndWednesdays, 2023, Calendar.DECEMBER, 30, 10));
		// A chosen day whose time has not come yet is today; once it has passed, the next chosen day.
		assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 1, 9, 0), next(mondaysAndWednesdays, 2024, Calendar.JANUARY, 1, 8));
		assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 3, 9, 0), next(mondaysAndWednesdays, 2024, Calendar.JANUARY, 1, 9));
		// Wednesday 31 January 2024 after the time -> Monday 5 February.
		assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 5, 9, 0), next(mondaysAndWednesdays, 2024, Calendar.JANUARY, 31, 10));
	}

	@Test
	public void monthlyTakesTheNextChosenDayAcrossMonthAndYearEndsSkippingShortMonths() throws Exception {
		// Bit n is day n+1: the 1st and the 31st.
		MonthlySchedule firstAndLast = new MonthlySchedule(9, 0, days(0, 30));
		assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 1, 9, 0), next(firstAndLast, 2023, Calendar.DECEMBER, 31, 10));
		// After 09:00 on the 2nd, April has no 31st, so the next slot is the 1st of May.
		assertEquals(new GregorianCalendar(2024, Calendar.MAY, 1, 9, 0), next(firstAndLast, 2024, Calendar.APRIL, 2, 10));
		MonthlySchedule thirtyFirst = new MonthlySchedule(9, 0, days(30));
		// 31 January 2024 after the time: February and its 29 days have no 31st -> 31 March.
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 31, 9, 0), next(thirtyFirst, 2024, Calendar.JANUARY, 31, 10));
		// At 08:00 the 31st has not passed yet, so the slot is the same day.
		assertEquals(new GregorianCalendar(2024, Calendar.DECEMBER, 31, 9, 0), next(thirtyFirst, 2024, Calendar.DECEMBER, 31, 8));
	}

	@Test
	public void editorRefusesAScheduleWithNoDay() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppDriver driver = new AppDriver();
		Injector injector = driver.loadContainer();
		IScheduleManager scheduleManager = injector.getInstance(IScheduleManager.class);
		String refused = RuntimeEnvironment.getApplication().getString(R.string.schedule_error_no_days_selected);
		ScheduleTest.openEditor(driver, injector);
		ListView rows = (ListView) driver.top().findViewById(R.id.schedule_list);

		// Weekly starts on Monday, Wednesday and Friday; unticking them all is refused.
		shadowOf(rows).performItemClick(2);
		driver.settle();
		AlertDialog week = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int day : new int[] { 1, 3, 5 })
			shadowOf(week).clickOnItem(day);
		week.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// A refused edit leaves the stored days unchanged.
		assertEquals(days(1, 3, 5), ((WeeklySchedule) scheduleManager.getCurrentSchedule()).getDaysOfWeek());

		// Monthly starts on the 1st; unticking it is refused too.
		ShadowToast.reset();
		shadowOf(rows).performItemClick(3);
		driver.settle();
		AlertDialog month = (AlertDialog) ShadowDialog.getLatestDialog();
		((GridView) month.findViewById(R.id.month_grid)).performItemClick(null, 0, 0);
		month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertEquals(days(0), ((MonthlySchedule) scheduleManager.getCurrentSchedule()).getDaysOfMonth());
	}
}
