/*
 * A Robolectric test provider that keeps its rows in an in-memory SQLite database, one database
 * per registered provider instance. Every operation first maps the URI to a table name with
 * table(), then calls ensure() to create that table and any new columns it needs, so reading or
 * writing a path that has never been used still works. A trailing numeric path segment becomes an
 * _id filter through where(). Subclasses can override query or insert to add behaviour and still
 * fall through to this storage.
 */
package com.belvirix.backup;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's own providers (contacts, call log, SMS, calendar, ...), which Robolectric
 * doesn't have: an in-memory SQLite table for each content path, whose columns are added as they are
 * first written or asked for, so rows put in come back out as a real provider gives them.
 */
public class FakeContentProvider extends ContentProvider {

	/**
	 * Created in onCreate. Each instance has its own database, so rows written under one authority
	 * are never seen under another.
	 */
	private SQLiteDatabase db;

	/** Registers one provider for each authority. */
	public static void register(String... authorities) {
		register(FakeContentProvider.class, authorities);
	}

	/** Registers one provider of the given kind for each authority. */
	public static void register(Class<? extends FakeContentProvider> kind, String... authorities) {
		for (String authority : authorities) {
			ProviderInfo info = new ProviderInfo();
			info.authority = authority;
			// Building and creating the provider with this ProviderInfo is what makes
			// Robolectric's resolver route the authority to a new instance of kind.
			Robolectric.buildContentProvider(kind).create(info);
		}
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, which starts empty for every new provider.
		db = SQLiteDatabase.create(null);
		return true;
	}

	private static String table(Uri uri) {
		List<String> names = new ArrayList<String>();
		for (String segment : uri.getPathSegments())
			if (!TextUtils.isDigitsOnly(segment))
				names.add(segment.replaceAll("\\W", "_"));
		return names.isEmpty() ? "root" : TextUtils.join("_", names);
	}

	private static String where(Uri uri, String selection) {
		String last = uri.getLastPathSegment();
		if (last == null || !TextUtils.isDigitsOnly(last))
			return selection;
		String byId = "_id = " + last;
		return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
	}

	private void ensure(String table, Iterable<String> columns) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		List<String> existing = new ArrayList<String>();
		Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (info.moveToNext())
			existing.add(info.getString(1));
		info.close();
		for (String column : columns)
			if (column.matches("\\w+") && !existing.contains(column)) {
				db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
				existing.add(column);
			}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = table(uri);
		ensure(table, projection == null ? new ArrayList<String>() : java.util.Arrays.asList(projection));
		return db.query(table, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		ensure(table, values.keySet());
		// The "_id" null-column hack lets an empty ContentValues still insert a row. On failure
		// db.insert returns -1, and the returned URI then ends in -1.
		long id = db.insert(table, "_id", values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = table(uri);
		ensure(table, values.keySet());
		return db.update(table, values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		// Ensuring the table, even with no columns, makes a delete on a never-written path affect
		// 0 rows instead of failing.
		ensure(table, new ArrayList<String>());
		return db.delete(table, where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
