/*
 * Supplies two directory paths: the app's data directory and the scheduled-index directory.
 */
package com.belvirix.backup.io;

@Deprecated
public interface IBackupPathManager
{
	public String getDeviceDataDirectory();
	public String getScheduledIndexDirectory();
}
