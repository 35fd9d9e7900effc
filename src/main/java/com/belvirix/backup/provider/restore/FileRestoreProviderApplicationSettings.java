/*
 * Binds application-settings blob entries to the file restore path under the ApplicationSettings
 * category. It writes through the destination named "Provider Uri Destination" instead of the
 * plain file destination.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;

public class FileRestoreProviderApplicationSettings extends FileRestoreProvider {
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsBlob;
	
	@Inject
	public FileRestoreProviderApplicationSettings(@Named("Provider Uri Destination") IFileContainerDestination destination) {
		super(destination, Category.ApplicationSettings, ENTRY_ID);
	}
}
