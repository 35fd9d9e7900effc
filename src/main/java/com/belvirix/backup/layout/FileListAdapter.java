/*
 * Shows a list of backup files in a ListView, one row per ImageFileInfo. updateData replaces the
 * rows from a snapshot of the given list, and getView builds each row. During a backup operation
 * the first row is a fixed 'add' layout, and every other row comes from getStandardView, which
 * sets a lock icon, a location icon, a title and a formatted modified time. The operation context
 * is read on every getView call, so the operation type and current location at draw time decide
 * the layout and icons.
 */
package com.belvirix.backup.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.operationcontext.IOperationContext;
import com.belvirix.operationcontext.OperationType;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileListAdapter extends ArrayAdapter<ImageFileInfo> {
	/**
	 * Used to reach the layout inflater, system settings and string resources while rows are
	 * built.
	 */
	private Context context = null;
	
	/**
	 * Read on every row build for the current operation type and current location.
	 */
	private IOperationContext operationContext = null;
	
	public FileListAdapter(IOperationContext operationContext, Context context, int textViewResourceId, List<ImageFileInfo> objects) {
		super(context, textViewResourceId, objects);
		
		this.context = context;
		this.operationContext = operationContext;
	}
	
	public void updateData(ArrayList<ImageFileInfo> newData) {
		// Copies the list before clear(), because the caller may pass the same list that backs
		// this adapter; clearing that list first would leave nothing to add back.
		ArrayList<ImageFileInfo> data = (ArrayList<ImageFileInfo>) newData.clone();
		
		clear();
		for(ImageFileInfo thisItem : data) {
			add(thisItem);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		// During a backup, position 0 is the 'add' row, so the item stored at index 0 is never
		// drawn as a file row; positions from 1 on show the item at the same index.
		if(operationContext.getCurrentOperationType() == OperationType.Backup) {	
			switch(position) {
				case 0:
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.backup_add, null);
					break;
				default:
					view = getStandardView(position, convertView, parent);
			}
		} else {
			view = getStandardView(position, convertView, parent);
		}
		
		return view;
	}
	
	/**
	 * Inflates a fresh backup_item row on each call rather than reusing convertView, and starts
	 * with all four icons hidden.
	 */
	private View getStandardView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.backup_item, null);
		
		final ImageFileInfo file = getItem(position);
		
		final ImageView imageLock = (ImageView)v.findViewById(R.id.file_item_lock);
		final ImageView imageSingle = (ImageView)v.findViewById(R.id.file_item_single);
		final ImageView imageDualTop = (ImageView)v.findViewById(R.id.file_item_dual_top);
		final ImageView imageDualBottom = (ImageView)v.findViewById(R.id.file_item_dual_bottom);
		
		imageLock.setVisibility(View.INVISIBLE);
		imageSingle.setVisibility(View.INVISIBLE);
		imageDualTop.setVisibility(View.INVISIBLE);
		imageDualBottom.setVisibility(View.INVISIBLE);
		
		if(file.isEncryptedWithPassword()) {
			imageLock.setVisibility(View.VISIBLE);
		}
		
		// Cached remote files get the two-part icon. Otherwise the single icon is set by the
		// checks below in order, and the last match wins. For example, a remote, uncached file on
		// the device location first gets the device logo, then the cloud icon replaces it.
		if(file.isCached() && file.isRemote()) {
			imageDualTop.setVisibility(View.VISIBLE);
			imageDualBottom.setVisibility(View.VISIBLE);
		} else {
			if(operationContext.getCurrentLocation().getType() == OperationLocationType.FilesystemDevice) {
				imageSingle.setImageResource(R.drawable.location_device_list_logo);
				imageSingle.setVisibility(View.VISIBLE); 
			}
			
			if(file.isCached() || operationContext.getCurrentLocation().getType() == OperationLocationType.FilesystemSdCard) { 
				imageSingle.setImageResource(R.drawable.sdcard);
				imageSingle.setVisibility(View.VISIBLE);
			}
			
			if(file.isRemote()) {
				imageSingle.setImageResource(R.drawable.cloud);
				imageSingle.setVisibility(View.VISIBLE);
			}
		}
		
		final TextView title = (TextView)v.findViewById(R.id.backup_title);
		final TextView time = (TextView)v.findViewById(R.id.backup_time);
		
		// Scheduled entries show the localized default schedule name in brackets instead of their
		// own display name.
		if (!file.isScheduled()) {
			title.setText(file.getDisplayName());
		} else {
			title.setText("[" + context.getString(R.string.schedule_default_file_name) + "]");
		}
		
		// Configure date format
		String timeFormat = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24);
		SimpleDateFormat dateFormat;
		// A null setting or "12" gives a 12-hour clock with the locale's am/pm marker, so 14:05
		// renders as 02:05 followed by the PM marker. Any other value gives a 24-hour clock.
		if(timeFormat == null || timeFormat.equals("12")) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault());
		} else {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		}
		// The stored value goes to Date(long), which reads it as milliseconds since the epoch.
		Date modifiedDate = new Date(file.getModifiedDate());
		time.setText(dateFormat.format(modifiedDate));
		
		return v;
	}

}
