/*
 * Restores image file entries under the Photos category to the "File Destination" binding, with
 * only the inherited support check, which always returns true.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;

public class FileRestoreProviderImage extends FileRestoreProvider {
	public final static EntryType ENTRY_ID = EntryType.FileImage;
	
	@Inject
	public FileRestoreProviderImage(@Named("File Destination") IFileContainerDestination destination) {
		super(destination, Category.Photos, ENTRY_ID);
	}
}
