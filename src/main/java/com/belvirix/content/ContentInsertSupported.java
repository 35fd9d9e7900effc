package com.belvirix.content;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

/**
 * Helper class to check if a content uri is supported for insert
 * 
 * When using content resolver insert this may throw an exception if the URL is unknown
 * This helps handle this situation
 *
 */
public class ContentInsertSupported {
	private final IContentResolver resolver;
	private final Uri contentUri;
	private ContentValues contentValues;
	private String where;
	private String[] whereArgs;
	
	public ContentInsertSupported(IContentResolver resolver, Uri contentUri) {
		this.resolver = resolver;
		this.contentUri = contentUri;
		contentValues = new ContentValues();
		where = null;
		whereArgs = null;
	}

	public ContentInsertSupported withValue(String name, String value) {
		contentValues.put(name, value);
		return this;
	}

	public ContentInsertSupported withValue(String name, boolean value) {
		contentValues.put(name, value);		
		return this;
	}	
	
	public ContentInsertSupported withValue(String name, long value) {
		contentValues.put(name, value);
		return this;
	}	
	
	public ContentInsertSupported withValue(String name, int value) {
		contentValues.put(name, value);
		return this;
	}

	public ContentInsertSupported deleteWhere(String where, String[] whereArgs) {
		this.where = where;
		this.whereArgs = whereArgs;
		
		return this;
	}
	
	public boolean isSupported() {
		return isSupported(false);
	}
	
	/**
	 * Probes support by really inserting contentValues and then deleting the new row. When
	 * deleteWhere was set, the cleanup deletes every row matching where/whereArgs across
	 * contentUri rather than only the inserted URI. When nullIsError is false, a null insert
	 * result still counts as supported.
	 */
	public boolean isSupported(boolean nullIsError) {
		try {
			// try and do an insert
			Uri uri = resolver.insert(contentUri, contentValues);
			
			// failed to insert record
			if(nullIsError && uri == null) {
				return false;
			}
			
			// clean up -> need to delete what we inserted
			if(uri != null) {
				if(where != null) {
					resolver.delete(contentUri, where, whereArgs);
				} else {
					resolver.delete(uri);
				}
			}
			
			return true;
		} catch (IllegalArgumentException e) {
			// Only these message prefixes mean "unsupported". Any other exception is rethrown, and
			// a null message throws NullPointerException.
			if(e.getMessage().startsWith("Unknown URL") || e.getMessage().startsWith("column")) {
				return false;
			}
			
			throw e;
		} catch (SQLiteException e) {
			if(e.getMessage().contains("has no column named")) {
				return false;
			}
			
			throw e;
		} catch (SQLException e) {
			if(e.getMessage().startsWith("Failed to insert row")) {
				return false;
			}
			
			throw e;
		}	
	}	
}
