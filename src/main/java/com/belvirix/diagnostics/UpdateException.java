/*
 * Checked exception taking a message, optionally with the cause it wraps.
 */
package com.belvirix.diagnostics;

public class UpdateException extends Exception {

	private static final long serialVersionUID = -1591308392373083813L;

	public UpdateException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UpdateException(String msg) {
		super(msg);
	}

}
