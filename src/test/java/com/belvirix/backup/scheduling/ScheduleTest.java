package com.belvirix.backup.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.FakeContentProvider;
import com.belvirix.backup.layout.LocationSelectionActivity;
import com.belvirix.backup.layout.SetScheduleActivity;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;
import com.google.inject.Injector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	private final AppDriver driver = new AppDriver();
	private final Context app = RuntimeEnvironment.getApplication();
	private Injector injector;
	/** Twelve hours away from now, so that no slot lies close to the moment the test runs. */
	private final int hour = (new GregorianCalendar().get(Calendar.HOUR_OF_DAY) + 12) % 24;

	@Before
	public void setUp() {
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FakeContentProvider.register("com.android.contacts", "call_log", "sms", "mms", "com.android.calendar", "com.android.launcher.settings", "com.android.alarmclock");
		injector = driver.loadContainer();
	}

	@Test
	public void userSetsWeeklyThenMonthlyThenNever() {
		openEditor();
		clickRow(R.id.schedule_list, 2);
		AlertDialog week = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int day : new int[] { 1, 3, 5, 2, 6 })
			shadowOf(week).clickOnItem(day);
		week.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		setTime();
		driver.click(R.id.schedule_continue);
		assertEquals(nextSlot(Calendar.DAY_OF_WEEK, Calendar.TUESDAY, Calendar.SATURDAY), alarm());

		// The data selection saves what the scheduled backup will take.
		ListView data = (ListView) driver.top().findViewById(R.id.data_selection_list);
		for (int i = 0; i < data.getCount(); i++)
			System.out.println("CAT " + ((com.belvirix.categories.DataCategory) data.getItemAtPosition(i)).getCategory() + " " + ((com.belvirix.categories.DataCategory) data.getItemAtPosition(i)).isSelected());
		driver.click(R.id.backup_data_selection_continue);

		openEditor();
		clickRow(R.id.schedule_list, 3);
		AlertDialog month = (AlertDialog) ShadowDialog.getLatestDialog();
		((GridView) month.findViewById(R.id.month_grid)).performItemClick(null, 14, 14);
		month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		setTime();
		driver.click(R.id.schedule_continue);
		assertEquals(nextSlot(Calendar.DAY_OF_MONTH, 1, 15), alarm());

		openEditor();
		System.out.println("ALARMS before never " + alarms().getScheduledAlarms().size());
		clickRow(R.id.schedule_list, 0);
		System.out.println("ALARMS after row " + alarms().getScheduledAlarms().size());
		driver.click(R.id.schedule_continue);
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals(ScheduleType.Never, SchedulePrefs.getSchedulingType(app));
	}

	private void setTime() {
		driver.settle();
		clickRow(R.id.schedule_list, 4);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle();
	}

	private void openEditor() {
		injector.getInstance(IOperationContext.class).operationChoosen(OperationType.ScheduledBackup);
		driver.start(new Intent(app, LocationSelectionActivity.class));
		ListView list = (ListView) driver.top().findViewById(R.id.location_selection_list);
		for (int i = 0; i < list.getCount(); i++)
			if (((IOperationLocation) list.getItemAtPosition(i)).getType() == OperationLocationType.FilesystemSdCard)
				shadowOf(list).performItemClick(i);
		driver.settle();
		assertTrue(driver.top() instanceof SetScheduleActivity);
	}

	private void clickRow(int listId, int position) {
		shadowOf((ListView) driver.top().findViewById(listId)).performItemClick(position);
		driver.settle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The one armed alarm's time. */
	private long alarm() {
		assertEquals(1, alarms().getScheduledAlarms().size());
		return alarms().peekNextScheduledAlarm().triggerAtTime;
	}

	/** The first time at hour:30 after now on a day whose field has one of the values. */
	private long nextSlot(int field, int... values) {
		GregorianCalendar now = new GregorianCalendar();
		GregorianCalendar slot = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH), hour, 30);
		while (true) {
			for (int value : values)
				if (slot.get(field) == value && slot.after(now))
					return slot.getTimeInMillis();
			slot.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
