/*
 * Stores cache entries in one SQLite table, tagging each row with the location name this instance
 * was built for. Queries and status updates are filtered by that location; remove works by row id
 * alone. Each method opens the database through the helper, does one query or write, and closes it
 * in a finally block, so no connection is held between calls. Rows start as uploading on insert
 * and move to complete or failed by file name, and after each write the table is read again so the
 * entries get logged.
 */
package com.belvirix.cachemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.belvirix.backup.location.ImageFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CacheManagerEntries {
	private static final String CACHE_ENTRIES_TABLE_NAME = "cache_entries";
	private static final Logger logger = Logger.getLogger(CacheManagerEntries.class.getName());

	public static final String _ID = "_id";
	
	public static final String LOCATION_NAME = "location_name";
	public static final String LOCATION_ID = "location_id";
	public static final String LOCATION_FILENAME = "location_filename";
	public static final String STATUS = "status";

	/**
	 * Integer codes kept in the status column and mapped to CacheStatus by CacheStatus.fromInt.
	 */
	public static final int STATUS_UPLOADING = 1;
	public static final int STATUS_COMPLETE = 2;
	public static final int STATUS_FAILED = 3;

	private final String locationName;
	private final File cacheDir;

	private DatabaseHelper openHelper;

	public CacheManagerEntries(Context context, String locationName, File cacheDir) {
		this.locationName = locationName;
		this.cacheDir = cacheDir;
		this.openHelper = new DatabaseHelper(context);
	}

	/**
	 * Returns a new list of this location's rows, empty when none match; each CacheEntry's
	 * locationName is filled from the file name column, not the location name.
	 */
	public List<CacheEntry> getEntries() {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(CACHE_ENTRIES_TABLE_NAME);

		Cursor cursor = null;
		SQLiteDatabase db = null;

		List<CacheEntry> entries = new ArrayList<CacheEntry>();

		try {
			db = openHelper.getReadableDatabase();
			String selection = LOCATION_NAME + " = ?";
			String[] selectionArgs = new String[] { locationName };

			cursor = qb.query(db, new String[]{ _ID, LOCATION_ID, LOCATION_FILENAME, STATUS }, selection, selectionArgs, null, null, null);

			// moveToFirst returns false on an empty result, so the loop body is skipped.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					final int id = cursor.getInt(cursor.getColumnIndexOrThrow(_ID));
					final String locationId = cursor.getString(cursor.getColumnIndexOrThrow(LOCATION_ID));
					final String locationName = cursor.getString(cursor.getColumnIndexOrThrow(LOCATION_FILENAME));
					final int status = cursor.getInt(cursor.getColumnIndexOrThrow(STATUS));

					CacheEntry entry = new CacheEntry(id, locationId, locationName, CacheStatus.fromInt(status), cacheDir);
					entries.add(entry);
					
					logger.finer("Cache Entry: " + entry);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return entries;
	}

	/**
	 * Adds a row in uploading state and returns an entry whose id is the new row id, so its local
	 * file is named after that id. insertOrThrow raises an exception instead of returning -1, and
	 * the finally block still closes the database.
	 */
	public CacheEntry insert(ImageFileInfo imageFileInfo) {
		long rowid = 0;
		CacheEntry result = null;
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();

			final ContentValues values = new ContentValues();
			values.put(LOCATION_NAME, locationName);
			values.put(LOCATION_ID, imageFileInfo.getLocationId());
			values.put(LOCATION_FILENAME, imageFileInfo.getDisplayName());
			values.put(STATUS, STATUS_UPLOADING);

			rowid = db.insertOrThrow(CACHE_ENTRIES_TABLE_NAME, null, values);
			
			result = new CacheEntry(rowid, imageFileInfo.getLocationId(), imageFileInfo.getDisplayName(), CacheStatus.Uploading, cacheDir);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return result;
	}

	/**
	 * Deletes by row id without a location filter; an id that is absent changes nothing.
	 */
	public void remove(long id) {
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();

			final String selection = _ID + " = ?";
			final String[] selectionArgs = new String[] { Long.toString(id) };
			db.delete(CACHE_ENTRIES_TABLE_NAME, selection, selectionArgs);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		logger.fine("Cache after remove:");
		
		// The result is discarded; this call only logs the remaining entries at finer level.
		getEntries();
	}

	/**
	 * Marks every row of this location with the given file name as failed; no row changes if the
	 * name is unknown.
	 */
	public void uploadFailed(String fileName) {
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(STATUS, STATUS_FAILED);

			final String selection = LOCATION_NAME + " = ? AND " + LOCATION_FILENAME + " = ?";
			final String[] selectionArgs = new String[] { locationName, fileName };
			db.update(CACHE_ENTRIES_TABLE_NAME, values, selection, selectionArgs);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		logger.fine("Cache after uploadFailed:");
		
		getEntries();
	}
	
	/**
	 * Works like uploadFailed, but sets complete and also stores the server location id.
	 */
	public void uploadComplete(String fileName, String locationId) {
		SQLiteDatabase db = null;
		try {
			logger.fine("uploadComplete: " + fileName + "->" + locationId + " to status " + STATUS_COMPLETE);
			
			db = openHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(LOCATION_ID, locationId);
			values.put(STATUS, STATUS_COMPLETE);

			final String selection = LOCATION_NAME + " = ? AND " + LOCATION_FILENAME + " = ?";
			final String[] selectionArgs = new String[] { locationName, fileName };
			db.update(CACHE_ENTRIES_TABLE_NAME, values, selection, selectionArgs);
		} finally {
			if (db != null) {
				db.close();
			}
		}

		logger.fine("Cache after uploadComplete:");
		
		getEntries();
	}

	/**
	 * Opens cachemanager.db at version 1 and creates the table on first use.
	 */
	private static final class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "cachemanager.db";
		private static final int DATABASE_VERSION = 1;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			updateDatabase(database, 0, DATABASE_VERSION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			updateDatabase(database, oldVersion, newVersion);
		}

		/**
		 * Ignores the version range: CREATE TABLE IF NOT EXISTS runs for both create and upgrade,
		 * so an existing table is left as it is. _id is the INTEGER PRIMARY KEY, so it is the row
		 * id that insert returns.
		 */
		private static void updateDatabase(SQLiteDatabase db, int fromVersion, int toVersion) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_ENTRIES_TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY," + LOCATION_NAME + " TEXT NOT NULL," + LOCATION_ID + " TEXT," + LOCATION_FILENAME + " TEXT," + STATUS + " INTEGER NOT NULL" + ");");
		}
	}
}
