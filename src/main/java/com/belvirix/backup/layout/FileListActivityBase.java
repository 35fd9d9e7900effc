/*
 * Lists the backup image files at the context's current location and handles opening or deleting
 * one. getFileList looks up the list view and loads the entries on an OperationAsyncTask behind a
 * progress dialog, then hands completion to the caller's event. processFileList then sorts the
 * entries newest first and binds a new adapter, so it must run after getFileList has set fileList
 * and the load has finished. Opening the selected file asks for a password when the file is
 * encrypted, then starts the data selection screen that fits the screen size. Deletion also runs
 * on a background task, and Back sets a static flag that makes onPause cancel the context's
 * current setting.
 */
package com.belvirix.backup.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belvirix.backup.SpriteBackup;
import com.belvirix.backup.engine.ActionOperation;
import com.belvirix.backup.engine.OperationAsyncTask;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationManager;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.ImageFileInfoFilter;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.locations.LocationResourceHelper;
import com.belvirix.backup.settings.EncryptionManager;
import com.belvirix.backup.ui.ScreenManager;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.diagnostics.DisplayUnexpectedError;
import com.belvirix.guice.GuiceActivity;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.util.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileListActivityBase extends GuiceActivity {
    /**
     * Ids for onCreateDialog; any id that has no case there is logged as severe and gets null.
     */
    protected static final int DIALOG_ENTER_BACKUP_NAME = 1;
    protected static final int DIALOG_REPLACE_BACKUP = 2;
    protected static final int DIALOG_REPLACE_DELETE_BACKUP = 3;
    protected static final int DIALOG_DELETE_BACKUP = 4;
    protected static final int DIALOG_DELETING_FILE = 5;
    protected static final int DIALOG_REQUEST_PASSWORD = 6;
    protected static final int DIALOG_INCORRECT_PASSWORD = 7;
    protected static final int DIALOG_CHECKING_PASSWORD = 8;
    protected static final int DIALOG_FINDING_FILES = 9;

	private static Logger logger = Logger.getLogger(FileListActivityBase.class.getName());   
	
	@Inject
	protected IOperationContext operationContext;
	@Inject
	protected LocationResourceHelper locationHelper;
	@Inject
	protected IOperationLocationManager locationManager;
	
	/**
	 * Static and shared by all instances; Back sets it, onResume and showDataSelection clear it,
	 * and onPause reads it.
	 */
	private static boolean CANCELLING = false;

    protected ListView fileList;
    protected List<ImageFileInfo> fileListItems = null;
    protected FileListAdapter fileAdapter;
    /**
     * The file that password checks, data selection and deletion act on; those steps expect it to
     * be set first.
     */
    protected ImageFileInfo selectedFile;
    
    private IOperationLocation currentLocation;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_list);
        fileListItems = new ArrayList<ImageFileInfo>();
    }
    
    protected void getFileList(OperationCompleteEvent event) throws OperationLocationException
    {
        fileList = (ListView)findViewById(R.id.file_list_list);
        fileList.setAdapter(fileAdapter);
        
        // Stored before the task starts, and the background action reads this field rather than
        // the context.
        currentLocation = operationContext.getCurrentLocation();
        
        showDialog(DIALOG_FINDING_FILES);
		OperationAsyncTask operationAsyncTaskInProgress = new OperationAsyncTask(); 
		operationAsyncTaskInProgress.setOnPostExecute(event);
		// The load runs off the UI thread and replaces fileListItems inside the action, so the
		// list should be read only after the event fires.
		operationAsyncTaskInProgress.execute(
				new ActionOperation(new Action() {
					public void execute() throws Exception
					{
						fileListItems = currentLocation.getEntries(ImageFileInfoFilter.All);
					}
				}));
    }
    
    protected void processFileList()
    {
    	Collections.sort(fileListItems, new Comparator<ImageFileInfo>() {
			public int compare(ImageFileInfo entry1,
					ImageFileInfo entry2) {
				// Sorts by modified date, newest first: compare(200, 100) returns -1, so the entry
				// dated 200 comes first, and equal dates give 0.
				return entry1.getModifiedDate() < entry2.getModifiedDate() ? 1 : (entry1.getModifiedDate() > entry2.getModifiedDate()) ? -1 : 0;
			}
		});
    	
    	fileAdapter = new FileListAdapter(operationContext, this, R.layout.backup_add, fileListItems);
        fileList.setAdapter(fileAdapter);
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	AlertDialog dialog;

    	switch(id)
    	{
    		case DIALOG_DELETE_BACKUP:
            	AlertDialog.Builder deleteBackupDialog = new AlertDialog.Builder(this);
            	deleteBackupDialog.setTitle(getString(R.string.backup_file_selection_dialog_delete_backup_title));
            	
        		LayoutInflater deleteLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);    
        		View deleteView = deleteLayoutInflater.inflate(R.layout.dialog_text_only, null);
        		
        		deleteBackupDialog.setView(deleteView);
        		
	        	deleteBackupDialog.setPositiveButton(getString(R.string.backup_file_selection_dialog_delete_backup_delete), new DialogInterface.OnClickListener() 
		    	{
	    			public void onClick(DialogInterface dialog, int which) {	    				
	    				logger.info("Delete existing file");
	    				try
	    				{
	    					deleteSelectedFile();
	    				}
	    				catch(OperationLocationException e)
	    				{
	    					// onClick cannot declare checked exceptions, so a location failure is
	    					// rethrown as an unchecked IllegalStateException.
	    					throw new IllegalStateException("Unhandled Exception", e);
	    				}
	    			}
	    		});
	        	
	        	deleteBackupDialog.setNegativeButton(getString(R.string.backup_file_selection_dialog_delete_backup_cancel), new DialogInterface.OnClickListener() 
	    		{
	    			public void onClick(DialogInterface dialog, int which) {
	    				dialog.dismiss();
	    			}
	    		});
	        	
	        	
	        	dialog = deleteBackupDialog.create();
	        	break;
	        	
    		case DIALOG_DELETING_FILE:
            	ProgressDialog deleteDialog = new ProgressDialog(this);
            	deleteDialog.setIndeterminate(true);
            	// Not cancellable, so it stays up while the delete task runs until
            	// FileDeleteComplete removes it.
            	deleteDialog.setCancelable(false);
            	deleteDialog.setMessage(getString(R.string.delete_dialog_progress));
            	dialog = deleteDialog;
            	break;
        	case DIALOG_REQUEST_PASSWORD:
        		AlertDialog.Builder passwordDialog = new AlertDialog.Builder(this);
        		passwordDialog.setTitle(getString(R.string.restore_file_selection_password_title));

        		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);    
        		View textEntryView = inflater.inflate(R.layout.dialog_enter_password, null);
        		final EditText passwordText = (EditText)textEntryView.findViewById(R.id.dialog_enter_password_password);
        		
        		passwordDialog.setView(textEntryView);
        		
        		passwordDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() 
		        {
        			public void onClick(DialogInterface dialog, int which) {	    				
	    				EncryptionManager encryptionManager = new EncryptionManager(FileListActivityBase.this);
						try
						{
							// An empty password is rejected without calling checkPassword.
							if (passwordText.getText().toString().equals(""))
		    				{
								showDialog(DIALOG_INCORRECT_PASSWORD);
		    				}
		    				else
							{
								// The typed text is checked against the selected file at the
								// current location, together with the salt from EncryptionManager.
								boolean passwordValid = operationContext.getCurrentLocation().checkPassword(selectedFile, encryptionManager.getSalt(), passwordText.getText().toString());
								
		    					if(passwordValid)
		    					{
		    						showDataSelection();
		    					}
		    					else
		    					{
		    						// A wrong password cancels the context's current setting
		    						// before the retry prompt, just as the Cancel button does.
		    						operationContext.cancelCurrentSetting();
		    						showDialog(DIALOG_INCORRECT_PASSWORD);
		    					}
							}
						}
						catch(OperationLocationException e)
						{
							new DisplayUnexpectedError(FileListActivityBase.this);
						}
						finally
						{
							// Runs on every path, including the error path, so the password dialog
							// closes after OK.
							dialog.dismiss();
						}
	    			}
	    		});

        		passwordDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() 
	    		{
	    			public void onClick(DialogInterface dialog, int which) {
	    				operationContext.cancelCurrentSetting();
	    				dialog.dismiss();
	    			}
	    		});

        		dialog = passwordDialog.create();
        		break;
    		case DIALOG_INCORRECT_PASSWORD:
    			AlertDialog.Builder incorrectPassword = new AlertDialog.Builder(this);
    			incorrectPassword.setTitle(R.string.restore_file_selection_password_incorrect_title);
    			incorrectPassword.setMessage(R.string.restore_file_selection_password_incorrect_message)
    			     .setCancelable(true)
    			     .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
    			    	 public void onClick(DialogInterface dialog, int id) {
    			    		 dialog.cancel();
    			    	 }
    			     });
    			dialog = incorrectPassword.create();
    			break;
    		case DIALOG_CHECKING_PASSWORD:
    			// ProgressDialog extends AlertDialog, so the cast holds; show creates and displays
    			// the dialog in one step.
    			dialog = (AlertDialog)ProgressDialog.show(this, "", getString(R.string.restore_file_selection_password_checking_password), true);
    			break;
    		case DIALOG_FINDING_FILES:
            	ProgressDialog findingFilesDialog = new ProgressDialog(this);
            	findingFilesDialog.setIndeterminate(true);
            	findingFilesDialog.setCancelable(false);
            	findingFilesDialog.setMessage(getString(R.string.file_list_finding_files));
            	dialog = findingFilesDialog;
            	break;
    		default:
    			logger.log(Level.SEVERE, "Unknown dialog called with an id of " + id);
    			dialog = null;
    	}

    	return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
    	switch(id)
    	{
    	// Runs each time the dialog is shown, unlike onCreateDialog, so the message is rebuilt for
    	// the current selectedFile by replacing the %filename token.
    	case DIALOG_DELETE_BACKUP:
				String message = getString(R.string.backup_file_selection_dialog_delete_backup_message);
				TextView deleteMessage = (TextView)dialog.findViewById(R.id.dialogReplaceMessage);

				deleteMessage.setText(message.replace("%filename", selectedFile.getDisplayName()));
			    break;	
    	}
    }
    
    protected void showDataForExistingFile()
    {
    	// An encrypted file gets the password dialog first, whose OK handler calls
    	// showDataSelection only for a valid password.
    	if (isFileEncrypted(selectedFile))
    	{
    		showDialog(FileListActivityBase.DIALOG_REQUEST_PASSWORD);
    	}
    	else
    	{
    		showDataSelection();
    	}
    }
    
    private boolean isFileEncrypted(ImageFileInfo file)
    {
    	return file.isEncryptedWithPassword();
    }
    
    protected void showDataSelection()
    {
    	// Cleared so that leaving for data selection does not trigger the cancel in onPause.
    	CANCELLING = false;
    	
    	ScreenManager screenManager = new ScreenManager();
		
		// Any size other than small opens DataSelectionActivity; only small screens get
		// DataSelectionActivitySmall.
		if (screenManager.getScreenSize(this) != Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			startActivity(new Intent(getApplicationContext(), DataSelectionActivity.class));
		}
		else
		{
			startActivity(new Intent(getApplicationContext(), DataSelectionActivitySmall.class));
		}
    }
    
    protected void deleteSelectedFile() throws OperationLocationException
    {
        showDialog(FileListActivityBase.DIALOG_DELETING_FILE);
        
		OperationAsyncTask operationAsyncTaskInProgress = new OperationAsyncTask();
		operationAsyncTaskInProgress.setOnPostExecute(new FileDeleteComplete());
		operationAsyncTaskInProgress.execute(
				new ActionOperation(new Action() {
					public void execute() throws Exception
					{
						// Runs on the background task, and FileDeleteComplete handles the result
						// when it completes.
						operationContext.getCurrentLocation().removeEntry(selectedFile);
					}
				}));
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		// Every key is reported handled, and Back also sets CANCELLING after the default handling
		// runs.
		super.onKeyDown(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			CANCELLING = true;
		}
		return true;
	}
	
	@Override 
    protected void onPause() 
    {
        super.onPause();
		if (CANCELLING)
		{
			operationContext.cancelCurrentSetting();
		}
    }
	
	@Override 
    protected void onResume() 
    {
        super.onResume();
        
        CANCELLING = false;
        
        // While an operation is running or done, this screen is skipped: FLAG_ACTIVITY_CLEAR_TOP
        // returns to an existing SpriteBackup and closes the activities stacked above it.
        if ((operationContext.inProgress() || operationContext.isComplete()))
        {
           	startActivity(new Intent(getApplicationContext(), SpriteBackup.class).
                   addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
	
	private final class FileDeleteComplete implements OperationCompleteEvent
	{
		public void handle(OperationResult args) {

			// The progress dialog is removed whether or not the delete succeeded.
			removeDialog(FileListActivityBase.DIALOG_DELETING_FILE);
			
    		boolean showError = false;
    		
    		// An error is shown if the task failed, or if selectedFile was not found in
    		// fileListItems.
    		if (args.isSuccessfull())
    		{
    			fileAdapter.updateData((ArrayList<ImageFileInfo>)fileListItems);
    			
    			if (!fileListItems.remove(selectedFile))
    			{
    				showError = true;
    			}
    		}
    		else
    		{
    			showError = true;
    		}
    		
    		if (showError)
    		{
	            AlertDialog.Builder deleteError = new AlertDialog.Builder(FileListActivityBase.this);
	            
	            String message = getString(R.string.delete_dialog_error_message);
	            // Replaces the %filename% token with the file's display name.
	            message = message.replace("%filename%", selectedFile.getDisplayName());
	            
	            deleteError.setMessage(message)
	                   .setTitle(R.string.delete_dialog_error_title)
	    		       .setCancelable(false)
	    		       .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	    		           // OK does nothing of its own; the button only closes the alert.
	    		           public void onClick(DialogInterface dialog, int id) {
	    		           }
	    		       });
	            
	            deleteError.create().show();
    		}
		}
	}
}
