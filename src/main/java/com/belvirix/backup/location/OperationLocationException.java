/*
 * Checked exception thrown by IOperationLocation methods. Its four constructors mirror
 * Exception's, taking a message, a cause, both or neither.
 */
package com.belvirix.backup.location;

/**
 * Represents an operation error from an IOperationLocation.
 */
public class OperationLocationException extends Exception {
	private static final long serialVersionUID = 1L;

	public OperationLocationException() {
		super();
	}

	public OperationLocationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public OperationLocationException(String detailMessage) {
		super(detailMessage);
	}

	public OperationLocationException(Throwable throwable) {
		super(throwable);
	}
}
