/*
 * Audit entry point for callers: operationStarted plus the backup and restore outcome methods
 * report one operation, beginSession and endSession bracket the audit session, and scheduleDetails
 * and screenSize forward extra details.
 */
package com.belvirix.backup.audit;

import android.view.WindowManager;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.operationcontext.OperationType;

public interface IOperationAuditManager {

	void operationStarted(OperationType operationType, ImageFileInfo imageFileInfo, IOperationLocation operationLocation, Index index) throws Exception;

	void backupFailed() throws Exception;

	void backupSuccess(long fileSize) throws Exception;

	void restoreFailed() throws Exception;

	void restoreSuccess() throws Exception;

	void beginSession();

	void endSession();

	void scheduleDetails(IScheduleManager schedule);

	void screenSize(WindowManager windowManager);

}
