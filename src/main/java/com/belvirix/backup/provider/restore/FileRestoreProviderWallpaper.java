/*
 * Restores wallpaper file entries under the SystemSettings category, writing them through the
 * destination bound as "Wallpaper Destination" instead of the plain file destination.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.index.Category;

public class FileRestoreProviderWallpaper extends FileRestoreProvider {
	public final static EntryType ENTRY_ID = EntryType.FileWallpaper;
	
	@Inject
	public FileRestoreProviderWallpaper(@Named("Wallpaper Destination") IFileContainerDestination destination) {
		super(destination, Category.SystemSettings, ENTRY_ID);
	}
}
