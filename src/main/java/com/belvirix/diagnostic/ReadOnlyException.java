/*
 * An IOException subtype, so any IOException handler also catches it.
 */
package com.belvirix.diagnostic;

import java.io.IOException;

public class ReadOnlyException extends IOException
{
	private static final long serialVersionUID = 1L;

	public ReadOnlyException(String detailMessage) {
		super(detailMessage);
	}
	
	public ReadOnlyException() {
		super();
	}
}
