/*
 * Steps for a backup that runs on a schedule, where no user picks the location or the file.
 * initaliseOperation selects the scheduled type and the location type saved by the schedule
 * manager. buildIndex names a new image file with the current date and time, prepares the
 * context's current location and the context itself with that file, and merges the schedule's
 * selections into the index. startOperation begins the run with or without encryption, as a manual
 * backup does, and audits it as a scheduled backup.
 */
package com.belvirix.backup.progress;

import android.app.Activity;
import android.content.Context;

import com.google.inject.Inject;
import com.belvirix.backup.audit.IOperationAuditManager;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationProgressEvent;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationCompleteBase;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.backup.settings.EncryptionManager;
import com.belvirix.backup.ui.ScreenManager;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OperationScheduledBackupProgress implements IOperationProgress {

	private static Logger logger = Logger.getLogger(OperationScheduledBackupProgress.class.getName());
	
	/**
	 * The injected context supplies the default file name resource. startOperation instead uses
	 * its own context parameter, which shadows this field, to create the EncryptionManager.
	 */
	private final Context context;
	private final IScheduleManager scheduleManager;
	private IOperationLocationManager locationManager;
	
	@Inject
	public OperationScheduledBackupProgress(Context context,
			IOperationLocationManager locationManager,
			IScheduleManager scheduleManager) {
		
		this.context = context;
		this.scheduleManager = scheduleManager;
		this.locationManager = locationManager;
	}
	
	@Override
	public void startOperation(Context context, IOperationContext operationContext,
			IOperationAuditManager operationAuditManager, 
			boolean isCompressed, 
			OperationProgressEvent progressEvent,			
			OperationCompleteEvent completeEvent) throws Exception {
		
		EncryptionManager encryptionManager = new EncryptionManager(context);
		
		if (encryptionManager.isEncryptionEnabled()) {
			
			logger.log(Level.INFO, "Starting backup with encryption");
			
			operationContext.startBackupWithEncryption(encryptionManager.getSalt(),
										encryptionManager.getPassword(),						
										progressEvent,
										completeEvent);
			
		} else {
			
			logger.log(Level.INFO, "Starting backup with no encryption");
			
			operationContext.startBackup(progressEvent, completeEvent);
		}
		
		// Audited as ScheduledBackup rather than Backup. This happens after the start call
		// returns, so nothing is recorded if starting throws.
		operationAuditManager.operationStarted(OperationType.ScheduledBackup,
											   operationContext.getCurrentImageFileInfo(),
											   operationContext.getCurrentLocation(),
											   operationContext.getCurrentIndex());
	}

	@Override
	public void buildIndex(IOperationContext operationContext,
			IIndexComplete indexComplete) throws Exception {

		// The base name comes from the schedule_default_file_name resource, and the appended date
		// and time make names differ only at minute resolution.
		String newFileName = getScheduleFileName(context.getString(R.string.schedule_default_file_name));

		logger.info("New scheduled file name is " + newFileName);
		
		//This is for the backup
		ImageFileInfo imageFileInfo = ImageFileInfo.createNew(newFileName, true);

		// The location and then the context receive the same new ImageFileInfo before the index is
		// built and merged.
		operationContext.getCurrentLocation().initialiseBackup(imageFileInfo);
		operationContext.initialiseBackup(imageFileInfo);
		
		// Unlike a manual backup, the index is built on every call and merged with the selections
		// saved for the schedule. indexComplete is passed straight through to the context.
		operationContext.buildAndMergeIndex(indexComplete,
				scheduleManager.getScheduleSelections());
		
	}

	@Override
	public String getSubtitle(Activity activity) {
		return activity.getString(R.string.progress_subtitle_backing_up);
	}
	
	/** Appends the current date and time to the base backup file name.
	 */
	private String getScheduleFileName(String baseFileName) {
		StringBuilder fileNameBuilder = new StringBuilder(baseFileName);

		// yy-MM-dd gives a two-digit year, month and day. hh-mma gives a 12-hour hour and minute
		// followed by the locale's AM/PM marker, so the name reads base-yy-MM-dd-hh-mma.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());

		SimpleDateFormat timeFormat = new SimpleDateFormat("hh-mma", Locale.getDefault());

		fileNameBuilder.append("-");
		fileNameBuilder.append(dateFormat.format(new Date()));
		fileNameBuilder.append("-");
		fileNameBuilder.append(timeFormat.format(new Date()));

		return fileNameBuilder.toString();
	}
	
	@Override
	public String getProgressText(Activity activity, Long lastDone,	Long lastTotal) {
		ScreenManager screenManager = new ScreenManager();
		
		StringBuilder reply = new StringBuilder();
		
		// Size 1 shows only the truncated percentage, or an empty string while lastDone is -1.
		// Other sizes use the localized pending and processing texts.
		switch (screenManager.getScreenSize(activity)) {
		
			case 1: 
				
				// -1 means the progress is not yet known
				if (lastDone != -1L) {
					
					// Example: 40 done of 160 gives 4000 / 160 = 25, shown as 25%.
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
					
					reply.append(percentage.replace("%percentage", Long.toString(number)));
					
				}
				break;
		}
		
		return reply.toString();
	}

	@Override
	public void initaliseOperation(IOperationContext operationContext,
			OperationLocationCompleteBase initialiseComplete)
			throws OperationLocationException {
		
		// The type is set before the location is chosen. initialiseComplete is handed to
		// locationChoosen, so the context reports completion instead of this method calling it, as
		// the manual backup and restore do.
		operationContext.operationChoosen(OperationType.ScheduledBackup);
		
		operationContext.locationChoosen(
				locationManager.getLocation(scheduleManager.getOperationLocationType()),
				initialiseComplete);
	}
	
}
