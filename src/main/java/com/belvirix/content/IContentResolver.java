/*
 * Abstracts content-provider access so callers pass a Uri rather than handling a ContentResolver
 * directly. LauncherFavorites depends on the five-argument query returning a non-null cursor to
 * detect that a provider answers.
 */
package com.belvirix.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IContentResolver
{
	ContentResolver getResolver();
	Cursor query(Uri uri);
	Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
	InputStream openInputStream(Uri uri) throws IOException;
	OutputStream openOutputStream(Uri uri) throws IOException;
	ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws FileNotFoundException;
	Uri insert(Uri uri, ContentValues values);
	int update(Uri uri, ContentValues values);
	int delete(Uri uri, String where, String[] selectionArgs);
	int delete(Uri uri);
	boolean uriExists(Uri uri);
	void notifyChange(Uri uri);
	int getCount(Uri uri);
}
