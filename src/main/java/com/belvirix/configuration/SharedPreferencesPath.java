/*
 * Holds a preferences file name constant, usable as a named-preferences name.
 */
package com.belvirix.configuration;

public class SharedPreferencesPath {
	public static final String PREFERENCES_PATH = "belvirix.backup";
}
