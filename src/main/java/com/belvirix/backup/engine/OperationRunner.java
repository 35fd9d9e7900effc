/*
 * Runs one operation synchronously and turns its outcome into an OperationResult instead of
 * letting anything propagate. It owns the ProgressManager that feeds progress back through
 * onProgressUpdate to a single optional listener.
 */
package com.belvirix.backup.engine;

import java.util.logging.Logger;

public class OperationRunner {

	private final IOperation operation;
	private final Logger logger = Logger.getLogger(OperationRunner.class.getName());
	private final ProgressManager progressManager;
	private OperationProgressEvent progressEvent;

	public OperationRunner(IOperation operation) {
		this.operation = operation;
		this.progressManager = new ProgressManager(this);

	}

	public OperationResult run() {
		OperationResult result;

		try {
			operation.runOperation(progressManager);
			// A run that returns normally after a cancel is reported as Cancelled rather than
			// Success. Any Exception, Error or other Throwable becomes Failed and carries that
			// throwable.
			result = operation.isCancelled() ? new OperationResult(OperationResult.Status.Cancelled, null)
					: new OperationResult(OperationResult.Status.Success, null);
		} catch (Exception ex) {
			result = new OperationResult(OperationResult.Status.Failed, ex);
		} catch (Error error) {
			result = new OperationResult(OperationResult.Status.Failed, error);
		} catch (Throwable throwable) {
			result = new OperationResult(OperationResult.Status.Failed, throwable);
		}

		return result;
	}

	public void onProgressUpdate(OperationProgressEventArgs args) {
		if (args.getType() == OperationProgressEventArgs.EventType.CategoryChange) {
			logger.finest("Sending category progress for "
					+ args.getCategory().toString());
		}
		if (progressEvent != null) {
			progressEvent.handle(args);
		}
	}

	public void setOnProgressUpdate(OperationProgressEvent event) {
		progressEvent = event;
	}

}
