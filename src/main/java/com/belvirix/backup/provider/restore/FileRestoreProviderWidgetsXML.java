/*
 * Restores widget XML file entries under the SystemSettings category to the "File Destination"
 * binding. It reports support only when the fixed system widgets file can be written.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;

import java.io.File;

public class FileRestoreProviderWidgetsXML extends FileRestoreProvider {
	public final static EntryType ENTRY_ID = EntryType.FileWidgetsXML;
	
	@Inject
	public FileRestoreProviderWidgetsXML(@Named("File Destination") IFileContainerDestination destination) {
		super(destination, Category.SystemSettings, ENTRY_ID);
	}
	
	@Override
	public boolean isSupported(Index index) {
		// Check if appwidgets.xml is writable
		File xmlPath = new File("/data/system/appwidgets.xml");
		// Returns false when the file is missing or the process lacks write permission. The index
		// argument is not consulted.
		return xmlPath.canWrite();
	}
}
