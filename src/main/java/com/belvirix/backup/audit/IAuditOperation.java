/*
 * Contract for one audit sink that OperationAuditManager calls in turn: begin and end bracket a
 * session, the operation methods report start, failure and success of a backup or restore, and the
 * last two pass schedule and screen details.
 */
package com.belvirix.backup.audit;

import android.content.Context;
import android.view.WindowManager;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.operationcontext.OperationType;

public interface IAuditOperation {

	void begin(Context context);

	void end(Context context);

	void operationStarted(Context context,
			IOperationLocation operationLocation, OperationType operationType,
			ImageFileInfo imageFileInfo, Index deviceIndex) throws Exception;

	void operationFailed(Context context, OperationType operationType) throws Exception;

	void operationSuccess(Context context, OperationType operationType, long fileSize)
			throws Exception;
	
	void scheduleDetails(IScheduleManager schedule);
	
	void screenSize(WindowManager windowManager);
}
