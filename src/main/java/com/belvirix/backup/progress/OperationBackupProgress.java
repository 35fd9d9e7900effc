/*
 * Steps for a backup the user starts by hand. The EncryptionManager settings decide whether the
 * backup is encrypted, and the start is recorded with the audit manager after the engine call
 * returns. The index is built only when none exists and none is being built, and initialisation
 * completes at once without touching the context.
 */
package com.belvirix.backup.progress;

import android.app.Activity;
import android.content.Context;

import com.belvirix.backup.audit.IOperationAuditManager;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationProgressEvent;
import com.belvirix.backup.location.OperationLocationCompleteBase;
import com.belvirix.backup.settings.EncryptionManager;
import com.belvirix.backup.ui.ScreenManager;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OperationBackupProgress implements IOperationProgress {
	
	private static Logger logger = Logger.getLogger(OperationBackupProgress.class.getName());
	
	@Override
	public void startOperation(Context context,			
			IOperationContext operationContext,
			IOperationAuditManager operationAuditManager,
			boolean isCompressed,
			
			OperationProgressEvent progressEvent,			
			OperationCompleteEvent completeEvent) throws Exception {
		
		EncryptionManager em = new EncryptionManager(context);
		
		if (em.isEncryptionEnabled()) {
			
			logger.log(Level.INFO, "Starting backup with encryption");
			
			// Salt and password come from the stored settings. They go to the context together
			// with both callbacks, and the plain path passes the same callbacks.
			operationContext.startBackupWithEncryption(em.getSalt(),
										em.getPassword(),						
										progressEvent,
										completeEvent);
			
		} else {
			
			logger.log(Level.INFO, "Starting backup with no encryption");
			
			operationContext.startBackup(progressEvent, completeEvent);
		}
		
		// This runs after the start call, so the image file, location and index read here are the
		// ones the context holds once the backup has started. If the start throws, nothing is
		// audited.
		operationAuditManager.operationStarted(OperationType.Backup,
											   operationContext.getCurrentImageFileInfo(),
											   operationContext.getCurrentLocation(),
											   operationContext.getCurrentIndex());
		
	}

	@Override
	public void buildIndex(IOperationContext operationContext,
			IIndexComplete indexComplete) throws Exception {

		// Skipping when an index is available or already being built avoids starting a second
		// build. In that case this method does not call indexComplete.
		if (!operationContext.isIndexAvailable() && !operationContext.isIndexing()) {
			operationContext.buildIndex(indexComplete);
		}
		
	}

	@Override
	public String getSubtitle(Activity activity) {
		return activity.getString(R.string.progress_subtitle_backing_up);
	}
	
	@Override
	public String getProgressText(Activity activity, Long lastDone, Long lastTotal) {
		ScreenManager screenManager = new ScreenManager();
		
		StringBuilder reply = new StringBuilder();
		
		// Screen size 1 gets only a bare number with a percent sign. Every other size gets
		// localized pending or processing text.
		switch (screenManager.getScreenSize(activity)) {
		
			case 1: 
				
				// -1 means the progress is not yet known
				if (lastDone != -1L) {
					
					// Integer division truncates: 250 done of 1000 gives 25, and 999 of 1000 gives
					// 99.
					Long percentage = ((lastDone * 100) / lastTotal);
					
					reply.append(Long.toString(percentage));
					reply.append("%");
				}
						
				break;
				
			default:
				
				if (lastDone == -1L) {
					
					reply.append(activity.getString(R.string.progress_subtitle_pending));
					
				} else {
					
					String percentage = activity.getString(R.string.progress_subtitle_processing);
					
					Long number = ((lastDone * 100) / lastTotal);
					
					// The processing resource carries a %percentage placeholder, which is replaced
					// with the number. A string without the placeholder is appended unchanged.
					reply.append(percentage.replace("%percentage", Long.toString(number)));
					
				}
				break;
		}
		
		return reply.toString();
	}

	@Override
	public void initaliseOperation(IOperationContext operationContext,
			OperationLocationCompleteBase initialiseComplete) {
		initialiseComplete.complete();	
	}
	
}
