/*
 * Contract for the per-operation steps that the progress flow drives: preparing the operation and
 * its location, getting the index ready, starting the run with progress and completion callbacks,
 * and producing the screen texts. OperationProgressFactory picks an implementation by
 * OperationType.
 */
package com.belvirix.backup.progress;

import android.app.Activity;
import android.content.Context;

import com.belvirix.backup.audit.IOperationAuditManager;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationProgressEvent;
import com.belvirix.backup.location.OperationLocationCompleteBase;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;

public interface IOperationProgress {

	void buildIndex(IOperationContext operationContext,
			IIndexComplete indexComplete) throws Exception;

	/**
	 * OperationBackupProgress, OperationRestoreProgress and OperationScheduledBackupProgress treat
	 * a lastDone of -1 as progress not yet known.
	 */
	String getProgressText(Activity activity, Long lastDone, Long lastTotal);

	String getSubtitle(Activity activity);

	void startOperation(Context context,
			IOperationContext operationContext,
			IOperationAuditManager operationAuditManager, 
			boolean isCompressed, 
			OperationProgressEvent progressEvent,			
			OperationCompleteEvent completeEvent) throws Exception;

	void initaliseOperation(IOperationContext operationContext,
			OperationLocationCompleteBase initialiseComplete) throws OperationLocationException;

}
