/*
 * Runs backups and restores against the SD card without any screens, using the injected operation
 * context. choose sets the operation, location and file, select builds or loads the index and
 * marks categories, and start begins an audit session and launches the progress object with two
 * listener fields. The progress listener records each category change and the complete listener
 * stores the result. Phone adds failure injection through static fields shared between the test
 * thread and the worker that runs the operation. driver.settle waits for that background work to
 * finish before assertions.
 */
package com.belvirix.operationcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Environment;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.FakeContentProvider;
import com.belvirix.backup.audit.IOperationAuditManager;
import com.belvirix.backup.categories.DataSelectionFactory;
import com.belvirix.backup.categories.IDataSelection;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationProgressEvent;
import com.belvirix.backup.engine.OperationProgressEventArgs;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.ImageFileInfoFilter;
import com.belvirix.backup.location.OperationLocationCompleteBase;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.progress.OperationProgressFactory;
import com.belvirix.backup.provider.restore.IRestoreProviderContainer;
import com.belvirix.categories.DataCategory;
import com.belvirix.content.Mail;
import com.google.inject.Injector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs backups and restores on the SD-card location through the operation context, in the order the
 * screens use it: operation, location, file, index, category selection, start, events.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	/**
	 * The four categories that the round-trip test seeds with rows.
	 */
	private static final List<Category> CHOSEN = Arrays.asList(Category.Contacts, Category.CallLogs, Category.Sms, Category.Calendar);
	private static final Uri PEOPLE = Uri.parse("content://contacts/people");
	private static final Uri CALLS = Uri.parse("content://call_log/calls");
	private static final Uri SMS = Uri.parse("content://sms");
	private static final Uri EVENTS = Uri.parse("content://calendar/events");

	/**
	 * The phone's providers: a path can be made to answer as a provider that doesn't know it, and the
	 * next query can be held until the test lets it go.
	 */
	public static class Phone extends FakeContentProvider {
		/**
		 * These are static because Robolectric creates the provider instances and the test holds
		 * no reference to them. They are volatile because queries run on the operation's thread,
		 * while the test thread sets and reads them.
		 */
		static volatile String unknown;
		static volatile CountDownLatch entered, gate;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Matched against the full URI string, so only that exact path fails, as a provider
			// that doesn't recognise it would.
			if (uri.toString().equals(unknown))
				throw new IllegalArgumentException("Unknown URL " + uri);
			// The gate is read once into a local and then cleared, so only the next query blocks
			// and later ones pass straight through.
			CountDownLatch held = gate;
			if (held != null) {
				gate = null;
				// Counting down before waiting tells the test the operation is now inside a query.
				entered.countDown();
				try {
					// The 30-second timeout bounds the wait if the test never opens the gate; the
					// query then goes ahead.
					held.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag that await cleared.
					Thread.currentThread().interrupt();
				}
			}
			return super.query(uri, projection, selection, selectionArgs, sortOrder);
		}

		/** Refuses a row it can't insert, as the phone's providers do. */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			Uri row = super.insert(uri, values);
			// A failed SQLite insert leaves -1 as the URI's id, which is turned into the
			// SQLException that real providers throw.
			if (ContentUris.parseId(row) < 0)
				throw new SQLException("Failed to insert row into " + uri);
			return row;
		}
	}

	private final AppDriver driver = new AppDriver();
	private Injector injector;
	private IOperationContext context;
	private IOperationLocation sdCard;
	private ContentResolver resolver;
	/**
	 * Filled by progress with each CategoryChange event; tests check which categories were reached
	 * and how many.
	 */
	private final List<Category> categoriesSeen = new ArrayList<Category>();
	/**
	 * Set by complete. Tests reset it to null before running a second operation.
	 */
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
		// Creates the external storage directory the SD card location writes into.
		Environment.getExternalStorageDirectory().mkdirs();
		// The phone's providers; the launcher and alarm ones are looked up when the system settings provider is made.
		Phone.unknown = null;
		Phone.gate = null;
		FakeContentProvider.register(Phone.class, "contacts", "com.android.contacts", "call_log", "sms", "calendar",
				"com.android.launcher.settings", "com.android.alarmclock");
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		injector = driver.loadContainer();
		context = injector.getInstance(IOperationContext.class);
		sdCard = injector.getInstance(IOperationLocationManager.class).getLocation(OperationLocationType.FilesystemSdCard);
	}

	/**
	 * keyValues is a list of alternating keys and values; an odd count throws
	 * ArrayIndexOutOfBoundsException. Every value is stored as a string.
	 */
	private void put(Uri uri, String... keyValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < keyValues.length; i += 2)
			values.put(keyValues[i], keyValues[i + 1]);
		resolver.insert(uri, values);
	}

	private List<String> column(Uri uri, String column) {
		List<String> values = new ArrayList<String>();
		// Sorting by the column itself gives a stable order, and naming it makes the fake provider
		// ensure it exists.
		Cursor c = resolver.query(uri, new String[] { column }, null, null, column);
		while (c.moveToNext())
			values.add(c.getString(0));
		c.close();
		return values;
	}

	/** Operation, location and file, as the location and file list screens choose them. */
	private void choose(OperationType type, ImageFileInfo file) throws Exception {
		context.operationChoosen(type);
		// A location failure is rethrown as an AssertionError wherever failed is called.
		context.locationChoosen(sdCard, new OperationLocationCompleteBase() {
			public void complete() {
			}

			public void failed(Throwable t) {
				throw new AssertionError(t);
			}
		});
		// Settles before initialising the file, so the location choice has completed.
		driver.settle();
		if (type == OperationType.Restore)
			context.initialiseRestore(file);
		else
			context.initialiseBackup(file);
	}

	/** Builds or loads the index and selects the categories as the data selection screen does; returns the ones it offered. */
	private List<Category> select(OperationType type, List<Category> keep) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		IDataSelection selection = injector.getInstance(DataSelectionFactory.class).create(type, context.getCurrentImageFileInfo());
		selection.loadIndex(app, context, new IIndexComplete() {
			public void indexComplete(Index index) {
			}
		});
		// The index loads in the background and the callback does nothing, so settle is what waits
		// for it.
		driver.settle();
		List<Category> offered = new ArrayList<Category>();
		for (DataCategory category : selection.getCategoryList(app, context.getCurrentIndex())) {
			offered.add(category.getCategory());
			// Only offered categories are set. A category in the index that is not offered keeps
			// its previous state.
			selection.setSelected(context, category, keep.contains(category.getCategory()));
		}
		return offered;
	}

	/** Starts the operation as the progress screen does. */
	private void start(OperationType type) throws Exception {
		IOperationAuditManager audit = injector.getInstance(IOperationAuditManager.class);
		// The session is begun before the operation starts.
		audit.beginSession();
		injector.getInstance(OperationProgressFactory.class).createProgress(type)
				.startOperation(RuntimeEnvironment.getApplication(), context, audit, true, progress, complete);
	}

	private void backup(String name, List<Category> keep) throws Exception {
		choose(OperationType.Backup, ImageFileInfo.createNew(name, false));
		select(OperationType.Backup, keep);
		start(OperationType.Backup);
		driver.settle();
	}

	private void assertSucceeded() {
		if (!result.isSuccessfull())
			throw new AssertionError("Operation " + result.getStatus(), result.getException());
	}

	@Test
	public void backupThenRestorePutsTheRowsBack() throws Exception {
		put(PEOPLE, "name", "Ada Lovelace", "notes", "friend");
		// The contacts backup asks the newer contacts provider whether the person is synced.
		put(Uri.parse("content://com.android.contacts/raw_contacts"), "contact_id", "1", "account_name", "");
		put(CALLS, "number", "5550101", "duration", "42", "type", "1");
		put(SMS, "address", "5550102", "body", "hello", "date", "1000", "type", "1");
		put(EVENTS, "title", "Launch", "dtstart", "2000");

		backup("mine", CHOSEN);
		assertSucceeded();
		// containsAll allows extra categories to appear beyond the four chosen.
		assertTrue(categoriesSeen.containsAll(CHOSEN));

		// Emptying every table means the restored rows can only come from the backup file.
		for (Uri uri : new Uri[] { PEOPLE, CALLS, SMS, EVENTS })
			resolver.delete(uri, null, null);

		List<ImageFileInfo> files = sdCard.getEntries(ImageFileInfoFilter.All);
		assertEquals(1, files.size());
		// Cleared so assertSucceeded reads the restore's result, not the backup's.
		result = null;
		choose(OperationType.Restore, files.get(0));
		select(OperationType.Restore, CHOSEN);
		start(OperationType.Restore);
		driver.settle();
		assertSucceeded();

		assertEquals(Arrays.asList("Ada Lovelace"), column(PEOPLE, "name"));
		assertEquals(Arrays.asList("5550101"), column(CALLS, "number"));
		assertEquals(Arrays.asList("hello"), column(SMS, "body"));
		assertEquals(Arrays.asList("Launch"), column(EVENTS, "title"));
	}

	@Test
	public void videoRestoresItsRowsAndItsFilesWithTheirDates() throws Exception {
		FakeContentProvider.register("media");
		Uri internalVideo = Uri.parse("content://media/internal/video/media");
		File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
		assertTrue(clip.getParentFile().mkdirs());
		Files.write(clip.toPath(), new byte[] { 1, 2, 3 });
		// The modification time is set before the backup and compared after the restore, so the
		// restore must reapply it.
		assertTrue(clip.setLastModified(1262304000000L));
		put(internalVideo, "_data", clip.getPath(), "title", "clip", "artist", "Ada");

		backup("video", Arrays.asList(Category.Video));
		assertSucceeded();
		resolver.delete(internalVideo, null, null);
		// Removes both the clip and the DCIM folder, so the restore must recreate the folder as
		// well.
		assertTrue(clip.delete() && clip.getParentFile().delete());

		choose(OperationType.Restore, sdCard.getEntries(ImageFileInfoFilter.All).get(0));
		select(OperationType.Restore, Arrays.asList(Category.Video));
		start(OperationType.Restore);
		driver.settle();
		assertSucceeded();
		assertEquals(Arrays.asList("Ada"), column(internalVideo, "artist"));
		assertEquals(3, clip.length());
		assertEquals(1262304000000L, clip.lastModified());
	}

	@Test
	public void tablesThatAlreadyHoldRowsCanBeRestoredAndKeepThem() throws Exception {
		Uri contacts = Uri.parse("content://im/contacts");
		Uri providerSettings = Uri.parse("content://im/providerSettings");
		FakeContentProvider.register(Phone.class, "im", "mail");
		// Each table already holds a row with _id 1 before isSupported runs. The later checks
		// confirm those rows are still there afterwards.
		put(contacts, "_id", "1", "username", "ada");
		put(providerSettings, "_id", "1", "name", "status");
		put(Mail.Providers.CONTENT_URI, "_id", "1", "_provider", "imap");

		IRestoreProviderContainer restoreProviders = injector.getInstance(IRestoreProviderContainer.class);
		assertTrue(restoreProviders.getProvider(EntryType.ApplicationSettingsImContacts).isSupported(null));
		assertTrue(restoreProviders.getProvider(EntryType.ApplicationSettingsImProviderSettings).isSupported(null));
		assertEquals(Arrays.asList("ada"), column(contacts, "username"));
		assertTrue(restoreProviders.getProvider(EntryType.MailProviders).isSupported(null));
		assertEquals(Arrays.asList("status"), column(providerSettings, "name"));
		assertEquals(Arrays.asList("imap"), column(Mail.Providers.CONTENT_URI, "_provider"));
	}

	@Test
	public void categoryWhoseProviderDoesNotKnowItsUriIsNotOfferedAndSkipped() throws Exception {
		// Equals CALLS.toString(), so only queries for calls fail.
		Phone.unknown = "content://call_log/calls";
		put(SMS, "address", "5550102", "body", "hello", "date", "1000", "type", "1");

		choose(OperationType.Backup, ImageFileInfo.createNew("nocalls", false));
		List<Category> offered = select(OperationType.Backup, CHOSEN);
		assertFalse(offered.contains(Category.CallLogs));
		assertTrue(offered.containsAll(Arrays.asList(Category.Contacts, Category.Sms, Category.Calendar)));
		// CallLogs stays selected in the index because select only touches offered categories, yet
		// the backup below still skips it.
		assertTrue(context.getCurrentIndex().isCategorySelected(Category.CallLogs));

		start(OperationType.Backup);
		driver.settle();
		assertSucceeded();
		assertFalse(categoriesSeen.contains(Category.CallLogs));
		assertTrue(categoriesSeen.contains(Category.Sms));
	}

	@Test
	public void cancelStopsTheBackupAfterTheCategoryInHand() throws Exception {
		put(SMS, "address", "5550102", "body", "hello", "date", "1000", "type", "1");
		choose(OperationType.Backup, ImageFileInfo.createNew("cancelled", false));
		select(OperationType.Backup, CHOSEN);
		// With the gate set, the operation blocks inside its first query, and entered lets the
		// test wait until that happens.
		Phone.entered = new CountDownLatch(1);
		CountDownLatch gate = new CountDownLatch(1);
		Phone.gate = gate;

		start(OperationType.Backup);
		assertTrue(Phone.entered.await(30, TimeUnit.SECONDS));
		// The cancel arrives while the first category is in hand; opening the gate lets that
		// category finish.
		context.cancelOperation();
		assertTrue(context.isCancelling());
		gate.countDown();
		driver.settle();

		assertEquals(OperationResult.Status.Cancelled, result.getStatus());
		// Only the category being worked on when cancel arrived was reported.
		assertEquals(1, categoriesSeen.size());
		assertTrue(context.isComplete());
		assertFalse(context.inProgress());
	}

	@Test
	public void backupFailsOnAFullOrMissingStorageFolder() throws Exception {
		ImageFileInfo full = ImageFileInfo.createNew("full", false);
		choose(OperationType.Backup, full);
		select(OperationType.Backup, CHOSEN);
		// The link is made after selection and before start, so only writing the backup fails.
		Files.createSymbolicLink(full.getLocalFile().toPath(), Paths.get("/dev/full"));
		start(OperationType.Backup);
		driver.settle();
		assertEquals(OperationResult.Status.Failed, result.getStatus());
		// The message comes from the no-space error raised by writing to /dev/full.
		assertTrue(result.getException().getMessage(), result.getException().getMessage().contains("No space left"));
		assertTrue(context.isComplete());

		result = null;
		ImageFileInfo gone = ImageFileInfo.createNew("gone", false);
		choose(OperationType.Backup, gone);
		select(OperationType.Backup, CHOSEN);
		File folder = gone.getLocalFile().getParentFile();
		// The folder goes, and a file by its name keeps it from being made again.
		assertTrue(folder.renameTo(new File(folder.getParentFile(), "elsewhere")) && folder.createNewFile());
		start(OperationType.Backup);
		driver.settle();
		assertEquals(OperationResult.Status.Failed, result.getStatus());
		assertTrue(result.getException() instanceof IOException);
	}
}
