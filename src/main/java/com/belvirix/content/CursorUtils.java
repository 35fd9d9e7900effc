/*
 * Null-tolerant cursor helpers: getStringValue returns null for an unknown column, a null value or
 * an empty string, and moveToFirst returns false for a null cursor.
 */
package com.belvirix.content;

import android.database.Cursor;

public class CursorUtils {	
	public static String getStringValue(Cursor cursor, String columnName) {
		int idx = cursor.getColumnIndex(columnName);
		
		if(idx == -1) {
			return null;
		} else {
			String value = cursor.getString(idx);
			return value == null || value.length() < 1 ? null : value;
		}
	}
	
	public static boolean moveToFirst(Cursor cursor) {
		return cursor == null ? false : cursor.moveToFirst();
	}
}
