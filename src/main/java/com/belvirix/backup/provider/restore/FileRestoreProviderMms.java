/*
 * Restores MMS file entries under the Mms category, writing through the destination bound as "MMS
 * Uri Destination" rather than the plain file destination.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;

public class FileRestoreProviderMms extends FileRestoreProvider {
	public final static EntryType ENTRY_ID = EntryType.FileMms;
	
	@Inject
	public FileRestoreProviderMms(@Named("MMS Uri Destination") IFileContainerDestination destination) {
		super(destination, Category.Mms, ENTRY_ID);
	}
}
