/*
 * Contract for restoring and saving a backup file name together with its text selection range.
 */
package com.belvirix.backup.locations;

import android.content.Context;
import android.widget.EditText;

public interface IBackupLocationHelper {
	void loadSettings(Context context, EditText backupFileNameSelection);
	void saveSettings(Context context, String display, int selectionStart, int selectionFinish);
}
