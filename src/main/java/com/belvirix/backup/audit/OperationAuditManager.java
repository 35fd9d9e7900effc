/*
 * Fans every audit call out to the log and analytics operations, in that order, passing along the
 * Context it was injected with. Backup and restore outcomes become operationFailed or
 * operationSuccess with the matching OperationType.
 */
package com.belvirix.backup.audit;

import android.content.Context;
import android.view.WindowManager;

import com.google.inject.Inject;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.operationcontext.OperationType;

import java.util.ArrayList;
import java.util.List;

public class OperationAuditManager implements IOperationAuditManager {

	Context context;
	/**
	 * Filled in the constructor; no method here changes it.
	 */
	List<IAuditOperation> auditOperations;

	@Inject
	public OperationAuditManager(Context context, LogAuditOperation logAuditOperation, AnalyticsAuditOperation analyticsAuditOperation) {
		this.context = context;
		
		auditOperations = new ArrayList<IAuditOperation>();
		auditOperations.add(logAuditOperation);
		auditOperations.add(analyticsAuditOperation);
	}

	public void operationStarted(OperationType operationType, ImageFileInfo imageFileInfo, IOperationLocation location, Index index) throws Exception {
		// All three arguments are checked before any operation is notified, so a null never
		// reaches only part of the list.
		if(imageFileInfo == null) {
			throw new IllegalArgumentException("imageFileInfo cannot be null");
		}
		if(location == null) {
			throw new IllegalArgumentException("location cannot be null");
		}
		if(index == null) {
			throw new IllegalArgumentException("index cannot be null");
		}

		// An exception from one operation ends the loop, so operations later in the list miss that
		// event; the same holds for every fan-out method here that declares throws Exception.
		for (IAuditOperation operation : auditOperations) {
			operation.operationStarted(context, location,
					operationType, imageFileInfo, index);
		}
	}

	public void backupFailed() throws Exception {
		for (IAuditOperation operation : auditOperations) {
			operation.operationFailed(context, OperationType.Backup);
		}
	}
	
	public void backupSuccess(long fileSize) throws Exception {
		for (IAuditOperation operation : auditOperations) {
			operation.operationSuccess(context, OperationType.Backup, fileSize);
		}
	}
	
	public void restoreFailed() throws Exception {
		for (IAuditOperation operation : auditOperations) {
			operation.operationFailed(context, OperationType.Restore);
		}
	}

	public void restoreSuccess() throws Exception {
		for (IAuditOperation operation : auditOperations) {
			// Restores carry no size, so 0 is passed; AnalyticsAuditOperation ignores the size for
			// restores.
			operation.operationSuccess(context, OperationType.Restore, 0);
		}
	}

	public void beginSession() {
		for (IAuditOperation operation : auditOperations) {
			operation.begin(context);
		}
	}

	/**
	 * Sessions end in the same order they began, log first, not in reverse.
	 */
	public void endSession() {
		for (IAuditOperation operation : auditOperations) {
			operation.end(context);
		}
	}
	
	public void scheduleDetails(IScheduleManager schedule) {
		for(IAuditOperation operation : auditOperations) {
			operation.scheduleDetails(schedule);
		}
	}
	
	public void screenSize(WindowManager windowManager) {
		for (IAuditOperation operation : auditOperations) {
			operation.screenSize(windowManager);
		}
	}
}
