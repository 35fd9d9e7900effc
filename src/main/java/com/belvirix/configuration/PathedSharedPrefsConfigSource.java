/*
 * Configuration source backed by a named SharedPreferences file. The two-argument constructor
 * passes mode 0, which is Context.MODE_PRIVATE.
 */
package com.belvirix.configuration;

import android.content.Context;

public class PathedSharedPrefsConfigSource extends SharedPrefsConfigSource {
	public PathedSharedPrefsConfigSource(Context context, String name) {
		this(context, name, 0);
	}
	
	public PathedSharedPrefsConfigSource(Context context, String name, int mode) {
		super(context.getSharedPreferences(name, mode));
	}
}
