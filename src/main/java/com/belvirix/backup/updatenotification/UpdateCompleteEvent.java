/*
 * Callback type that UpdateAsyncTask invokes with the finished UpdateResult.
 */
package com.belvirix.backup.updatenotification;

import com.belvirix.events.IEvent;

public interface UpdateCompleteEvent extends IEvent<UpdateResult> {   
}
