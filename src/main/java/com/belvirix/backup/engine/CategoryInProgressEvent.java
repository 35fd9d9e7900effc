/*
 * Marks an event whose payload is a CategoryInProgressEventArgs holding a Category.
 */
package com.belvirix.backup.engine;

import com.belvirix.events.IEvent;

public interface CategoryInProgressEvent extends IEvent<CategoryInProgressEventArgs> {
}
