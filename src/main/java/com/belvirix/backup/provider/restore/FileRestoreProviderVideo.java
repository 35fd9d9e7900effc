/*
 * Restores video file entries under the Video category to the "File Destination" binding, relying
 * on the inherited type check and always-true support status.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;

public class FileRestoreProviderVideo extends FileRestoreProvider {
	
	public final static EntryType ENTRY_ID = EntryType.FileVideo;
	
	@Inject
	public FileRestoreProviderVideo(@Named("File Destination") IFileContainerDestination destination) {
		super(destination, Category.Video, ENTRY_ID);
	}
}
