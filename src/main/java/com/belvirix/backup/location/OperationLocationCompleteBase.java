/*
 * Callback base where subclasses supply complete and failed; cancelled throws
 * UnsupportedOperationException unless overridden.
 */
package com.belvirix.backup.location;

public abstract class OperationLocationCompleteBase implements IOperationLocationComplete {
	public abstract void complete();
	public abstract void failed(Throwable t);
	
	public void cancelled() {
		throw new UnsupportedOperationException("Must override cancelled() if cancellation supported");
	}
}
