/*
 * Keeps operation log entries in one SQLite table, in a database file named logs.db, through a
 * private SQLiteOpenHelper subclass. Every public method opens its own database handle and closes
 * it in a finally block, so no connection is held between calls. startOperation clears the table
 * before a new run, addNewOperationEntry appends one timestamped row, and getLog reads every row
 * back as OperationLogEntry objects. The helper creates the table on first use and rebuilds it
 * from scratch when upgrading from any version below 3, which discards the old rows.
 */
package com.belvirix.backup.logs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class OperationLogManager {

	/**
	 * Column names used when building the table, inserting rows and reading them back.
	 */
	public class EntryColumns {
		public static final String _ID = "_id";
		public static final String TAG = "tag";
		public static final String MESSAGE = "message";		
		public static final String LEVEL = "level";
		public static final String TIMESTAMP = "timestamp";
		public static final String OPERATION_ID = "operation_id";
	}
	
	private static final String ENTRY_TABLE_NAME = "entry";
	
	private static Logger logger = Logger.getLogger(OperationLogManager.class.getName());
	
	private DatabaseHelper databaseHelper;
	
	@Inject
	public OperationLogManager(Context context) {
		databaseHelper = new DatabaseHelper(context);
	}
	
	public void purge() {
		SQLiteDatabase writeableDatabase = null;
		
		try
		{
			writeableDatabase = databaseHelper.getWritableDatabase();
			// A null where clause deletes every row, but the table and its schema stay in place.
			writeableDatabase.delete(ENTRY_TABLE_NAME, null, null);
		}
		finally
		{
			// The handle is null only when getWritableDatabase itself threw, and then there is
			// nothing to close.
			if(writeableDatabase != null)
				writeableDatabase.close();
		}
	}

	public void startOperation() {		
		// Each new operation starts with an empty log, so a later getLog returns only this run's
		// entries.
		purge();
	}

	public void endOperation() {
	}

	/**
	 * Precondition: tag and message must be non-null, because replaceAll on null throws
	 * NullPointerException before any database work. The row's _id is not set here; SQLite assigns
	 * it.
	 */
	public void addNewOperationEntry(String tag, String message, int level) {
		//Clean tag and message for SQL Lite friendliness
		tag = tag.replaceAll("'", "|");
		message = message.replaceAll("'", "|");
		
		SQLiteDatabase writeableDatabase = null;
		
		try
		{
			writeableDatabase = databaseHelper.getWritableDatabase();

			ContentValues newValues = new ContentValues();
			
			newValues.put(EntryColumns.TAG, tag);
			newValues.put(EntryColumns.MESSAGE, message);
			newValues.put(EntryColumns.LEVEL, level);
			// Stores the current time as milliseconds since the epoch.
			newValues.put(EntryColumns.TIMESTAMP, System.currentTimeMillis());
			
			// insertOrThrow raises SQLException instead of returning -1 when the row cannot be
			// written, and the finally block still closes the handle.
			writeableDatabase.insertOrThrow(ENTRY_TABLE_NAME,
											null,
											newValues);
		}
		finally
		{
			if(writeableDatabase != null)
				writeableDatabase.close();
		}		
	}
	
	/* DATABASE HELPER */
	private static final class DatabaseHelper extends SQLiteOpenHelper {
		
        public static final String DATABASE_NAME = "logs.db";
        
        private static final int DATABASE_VERSION = 3;

        public DatabaseHelper(Context context) {
            // A null cursor factory selects the default Cursor. Raising DATABASE_VERSION makes the
            // framework call onUpgrade on the next open.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	logger.info("Creating operation log database");
        	
        	// Dropping first lets onCreate also work when onUpgrade calls it on a database that
        	// still has an entry table.
        	dropTables(db);
        	
            // Declaring _id as INTEGER PRIMARY KEY makes it the rowid, so SQLite assigns a value
            // on each insert.
            db.execSQL("CREATE TABLE " + ENTRY_TABLE_NAME + " (" +
            								EntryColumns._ID + " INTEGER PRIMARY KEY," +
            								EntryColumns.LEVEL + " INTEGER," +
            								EntryColumns.MESSAGE + " TEXT," +
            								EntryColumns.TIMESTAMP + " DATETIME," +
            								EntryColumns.TAG + " TEXT" +
            								");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	logger.info("Upgrading operations database from version " + oldVersion + " to " + newVersion);
        	
            // A schema older than 3 is thrown away rather than migrated. The tables named log and
            // operation are dropped along with entry, and onCreate then builds the current table.
            // An upgrade starting at 3 or later changes nothing.
            if (oldVersion < 3) {
                logger.info(
                		"Upgrading database from version " + oldVersion + " to " + newVersion	+ ", which will destroy all old data");

                db.execSQL("DROP TABLE IF EXISTS log");
                db.execSQL("DROP TABLE IF EXISTS operation");
                dropTables(db);                
                onCreate(db);                
            }            
        }
        
        protected void dropTables(SQLiteDatabase db) {     	
        	db.execSQL("DROP TABLE IF EXISTS " + ENTRY_TABLE_NAME);
        }        
	}

	public List<OperationLogEntry> getLog() {
		ArrayList<OperationLogEntry> entries = new ArrayList<OperationLogEntry>(); 
		
		SQLiteDatabase readableDatabase = null;
		
		Cursor cursor = null;
		
		// The builder only names the table. With null selection, grouping, having and sort order,
		// the query returns every row in no requested order.
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(ENTRY_TABLE_NAME);

        try
		{
			readableDatabase = databaseHelper.getReadableDatabase();			
			
			cursor = builder.query(
					readableDatabase, 
            		 new String[] { 
            				 EntryColumns._ID, 
            				 EntryColumns.TAG,
            				 EntryColumns.MESSAGE,            				 
            				 EntryColumns.LEVEL,
            				 EntryColumns.TIMESTAMP
            		 },
            		 null,
            		 null,
            		 null,
            		 null,
            		 null);
			
			 if (cursor != null) {

            	 // moveToFirst returns false on an empty table, so the loop is skipped and an
            	 // empty list is returned.
            	 if (cursor.moveToFirst()) {
                     do {

                    	// getColumnIndexOrThrow throws IllegalArgumentException if a requested
                    	// column is missing from the cursor.
                    	int id = cursor.getInt(cursor.getColumnIndexOrThrow(EntryColumns._ID));
                     	String tag = cursor.getString(cursor.getColumnIndexOrThrow(EntryColumns.TAG));
                     	String message = cursor.getString(cursor.getColumnIndexOrThrow(EntryColumns.MESSAGE));                     	
                     	int level = cursor.getInt(cursor.getColumnIndexOrThrow(EntryColumns.LEVEL));
                     	// The timestamp column holds milliseconds since the epoch as an integer.
                     	long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(EntryColumns.TIMESTAMP));
                     	
                     	OperationLogEntry entry = new OperationLogEntry(id, tag, message, level, timestamp);
                     	
                     	entries.add(entry);
                     	
                     } while (cursor.moveToNext());
            	 }
             }
		}
		finally
		{
			// The cursor is closed before the database it came from.
			if(cursor != null) {
				cursor.close();
			}
			
			if(readableDatabase != null)
				readableDatabase.close();
		}
        
		return entries;
	}	
}
