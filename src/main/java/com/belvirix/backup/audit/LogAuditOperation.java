/*
 * IAuditOperation that turns an audit session into an operation log: begin starts an operation in
 * OperationLogManager and attaches OperationLogHandler to the com.belvirix logger, end detaches it
 * and ends the operation, and the start, failure and success events write INFO lines that pass
 * through that handler while it is attached.
 */
package com.belvirix.backup.audit;

import android.content.Context;
import android.view.WindowManager;

import com.google.inject.Inject;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.logs.OperationLogHandler;
import com.belvirix.backup.logs.OperationLogManager;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.operationcontext.OperationType;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogAuditOperation implements IAuditOperation {

	private static Logger logger = Logger.getLogger(LogAuditOperation.class.getName());

	private final OperationLogManager operationLogManager;

	private OperationLogHandler operationLogHandler;

	/**
	 * Stays null until begin runs; the field also keeps a strong reference to the named logger,
	 * which java.util.logging otherwise holds only weakly, so the attached handler is not lost
	 * with it.
	 */
	private Logger spriteLogger;

	@Inject
	public LogAuditOperation(OperationLogManager operationLogManager, OperationLogHandler operationLogHandler) {
		this.operationLogManager = operationLogManager;
		this.operationLogHandler = operationLogHandler;
	}

	public void begin(Context context) {
		operationLogManager.startOperation();

		// The handler sits on the package logger, so only loggers under com.belvirix feed the
		// operation log.
		spriteLogger = Logger.getLogger("com.belvirix");
		// Each begin adds the handler once more and end removes one registration, so begin and end
		// must come in pairs or the handler receives each record more than once.
		spriteLogger.addHandler(operationLogHandler);
	}

	public void end(Context context) {
		// Calling end without begin skips the removal and only ends the operation.
		if(spriteLogger != null) {
			spriteLogger.removeHandler(operationLogHandler);
		}

		operationLogManager.endOperation();
	}

	public void operationStarted(Context context,
			IOperationLocation operationLocation, OperationType operationType,
			ImageFileInfo imageFileInfo, Index deviceIndex) throws Exception {
		// Any type other than Restore is logged as a backup.
		if(operationType == OperationType.Restore) {
			logger.log(Level.INFO, "Starting restore...");
			logger.log(Level.INFO, "Reading backup file at " + imageFileInfo.getDisplayName());
		}
		else {
			logger.log(Level.INFO, "Starting backup...");
			logger.log(Level.INFO, "Storing backup file at " + imageFileInfo.getDisplayName());
		}
	}

	public void operationFailed(Context context, OperationType operationType) throws Exception {
		if(operationType == OperationType.Restore) {
			logger.log(Level.INFO, "Restore failed");
		}
		else {
			logger.log(Level.INFO, "Backup failed");
		}
	}

	public void operationSuccess(Context context, OperationType operationType,
			long fileSize) throws Exception {
		if(operationType == OperationType.Restore) {
			logger.log(Level.INFO, "Restore complete");
		}
		else {
			logger.log(Level.INFO, "Backup complete");
		}
	}
	
	public void scheduleDetails(IScheduleManager schedule) {
		//Log operations do not use this information
	}
	
	public void screenSize(WindowManager windowManager) {
		//Log operations do not use this information
	}

}
