/*
 * Picks one of three data-selection strategies by operation type; Guice supplies each one through
 * its binding name. The same three instances are returned on every call, so any state a strategy
 * holds, such as a revert snapshot, is shared by every caller that gets it.
 */
package com.belvirix.backup.categories;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.operationcontext.OperationType;

public class DataSelectionFactory {

	private final IDataSelection manualBackupDataSelection;
	private final IDataSelection restoreDataSelection;
	private final IDataSelection scheduledBackupDataSelection;
	
	@Inject
	public DataSelectionFactory(@Named("backupDataSelection") IDataSelection backupDataSelection
			, @Named("restoreDataSelection") IDataSelection restoreDataSelection
			, @Named("scheduledDataSelection") IDataSelection scheduledBackupDataSelection) {

		manualBackupDataSelection = backupDataSelection;
		this.restoreDataSelection = restoreDataSelection;
		this.scheduledBackupDataSelection = scheduledBackupDataSelection;
	}
	
	/**
	 * Restore and ScheduledBackup get their own strategies. Every other type, including null,
	 * falls through to the manual backup strategy. The imageFileInfo argument is not read.
	 */
	public IDataSelection create(OperationType type, ImageFileInfo imageFileInfo) {
				
		if (type == OperationType.Restore) {
			
			return restoreDataSelection;
			
		} else if (type == OperationType.ScheduledBackup) {
			
			return scheduledBackupDataSelection;
			
		} else {
				
			return manualBackupDataSelection;
		}				
	}	
}
