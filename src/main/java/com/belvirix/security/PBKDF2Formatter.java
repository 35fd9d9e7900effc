/*
 * Converts PBKDF2Parameters to a string and parses a string back into given parameters.
 */
package com.belvirix.security;

public interface PBKDF2Formatter {
	String toString(PBKDF2Parameters parameters);
	boolean fromString(PBKDF2Parameters parameters, String formattedString);
}
