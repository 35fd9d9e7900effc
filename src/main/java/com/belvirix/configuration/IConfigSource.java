/*
 * Typed access to stored preference values. Each getter comes with and without a defValue, and
 * edit() returns a SharedPreferences.Editor for writes.
 */
package com.belvirix.configuration;

import android.content.SharedPreferences;

public interface IConfigSource {
	SharedPreferences.Editor edit();
	
	boolean contains(String key);

	boolean getBoolean(String key);
	boolean getBoolean(String key, boolean defValue);

	float getFloat(String key);
	float getFloat(String key, float defValue);

	int getInt(String key);
	int getInt(String key, int defValue);

	long getLong(String key);
	long getLong(String key, long defValue);

	String getString(String key);
	String getString(String key, String defValue);
}
