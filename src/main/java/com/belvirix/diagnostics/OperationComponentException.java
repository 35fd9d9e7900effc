/*
 * Checked exception offering the four usual Throwable constructors, so a caller can give a
 * message, an underlying cause, both, or neither.
 */
package com.belvirix.diagnostics;

public class OperationComponentException extends Exception {

	private static final long serialVersionUID = -4289734278683755439L;

	public OperationComponentException() {
		super();
	}

	public OperationComponentException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public OperationComponentException(String detailMessage) {
		super(detailMessage);
	}

	public OperationComponentException(Throwable throwable) {
		super(throwable);
	}

}
