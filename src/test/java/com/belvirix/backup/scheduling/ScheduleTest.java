/*
 * Drives the backup scheduler end to end under Robolectric: the schedule editor reached through
 * the SD card location, the alarm it arms, the scheduled run that alarm starts, and re-arming
 * after boot and after a reload. Each test starts from setUp's freshly loaded container and
 * registered fake providers. Editor steps go through AppDriver clicks followed by settle calls.
 * Every expected alarm time is computed independently by nextSlot at minute 30 of the shifted
 * hour. The static openEditor is also called by the rule tests in the same package.
 */
package com.belvirix.backup.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.CallLog;
import android.widget.GridView;
import android.widget.ListView;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.FakeContentProvider;
import com.belvirix.backup.SpriteBackup;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.layout.LocationSelectionActivity;
import com.belvirix.backup.layout.ProgressActivity;
import com.belvirix.backup.layout.SetScheduleActivity;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.categories.DataCategory;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;
import com.google.inject.Injector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own driver and the screens
	 * one test starts do not carry into the next.
	 */
	private final AppDriver driver = new AppDriver();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Assigned in setUp and reused so assertions read the scheduler and operation context from the
	 * same container the screens were started with.
	 */
	private Injector injector;
	/** Twelve hours away from now, so that no slot lies close to the moment the test runs. */
	private final int hour = (new GregorianCalendar().get(Calendar.HOUR_OF_DAY) + 12) % 24;

	@Before
	public void setUp() {
		// The home screens started on the way check for updates: point that check at this machine.
		System.setProperty("belvirix.update.host", "127.0.0.1");
		System.setProperty("belvirix.update.port", "9");
		// Mounted storage is needed for the SD card location that openEditor picks and for the
		// backup file the alarm test lists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered before the container loads; the call log authority is the one that receives
		// the row the alarm test inserts.
		FakeContentProvider.register("com.android.contacts", "call_log", "sms", "mms", "com.android.calendar",
				"com.android.launcher.settings", "com.android.alarmclock");
		injector = driver.loadContainer();
	}

	@After
	public void tearDown() {
		// Cleared so the redirected update address does not leak into other tests running in the
		// same JVM.
		System.clearProperty("belvirix.update.host");
		System.clearProperty("belvirix.update.port");
	}

	@Test
	public void userSetsWeeklyThenMonthlyThenNever() {
		openEditor(driver, injector);
		// Row 2 opens the weekly day dialog, which starts with Monday, Wednesday and Friday ticked
		// (bits 1, 3 and 5).
		clickRow(R.id.schedule_list, 2);
		AlertDialog week = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clicking 1, 3 and 5 unticks the preset days, and 2 and 6 tick Tuesday and Saturday,
		// since bit n stands for Calendar.SUNDAY + n.
		for (int day : new int[] { 1, 3, 5, 2, 6 })
			shadowOf(week).clickOnItem(day);
		week.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// setTime settles first, so the dialog's day choice is applied before the time row is
		// clicked.
		setTime();
		driver.click(R.id.schedule_continue);
		// Example: at 15:10 the shifted hour is 3 and today's 03:30 has already passed, so the
		// expected alarm is 03:30 on the next Tuesday or Saturday after now.
		assertEquals(nextSlot(Calendar.DAY_OF_WEEK, Calendar.TUESDAY, Calendar.SATURDAY), alarm());

		// The data selection that follows saves what the scheduled backup will take.
		ListView data = (ListView) driver.top().findViewById(R.id.data_selection_list);
		// Only the Contacts row is clicked, which toggles it off; the other categories keep the
		// screen's preselection, which is why SMS is still expected to be selected.
		for (int i = 0; i < data.getCount(); i++)
			if (((DataCategory) data.getItemAtPosition(i)).getCategory() == Category.Contacts)
				shadowOf(data).performItemClick(i);
		driver.click(R.id.backup_data_selection_continue);
		// The index is read back from the scheduler rather than the screen, so this proves that
		// Continue stored the selection.
		Index saved = injector.getInstance(IScheduleManager.class).getScheduleSelections();
		assertFalse(saved.containsCategory(Category.Contacts));
		assertTrue(saved.isCategorySelected(Category.Sms));

		openEditor(driver, injector);
		// Row 3 is monthly, which starts with only the 1st ticked; grid position 14 adds the 15th.
		clickRow(R.id.schedule_list, 3);
		AlertDialog month = (AlertDialog) ShadowDialog.getLatestDialog();
		((GridView) month.findViewById(R.id.month_grid)).performItemClick(null, 14, 14);
		month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		setTime();
		driver.click(R.id.schedule_continue);
		// Example: asked on the 20th, the next slot is 1st of the following month at the shifted
		// hour and minute 30.
		assertEquals(nextSlot(Calendar.DAY_OF_MONTH, 1, 15), alarm());

		openEditor(driver, injector);
		// Row 0 is Never; committing it must leave no alarm armed and store the Never type.
		clickRow(R.id.schedule_list, 0);
		driver.click(R.id.schedule_continue);
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals(ScheduleType.Never, SchedulePrefs.getSchedulingType(app));
	}

	@Test
	public void alarmRunsTheSavedSelectionToTheSdCardThenNotifiesAndRearms() {
		setWeekly();
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "5550100");
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		Index selection = new Index();
		selection.updateCategoryEntryItem(Category.CallLogs, EntryType.CallLogs, 1);
		injector.getInstance(IScheduleManager.class).saveScheduleSelections(selection);

		// Firing consumes the alarm, so the count below is zero until the run re-arms it.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		// Idling the main looper runs the work the fired alarm posted, including the start of the
		// home screen checked next.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, alarms().getScheduledAlarms().size());
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SpriteBackup.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("isScheduled", false));
		// The wake lock taken for the scheduled run must still be held here; it is checked again
		// after the backup to confirm it was released.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		// The home stops at the expired licence; past it, it starts the progress screen like this.
		injector.getInstance(IOperationContext.class).operationChoosen(OperationType.ScheduledBackup);
		// The assertions below run straight after this start, so the backup file, the
		// notification, the re-arm and the lock release must all happen within it.
		driver.start(new Intent(app, ProgressActivity.class));

		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
		// Re-armed for the next Monday at the shifted hour and minute 30, the same kind of slot
		// setWeekly first chose.
		assertEquals(nextSlot(Calendar.DAY_OF_WEEK, Calendar.MONDAY), alarm());
		assertFalse(lock.isHeld());
		// Exactly one file is expected in this folder: the single run writes one backup named with
		// the default file name followed by a dash.
		File[] backups = new File(Environment.getExternalStorageDirectory(), "spritebackup/scheduled").listFiles();
		assertEquals(1, backups.length);
		assertTrue(backups[0].getName().startsWith(app.getString(R.string.schedule_default_file_name) + "-"));
		assertTrue(backups[0].length() > 0);
	}

	@Test
	public void bootRearmsTheSchedule() {
		setWeekly();
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();

		// cancelAll above left nothing armed, so any alarm seen after this broadcast was armed by
		// the boot handling.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(nextSlot(Calendar.DAY_OF_WEEK, Calendar.MONDAY), alarm());
	}

	@Test
	public void aScheduleLoadedAfterARestartCommitsUnchanged() {
		setWeekly();
		// A new process loads the saved schedule; Continue in the editor with no change commits it.
		ScheduleManager restarted = injector.getInstance(ScheduleManager.class);
		// Committing with nothing changed must keep the SD card location and arm the same Monday
		// slot as before.
		restarted.commit(app);
		assertEquals(OperationLocationType.FilesystemSdCard, SchedulePrefs.getLocationType(app));
		assertEquals(nextSlot(Calendar.DAY_OF_WEEK, Calendar.MONDAY), alarm());
	}

	/** Commits a weekly schedule on Mondays to the SD card, as the editor does. */
	private void setWeekly() {
		IScheduleManager scheduleManager = injector.getInstance(IScheduleManager.class);
		BitSet monday = new BitSet();
		// Calendar.MONDAY - Calendar.SUNDAY is 1, the bit the weekly rule reads as Monday.
		monday.set(Calendar.MONDAY - Calendar.SUNDAY);
		// The shifted hour with minute 30 matches what nextSlot computes for the expected alarm.
		scheduleManager.setWeekly(app, OperationLocationType.FilesystemSdCard, "Automatic", hour, 30, monday);
		// Committed the way the editor's Continue does, leaving the single alarm that the tests
		// later read through alarm().
		scheduleManager.commit(app);
	}

	/** Opens the schedule editor as the home's Schedule button does, through the SD card location. */
	static void openEditor(AppDriver driver, Injector injector) {
		// The scheduled-backup operation is chosen before the location screen starts, so picking a
		// location leads to the schedule editor asserted below.
		injector.getInstance(IOperationContext.class).operationChoosen(OperationType.ScheduledBackup);
		driver.start(new Intent(RuntimeEnvironment.getApplication(), LocationSelectionActivity.class));
		ListView list = (ListView) driver.top().findViewById(R.id.location_selection_list);
		// The location is found by type rather than by list position, so a change in the order of
		// locations does not break the test.
		for (int i = 0; i < list.getCount(); i++)
			if (((IOperationLocation) list.getItemAtPosition(i)).getType() == OperationLocationType.FilesystemSdCard)
				shadowOf(list).performItemClick(i);
		driver.settle();
		assertTrue(driver.top() instanceof SetScheduleActivity);
	}

	/**
	 * Settles after the click so that the dialog or screen the click opens is the latest one when
	 * the caller reads it.
	 */
	private void clickRow(int listId, int position) {
		shadowOf((ListView) driver.top().findViewById(listId)).performItemClick(position);
		driver.settle();
	}

	private void setTime() {
		driver.settle();
		clickRow(R.id.schedule_list, 4);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime sets the picker directly; the positive button then hands the shifted hour and
		// minute 30 to the editor.
		time.updateTime(hour, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.settle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The one armed alarm's time. */
	private long alarm() {
		// Requiring exactly one alarm catches a stale alarm left in place where a new one should
		// have replaced it.
		assertEquals(1, alarms().getScheduledAlarms().size());
		return alarms().peekNextScheduledAlarm().triggerAtTime;
	}

	/** The first time at hour:30 after now on a day whose field has one of the values. */
	private long nextSlot(int field, int... values) {
		GregorianCalendar now = new GregorianCalendar();
		GregorianCalendar slot = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH), hour, 30);
		// Starts at today's hour:30 and steps one day at a time; the strict after check skips
		// today once its time has passed. Example: Tuesday or Saturday asked on a Wednesday gives
		// the coming Saturday.
		while (true) {
			for (int value : values)
				if (slot.get(field) == value && slot.after(now))
					return slot.getTimeInMillis();
			// Adding to DAY_OF_MONTH rolls into the next month and year as needed.
			slot.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
