/*
 * Callback told whether a location operation completed, was cancelled or failed.
 */
package com.belvirix.backup.location;

public interface IOperationLocationComplete {
	void complete();
	void cancelled();
	void failed(Throwable t);
}
