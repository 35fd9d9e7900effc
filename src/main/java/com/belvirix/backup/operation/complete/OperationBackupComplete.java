/*
 * Supplies the four texts of the backup-finished screen from Android string resources, choosing
 * the success or failure resource according to the status passed to the constructor. Detail text
 * exists only for failures and depends on the engine code given to getDetails.
 */
package com.belvirix.backup.operation.complete;

import android.content.Context;

import com.belvirix.backup.version.two.beta.R;

/**
 * Manages the text for a backup complete progress. This class defines the 
 * customized text based on the status of the backup and the engine completion
 * status.
 */
public class OperationBackupComplete implements IOperationComplete {

	private Context context;
	private boolean backupSuccess = true;

	public OperationBackupComplete(Context context, boolean status) {
		this.context = context;
		this.backupSuccess = status;
	}
	
	@Override
	public String getTitle() {
		String reply = "";
		
		if (backupSuccess) {
			reply = context.getString(R.string.operation_complete_backup_title);
		} else {
			reply = context.getString(R.string.operation_complete_backup_title_fail);
		}
		
		return reply;
	}

	@Override
	public String getSubtitle() {
		String reply = "";
		
		if (backupSuccess) {
			reply = context.getString(R.string.operation_complete_backup_subtitle_success);
		} else {
			reply = context.getString(R.string.operation_complete_backup_subtitle_fail);
		}
		
		return reply;
	}
	
	@Override
	public String getDetailsHeading() {
		String reply = "";
		
		if (backupSuccess) {
			reply = context.getString(R.string.operation_complete_backup_details_heading_success);
		} else {
			reply = context.getString(R.string.operation_complete_backup_details_heading_fail);
		}
		
		return reply;
	}
	
	@Override
	public String getDetails(int engineCode) {
		String reply = "";
		
		// A successful backup has no detail text, whatever engineCode is.
		if (backupSuccess) {
			reply = "";
		} else {
			// Failure codes other than -2 and -3 fall to default and return the empty string, so a
			// failure with code -1 shows no details.
			switch (engineCode) {
				// insufficient space
				case -2 :
					reply = context.getString(R.string.error_storage_card_not_enough_disk_space);
					break;
				// network error
				case -3 :
					reply = context.getString(R.string.error_network_unavailable);
					break;
				default :
					break;
			}
		}
		
		return reply;
	}
}
