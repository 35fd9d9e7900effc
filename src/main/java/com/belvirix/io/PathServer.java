package com.belvirix.io;

import android.content.Context;
import android.os.Environment;

import com.belvirix.backup.io.BackupPathManager;

import java.io.File;

/**
 * Serves the SD card root and the app's private data directory for a context.
 */
public class PathServer implements IPathServer {
	@Override
	public File getSdCardDirectory(Context context) {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Looked up through the earlier BackupPathManager, which this class replaces.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public File getDeviceDataDirectory(Context context) {
		return new File(new BackupPathManager(context).getDeviceDataDirectory());
	}
}
