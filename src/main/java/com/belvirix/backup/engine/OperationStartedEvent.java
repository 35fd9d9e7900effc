/*
 * Listener type fired before an operation starts, with no payload.
 */
package com.belvirix.backup.engine;

import com.belvirix.events.EmptyArgs;
import com.belvirix.events.IEvent;

public interface OperationStartedEvent extends IEvent<EmptyArgs> {

}
