/*
 * Base for restore providers that copy file entries from the backup image to an injected
 * destination. restoreItem rejects headers of another entry type, then streams the entry through a
 * new FileContainerRestore bound to that destination. Subclasses only fix the destination,
 * category and entry type. Nothing is cleared before restore, and the provider reports itself
 * supported unless a subclass overrides isSupported.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.FileContainerRestore;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.diagnostic.ReadOnlyException;

import java.util.logging.Logger;

public abstract class FileRestoreProvider extends RestoreProviderBase {
	private static Logger logger = Logger.getLogger(FileRestoreProvider.class.getName());
	
	/**
	 * Where restored files are written; chosen by each subclass through a named binding.
	 */
	private final IFileContainerDestination destination;
	
	@Inject
	public FileRestoreProvider(
			IFileContainerDestination destination,
			Category category, EntryType entryType) {
		super(category, entryType);
		
		this.destination = destination;
	}
	
	/**
	 * Left empty, so existing files stay in place and each restored file goes straight to the
	 * destination.
	 */
	@Override
	public void preRestore() {
	}
	
	@Override
	public void restoreItem(EntryHeader header, IImageReader imageReader) throws Exception {
		// The mismatch is logged and thrown unwrapped, unlike the content base, which wraps
		// restore failures.
		if(header.getEntryType() != this.getEntryType().getValue()) {
			logger.severe("EntryType " + header.getEntryType() + " is not File");
			throw new ImageFileFormatException("EntryType does not match");
		}
		
		// A new container is made per entry. Only the read-only case is caught; other exceptions
		// propagate unwrapped.
		FileContainerRestore fileContainer = new FileContainerRestore(destination);
		try {
			fileContainer.Restore(imageReader);
		} catch (ReadOnlyException e) {
			// We just skip restoring read only files
			logger.warning("Unable to restore readonly file: " + e.getMessage());
		}
	}
	
	@Override
	public boolean isSupported(Index index) {
		// All file restore providers are supported by default
		return true;
	}
}
