package com.belvirix.operationcontext;

/**
 * While operating, the status will be set on the context so when other
 * components carry out asynchronous tasks they know how to handle the results.
 *
 */
public enum OperationType {
	/**
	 * Value held after a reset until operationChoosen is called.
	 */
	NotSet,
	Backup,
	Restore,	
	ScheduledBackup
}
