/*
 * Lets the user pick a backup file to restore from, building on the shared file list screen. On
 * creation it sets the restore titles and asks the base class for the file list, passing
 * FileListComplete, which clears the finding-files progress dialog and then either fills the list
 * or shows the error screen. A single click stores the item in selectedFile and shows that file's
 * data once the restore context is prepared for it. A long click stores it the same way and opens
 * a one-button dialog whose delete button hands over to the base class's delete confirmation
 * dialog.
 */
package com.belvirix.backup.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.diagnostics.DisplayUnexpectedError;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RestoreFileListActivity extends FileListActivityBase {
	private static Logger logger =
		Logger.getLogger(RestoreFileListActivity.class.getName());
	
	/** Dialog offering to delete the selected file */
	private static final int DIALOG_DELETE_SELECT = 0;
	
	@Override
	public void onCreate(Bundle savedBundleInstance) {
		super.onCreate(savedBundleInstance);
		
        TextView title =
        	(TextView)findViewById(R.id.file_list_title);
        	
        TextView subTitle =
        	(TextView)findViewById(R.id.file_list_subtitle);
        	
        title.setText(R.string.restore_file_selection_title);
        subTitle.setText(R.string.restore_file_selection_subtitle);
        
    	try{
    	    // The list arrives through the callback; any exception raised while starting the
    	    // request goes straight to the error screen.
    	    getFileList(new FileListComplete());
        }catch (Exception e) {
        	new DisplayUnexpectedError(this);
        }
        
		// Show contents of the existing file when the
        // user single-clicks on a file
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(
		    	AdapterView<?> parent, View view,
		    	int position, long id)
		    {
		    	try {
		    		// selectedFile must be set first, because showDataForExistingFile reads it to
		    		// prepare the restore.
		    		selectedFile = fileAdapter.getItem(position);
			      	
		    		showDataForExistingFile();
		    	} catch (Exception e) {
		    		logger.log(Level.SEVERE, "showDataSelectionForNewFile() exception:", e);
		    	}
		    }
		});
		
		// Offer to delete the existing file when the user
		// performs a long-click
		fileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    public boolean onItemLongClick(
		    	AdapterView<?> parent, View view,
		    	int position, long id)
		    {
		    	selectedFile = fileAdapter.getItem(position);
		      			    	
		    	// The dialog is built by onCreateDialog below for this id.
		    	showDialog(DIALOG_DELETE_SELECT);
				
		    	// Returning true consumes the long click, so the single-click handler does not
		    	// also run for the same touch.
		    	return true;
		    }
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;

	    switch(id) {
	    	case (DIALOG_DELETE_SELECT): {
		        AlertDialog.Builder backupFileOptionsDialog = new AlertDialog.Builder(this);
		        View optionsView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).
		        	inflate(R.layout.dialog_single_button, null);
		        
		        backupFileOptionsDialog.setView(optionsView);
		        backupFileOptionsDialog.setCancelable(true);
		        
		        Button deleteButton = 
		        	(Button)optionsView.findViewById(R.id.btnDialogSingleButton);
		        
		        deleteButton.setText(
		        	R.string.backup_file_selection_dialog_replace_delete_delete);
		        
		        deleteButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View view) {
		                
		            	logger.info("Delete clicked");
		            	
		            	// removeDialog discards the cached dialog rather than just hiding it, so
		            	// onCreateDialog builds it fresh the next time it is shown.
		            	removeDialog(DIALOG_DELETE_SELECT);
		            	
		            	// Confirm deletion dialog
		            	showDialog(DIALOG_DELETE_BACKUP);
		            }
		        }); 
		        dialog = backupFileOptionsDialog.create();
		        break;
	    	}
	    	default: {
	    		// Any other id, such as the delete confirmation or the progress dialog, is built
	    		// by the base class.
	    		dialog = super.onCreateDialog(id);
	    		break;
	    	}
	    }
	    
	    return dialog;
	}

	/*
	 * Show the data for the existing file
	 */
	@Override
	protected void showDataForExistingFile() {
		try {
			// If the restore context cannot be prepared, the error screen is shown and the base
			// display is skipped.
			operationContext.initialiseRestore(selectedFile);
		} catch (OperationLocationException e) {
			logger.log(Level.SEVERE, "Unable to show data for selected file.", e);
			
			new DisplayUnexpectedError(this);
			return;
		}
		
		// Only reached when initialiseRestore succeeded for selectedFile.
		super.showDataForExistingFile();
	}
	
	private final class FileListComplete implements OperationCompleteEvent {
		public void handle(OperationResult args)
		{
			// Progress dialog
			removeDialog(DIALOG_FINDING_FILES);
			
			// On failure the list is left unfilled and the error screen is shown instead.
			if(args.isSuccessfull())
        	{
        		processFileList();
        	}
        	else
        	{
        		new DisplayUnexpectedError(RestoreFileListActivity.this);
        	}
		}
	}	
}
