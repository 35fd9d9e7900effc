/*
 * Implements IAnalytics with every method empty, so where it is used, no session is opened and no
 * event is sent.
 */
package com.belvirix.reporting;

import android.content.Context;
import android.view.WindowManager;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.operationcontext.OperationType;

import java.util.HashMap;

public class NoAnalytics implements IAnalytics {

	/**
	 * The context is accepted and ignored. No state is kept, so an instance behaves the same
	 * anywhere an IAnalytics is expected.
	 */
	public NoAnalytics(Context context) {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onEvent(String eventName) {
	}

	@Override
	public void onEvent(String eventName, HashMap<String, String> data) {
	}

	@Override
	public void onError(String errorId, String message, String errorClass) {
	}

	@Override
	public void sendOperationType(OperationType operationType, boolean isEncrypted) {
	}

	@Override
	public void sendOperationLocation(OperationType operationType, OperationLocationType locationType) {
	}

	@Override
	public void sendOperationCategories(OperationType operationType, Index categories) {
	}

	@Override
	public void sendFileSize(long fileSize) {
	}

	@Override
	public void sendScheduleDetails(IScheduleManager scheduleManager) {
	}

	@Override
	public void sendScreenSize(WindowManager windowManager) {
	}
}
