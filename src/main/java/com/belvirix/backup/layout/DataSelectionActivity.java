/*
 * Lets the user tick which data categories take part in the operation held by the injected
 * operation context. Each resume builds an IDataSelection for the context's operation type and
 * image file. It then lists the categories of an index that is already available, or shows a
 * progress dialog while the index loads, with IndexComplete filling the list afterwards. Continue
 * starts the operation, with a warning first for restores. Back or Cancel sets CANCELLING, so the
 * next onPause cancels the current setting.
 */
package com.belvirix.backup.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.belvirix.backup.categories.CategoryStringFactory;
import com.belvirix.backup.categories.DataSelectionFactory;
import com.belvirix.backup.categories.IDataSelection;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.categories.DataCategory;
import com.belvirix.diagnostics.DisplayExpectedError;
import com.belvirix.diagnostics.DisplayUnexpectedError;
import com.belvirix.diagnostics.OperationComponentException;
import com.belvirix.guice.GuiceActivity;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataSelectionActivity extends GuiceActivity 
{
	private static Logger logger= Logger.getLogger(DataSelectionActivity.class.getName());
	
	/**
	 * Static flag set by Back and Cancel and cleared in onResume and by declining the restore
	 * warning; onPause reads it. Being static, it is shared by every instance of this activity.
	 */
	private static boolean CANCELLING= false;

	//Used to show dialogs
	private Activity activity;

	//The backup or schedule
	@Inject
	private IOperationContext operationContext;

	private CategoryStringFactory stringFactory;

	//Data selection interface is used to handle 
	//displaying supported backup types interface
	@Inject
	private DataSelectionFactory dataSelectionFactory;
	
	/**
	 * Assigned in onResume, so the list rows and the Continue and Cancel listeners depend on
	 * onResume having run first.
	 */
	private IDataSelection dataSelection;
	
	private ListView dataList;
	/**
	 * The adapter was built on the first list object; later lists from loadCategoryList are copied
	 * into it item by item.
	 */
	private ArrayList<DataCategory> dataCategories;

	//Adapter for each row of the data list
	private DataListAdapter dataListAdapter;

	//Keep track of the index complete event
	private IndexComplete indexComplete = new IndexComplete();
	
	//List adapter and attached data
	private class DataListAdapter extends ArrayAdapter<DataCategory> 
	{
		public DataListAdapter(Context context, int textViewResourceId, ArrayList<DataCategory> items) 
		{
			super(context, textViewResourceId, items);
		}

		/**
		 * Clears the adapter's backing list, then adds every item of newData, so the rows show
		 * exactly newData's elements in its order.
		 */
		public void updateData(ArrayList<DataCategory> newData)
		{
			clear();

			for(DataCategory thisItem : newData)
			{
				add(thisItem);
			}

			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			DataCategory category = getItem(position);

			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = vi.inflate(R.layout.data_list_row, null);

			CheckedTextView ctv= (CheckedTextView) v.findViewById(R.id.item_selected);
			TextView title= (TextView) v.findViewById(R.id.data_title);
			TextView subtitle= (TextView) v.findViewById(R.id.data_subtitle);

			// Row text comes from stringFactory keyed by the category, while getTitle is only
			// logged.
			title.setText(stringFactory.getLocalCategoryTitleString(category.getCategory()));

			subtitle.setText(stringFactory.getLocalCategorySubtitleString(category.getCategory()));
			
			// Unsupported categories are drawn disabled and unchecked whatever their selected
			// flag; supported ones mirror isSelected.
			if (category.isSupported())
			{
				logger.finest(category.getTitle() + " is supported");
				ctv.setEnabled(true);
				ctv.setChecked(category.isSelected());
			}
			else
			{
				logger.finest(category.getTitle() + " is not supported");
				logger.finest("Category selected = " + category.isSelected());
				ctv.setEnabled(false);
				ctv.setChecked(false);
			}
			return v;
		}
	}

	private class IndexComplete implements IIndexComplete
	{
		@Override
		public void indexComplete(Index index)
		{
			//Clean the display dialog from the user interface
			removeDialog(DIALOG_LOADING_INDEX);

			if (index == null)
			{
				logger.severe("Failed to load index");
				// The category list stays empty; the loading dialog has already been removed.
				new DisplayUnexpectedError(DataSelectionActivity.this);
				return;
			}
			
			// The index is read back from the operation context rather than from the argument.
			loadCategoryList(operationContext.getCurrentIndex());
		}
	}

	private final class CategoryClicked implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parentAdapter, View clickedView, int pos, long id) 
		{
			// Toggles the category's own flag first, then reports the new state, with the context,
			// to the selection.
			DataCategory data=(DataCategory) parentAdapter.getItemAtPosition(pos);
			data.setSelected(!data.isSelected());
			
			dataSelection.setSelected(operationContext, data, data.isSelected());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Kept so the anonymous listeners can pass this activity to startOperation.
		activity= this;
		
		setContentView(R.layout.data_selection);

		stringFactory= new CategoryStringFactory(this);

		try
		{
			// The list starts empty; categories arrive later from loadCategoryList, called in
			// onResume or by IndexComplete.
			dataCategories= new ArrayList<DataCategory>();

			dataListAdapter= new DataListAdapter(this,R.layout.data_list_row, dataCategories);

			dataList = (ListView) findViewById(R.id.data_selection_list);
			
			dataList.setItemsCanFocus(false);
			// Multiple choice lets several rows stay checked at once.
			dataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			dataList.setAdapter(dataListAdapter);
			dataList.setOnItemClickListener(new CategoryClicked());
			
			Button startOperation=(Button) findViewById(R.id.backup_data_selection_continue);
			startOperation.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					 try
					 {
						 //If set restore settings, show warning message
						 if(operationContext.getCurrentOperationType() == OperationType.Restore)
						 {
							 showDialog(DIALOG_RESTORE_WARN);
						 }
						 else
						 {
							 //Category class with "double dispatch" pattern
							 dataSelection.startOperation(activity, DataSelectionActivity.this, operationContext);
						 }
					 }
					 catch(OperationComponentException e)
					 {
						 // Errors from starting the operation show their message as a toast, and
						 // the user stays on this screen.
						 Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
					 }
				}
			});

			Button cancel= (Button) findViewById(R.id.backup_data_selection_cancel);
			cancel.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					// Set before finish so the onPause that follows cancels the setting. revert
					// restores the index state that loadCategoryList recorded.
					CANCELLING=true;
					
					dataSelection.revert(operationContext.getCurrentIndex());
					finish();
				}
			});
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Error during restore category retrieval", ex);
			//Display a generic unexpected error message
			new DisplayUnexpectedError(this);
		}
	}
	
	/**
	 * Dialog ids handled by onCreateDialog below.
	 */
	private static final int DIALOG_LOADING_INDEX=1;
	private static final int DIALOG_RESTORE_WARN=2;
	
	private void loadDataSelectionInterface()
	{
		// Type and file are read from the context on every resume, so each resume builds a new
		// selection object.
		OperationType operationType= operationContext.getCurrentOperationType();
		ImageFileInfo ImageFileInfo= operationContext.getCurrentImageFileInfo();
		dataSelection = dataSelectionFactory.create(operationType, ImageFileInfo);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    Dialog dialog = null;
	    switch(id) 
	    {
	    	case DIALOG_LOADING_INDEX:
	        {
	        	ProgressDialog loadingProgress = new ProgressDialog(this);
	        	loadingProgress.setMessage(getString(R.string.data_selection_loading_data_selections));
	        	// Not cancelable: only IndexComplete and the paths in onResume remove it.
	        	loadingProgress.setCancelable(false);
	        	
	        	dialog= loadingProgress;
	            
	            break;
	        }
	    	case DIALOG_RESTORE_WARN:
	    	{
	    		AlertDialog.Builder restoreWarningDialog= new AlertDialog.Builder(this);  
	    		
	    		restoreWarningDialog.setTitle(R.string.restore_file_warning_title);  
	    		restoreWarningDialog.setMessage(R.string.restore_file_warning_message);  
	    		restoreWarningDialog.setIcon(android.R.drawable.ic_dialog_alert);  
	    		
	    		restoreWarningDialog.setPositiveButton(R.string.restore_file_warning_restore, new AlertDialog.OnClickListener() 
	    		{    
	    			public void onClick(DialogInterface dialog, int which) 
	    			{  
	    				try 
	    				{ 
							dataSelection.startOperation(activity, DataSelectionActivity.this, operationContext);
						} 
	    				catch (OperationComponentException e) 
						{
	    					// A failed restore start shows a fixed error message, unlike the
	    					// Continue button, which shows the exception text.
	    					new DisplayExpectedError(DataSelectionActivity.this, R.string.restore_file_warning_error); 
						} 
	    			}  
	    		});    
	    		
	    		restoreWarningDialog.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() 
	    		{    
	    			public void onClick(DialogInterface dialog, int which) 
	    			{  
	    				// Declining the restore warning keeps the user on this screen, so the
	    				// setting is not cancelled on the next pause.
	    				CANCELLING=false;
	    			}  
	    		});    
	    		
	    		dialog= restoreWarningDialog.create();    
	    	}
	    }
	    return dialog;
	}
	
	private void loadCategoryList(Index index)
	{
		// Records the index state before the list is shown, so Cancel's revert returns to this
		// state.
		dataSelection.setRevertIndexState(index);
		
		//Get list of categories for the index and show them
		dataCategories= (ArrayList<DataCategory>) dataSelection.getCategoryList(this, index);
		dataListAdapter.updateData(dataCategories);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev)
	{
		// The superclass handles the key first; this method then reports every key as handled by
		// returning true.
		super.onKeyDown(keyCode, ev);
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			CANCELLING= true;
		}
		
		return true;
	}
	
	@Override
	protected void onPause()
	{
		// The cancel runs at pause, so it happens as soon as Back or Cancel takes the user off
		// this screen.
		super.onPause();
		
		if(CANCELLING)
		{
			operationContext.cancelCurrentSetting();
		}
	}
	//Make sure the progress dialog is loaded for every
	//load of data selection activity, whether from phone rotation
	//or moving between activities
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Cleared on each resume, so a pause for any other reason, such as rotation or another
		// activity, does not cancel the setting.
		CANCELLING=false;

		try
		{
			loadDataSelectionInterface();
			
			if(operationContext.isIndexAvailable())
			{
				try
				{
					// Any IllegalArgumentException from removing a loading dialog that may not
					// exist is ignored.
					removeDialog(DIALOG_LOADING_INDEX);
				}
				catch(IllegalArgumentException ex){}
				
				loadCategoryList(operationContext.getCurrentIndex());
			}
			else
			{
				showDialog(DIALOG_LOADING_INDEX);

				// A new load starts only when the context is not already indexing. Otherwise
				// IndexComplete is registered to hear when the running load finishes.
				if (!operationContext.isIndexing())
				{					
					dataSelection.loadIndex(this, operationContext, indexComplete);
				}
				else //indexing has started in the background
				{
					logger.info("registering new complete event " + indexComplete.toString());
					operationContext.registerIndexCompleteEvent(indexComplete);
				}
			}
		}
		catch( Exception ex )
		{
			// On any failure the loading dialog is removed, so the user is not left behind an
			// uncancelable progress dialog.
			removeDialog(DIALOG_LOADING_INDEX);
			logger.log(Level.SEVERE, "Error building restore index onResume", ex);
			//Display a generic unexpected error message
			new DisplayUnexpectedError(this);
		}
	}
}
