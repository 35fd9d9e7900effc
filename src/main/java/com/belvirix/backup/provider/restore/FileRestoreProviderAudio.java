/*
 * Restores audio file entries under the Audio category to the destination bound as "File
 * Destination", using the inherited type check and always-true support status.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;

public class FileRestoreProviderAudio extends FileRestoreProvider {
	public final static EntryType ENTRY_ID = EntryType.FileAudio;
	
	@Inject
	public FileRestoreProviderAudio(@Named("File Destination") IFileContainerDestination destination) {
		super(destination, Category.Audio, ENTRY_ID);
	}
}
