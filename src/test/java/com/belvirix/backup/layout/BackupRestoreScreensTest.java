/*
 * Robolectric tests that drive the app's screens through AppDriver, from choosing the operation to
 * the completion screen. setUp mounts external storage, registers fake providers, seeds a single
 * call-log row and loads the injection container. Each flow sets the operation on the container's
 * IOperationContext before starting LocationSelectionActivity, taps the SD card, then names or
 * picks a backup file, selects categories and continues. The helpers settle the driver after every
 * tap, so the activities and dialogs that follow exist before the next lookup. Assertions read the
 * top activity, the latest dialog or toast, and the fake call log.
 */
package com.belvirix.backup.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.FakeContentProvider;
import com.belvirix.backup.SpriteBackup;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.progress.RecentBackupHistory;
import com.belvirix.backup.settings.EncryptionManager;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.categories.DataCategory;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealManagedDialogs.class)
public class BackupRestoreScreensTest {

	/**
	 * JUnit builds a new test instance per test method, so every test starts with a fresh driver.
	 */
	private final AppDriver driver = new AppDriver();
	/**
	 * The operation is chosen on this object before a screen starts, and tests later read
	 * isIndexAvailable from it after the screens have run.
	 */
	private IOperationContext operationContext;

	@Before
	public void setUp() {
		// Marks external storage as mounted, so the SD card location has storage to back up to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The call log holds the data; the launcher and alarm providers are probed by the settings backup.
		FakeContentProvider.register("call_log", "com.android.launcher.settings", "com.android.alarmclock");
		// This incoming call is the only seeded row. After its rows are deleted, calls() returns
		// 0, and after a successful restore it returns 1.
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "5550100");
		call.put(CallLog.Calls.DATE, 1262304000000L);
		call.put(CallLog.Calls.DURATION, 42);
		call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		operationContext = driver.loadContainer().getInstance(IOperationContext.class);
	}

	/** Chooses the operation as the home's buttons do and opens the SD card's file list. */
	private void openSdCard(OperationType type) {
		// The operation must be chosen before the location screen starts. Every SD card row is
		// clicked; if none is listed, nothing is clicked and later lookups run against the
		// location screen.
		operationContext.operationChoosen(type);
		driver.start(new Intent(RuntimeEnvironment.getApplication(), LocationSelectionActivity.class));
		ListView list = list(R.id.location_selection_list);
		for (int i = 0; i < list.getCount(); i++)
			if (((IOperationLocation) list.getItemAtPosition(i)).getType() == OperationLocationType.FilesystemSdCard)
				clickItem(list, i);
	}

	private ListView list(int id) {
		// Looks only in the top activity. An id missing there gives null, and the callers then
		// fail with a NullPointerException.
		return (ListView) driver.top().findViewById(id);
	}

	private void clickItem(ListView list, int position) {
		// Builds the row view from the adapter and passes the item id, as a real tap would. settle
		// then lets the next activity or dialog appear before the caller looks for it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		driver.settle();
	}

	private void press(int which) {
		// Acts on the most recent AlertDialog, so a dialog opened by an earlier step must already
		// have been replaced or dismissed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		driver.settle();
	}

	/** Leaves only the given category (or none) selected, by tapping the rows that differ. */
	private void selectOnly(Category keep) {
		ListView list = list(R.id.data_selection_list);
		for (int i = 0; i < list.getCount(); i++) {
			DataCategory category = (DataCategory) list.getItemAtPosition(i);
			// Taps a row when its selected state differs from whether it is the kept one. For
			// example, with Contacts selected, CallLogs unselected and keep = CallLogs, both rows
			// are tapped. With keep = null, every selected row is tapped, leaving none selected.
			if (category.isSelected() != (category.getCategory() == keep))
				clickItem(list, i);
		}
	}

	private void backUpAs(String name) {
		// CallLogs is the default because it is the only category with seeded data.
		backUpAs(name, Category.CallLogs);
	}

	private void backUpAs(String name, Category keep) {
		ListView files = list(R.id.file_list_list);
		// Row 0 of the backup file list is the entry that opens the name dialog for a new backup.
		// Existing backups follow it.
		clickItem(files, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txtBackupFileName)).setText(name);
		press(AlertDialog.BUTTON_POSITIVE);
		// Checking the screen here stops the helper from tapping categories on the wrong list if
		// the name was refused.
		assertTrue(driver.top() instanceof DataSelectionActivity);
		selectOnly(keep);
		driver.click(R.id.backup_data_selection_continue);
	}

	private String dialogText(int id) {
		// Uses the latest dialog of any kind, because the replace and delete messages sit in
		// dialogs found by view id rather than plain AlertDialogs.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) driver.top().findViewById(id)).getText().toString();
	}

	private void assertComplete(String title, String subtitle) {
		assertTrue(driver.top() instanceof OperationCompleteActivity);
		// The defaults, false and -1, differ from the expected values, so a missing extra fails
		// the check as well.
		assertTrue(driver.top().getIntent().getBooleanExtra("Result", false));
		assertEquals(0, driver.top().getIntent().getIntExtra("ResultCode", -1));
		assertEquals(title, text(R.id.operation_complete_title));
		assertEquals(subtitle, text(R.id.operation_complete_subtitle));
	}

	private int calls() {
		// Naming a column in the projection gives the fake provider a column to ensure. Only the
		// row count is used.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void backupToTheSdCardWithANewNameThenReplaceIt() {
		openSdCard(OperationType.Backup);
		backUpAs("first");
		assertComplete("Backup complete", "Your data has been backed up");

		openSdCard(OperationType.Backup);
		ListView files = list(R.id.file_list_list);
		// Two rows: the new-backup entry and "first".
		assertEquals(2, files.getCount());
		clickItem(files, 1);
		assertEquals("The backup first already exists. Do you want to replace it?", dialogText(R.id.dialogReplaceMessage));
		press(AlertDialog.BUTTON_POSITIVE);
		selectOnly(Category.CallLogs);
		driver.click(R.id.backup_data_selection_continue);
		assertComplete("Backup complete", "Your data has been backed up");

		openSdCard(OperationType.Backup);
		// Still two rows, so replacing "first" wrote over it rather than adding a file.
		assertEquals(2, list(R.id.file_list_list).getCount());
	}

	@Test
	public void theHistoryKeepsTheLatestBackupsWhenOneIsBackedUpAgain() throws Exception {
		RecentBackupHistory history = new RecentBackupHistory(RuntimeEnvironment.getApplication());
		// Four additions with "a" repeated. The assertions fix the kept list at two entries, "a"
		// ahead of "c", so "b" is not kept.
		for (String name : new String[] { "a", "b", "a", "c" }) {
			ImageFileInfo file = ImageFileInfo.createFromId(name);
			file.setDisplayName(name);
			history.addToBackupHistory(file);
		}
		List<ImageFileInfo> kept = history.getBackupHistory();
		assertEquals(2, kept.size());
		assertEquals("a", kept.get(0).getDisplayName());
		assertEquals("c", kept.get(1).getDisplayName());
	}

	@Test
	public void restoreTheBackupFromTheSdCard() {
		openSdCard(OperationType.Backup);
		backUpAs("first");
		// Emptying the call log makes the restore's effect visible as calls() going from 0 to 1.
		RuntimeEnvironment.getApplication().getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);

		openSdCard(OperationType.Restore);
		ListView files = list(R.id.file_list_list);
		// Unlike the backup list, the restore list has no new-backup row, so "first" is at
		// position 0.
		assertEquals(1, files.getCount());
		assertEquals("first", ((ImageFileInfo) files.getItemAtPosition(0)).getDisplayName());
		clickItem(files, 0);
		assertTrue(driver.top() instanceof DataSelectionActivity);
		driver.click(R.id.backup_data_selection_continue);
		// Accepts the warning shown before a restore begins.
		press(AlertDialog.BUTTON_POSITIVE);
		assertComplete("Restore complete", "Your data has been restored");
		assertEquals(1, calls());

		driver.click(R.id.operation_complete_continue);
		// Continuing goes back to SpriteBackup with FLAG_ACTIVITY_CLEAR_TOP set, so the screens
		// above it are cleared.
		assertTrue((driver.find(SpriteBackup.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/**
	 * Returns -1 when no row has the name; the delete test uses this to assert a backup is gone.
	 */
	private int position(ListView files, String name) {
		for (int i = 0; i < files.getCount(); i++)
			if (name.equals(((ImageFileInfo) files.getItemAtPosition(i)).getDisplayName()))
				return i;
		return -1;
	}

	/** A provider that the app may not read. */
	public static class Refusing extends FakeContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every query fails, as a provider the app lacks permission for would. Inserts,
			// updates and deletes still use the inherited storage.
			throw new SecurityException("Permission Denial: reading " + uri);
		}
	}

	@Test
	public void dataThatCannotBeCountedShowsAnErrorInsteadOfAPartialList() {
		// SMS is now unreadable, so counting data for the index fails once the backup name is
		// accepted.
		FakeContentProvider.register(Refusing.class, "sms");
		openSdCard(OperationType.Backup);
		clickItem(list(R.id.file_list_list), 0);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtBackupFileName)).setText("partial");
		press(AlertDialog.BUTTON_POSITIVE);

		assertTrue(driver.top() instanceof DataSelectionActivity);
		// The failure leaves an error dialog, an empty category list and no index, rather than a
		// list missing SMS.
		assertEquals("Sorry, an unexpected error occurred.", dialogText(android.R.id.message));
		assertEquals(0, list(R.id.data_selection_list).getCount());
		assertFalse(operationContext.isIndexAvailable());
		driver.back();
		assertTrue(driver.top() instanceof BackupFileListActivity);
	}

	@Test
	public void deleteBackupsFromTheBackupAndRestoreLists() {
		openSdCard(OperationType.Backup);
		backUpAs("first");
		openSdCard(OperationType.Backup);
		backUpAs("second");

		openSdCard(OperationType.Backup);
		ListView files = list(R.id.file_list_list);
		// Calls the long-click listener directly, with no row view, at the position of "second".
		files.getOnItemLongClickListener().onItemLongClick(files, null, position(files, "second"), 0);
		// The backup list's dialog offers btnDialogDeleteBackup, while the restore list's dialog
		// uses btnDialogSingleButton.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogDeleteBackup).performClick();
		assertEquals("Do you want to delete the backup second?", dialogText(R.id.dialogReplaceMessage));
		press(AlertDialog.BUTTON_POSITIVE);
		// The same ListView object is checked, so the list must refresh in place after the delete.
		assertEquals(-1, position(files, "second"));

		openSdCard(OperationType.Restore);
		files = list(R.id.file_list_list);
		assertEquals(1, files.getCount());
		files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogSingleButton).performClick();
		assertEquals("Do you want to delete the backup first?", dialogText(R.id.dialogReplaceMessage));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, files.getCount());

		openSdCard(OperationType.Restore);
		assertEquals(0, list(R.id.file_list_list).getCount());
	}

	@Test
	public void anEmptyNameOrNoCategoryDoesNotStartABackup() {
		openSdCard(OperationType.Backup);
		clickItem(list(R.id.file_list_list), 0);
		// The name field was never filled in, so the empty name is refused with a toast and the
		// file list stays on top.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("That name can't be used. Please enter another name.", ShadowToast.getTextOfLatestToast());
		assertTrue(driver.top() instanceof BackupFileListActivity);

		// A null category deselects every row, so continuing is refused and no ProgressActivity is
		// started.
		backUpAs("first", null);
		assertEquals("Please select at least one item to back up.", ShadowToast.getTextOfLatestToast());
		assertTrue(driver.top() instanceof DataSelectionActivity);
		assertEquals(null, driver.find(ProgressActivity.class));
	}

	@Test
	public void aBackupThatRunsOutOfSpaceReportsItAndLeavesNoFile() throws Exception {
		openSdCard(OperationType.Backup);
		File image = new File(Environment.getExternalStorageDirectory(), "spritebackup/full.sbf");
		// A symbolic link to /dev/full is placed where the backup named "full" is written, so
		// every write to it fails with no space left on the device.
		Files.createSymbolicLink(image.toPath(), Paths.get("/dev/full"));
		backUpAs("full");
		assertTrue(driver.top() instanceof OperationCompleteActivity);
		assertFalse(driver.top().getIntent().getBooleanExtra("Result", true));
		// ResultCode -2 is the failure code expected for this case, and Result is false.
		assertEquals(-2, driver.top().getIntent().getIntExtra("ResultCode", 0));
		// NOFOLLOW_LINKS checks that the link itself is gone, not /dev/full.
		assertFalse(Files.exists(image.toPath(), LinkOption.NOFOLLOW_LINKS));
	}

	/** Backs up the call log, empties it, and declines the warning of the restore that follows. */
	private void declineTheRestoreWarning() {
		openSdCard(OperationType.Backup);
		backUpAs("first");
		RuntimeEnvironment.getApplication().getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);

		openSdCard(OperationType.Restore);
		clickItem(list(R.id.file_list_list), 0);
		driver.click(R.id.backup_data_selection_continue);
		// Declines the restore warning, so nothing is restored.
		press(AlertDialog.BUTTON_NEGATIVE);
	}

	@Test
	public void cancellingTheRestoreWarningRestoresNothing() {
		declineTheRestoreWarning();
		assertTrue(driver.top() instanceof DataSelectionActivity);
		assertEquals(0, calls());
		driver.back();
		assertTrue(driver.top() instanceof RestoreFileListActivity);
		// Declining also leaves no index behind once the user goes back to the file list.
		assertFalse(operationContext.isIndexAvailable());
	}

	@Test
	public void aRestoreRunsWhenTheWarningIsAcceptedAfterBeingDeclined() {
		declineTheRestoreWarning();
		// Continuing again brings the warning back, and accepting it this time runs the restore.
		driver.click(R.id.backup_data_selection_continue);
		press(AlertDialog.BUTTON_POSITIVE);
		assertComplete("Restore complete", "Your data has been restored");
		assertEquals(1, calls());
	}

	@Test
	public void encryptedBackupRestoresOnlyAfterTheRightPassword() {
		// Encryption is turned on and a password set before backing up, so the backup is written
		// encrypted.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefEnableEncryption", true).commit();
		new EncryptionManager(RuntimeEnvironment.getApplication()).setPassword("secret", "secret");
		openSdCard(OperationType.Backup);
		backUpAs("locked");
		assertComplete("Backup complete", "Your data has been backed up");
		RuntimeEnvironment.getApplication().getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);

		openSdCard(OperationType.Restore);
		ListView files = list(R.id.file_list_list);
		// The file list reports the encryption before any password is asked for.
		assertTrue(((ImageFileInfo) files.getItemAtPosition(0)).isEncryptedWithPassword());
		clickItem(files, 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter_password_password)).setText("wrong");
		press(AlertDialog.BUTTON_POSITIVE);
		// A wrong password shows the incorrect-password alert and stays on the file list. The next
		// press dismisses that alert.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restore_file_selection_password_incorrect_message),
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(driver.top() instanceof RestoreFileListActivity);
		press(AlertDialog.BUTTON_POSITIVE);

		// The second attempt uses the right password and reaches data selection.
		clickItem(files, 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter_password_password)).setText("secret");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(driver.top() instanceof DataSelectionActivity);
		driver.click(R.id.backup_data_selection_continue);
		press(AlertDialog.BUTTON_POSITIVE);
		assertComplete("Restore complete", "Your data has been restored");
		assertEquals(1, calls());
	}
}
