/*
 * Runs the BoxNet location against an account kept in a temporary folder. The account consists of
 * an index.properties file of node, tag and token keys, plus a files folder holding uploaded
 * bodies named by node id. setUp points the box.account.dir property at that folder, loads the
 * container and registers content providers for the call log and two other authorities; tearDown
 * clears the property. Helpers sign in on the settings screen, choose BoxNet on the location
 * screen, back up or restore only the call log through the operation context, and poll the cache
 * to wait for the upload service's thread. Tests read and edit the account's properties directly
 * to seed, check or break server state.
 */
package com.belvirix.backup.location.boxnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.belvirix.backup.AppDriver;
import com.belvirix.backup.FakeContentProvider;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.layout.BackupFileListActivity;
import com.belvirix.backup.layout.LocationSelectionActivity;
import com.belvirix.backup.layout.RestoreFileListActivity;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationCompleteBase;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.settings.online.OnlineProviderBox;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.cachemanager.CacheEntry;
import com.belvirix.cachemanager.CacheManager;
import com.belvirix.cachemanager.CacheManagerEntries;
import com.belvirix.cachemanager.CacheStatus;
import com.belvirix.io.PathServer;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;
import com.google.inject.Injector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The Box.net location against the stand-in account in a temporary folder: sign-in on its screen,
 * backup through the cache and the upload service, listing, restore by ranged download, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxNetTest {

	/**
	 * This URI is served by the provider registered under "call_log" in setUp.
	 */
	private static final Uri CALLS = Uri.parse("content://call_log/calls");

	/**
	 * The rule gives each test a new empty folder and deletes it afterwards, so the account starts
	 * empty unless a test seeds it.
	 */
	@Rule
	public TemporaryFolder account = new TemporaryFolder();

	private final AppDriver driver = new AppDriver();
	private Context app;
	private Injector injector;
	private IOperationContext context;

	@Before
	public void setUp() {
		// The property is set first, so the container and everything built after it see this
		// test's folder.
		System.setProperty("box.account.dir", account.getRoot().getPath());
		app = RuntimeEnvironment.getApplication();
		injector = driver.loadContainer();
		context = injector.getInstance(IOperationContext.class);
		FakeContentProvider.register("call_log", "com.android.launcher.settings", "com.android.alarmclock");
	}

	@After
	public void tearDown() {
		System.clearProperty("box.account.dir");
	}

	/**
	 * The screen is returned even once it has finished, so callers can check isFinishing.
	 */
	private Activity signIn(String login, String password) {
		Activity screen = driver.start(new Intent(app, OnlineProviderBox.class));
		((EditText) screen.findViewById(R.id.location_box_username)).setText(login);
		((EditText) screen.findViewById(R.id.location_box_password)).setText(password);
		driver.click(R.id.location_box_ok);
		return screen;
	}

	private String failureMessage() {
		// Reads the most recent alert dialog. It throws NullPointerException if none has been
		// shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Reads the file afresh on each call, so it reflects the latest writes by the account code.
	 */
	private Properties accountIndex() throws Exception {
		Properties index = new Properties();
		try (FileInputStream in = new FileInputStream(new File(account.getRoot(), "index.properties"))) {
			index.load(in);
		}
		return index;
	}

	/**
	 * Replaces the whole file, storing it with no header comment.
	 */
	private void writeAccountIndex(Properties index) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(account.getRoot(), "index.properties"))) {
			index.store(out, null);
		}
	}

	/** Ids of the account's nodes with the given name. */
	private List<String> nodesNamed(String name) throws Exception {
		List<String> ids = new ArrayList<String>();
		Properties index = accountIndex();
		// Only keys of the form node.<id>.name count. For example, node.7.name with a matching
		// value adds "7", while tag.2 is skipped.
		for (String key : index.stringPropertyNames())
			if (key.endsWith(".name") && index.getProperty(key).equals(name))
				ids.add(key.split("\\.")[1]);
		return ids;
	}

	private IOperationLocation box() {
		return injector.getInstance(IOperationLocationManager.class).getLocation(OperationLocationType.BoxNet);
	}

	/** Chooses the operation, then Box on the location screen, and returns the file list it opens. */
	private Activity openBoxFiles(OperationType type) {
		context.operationChoosen(type);
		Activity locations = driver.start(new Intent(app, LocationSelectionActivity.class));
		ListView list = (ListView) locations.findViewById(R.id.location_selection_list);
		int position = -1;
		// If BoxNet were listed more than once, the last matching row would win. The position is
		// also passed as the item id.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((IOperationLocation) list.getAdapter().getItem(i)).getType() == OperationLocationType.BoxNet)
				position = i;
		assertTrue("Box is listed", position >= 0);
		list.performItemClick(null, position, position);
		// The file list screen opens from the item click and only comes up once the driver
		// settles.
		driver.settle();
		return driver.top();
	}

	private List<ImageFileInfo> listed(Activity fileList) {
		ListView list = (ListView) fileList.findViewById(R.id.file_list_list);
		List<ImageFileInfo> items = new ArrayList<ImageFileInfo>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			items.add((ImageFileInfo) list.getAdapter().getItem(i));
		return items;
	}

	private ImageFileInfo named(List<ImageFileInfo> items, String name) {
		// Display names lack the .sbf suffix that the account node carries, so "calls" here
		// matches node "calls.sbf".
		for (ImageFileInfo item : items)
			if (name.equals(item.getDisplayName()))
				return item;
		return null;
	}

	private void addCall(String number) {
		ContentValues call = new ContentValues();
		call.put("number", number);
		call.put("type", 1);
		call.put("duration", 42);
		call.put("date", 1280000000000L);
		// The fields are fixed apart from the number, so restored rows can be told apart only by
		// their number.
		call.put("new", 0);
		app.getContentResolver().insert(CALLS, call);
	}

	private List<String> callNumbers() {
		List<String> numbers = new ArrayList<String>();
		// Sorting by number makes the restored order deterministic for the list comparison.
		Cursor cursor = app.getContentResolver().query(CALLS, new String[] { "number" }, null, null, "number");
		while (cursor.moveToNext())
			numbers.add(cursor.getString(0));
		cursor.close();
		return numbers;
	}

	/** Leaves only the call log selected, as a user would on the data selection screen. */
	private final IIndexComplete indexed = new IIndexComplete() {
		public void indexComplete(Index index) {
			// Only the call log category is selected; every other category in the index is
			// cleared.
			for (CategoryIndexItem item : index)
				index.setCategorySelected(item.getCategory(), item.getCategory() == Category.CallLogs);
		}
	};

	/**
	 * Results build up across every operation in a test, and assertions look only at the last one.
	 */
	private final List<OperationResult> results = new ArrayList<OperationResult>();

	private final OperationCompleteEvent done = new OperationCompleteEvent() {
		public void handle(OperationResult result) {
			results.add(result);
		}
	};

	private CacheManagerEntries cache() {
		// A new view is made on each call, so entries are read afresh from the cache folder.
		return new CacheManagerEntries(app, "boxnet", CacheManager.makeCacheFolder(new PathServer(), app, "boxnet"));
	}

	/** The upload service works on its own thread: wait until no cache entry is still uploading. */
	private List<CacheEntry> uploaded() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			List<CacheEntry> entries = cache().getEntries();
			boolean uploading = false;
			for (CacheEntry entry : entries)
				uploading |= entry.getStatus() == CacheStatus.Uploading;
			// At the 60-second deadline the entries are returned even if one is still uploading.
			// The caller's status assertion then fails instead of hanging.
			if (!uploading || System.currentTimeMillis() > deadline)
				return entries;
			Thread.sleep(20);
		}
	}

	/** Backs the call log up to Box under the name, as the screens do after the file list. */
	private void backup(String name, Runnable beforeStart) throws Exception {
		assertTrue(openBoxFiles(OperationType.Backup) instanceof BackupFileListActivity);
		context.initialiseBackup(ImageFileInfo.createNew(name, false));
		context.buildIndex(indexed);
		// Indexing finishes asynchronously, so the driver settles before the hook runs and before
		// the backup starts.
		driver.settle();
		beforeStart.run();
		context.startBackup(null, done);
		driver.settle();
		// This checks only the backup into the local cache. Uploading happens afterwards on the
		// service's thread, so it can still fail after this passes, as
		// failedUploadLeavesTheCacheEntryMarkedFailed shows.
		assertEquals(OperationResult.Status.Success, results.get(results.size() - 1).getStatus());
	}

	private static final Runnable NOTHING = new Runnable() {
		public void run() {
		}
	};

	@Test
	public void signInStoresTheTokenAndFindsTheBackupFolderAndScheduledTag() throws Exception {
		Properties seeded = new Properties();
		// The seed is a folder node 1 at the root (parent 0) and a tag 2 named "scheduled".
		// next_id 3 keeps new ids from clashing with them.
		seeded.setProperty("node.1.name", "SpriteBackup");
		seeded.setProperty("node.1.parent", "0");
		seeded.setProperty("node.1.folder", "true");
		seeded.setProperty("node.1.created", "1280000000");
		seeded.setProperty("tag.2", "scheduled");
		seeded.setProperty("next_id", "3");
		writeAccountIndex(seeded);

		Activity screen = signIn("box", "box");

		assertTrue(screen.isFinishing());
		BoxNetLocationConfig config = new BoxNetLocationConfig(app);
		assertTrue(accountIndex().containsKey("token." + config.getAuthToken()));
		// Ids 1 and 2 show that sign-in found the seeded folder and tag rather than creating new
		// ones.
		assertEquals("1", config.getFolderId());
		assertEquals("2", config.getScheduleTagId());
		assertEquals(1, nodesNamed("SpriteBackup").size());
		assertTrue(box().isConfigured());
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefusedWithItsMessage() {
		String refused = app.getString(R.string.location_account_checking_credentials_failed_message_incorrect_data);

		Activity screen = signIn("box", "wrong");
		assertEquals(refused, failureMessage());
		// A refused sign-in keeps the screen open for another attempt.
		assertFalse(screen.isFinishing());

		signIn("", "box");
		assertEquals(refused, failureMessage());
		// No token is stored after the failed attempts.
		assertNull(new BoxNetLocationConfig(app).getAuthToken());
		assertFalse(box().isConfigured());
	}

	@Test
	public void missingBackupFolderIsCreatedAgainWhenTheSessionBegins() throws Exception {
		signIn("box", "box");
		BoxNetLocationConfig config = new BoxNetLocationConfig(app);
		String created = config.getFolderId();
		assertEquals(nodesNamed("SpriteBackup"), Collections.singletonList(created));

		Properties index = accountIndex();
		// Removing the name and parent makes the folder node unfindable under its old id.
		index.remove("node." + created + ".name");
		index.remove("node." + created + ".parent");
		writeAccountIndex(index);
		// beginSession creates a new folder node, and the config picks up the new id read just
		// after.
		box().beginSession();

		String recreated = config.getFolderId();
		assertNotEquals(created, recreated);
		assertEquals(nodesNamed("SpriteBackup"), Collections.singletonList(recreated));
	}

	@Test
	public void backupGoesThroughTheCacheAndIsUploadedToTheBoxFolder() throws Exception {
		signIn("box", "box");
		addCall("5550001");

		backup("calls", NOTHING);

		List<CacheEntry> entries = uploaded();
		assertEquals(1, entries.size());
		CacheEntry entry = entries.get(0);
		assertEquals(CacheStatus.Complete, entry.getStatus());
		// The uploaded body is node "calls.sbf" under the configured folder, and its stored size
		// must equal the local cache file's size.
		assertEquals(nodesNamed("calls.sbf"), Collections.singletonList(entry.getLocationId()));
		Properties index = accountIndex();
		assertEquals(new BoxNetLocationConfig(app).getFolderId(), index.getProperty("node." + entry.getLocationId() + ".parent"));
		File stored = new File(new File(account.getRoot(), "files"), entry.getLocationId());
		assertTrue(entry.getLocalFile().length() > 0);
		assertEquals(entry.getLocalFile().length(), stored.length());
	}

	@Test
	public void restoreDownloadsTheListedBackupAndPutsTheRowsBack() throws Exception {
		signIn("box", "box");
		addCall("5550001");
		addCall("5550002");
		backup("calls", NOTHING);
		// Deleting the cache entry forces the restore to download the file, which the isCached
		// check below confirms.
		uploaded().get(0).delete();
		// Every call row is cleared so that only restored rows can satisfy the final comparison.
		app.getContentResolver().delete(CALLS, null, null);

		Activity files = openBoxFiles(OperationType.Restore);
		assertTrue(files instanceof RestoreFileListActivity);
		ImageFileInfo listed = named(listed(files), "calls");
		assertNotNull(listed);
		assertFalse(listed.isCached());

		context.initialiseRestore(listed);
		context.loadIndex(indexed);
		// The index load finishes asynchronously, so the driver settles before the restore starts.
		driver.settle();
		context.startRestore(null, done);
		driver.settle();

		assertEquals(OperationResult.Status.Success, results.get(results.size() - 1).getStatus());
		assertEquals(Arrays.asList("5550001", "5550002"), callNumbers());
	}

	@Test
	public void scheduledBackupIsTaggedOnBoxAndListedAsScheduled() throws Exception {
		signIn("box", "box");
		addCall("5550001");
		context.operationChoosen(OperationType.ScheduledBackup);
		// The location is chosen directly instead of through the screens. Its failure callback
		// turns any error into a test failure.
		context.locationChoosen(box(), new OperationLocationCompleteBase() {
			public void complete() {
			}

			public void failed(Throwable t) {
				throw new AssertionError(t);
			}
		});
		driver.settle();
		context.initialiseBackup(ImageFileInfo.createNew("weekly", true));
		context.buildIndex(indexed);
		driver.settle();
		context.startBackup(null, done);
		driver.settle();

		String id = uploaded().get(0).getLocationId();
		Properties index = accountIndex();
		// A node's tags property holds a tag id, and tag.<id> holds that tag's name, so two
		// lookups are needed.
		assertEquals("scheduled", index.getProperty("tag." + index.getProperty("node." + id + ".tags")));
		IOperationLocation location = box();
		// The session begins before listing, so the entries come from the account.
		location.beginSession();
		assertTrue(named(location.getAllEntries(), "weekly").isScheduled());
	}

	@Test
	public void deletingAListedBackupRemovesItFromBox() throws Exception {
		signIn("box", "box");
		addCall("5550001");
		backup("calls", NOTHING);
		uploaded();

		// Robolectric's showDialog prepares a dialog before creating its views, so the delete
		// confirmation can't be shown here: delete as it does, through the current location.
		Activity files = openBoxFiles(OperationType.Restore);
		// The current location was set by openBoxFiles. The entry comes from that screen's own
		// listing.
		context.getCurrentLocation().removeEntry(named(listed(files), "calls"));

		assertTrue(nodesNamed("calls.sbf").isEmpty());
		// Removing the entry also clears it from the local cache.
		assertTrue(cache().getEntries().isEmpty());
		// Opening the list again lists the account afresh.
		assertNull(named(listed(openBoxFiles(OperationType.Restore)), "calls"));
	}

	@Test
	public void failedUploadLeavesTheCacheEntryMarkedFailed() throws Exception {
		signIn("box", "box");
		addCall("5550001");
		// The folder id is captured before the backup because the hook needs it after the session
		// has begun. The anonymous class also requires it to be final.
		final String folder = new BoxNetLocationConfig(app).getFolderId();

		// The backup folder goes away on the server after the session has begun.
		backup("calls", new Runnable() {
			public void run() {
				try {
					Properties index = accountIndex();
					// Only the name key is removed, so the folder no longer matches by name while
					// the hook runs between indexing and startBackup.
					index.remove("node." + folder + ".name");
					writeAccountIndex(index);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});

		List<CacheEntry> entries = uploaded();
		assertEquals(1, entries.size());
		// The backup itself passed backup's Success check, yet the upload failed, so the entry is
		// marked Failed and nothing reaches the account.
		assertEquals(CacheStatus.Failed, entries.get(0).getStatus());
		assertTrue(nodesNamed("calls.sbf").isEmpty());
	}
}
