/*
 * Restores mail file entries under the Mail category, writing them to the destination bound as
 * "File Destination" through the inherited file restore path.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;

public class FileRestoreProviderMail extends FileRestoreProvider {
	public final static EntryType ENTRY_ID = EntryType.FileMail;
	
	@Inject
	public FileRestoreProviderMail(@Named("File Destination") IFileContainerDestination destination) {
		super(destination, Category.Mail, ENTRY_ID);
	}
}
