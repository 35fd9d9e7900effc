/*
 * Steps for restoring a chosen backup image. Unlike a backup, encryption is decided by the image's
 * own metadata rather than by the current settings, and the salt and password stored in
 * EncryptionManager are read only when the image needs them. The index is always loaded rather
 * than built, and initialisation completes at once.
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

public class OperationRestoreProgress implements IOperationProgress {

	private static Logger logger = Logger.getLogger(OperationRestoreProgress.class.getName());
	
	@Override
	public void startOperation(Context context, IOperationContext operationContext,
			IOperationAuditManager operationAuditManager,
			boolean isCompressed,
			OperationProgressEvent progressEvent,
			OperationCompleteEvent completeEvent)
			throws Exception {
		
		//Check if the current backup image is encrypted
		boolean encryptedWithPassword = operationContext.getCurrentImageFileInfo().isEncryptedWithPassword();
		
		// The EncryptionManager is created only on the encrypted path, so an unencrypted restore
		// never reads the stored salt or password.
		if (encryptedWithPassword) {
			
			logger.log(Level.INFO, "Starting restore with encryption");
			
			EncryptionManager em = new EncryptionManager(context);
			
			// A restore passes the stored password, as a backup does.
			operationContext.startRestoreWithEncryption(em.getSalt(),  
				em.getPassword(),
				progressEvent,
				completeEvent);			
		} else {
			
			logger.log(Level.INFO, "Starting restore with no encryption");
			
			operationContext.startRestore(progressEvent,
					  completeEvent);
		}
		
		// The audit entry is written only after the engine start call returns, so it is skipped if
		// that call throws. It reads the current image file info from the context a second time.
		operationAuditManager.operationStarted(OperationType.Restore,
				  operationContext.getCurrentImageFileInfo(),
				  operationContext.getCurrentLocation(),
				  operationContext.getCurrentIndex());
		
	}

	@Override
	public void buildIndex(IOperationContext operationContext, IIndexComplete indexComplete) throws Exception {		
		// Loads the image's existing index on every call. Unlike the manual backup, it does not
		// first check whether an index is already available or in progress.
		operationContext.loadIndex(indexComplete);		
	}

	@Override
	public String getSubtitle(Activity activity) {
		return activity.getString(R.string.progress_subtitle_restoring);
	}

	@Override
	public String getProgressText(Activity activity, Long lastDone, Long lastTotal) {
		ScreenManager screenManager = new ScreenManager();
		
		StringBuilder reply = new StringBuilder();
		
		// Same screen-size rule as the backup progress: size 1 shows a bare percentage, or nothing
		// while progress is unknown, and other sizes show localized pending or processing text.
		switch (screenManager.getScreenSize(activity)) {
		
			case 1: 
				
				// -1 means the progress is not yet known
				if (lastDone != -1L) {
					
					// Integer division truncates toward zero: 1 done of 3 gives 33, and 2 of 3
					// gives 66.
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
					
					// Only the %percentage placeholder in the resource string is replaced.
					reply.append(percentage.replace("%percentage", Long.toString(number)));
					
				}
				
				break;
		}
		
		return reply.toString();
		
	}

	@Override
	public void initaliseOperation(IOperationContext operationContext,
			OperationLocationCompleteBase initialiseComplete) {
		// The callback is called synchronously, before this method returns.
		initialiseComplete.complete();
	}

}
