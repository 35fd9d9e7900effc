/*
 * Supplies the four texts of the restore-finished screen from Android string resources, picking
 * the success or failure resource according to the status given at construction.
 */
package com.belvirix.backup.operation.complete;

import android.content.Context;

import com.belvirix.backup.version.two.beta.R;

/**
 * Manages the text for a restore complete progress. This class defines 
 * the customized text based on the status of the backup and the engine 
 * completion status. 
 */
public class OperationRestoreComplete implements IOperationComplete {

	private Context context;
	private boolean restoreSuccess = true;

	public OperationRestoreComplete(Context context,boolean status) {
		this.context = context;
		this.restoreSuccess = status;
	}
	
	@Override
	public String getTitle() {
		String reply = "";
		
		if (restoreSuccess) {
			reply = context.getString(R.string.operation_complete_restore_title);
		} else {
			reply = context.getString(R.string.operation_complete_restore_title_fail);
		}
		
		return reply;
	}

	@Override
	public String getSubtitle() {
		String reply = "";
		
		if (restoreSuccess) {
			reply = context.getString(R.string.operation_complete_restore_subtitle_success);
		} else {
			reply = context.getString(R.string.operation_complete_restore_subtitle_fail);
		}
		
		return reply;
	}

	@Override
	public String getDetailsHeading() {
		String reply = "";
		
		if (restoreSuccess) {
			reply = context.getString(R.string.operation_complete_restore_details_heading_success);
		} else {
			reply = context.getString(R.string.operation_complete_restore_details_heading_fail);
		}
		
		return reply;
	}

	@Override
	public String getDetails(int engineCode) {
		String reply = "";
		
		// A successful restore has no detail text, whatever engineCode is.
		if (restoreSuccess) {
			reply = "";
		} else {
			// Only -3 has a message here. Code -2, which the backup screen reports as low storage,
			// returns the empty string like any other unmatched code.
			switch (engineCode) {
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
