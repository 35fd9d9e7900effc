/*
 * Maps an OperationType to one of three IOperationProgress instances injected by name, so callers
 * get the backup, restore or scheduled-backup behaviour without knowing the classes.
 */
package com.belvirix.backup.progress;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.operationcontext.OperationType;

public class OperationProgressFactory {

	private final IOperationProgress restoreProgress;
	private final IOperationProgress backupProgress;
	private final IOperationProgress scheduleBackupProgress;
	
	@Inject
	public OperationProgressFactory(@Named("backupProgress") IOperationProgress backupProgress,
			@Named("restoreProgress") IOperationProgress restoreProgress,
			@Named("scheduledProgress") IOperationProgress scheduleBackupProgress) {
		
		this.backupProgress = backupProgress;
		this.restoreProgress = restoreProgress;
		this.scheduleBackupProgress = scheduleBackupProgress;
	}
	
	/**
	 * Returns the same injected instance on every call for a given type. Any other type, including
	 * null, reaches the else branch and throws IllegalStateException; a null type gives the
	 * message "No IOperationProgress defined for null".
	 */
	public IOperationProgress createProgress(OperationType operationType) {

		if (operationType == OperationType.Restore) {
			
			return restoreProgress;
			
		} else if (operationType == OperationType.Backup) {
			
			return backupProgress;
			
		} else if (operationType == OperationType.ScheduledBackup) {
			
			return scheduleBackupProgress;
			
		} else {
			
			throw new IllegalStateException("No IOperationProgress defined for " + operationType);
		}
	}

}
