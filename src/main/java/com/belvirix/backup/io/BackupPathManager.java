/*
 * Finds the app's private data directory through its own ApplicationInfo and builds the
 * scheduled-index directory path beneath it, creating that subdirectory when it is missing.
 */
package com.belvirix.backup.io;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.inject.Inject;

import java.io.File;

@Deprecated
public class BackupPathManager implements IBackupPathManager
{
	private static final String SCHEDULED_INDEX_DIRECTORY = "scheduled_indexes";

	private final Context context;

	@Inject
	public BackupPathManager(
			Context context)
	{
		this.context = context;
	}

	public String getDeviceDataDirectory()
	{
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;
		try
		{
			// A NameNotFoundException for the app's own package is rethrown as an unchecked
			// IllegalStateException, so callers declare nothing.
			appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException("Context.getPackageName() returned non-existant package!");
		}

		return appInfo.dataDir;
	}

	public String getScheduledIndexDirectory()
	{
		// Each call resolves the data directory again and creates the subdirectory only when it is
		// absent, so repeated calls return the same path.
		String scheduleIndexDir = getDeviceDataDirectory() + File.separator + SCHEDULED_INDEX_DIRECTORY;
		File dir = new File(scheduleIndexDir);
		if (!dir.exists())
		{
			dir.mkdir();
		}

		return scheduleIndexDir;
	}
}
