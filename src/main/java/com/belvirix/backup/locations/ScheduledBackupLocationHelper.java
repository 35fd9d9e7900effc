/*
 * Uses the same belvirix.backup preferences as the manual helper, but with keys prefixed by
 * scheduled-, so scheduled and manual backups keep separate file names and selections. Unlike the
 * manual helper, a missing name puts the default scheduled file name into the field.
 */
package com.belvirix.backup.locations;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.belvirix.backup.version.two.beta.R;

public class ScheduledBackupLocationHelper implements IBackupLocationHelper {
	@Override
	public void loadSettings(Context context, EditText backupFileNameSelection) {
		SharedPreferences preferences = context.getSharedPreferences("belvirix.backup", Context.MODE_PRIVATE);
		
		String backupFileName = preferences.getString("scheduled-backup-filename", null);
		
		if(backupFileName != null) {
			backupFileNameSelection.setText(backupFileName, TextView.BufferType.EDITABLE);
			
			int selectionStart = preferences.getInt("scheduled-selection-start", -1);
			int selectionEnd = preferences.getInt("scheduled-selection-end", -1);
			
			// If either end is still at the -1 default, the selection is skipped and the cursor
			// stays where setText left it.
			if((selectionStart != -1) && (selectionEnd != -1)) {
				backupFileNameSelection.setSelection(selectionStart, selectionEnd);
			}
		}
		else {
			// The default name is set without any selection or BufferType.
			backupFileNameSelection.setText(context.getString(R.string.schedule_default_file_name));
		}
	}
	
	@Override
	public void saveSettings(Context context, String display, int selectionStart, int selectionFinish) {
		SharedPreferences preferences = context.getSharedPreferences("belvirix.backup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString("scheduled-backup-filename", display);
		editor.putInt("scheduled-selection-start", selectionStart);
		editor.putInt("scheduled-selection-end", selectionFinish);
		
		editor.commit();
	}
}
