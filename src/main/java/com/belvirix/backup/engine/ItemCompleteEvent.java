/*
 * Event raised per finished item, which ProgressManager counts for progress.
 */
package com.belvirix.backup.engine;

import com.belvirix.events.IEvent;

public interface ItemCompleteEvent extends IEvent<ItemCompleteEventArgs> {
}
