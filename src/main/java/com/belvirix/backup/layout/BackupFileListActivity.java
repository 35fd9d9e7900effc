/*
 * Lets the user choose where a backup is written: a new name, or an existing file to replace or
 * delete. onCreate asks the base class for the file list, and FileListComplete then drops
 * scheduled backups and puts a dummy row at position 0, which the click handlers treat as the
 * new-backup row. The chosen file travels between dialogs in the shared selectedFile field. A new
 * name is checked against the SD-card location and against listed display names, then passed to
 * operationContext.initialiseBackup before the data selection screen opens.
 */
package com.belvirix.backup.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.diagnostics.DisplayUnexpectedError;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupFileListActivity extends FileListActivityBase
{
	private static Logger	logger= Logger.getLogger(BackupFileListActivity.class.getName());
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Both lookups depend on super.onCreate having set a layout that holds these ids;
		// otherwise findViewById returns null and setText throws.
		TextView title= (TextView)findViewById(R.id.file_list_title);
		TextView subtitle= (TextView)findViewById(R.id.file_list_subtitle);
		
		title.setText(R.string.backup_file_selection_title);
		subtitle.setText(R.string.backup_file_selection_subtitle);
				
		// FileListComplete.handle receives the outcome of this request. An exception while
		// starting it only shows the generic error, and the listeners below are still attached.
		try
		{
			//Trigger the next step when this one is complete
			getFileList(new FileListComplete());			
		} 
		catch (Exception ex) 
		{
			//Display a generic unexpected error message
			new DisplayUnexpectedError(this);
		}

		// Position 0 opens the new-name dialog; any other row asks to replace that file.
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parentAdapter, View clickedView, int pos, long id) 
			{
				switch(pos)
				{
					case 0:
					{
						showDialog(DIALOG_ENTER_BACKUP_NAME);
						break;
					}
					default:
					{
						// pos is never 0 in this branch, so the dummy row never ends up in
						// selectedFile.
						selectedFile= fileAdapter.getItem(pos);
						
						showDialog(DIALOG_REPLACE_BACKUP);
						break;
					}
				}
			}
		});
		 
		// Long press on a real file opens the replace/delete options; the dummy row has
		// no options.
		fileList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parentAdapter, View clickedView, int pos, long id) 
			{
				switch(pos)
				{
					case 0:
					{
						// Show nothing
						break;
					}
					default:
					{
						selectedFile= fileAdapter.getItem(pos);
						
						showDialog(DIALOG_REPLACE_DELETE_BACKUP);
						break;
					}
				}
				
				// Returning true consumes the long press, so the plain item click does not also
				// fire, even for the dummy row.
				return true;
			}
		});
	}
	
	/**
	 * The new backup name, replace confirmation and replace/delete options dialogs are built here;
	 * other ids, such as DIALOG_DELETE_BACKUP, go to the base class.
	 */
	protected Dialog onCreateDialog(int id) 
	{
	    Dialog dialog;
	    
	    switch(id) 
	    {
	    	case DIALOG_ENTER_BACKUP_NAME:
	    	{
	    		AlertDialog.Builder backupFileNameDialog= new AlertDialog.Builder(this);    		
	    		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	    		
	    		// Inflated with a null parent because the AlertDialog supplies the container. The
	    		// final reference lets the button listener read the EditText later.
	    		final View nameView= layoutInflater.inflate(R.layout.dialog_add_backup, null);
	    		backupFileNameDialog.setView(nameView);
	    		backupFileNameDialog.setTitle(getString(R.string.backup_file_selection_dialog_new_backup_title));
	    		
	    		backupFileNameDialog.setPositiveButton(getString(R.string.backup_file_selection_continue), new DialogInterface.OnClickListener() 
	    		{
					public void onClick(DialogInterface dialog, int which) 
					{
						EditText name= (EditText)nameView.findViewById(R.id.txtBackupFileName);

						// An invalid name only shows a toast. Since an AlertDialog button closes
						// its dialog, the user must open the dialog again to retry.
						if (! isFileNameValid(name.getText().toString()))
						{
							logger.finest("Invalid file name");
							
							Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.backup_file_selection_dialog_error_invalid_file_name), Toast.LENGTH_LONG).show();
						}
						else
						{
							// A name equal to a listed file's display name becomes a replace
							// rather than a new backup. The match is exact and case-sensitive.
							ImageFileInfo existingFile= fileExists(name.getText().toString());
							
							if(existingFile != null)
							{
								logger.finest("File name exists");
								
								// selectedFile must be set before showDialog(DIALOG_REPLACE_BACKUP), because
								// onPrepareDialog reads its display name.
								selectedFile= existingFile;								
								showDialog(DIALOG_REPLACE_BACKUP);
							}
							else
							{
								try
								{
									// Failures here are only logged, so the user stays on the list
									// without a message.
									showDataSelectionForNewFile(name.getText().toString());
								}
								catch(Exception ex)
								{
									logger.log(Level.SEVERE, "showDataSelectionForNewFile() exception:", ex);
								}
							}
						}
					}
				});
	    		
	    		backupFileNameDialog.setNegativeButton(getString(R.string.backup_file_selection_cancel), new DialogInterface.OnClickListener() 
	    		{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
	    		
	    		dialog= backupFileNameDialog.create();
	    		
	    		break;
	    	}
	    	case DIALOG_REPLACE_BACKUP:
	    	{
	    		AlertDialog.Builder replaceBackupDialog= new AlertDialog.Builder(this);
	    		replaceBackupDialog.setTitle(getString(R.string.backup_file_selection_dialog_replace_backup_title));
	    		
	    		LayoutInflater li = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		// The message view is left empty here. showDialog caches the dialog while
	    		// selectedFile can change, so onPrepareDialog fills the text each time the dialog
	    		// is shown.
	    		View replaceView= li.inflate(R.layout.dialog_text_only, null);
	    		
	    		replaceBackupDialog.setView(replaceView);
	    		
	    		replaceBackupDialog.setPositiveButton(getString(R.string.backup_file_selection_dialog_replace_backup_replace), new DialogInterface.OnClickListener() 
	    		{
					public void onClick(DialogInterface dialog, int which) 
					{
						logger.info("Replace existing file");
						
						showDataForExistingFile();
					}
				});
	    		
	    		replaceBackupDialog.setNegativeButton(getString(R.string.backup_file_selection_dialog_replace_backup_cancel), new DialogInterface.OnClickListener() 
	    		{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
	    		});
	    		
	    		dialog= replaceBackupDialog.create();
	    		
	    		break;
	    	}
	    	case DIALOG_REPLACE_DELETE_BACKUP:
	    	{
	    		AlertDialog.Builder backupFileOptionsDialog= new AlertDialog.Builder(this);    		
	    		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	    		
	    		final View optionsView= layoutInflater.inflate(R.layout.dialog_replace_delete_backup, null);
	    		backupFileOptionsDialog.setView(optionsView);
	    		// Cancelable lets the back key close the options without a choice.
	    		backupFileOptionsDialog.setCancelable(true);
	    		
	    		Button replace= (Button)optionsView.findViewById(R.id.btnDialogReplaceBackup);
	    		Button delete= (Button)optionsView.findViewById(R.id.btnDialogDeleteBackup);
	    		
	    		replace.setOnClickListener(new View.OnClickListener() 
	    		{
					public void onClick(View v) 
					{
						logger.info("Replace clicked");
						
						// The options dialog is dismissed, not removed, so it stays cached for the
						// next long press.
						dismissDialog(DIALOG_REPLACE_DELETE_BACKUP);
						
						showDataForExistingFile();
					}
	    		});
	    		
	    		delete.setOnClickListener(new View.OnClickListener() 
	    		{
					public void onClick(View v) 
					{
						logger.info("Delete clicked");
						
						dismissDialog(DIALOG_REPLACE_DELETE_BACKUP);
						
						// DIALOG_DELETE_BACKUP has no case here and is built by the base class
						// through the default branch.
						showDialog(DIALOG_DELETE_BACKUP);
					}
	    		});
	    		
	    		dialog= backupFileOptionsDialog.create();
	    		
	    		break;
	    	}
	    	default:
	    	{
	    		dialog= super.onCreateDialog(id);
	    		
	    		break;
	    	}
	    }
	    return dialog;
	}
	
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// The base class prepares its own dialogs first; only DIALOG_REPLACE_BACKUP needs text
		// that changes with each showing.
		super.onPrepareDialog(id, dialog);
		
		switch(id)
		{
			case DIALOG_REPLACE_BACKUP:
			{
				String message= getString(R.string.backup_file_selection_dialog_replace_backup_message);
				
		        // For example, a message "Replace %filename?" and a file shown as "weekly" give
		        // "Replace weekly?". String.replace substitutes every occurrence.
		        TextView replaceMessage= (TextView)dialog.findViewById(R.id.dialogReplaceMessage);
				// Replaces the "%filename" placeholder in the localized message; selectedFile must
				// be non-null when DIALOG_REPLACE_BACKUP is shown.
				replaceMessage.setText(message.replace("%filename", selectedFile.getDisplayName()));
							
				break;
			}
		}
	}
	
	@Override
	protected void showDataForExistingFile()
	{
		try
		{
			// On failure the error is shown and super.showDataForExistingFile() is not run.
			operationContext.initialiseBackup(selectedFile);
		}
		catch(OperationLocationException ex)
		{
			logger.log(Level.SEVERE, "Unable to show data for selected file.", ex);
			
			new DisplayUnexpectedError(this);
			return;
		}
		
		super.showDataForExistingFile();
	}
	
	/**
	 * An empty name returns false without asking any location. Otherwise the name is wrapped by
	 * ImageFileInfo.createNew(name, false), and the SD-card filesystem location decides whether
	 * that entry is acceptable.
	 */
	private boolean isFileNameValid(String name)
	{
		boolean isValid= false;
		
		if(name.length() == 0)
		{
			isValid= false;
		}
		else
		{
			IOperationLocation location= locationManager.getLocation(OperationLocationType.FilesystemSdCard);
			isValid= location.isValidEntry(ImageFileInfo.createNew(name, false));
		}
		
		return isValid;
	}

	/**
	 * Returns the first listed file whose display name equals name, or null when none does.
	 * Scheduled backups were already removed from the list, so they never match.
	 */
	private ImageFileInfo fileExists(String name)
	{
		ImageFileInfo existingFile= null;
		
		for(ImageFileInfo item: fileListItems)
		{
			if(name.equals(item.getDisplayName()))
			{
				existingFile= item;
				
				break;
			}
		}
		
		return existingFile;
	}
	
	/**
	 * If initialiseBackup throws, showDataSelection is not reached and the exception goes to the
	 * caller, which logs it.
	 */
	private void showDataSelectionForNewFile(String fileName) throws OperationLocationException
	{
		operationContext.initialiseBackup(ImageFileInfo.createNew(fileName,false));
		showDataSelection();
	}
	
	/**
	 * Callback handed to getFileList; it runs when the file search finishes, whether or not it
	 * succeeded.
	 */
	private final class FileListComplete implements OperationCompleteEvent
	{
		@Override
		public void handle(OperationResult args)
		{
			// Removes DIALOG_FINDING_FILES, called through super, before the list is shown.
			BackupFileListActivity.super.removeDialog(DIALOG_FINDING_FILES);
			
			if(args.isSuccessfull())
			{
				processFileList();
				
				//Remove all scheduled backups
				Iterator<ImageFileInfo> file = fileListItems.iterator();
				// Removal goes through the iterator, because deleting from the list inside this
				// loop by other means would throw ConcurrentModificationException.
				while ( file.hasNext() ) 
				{
					ImageFileInfo item = file.next();
					if (item.isScheduled())
						file.remove();
				}
				
				//Add a dummy entry at the top for the new backup item
				ImageFileInfo dummy= new ImageFileInfo("dummy" , "dummy", 0, 0,false,null);			
				// Index 0 matches the click handlers, which treat position 0 as the new-backup
				// row.
				fileListItems.add(0, dummy);
			}
			else
			{
				// On failure the list is left as it is and only the generic error is shown.
				new DisplayUnexpectedError(BackupFileListActivity.this);
			}
		}
	}
}
