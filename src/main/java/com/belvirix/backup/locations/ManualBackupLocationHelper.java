/*
 * loadSettings fills the EditText from the unprefixed keys, and saveSettings writes those same
 * keys back, so the two must agree on key names. When no name is stored, the field is left
 * untouched.
 */
package com.belvirix.backup.locations;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps the manual backup file name and its text selection in the shared "belvirix.backup"
 * preferences.
 */
public class ManualBackupLocationHelper implements IBackupLocationHelper {
	@Override
	public void loadSettings(Context context, EditText backupFileNameSelection) {
		SharedPreferences preferences = context.getSharedPreferences("belvirix.backup", Context.MODE_PRIVATE);
		
		String backupFileName = preferences.getString("backup-filename", null);
		
		if(backupFileName != null) {
			backupFileNameSelection.setText(backupFileName, TextView.BufferType.EDITABLE);
			
			int selectionStart = preferences.getInt("selection-start", -1);
			int selectionEnd = preferences.getInt("selection-end", -1);
			
			// -1 is the default for a missing key, so the selection is applied only when both ends
			// were saved.
			if((selectionStart != -1) && (selectionEnd != -1)) {
				backupFileNameSelection.setSelection(selectionStart, selectionEnd);
			}
		}
	}
	
	@Override
	public void saveSettings(Context context, String display, int selectionStart, int selectionFinish) {
		SharedPreferences preferences = context.getSharedPreferences("belvirix.backup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString("backup-filename", display);
		editor.putInt("selection-start", selectionStart);
		editor.putInt("selection-end", selectionFinish);
		
		// commit writes synchronously, so a loadSettings call that follows sees the new values.
		editor.commit();
	}
}
