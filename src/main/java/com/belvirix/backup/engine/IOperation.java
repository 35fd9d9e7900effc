/*
 * Runnable unit of engine work, with progress reporting and a cancellation request and query.
 */
package com.belvirix.backup.engine;

public interface IOperation {

	void runOperation(ProgressManager progressManager) throws Exception;

	void cancelOperation();

	boolean isCancelled();
}
