/*
 * Implements IContentResolver by forwarding each call to an injected Android ContentResolver,
 * passing null for the projection, selection, arguments or sort order that the narrower overloads
 * leave out. uriExists and getCount add a fallback: they first query only the _id column and, if
 * SQLite rejects that, retry with every column.
 */
package com.belvirix.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;

import com.google.inject.Inject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultContentResolver implements IContentResolver {
	ContentResolver contentResolver;
	
	@Inject
	public DefaultContentResolver(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	@Override
	public Cursor query(Uri uri) {
		return contentResolver.query(uri, null, null, null, null);
	}

	@Override
	public Cursor query(Uri contentUri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		return contentResolver.insert(uri, contentValues);
	}		

	@Override
	public int update(Uri uri, ContentValues contentValues) {
		// Passes null where and arguments, so the update applies to whatever the URI itself
		// addresses.
		return contentResolver.update(uri, contentValues, null, null);
	}

	@Override
	public int delete(Uri uri) {
		return contentResolver.delete(uri, null, null);
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		return contentResolver.delete(uri, where, selectionArgs);
	}
	
	/**
	 * Returns true whenever a query completes, even with a null cursor or no rows, so it tests
	 * that the provider accepts the URI, not that data exists. It returns false only for an
	 * IllegalArgumentException whose message starts with "Unknown URL" and rethrows any other.
	 */
	@Override
	public boolean uriExists(Uri contentUri) {

		try {
			Cursor c;
			try {
				c = query(contentUri, new String[] { BaseColumns._ID }, null, null, null);
			} catch (SQLiteException e) {
				c = query(contentUri, null, null, null, null);
			}
			
			if(c != null) {
				c.close();				
			}
			
			return true;
		} catch (IllegalArgumentException e) {
			if(e.getMessage().startsWith("Unknown URL")) {				
				return false;				
			}
			throw e;
		}
	}
	
	@Override
	public void notifyChange(Uri uri) {
		contentResolver.notifyChange(uri, null);
	}
	
	/**
	 * Counts the rows the query returns and closes the cursor; a null cursor counts as 0. An
	 * SQLiteException from the fallback query is not caught and reaches the caller.
	 */
	@Override
	public int getCount(Uri uri) {
		int count = 0;

		try {
			Cursor c = query(uri, new String[] { BaseColumns._ID }, null, null, null);
			if(c == null) {
				count = 0;
			} else  {
				count = c.getCount();
				c.close();
			}			
		} catch (SQLiteException e) {
			Cursor c = query(uri, null, null, null, null);
			if(c == null) {
				count = 0;
			} else  {
				count = c.getCount();
				c.close();
			}						
		}
		
		return count;
	}	
	
	@Override
	public ContentResolver getResolver() {
		return contentResolver;
	}
	
	@Override
	public InputStream openInputStream(Uri fileUri) throws IOException {
		return contentResolver.openInputStream(fileUri);
	}
	
	@Override
	public OutputStream openOutputStream(Uri newUri) throws IOException {
		return contentResolver.openOutputStream(newUri);
	}
	
	@Override
	public ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws FileNotFoundException {
		return contentResolver.openFileDescriptor(uri, mode);
	}
}
