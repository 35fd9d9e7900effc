/*
 * Contract for usage reporting: session start and stop, named events with optional string data,
 * error reports, and send* helpers that turn backup operations, file sizes, schedules and screen
 * size into events. FlurryAnalytics sends these to Flurry, while NoAnalytics discards them.
 */
package com.belvirix.reporting;

import android.view.WindowManager;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.operationcontext.OperationType;

import java.util.HashMap;

public interface IAnalytics {
	/**
	 * onStart and onStop bracket a reporting session.
	 */
	public void onStart();

	public void onStop();

	public void onEvent(String eventName);

	public void onEvent(String eventName, HashMap<String, String> data);

	public void onError(String errorId, String message, String errorClass);
	
	public void sendOperationType(OperationType operationType, boolean isEncrypted);

	public void sendOperationLocation(OperationType operationType, OperationLocationType locationType);

	public void sendOperationCategories(OperationType operationType, Index categories);

	public void sendFileSize(long fileSize);

	public void sendScheduleDetails(IScheduleManager scheduleManager);

	public void sendScreenSize(WindowManager windowManager);
}
