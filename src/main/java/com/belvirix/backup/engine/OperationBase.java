/*
 * Shared run skeleton for operations. runOperation checks that image file info is set, stores the
 * progress manager, then brackets the subclass's doOperation with the actions' begin and end, and
 * runs cleanup even when doOperation throws. Cancellation is a flag that subclasses poll through
 * isCancelled. It is reset before each doOperation, so only a cancel made during the run is seen.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.location.ImageFileInfo;

import java.util.logging.Logger;

public abstract class OperationBase implements IOperation {
	private static Logger logger = Logger.getLogger(OperationBase.class.getName());
	private final IOperationActions operationActions;
	private boolean cancelled;
	protected ProgressManager progressManager;
	protected ImageFileInfo imageFileInfo;

	public OperationBase(IOperationActions operationActions ) {
		this.operationActions = operationActions;
		cancelled = false;
	}

	protected abstract void doOperation() throws Exception;

	public void runOperation(ProgressManager progressManager) throws Exception {
		if (imageFileInfo == null) {
			throw new IllegalStateException("imageFileInfo has not been set");
		}
		this.progressManager = progressManager; 
		try {
			operationActions.begin();
			cancelled = false;
			doOperation(); 
			// end is skipped if doOperation throws, while cleanup still runs.
			operationActions.end();
		} finally {
			operationActions.cleanup();
		}
	}

	public void cancelOperation() {
		cancelled = true;
		logger.finest("Cancelled set to true");
	}

	public boolean isCancelled() {
		return cancelled;
	}

    public void setImageFileInfo(ImageFileInfo imageFileInfo) {
        this.imageFileInfo = imageFileInfo;
    }
}
