/*
 * Binds configuration reads to the Context's default SharedPreferences; the @Inject constructor
 * lets Guice build it.
 */
package com.belvirix.configuration;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.inject.Inject;

public class DefaultSharedPrefsConfigSource extends SharedPrefsConfigSource {
	@Inject
	public DefaultSharedPrefsConfigSource(Context context) {
		super(PreferenceManager.getDefaultSharedPreferences(context));
	}
}
