package com.belvirix.backup.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.CallLog;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.FakeContentProvider;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.categories.DataCategory;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealManagedDialogs.class)
public class BackupRestoreScreensTest {

	private final AppDriver driver = new AppDriver();
	private IOperationContext operationContext;

	@Before
	public void setUp() {
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The call log holds the data; the launcher and alarm providers are probed by the settings backup.
		FakeContentProvider.register("call_log", "com.android.launcher.settings", "com.android.alarmclock");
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
		operationContext.operationChoosen(type);
		driver.start(new Intent(RuntimeEnvironment.getApplication(), LocationSelectionActivity.class));
		ListView list = list(R.id.location_selection_list);
		for (int i = 0; i < list.getCount(); i++)
			if (((IOperationLocation) list.getItemAtPosition(i)).getType() == OperationLocationType.FilesystemSdCard)
				clickItem(list, i);
	}

	private ListView list(int id) {
		return (ListView) driver.top().findViewById(id);
	}

	private void clickItem(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		driver.settle();
	}

	private void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		driver.settle();
	}

	/** Leaves only the call log selected, by tapping the other selected rows. */
	private void selectOnlyCallLogs() {
		ListView list = list(R.id.data_selection_list);
		for (int i = 0; i < list.getCount(); i++) {
			DataCategory category = (DataCategory) list.getItemAtPosition(i);
			if (category.isSelected() != (category.getCategory() == Category.CallLogs))
				clickItem(list, i);
		}
	}

	private void backUpAs(String name) {
		ListView files = list(R.id.file_list_list);
		clickItem(files, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txtBackupFileName)).setText(name);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(driver.top() instanceof DataSelectionActivity);
		selectOnlyCallLogs();
		driver.click(R.id.backup_data_selection_continue);
	}

	private String text(int id) {
		return ((TextView) driver.top().findViewById(id)).getText().toString();
	}

	private void assertComplete(String title) {
		assertTrue(driver.top() instanceof OperationCompleteActivity);
		assertTrue(driver.top().getIntent().getBooleanExtra("Result", false));
		assertEquals(0, driver.top().getIntent().getIntExtra("ResultCode", -1));
		assertEquals(title, text(R.id.operation_complete_title));
	}

	@Test
	public void backupToTheSdCardWithANewNameThenReplaceIt() {
		openSdCard(OperationType.Backup);
		backUpAs("first");
		assertComplete("Backup complete");
		assertEquals("Your data has been backed up", text(R.id.operation_complete_subtitle));

		openSdCard(OperationType.Backup);
		ListView files = list(R.id.file_list_list);
		assertEquals(2, files.getCount());
		clickItem(files, 1);
		assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogReplaceMessage)).getText().toString().contains("first"));
		press(AlertDialog.BUTTON_POSITIVE);
		selectOnlyCallLogs();
		driver.click(R.id.backup_data_selection_continue);
		assertComplete("Backup complete");
		for (Object a : driver.visited()) System.out.println("V " + a);

		openSdCard(OperationType.Backup);
		assertEquals(2, list(R.id.file_list_list).getCount());
	}
}
