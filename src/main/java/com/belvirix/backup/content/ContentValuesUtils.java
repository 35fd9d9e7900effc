/*
 * Helper for checking whether a ContentValues entry is missing or empty.
 */
package com.belvirix.backup.content;

import android.content.ContentValues;

public class ContentValuesUtils {
	public static boolean isNullorEmptyString(ContentValues contentValues, String key) {
		boolean isNullOrEmptyString = true;
		
		// A missing key counts as null or empty, while a present value is read as a string.
		if (contentValues.containsKey(key)) {
			String value = contentValues.getAsString(key);
			isNullOrEmptyString = value == null || value.length() < 1;
		}
		
		return isNullOrEmptyString;
	}
}
