/*
 * IAuditOperation that reports to the injected IAnalytics: a session's begin and end map to
 * onStart and onStop, a started operation sends its categories, location type and
 * password-encryption flag, and a successful backup sends its file size.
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
import com.belvirix.reporting.IAnalytics;

public class AnalyticsAuditOperation implements IAuditOperation {

	IAnalytics analytics;

	@Inject
	public AnalyticsAuditOperation(IAnalytics analytics)
	{
		this.analytics = analytics;
	}

	public void begin(Context context) {
		analytics.onStart();
	}

	public void end(Context context) {
		analytics.onStop();
	}

	public void operationStarted(Context context,
			IOperationLocation operationLocation, OperationType operationType,
			ImageFileInfo imageFileInfo, Index index) throws Exception {
		analytics.sendOperationCategories(operationType, index);
		analytics.sendOperationLocation(operationType, operationLocation.getType());
		// Needs non-null operationLocation and imageFileInfo; OperationAuditManager rejects null
		// for both before calling here.
		analytics.sendOperationType(operationType, imageFileInfo.isEncryptedWithPassword());
	}

	public void operationFailed(Context context, OperationType operationType) throws Exception {
		
	}

	public void operationSuccess(Context context, OperationType operationType,
			long fileSize) throws Exception {
		// Only backups send a size; OperationAuditManager.restoreSuccess passes 0 anyway.
		if(operationType == OperationType.Backup) {
			analytics.sendFileSize(fileSize);
		}
	}
	
	public void scheduleDetails(IScheduleManager schedule) {
		analytics.sendScheduleDetails(schedule);
	}

	public void screenSize(WindowManager windowManager) {
		analytics.sendScreenSize(windowManager);
	}
}
