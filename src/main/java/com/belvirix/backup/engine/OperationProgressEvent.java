/*
 * Listener type for progress arguments forwarded from ProgressManager through OperationRunner.
 */
package com.belvirix.backup.engine;

import com.belvirix.events.IEvent;

public interface OperationProgressEvent extends IEvent<OperationProgressEventArgs> {

}
