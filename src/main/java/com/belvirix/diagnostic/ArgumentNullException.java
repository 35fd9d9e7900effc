/*
 * Checked exception carrying only a message; callers must declare or catch it.
 */
package com.belvirix.diagnostic;

public class ArgumentNullException extends Exception {

	private static final long serialVersionUID = 9037314929341365902L;

	public ArgumentNullException(String string) {
		super(string);
	}

}
