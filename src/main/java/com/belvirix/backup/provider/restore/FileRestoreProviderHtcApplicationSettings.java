/*
 * Restores its file entry type under the ApplicationSettings category to the "File Destination"
 * binding. It shares that category with the settings blob provider but writes to a different
 * destination.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;

public class FileRestoreProviderHtcApplicationSettings extends FileRestoreProvider {

	public final static EntryType ENTRY_ID = EntryType.FileHtcApplicationSettings;
	
	@Inject
	public FileRestoreProviderHtcApplicationSettings(@Named("File Destination") IFileContainerDestination destination) {
		super(destination, Category.ApplicationSettings, ENTRY_ID);
	}
}
