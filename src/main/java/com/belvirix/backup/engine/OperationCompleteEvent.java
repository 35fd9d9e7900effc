/*
 * Listener type for an operation's final OperationResult, fired by OperationAsyncTask.
 */
package com.belvirix.backup.engine;

import com.belvirix.events.IEvent;

public interface OperationCompleteEvent extends IEvent<OperationResult>  {
	
}
