package com.belvirix.operationcontext;

/**
 * Each state of the engine is recorded so dependant tasks can be updated
 * easily.
 *
 */
public enum OperationState
{
	/**
	 * State of a freshly reset context, before any location or operation has been chosen.
	 */
	CREATED,
	BEGIN,
	LOCATION,
	INITIALISED,
	INDEXING,
	INDEXED,
	INPROGRESS,
	/**
	 * Cancellation has been requested but the running operation has not stopped yet.
	 */
	CANCELLING,
	COMPLETE,
	FAILED,	
	CANCELLED    
};
