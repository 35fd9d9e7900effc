/*
 * Narrower OperationLocationException for authentication failures, so callers can catch them
 * separately. Each constructor hands its message and cause straight to the parent.
 */
package com.belvirix.backup.location;

public class OperationLocationAuthenticationException extends OperationLocationException {
	private static final long serialVersionUID = 5422665795042597575L;

	public OperationLocationAuthenticationException() {
		super();
	}

	public OperationLocationAuthenticationException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

	public OperationLocationAuthenticationException(String detailMessage) {
		super(detailMessage);
	}

	public OperationLocationAuthenticationException(Throwable throwable) {
		super(throwable);
	}
}
