/*
 * Lets the user choose which data categories take part in the current operation, on small screens.
 * On each resume it builds an IDataSelection for the context's operation type and image. If the
 * context already holds an index, the list is filled at once; otherwise a progress dialog is shown
 * and the screen waits for IndexComplete, starting indexing only when none is running. The list
 * puts an empty header row and an empty Continue/Cancel footer row around the categories, and taps
 * on the rows between them flip a category's selection. Leaving by Back or Cancel sets the shared
 * CANCELLING flag, so onPause cancels the context's current setting.
 */
package com.belvirix.backup.layout;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.belvirix.diagnostics.DisplayUnexpectedError;
import com.belvirix.diagnostics.OperationComponentException;
import com.belvirix.guice.GuiceActivity;
import com.belvirix.operationcontext.IIndexComplete;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataSelectionActivitySmall extends GuiceActivity {
	
	private static Logger logger = Logger.getLogger(DataSelectionActivitySmall.class.getName());
	private static final int DIALOG_LOADING_INDEX = 1;
	/**
	 * Static, so it is shared by every instance of this screen; Back or the Cancel button sets it,
	 * onResume clears it and onPause reads it.
	 */
	private static boolean CANCELLING = false;
		
	/**
	 * Both this and activity refer to this activity, for use inside the inner listener and adapter
	 * classes.
	 */
	private Context context;
	private Activity activity;
	private ListView dataList;
	private DataListAdapter dataListAdapter;
	private CategoryStringFactory stringFactory;
	    
    private IndexComplete indexComplete = new IndexComplete();
    /**
     * After a load it holds the categories plus the two placeholder rows; getView uses its size to
     * find the footer row.
     */
    private ArrayList<DataCategory> dataCategories = null;
    private final class CategoryClicked implements AdapterView.OnItemClickListener
    {
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    	{
    		// Skips the header at 0 and the footer at count - 1; with three categories the count
    		// is 5, so only positions 1 to 3 toggle.
    		if (position > 0 && position < parent.getCount() - 1)
    		{
				DataCategory data = (DataCategory)parent.getItemAtPosition(position);
				data.setSelected(!data.isSelected());
				// Keeps the IDataSelection in step with the row's own flag, which getView reads
				// when it draws the checkbox.
				dataSelection.setSelected(operationContext, data, data.isSelected());
    		}
    	}
    }

	@Inject
	private DataSelectionFactory dataSelectionFactory;
		
	@Inject
	private IOperationContext operationContext;
	
	/**
	 * Assigned only in loadDataSelectionInterface, so it is null until the first onResume.
	 */
	private IDataSelection dataSelection;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(R.layout.data_selection);
        stringFactory = new CategoryStringFactory(this);
        
        try
        {
            dataCategories = new ArrayList<DataCategory>();
            // The adapter starts with an empty list; rows appear only after loadCategoryList hands
            // it a loaded list.
            dataListAdapter = new DataListAdapter(this, R.layout.data_list_row, dataCategories);
            dataList = (ListView)findViewById(R.id.data_selection_list);
	        dataList.setFocusable(false);
	        dataList.setClickable(false);
	        dataList.setItemsCanFocus(false);
	        dataList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
	        dataList.setAdapter(dataListAdapter);
	        dataList.setOnItemClickListener(new CategoryClicked());
        }
        catch(Exception e)
        {
        	logger.log(Level.SEVERE, "Error during restore category retrieval", e);
			new DisplayUnexpectedError(context);
        }
    }
	
	private void loadDataSelectionInterface()
    {
		OperationType operationType = operationContext.getCurrentOperationType();
		ImageFileInfo imageFileInfo = operationContext.getCurrentImageFileInfo();
		
		// Rebuilt on every resume, so the selection follows the operation type and image the
		// context holds at that moment.
		dataSelection = dataSelectionFactory.create(operationType, imageFileInfo);
    }
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		// Only DIALOG_LOADING_INDEX has a dialog, and any other id returns null;
		// ProgressDialog.show creates and displays an indeterminate spinner with an empty title.
		switch (id) {
			case DIALOG_LOADING_INDEX:
		        dialog = ProgressDialog.show(context, "", getString(R.string.data_selection_loading_data_selections), true);
				break;
		}

    	return dialog;
	}

	private void loadCategoryList(Index index)
	{
		dataSelection.setRevertIndexState(index);
		// The cast needs getCategoryList to return an ArrayList, and the placeholders go into that
		// returned list, so n categories become n + 2 rows.
		dataCategories = (ArrayList<DataCategory>) dataSelection.getCategoryList(context, index);
		// Placeholder rows for the header and the continue/cancel footer
		dataCategories.add(0, new DataCategory());
		dataCategories.add(new DataCategory());
		dataListAdapter.updateData(dataCategories);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		// Back still reaches the default handling through super; returning true reports every key
		// as handled.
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
		// Only a Back press or Cancel cancels the current setting; any other pause leaves it,
		// because onResume cleared the flag.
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

        try
        {
			loadDataSelectionInterface();
			
			if (operationContext.isIndexAvailable())
			{
				try
				{
		    		// Clears a loading dialog left from an earlier wait; an
		    		// IllegalArgumentException here is ignored so the list still loads.
		    		removeDialog(DIALOG_LOADING_INDEX);
				}
				catch(IllegalArgumentException e)
				{
				}
				
	        	loadCategoryList(operationContext.getCurrentIndex());
			}
			else
			{
	        	showDialog(DIALOG_LOADING_INDEX);
	
	        	// When indexing is already running, the callback is only registered with it
	        	// instead of starting a second load.
	        	if (!operationContext.isIndexing())
	        	{
	        		dataSelection.loadIndex(this, operationContext, indexComplete);
	        	}
	        	else
	        	{
	        		logger.info("registering new complete event " + indexComplete.toString());
	        		operationContext.registerIndexCompleteEvent(indexComplete);
	        	}
			}
        }
        catch (Exception e)
        {
        	// Any failure in building the selection or starting the index load ends here, with the
        	// spinner removed before the error appears.
        	removeDialog(DIALOG_LOADING_INDEX);
        	logger.log(Level.SEVERE, "Error building restore index onResume", e);
			new DisplayUnexpectedError(context);
        }
    }

	private class DataListAdapter extends ArrayAdapter<DataCategory> {

        public DataListAdapter(Context context, int textViewResourceId, ArrayList<DataCategory> items) {
                super(context, textViewResourceId, items);
        }

        /**
         * Clears the adapter's backing list, which is the list given to the constructor, adds each
         * item, then notifies the ListView once.
         */
        public void updateData(ArrayList<DataCategory> items)
        {
        	this.clear();
        	
        	Iterator<DataCategory> it = items.iterator();
            while (it.hasNext()) 
            {
                    DataCategory thisItem = it.next();
                    this.add(thisItem);
            }
            
            this.notifyDataSetChanged();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is replaced in every branch, so each call inflates a new view in the
                // layout for that position: the header at 0, the footer at the last position, and
                // a category row otherwise.
                View v = convertView;
                
                final LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    
                if (position == 0)
                {
                	v = vi.inflate(R.layout.list_row_header, null);
                	TextView displayText = (TextView)v.findViewById(R.id.list_selection_title);
                	displayText.setText(R.string.data_selection_title);
                }
                else if (position == dataCategories.size() - 1)
                {
                	v = vi.inflate(R.layout.data_list_row_continue_cancel, null);
                	
            		Button startOperation = (Button)v.findViewById(R.id.data_selection_continue);
            		startOperation.setOnClickListener(new View.OnClickListener() {
        				
        				public void onClick(View v) {
        		            try
        		            {
    		            		// A component failure is shown as a toast with its message, and
    		            		// the user stays on this screen.
    		            		dataSelection.startOperation(activity, context, operationContext);
        		            }
        		            catch(OperationComponentException e)
        		            {
        		            	Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        		            }
        				}
        			});
            	
            		Button cancel = (Button)v.findViewById(R.id.data_selection_cancel);
            		cancel.setOnClickListener(new View.OnClickListener() {
        				
        				public void onClick(View v) {
        					// The flag is set before finish, so onPause cancels the current
        					// setting after the index has been reverted.
        					CANCELLING = true;
            				// Revert the index
            				dataSelection.revert(operationContext.getCurrentIndex());
            				finish();
        				}
        			});
                }
                else
                {
                	DataCategory category = getItem(position);
                	v = vi.inflate(R.layout.data_list_row, null);
                	CheckedTextView ctv = (CheckedTextView)v.findViewById(R.id.item_selected);
                	TextView title = (TextView)v.findViewById(R.id.data_title);
                	TextView subtitle = (TextView)v.findViewById(R.id.data_subtitle);
                	
                	title.setText(stringFactory.getLocalCategoryTitleString(category.getCategory()));
                	subtitle.setText(stringFactory.getLocalCategorySubtitleString(category.getCategory()));
                	
        			// Unsupported categories are drawn disabled and unchecked, whatever their
        			// selected flag holds.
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
                }

                return v;
        }
	}
	
	/**
	 * Called when indexing finishes, whether this screen started it or only registered for it. It
	 * hides the progress dialog and builds the list from the context's current index, not from the
	 * index argument, which is only null when indexing failed.
	 */
	private class IndexComplete implements IIndexComplete
	{
		public void indexComplete(Index index) {
    		removeDialog(DIALOG_LOADING_INDEX);
    		if (index == null)
    		{
    			new DisplayUnexpectedError(context);
    			return;
    		}
        	loadCategoryList(operationContext.getCurrentIndex());
		}
	}
}
