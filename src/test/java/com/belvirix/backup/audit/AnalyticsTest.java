/*
 * Checks what the operation audit manager sends to the analytics agent. auditBackup runs one
 * audited backup session directly through the manager taken from the loaded container. It returns
 * only the events added during that session, by taking the agent's recorded list from the size it
 * had beforehand. The tests compare that slice with the expected sequence, and with an empty one
 * after reporting is switched off on the settings screen. They also check that the support e-mail
 * from the completion screen carries the audit log of a failed backup.
 */
package com.belvirix.backup.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.layout.OperationCompleteActivity;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.settings.PreferencesActivity;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.operationcontext.OperationType;
import com.flurry.android.FlurryAgent;
import com.google.inject.Injector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private final AppDriver driver = new AppDriver();
	private final Context app = RuntimeEnvironment.getApplication();

	/** Audits a backup of the contacts to the SD card as the progress screen does; returns the analytics events it sent. */
	private List<String> auditBackup(boolean success) throws Exception {
		// Loading the container here makes the injector available without going through the
		// start-up screens.
		Injector injector = driver.loadContainer();
		IOperationAuditManager audit = injector.getInstance(IOperationAuditManager.class);
		ImageFileInfo imageFileInfo = new ImageFileInfo("monday.spb", "monday.spb", 0, 1234, false, null);
		imageFileInfo.setEncryptedWithPassword(false);
		Index index = new Index();
		// One contacts category holding three entries. The expected list shows it as the single
		// Backup_Category {Category=Contacts} event.
		index.updateCategoryEntryItem(Category.Contacts, EntryType.Contacts, 3);
		// Events recorded earlier in the same test, such as a settings change, are left out by
		// noting the count before the session starts.
		int before = FlurryAgent.getEvents().size();

		audit.beginSession();
		// Choosing the SD card location leads to the expected Backup_Locations {Operation
		// Location=FilesystemSdCard} event.
		audit.operationStarted(OperationType.Backup, imageFileInfo,
				injector.getInstance(IOperationLocationManager.class).getLocation(OperationLocationType.FilesystemSdCard), index);
		// A size of 1234 appears in the expected list as File_Size=< 1MB. A failed backup adds a
		// failure line to the audit log instead.
		if (success)
			audit.backupSuccess(1234);
		else
			audit.backupFailed();
		audit.endSession();
		List<String> events = FlurryAgent.getEvents();
		// subList gives a view backed by the agent's list. Callers compare it straight away,
		// before any further events are added.
		return events.subList(before, events.size());
	}

	@Test
	public void operationAuditSendsTheBackupToAnalytics() throws Exception {
		assertEquals(Arrays.asList(
				"startSession " + app.getString(R.string.flurry_code),
				"Backup_Category {Category=Contacts}",
				"Backup_Locations {Operation Location=FilesystemSdCard}",
				"Operation_Details {Type=Backup}",
				"Operation_Details {Security=Unencrypted_Backup}",
				"File_Details {File_Size=< 1MB}",
				"endSession"), auditBackup(true));
	}

	@Test
	public void reportingSwitchedOffInTheSettingsSendsNothing() throws Exception {
		// The settings screen sits behind the start-up gates, so the container is loaded first and
		// the screen is started directly.
		driver.loadContainer();
		driver.start(new Intent(app, PreferencesActivity.class));
		// The click flips the reporting preference. After that, the test expects not even
		// startSession to be sent.
		driver.clickPreference("prefReporting");
		assertEquals(Arrays.asList(), auditBackup(true));
	}

	@Test
	public void emailSupportOnAFailedOperationSendsItsLog() throws Exception {
		// A failed audit is run first, so the log carried by the e-mail ends with the "Backup
		// failed" line.
		auditBackup(false);
		// Result false with ResultCode 0 makes the completion screen show a failed operation,
		// which is where the support button appears.
		Activity complete = driver.start(new Intent(app, OperationCompleteActivity.class)
				.putExtra("Result", false).putExtra("ResultCode", 0));

		complete.findViewById(R.id.operation_complete_email_support).performClick();
		// The chooser intent is taken straight from the application's queue of started activities.
		// No settle is called, so the chooser is never launched.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		String text = email.getStringExtra(Intent.EXTRA_TEXT);
		// The (?s) flag lets . match newlines. The version line must come first, and the three
		// audit log lines must follow in order, with anything allowed between them.
		assertTrue(text, text.matches("(?s)Application Version: 2.0 beta\n.*Log: \n\nLogAuditOperation -> Starting backup...\n"
				+ "LogAuditOperation -> Storing backup file at monday.spb\n.*LogAuditOperation -> Backup failed\n"));
	}
}
