package com.belvirix.operationcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.FakeContentProvider;
import com.belvirix.backup.audit.IOperationAuditManager;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationProgressEvent;
import com.belvirix.backup.engine.OperationProgressEventArgs;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.ImageFileInfoFilter;
import com.belvirix.backup.location.OperationLocationCompleteBase;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.progress.IOperationProgress;
import com.belvirix.backup.progress.OperationProgressFactory;
import com.belvirix.backup.provider.backup.SystemSettingsBackupProvider;
import com.google.inject.Injector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs backups and restores on the SD-card location through the operation context, in the order the
 * screens use it: operation, location, file, index, category selection, start, events.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	private static final List<Category> CHOSEN = Arrays.asList(Category.Contacts, Category.CallLogs, Category.Sms, Category.Calendar);
	private static final Uri PEOPLE = Uri.parse("content://contacts/people");
	private static final Uri CALLS = Uri.parse("content://call_log/calls");
	private static final Uri SMS = Uri.parse("content://sms");
	private static final Uri EVENTS = Uri.parse("content://calendar/events");

	private final AppDriver driver = new AppDriver();
	private Injector injector;
	private IOperationContext context;
	private IOperationLocation sdCard;
	private ContentResolver resolver;
	private final List<Category> categoriesSeen = new ArrayList<Category>();
	private OperationResult result;

	private final OperationProgressEvent progress = new OperationProgressEvent() {
		public void handle(OperationProgressEventArgs args) {
			if (args.getType() == OperationProgressEventArgs.EventType.CategoryChange)
				categoriesSeen.add(args.getCategory());
		}
	};
	private final OperationCompleteEvent complete = new OperationCompleteEvent() {
		public void handle(OperationResult args) {
			result = args;
		}
	};

	@Before
	public void setUp() {
		ShadowLog.stream = System.out;
		Environment.getExternalStorageDirectory().mkdirs();
		// The phone's providers; the launcher and alarm ones are looked up when the system settings provider is made.
		FakeContentProvider.register("contacts", "com.android.contacts", "call_log", "sms", "calendar",
				"com.android.launcher.settings", "com.android.alarmclock");
		// Each test is a new process to the app, but static fields live on in the test run.
		SystemSettingsBackupProvider.CONTENT_URI_ENTRY_TYPE_MAP[1].setContentUri(null);
		SystemSettingsBackupProvider.CONTENT_URI_ENTRY_TYPE_MAP[2].setContentUri(null);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		injector = driver.loadContainer();
		context = injector.getInstance(IOperationContext.class);
		sdCard = injector.getInstance(IOperationLocationManager.class).getLocation(OperationLocationType.FilesystemSdCard);
	}

	private void put(Uri uri, String... keyValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < keyValues.length; i += 2)
			values.put(keyValues[i], keyValues[i + 1]);
		resolver.insert(uri, values);
	}

	private List<String> column(Uri uri, String column) {
		List<String> values = new ArrayList<String>();
		Cursor c = resolver.query(uri, new String[] { column }, null, null, column);
		while (c.moveToNext())
			values.add(c.getString(0));
		c.close();
		return values;
	}

	/** Operation, location and file, as the location and file list screens choose them. */
	private void choose(OperationType type, ImageFileInfo file) throws Exception {
		context.operationChoosen(type);
		context.locationChoosen(sdCard, new OperationLocationCompleteBase() {
			public void complete() {
			}

			public void failed(Throwable t) {
				throw new AssertionError(t);
			}
		});
		driver.settle();
		if (type == OperationType.Restore)
			context.initialiseRestore(file);
		else
			context.initialiseBackup(file);
	}

	/** Builds or loads the index as the progress screen does, keeps only the given categories and runs the operation. */
	private void run(OperationType type, List<Category> keep) throws Exception {
		IOperationProgress operation = injector.getInstance(OperationProgressFactory.class).createProgress(type);
		final Index[] built = new Index[1];
		operation.buildIndex(context, new IIndexComplete() {
			public void indexComplete(Index index) {
				built[0] = index;
			}
		});
		driver.settle();
		for (CategoryIndexItem item : built[0])
			item.setSelected(keep.contains(item.getCategory()));
		IOperationAuditManager audit = injector.getInstance(IOperationAuditManager.class);
		audit.beginSession();
		operation.startOperation(RuntimeEnvironment.getApplication(), context, audit, true, progress, complete);
		driver.settle();
		audit.endSession();
	}

	private void assertSucceeded() {
		if (!result.isSuccessfull())
			throw new AssertionError("Operation " + result.getStatus(), result.getException());
	}

	@Test
	public void backupThenRestorePutsTheRowsBack() throws Exception {
		put(PEOPLE, "name", "Ada Lovelace", "notes", "friend");
		put(Uri.parse("content://com.android.contacts/raw_contacts"), "contact_id", "1", "account_name", "");
		put(CALLS, "number", "5550101", "duration", "42", "type", "1");
		put(SMS, "address", "5550102", "body", "hello", "date", "1000");
		put(EVENTS, "title", "Launch", "dtstart", "2000");

		choose(OperationType.Backup, ImageFileInfo.createNew("mine", false));
		run(OperationType.Backup, CHOSEN);
		assertSucceeded();
		assertTrue(categoriesSeen.containsAll(CHOSEN));

		for (Uri uri : new Uri[] { PEOPLE, CALLS, SMS, EVENTS })
			resolver.delete(uri, null, null);

		List<ImageFileInfo> files = sdCard.getEntries(ImageFileInfoFilter.All);
		assertEquals(1, files.size());
		result = null;
		choose(OperationType.Restore, files.get(0));
		run(OperationType.Restore, CHOSEN);
		assertSucceeded();

		assertEquals(Arrays.asList("Ada Lovelace"), column(PEOPLE, "name"));
		assertEquals(Arrays.asList("5550101"), column(CALLS, "number"));
		assertEquals(Arrays.asList("hello"), column(SMS, "body"));
		assertEquals(Arrays.asList("Launch"), column(EVENTS, "title"));
	}
}
