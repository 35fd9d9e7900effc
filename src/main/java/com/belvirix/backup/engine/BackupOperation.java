/*
 * Writes a complete backup image in a fixed order: an image header with flags, content from the
 * selected compressible providers, optionally a marker and a separate section for non-compressible
 * providers, an end-of-content marker, the index, and an end-of-image entry holding the index
 * size. Each section gets its own writer from the IImageWriterBuilder, and the previous writer is
 * closed before the next one is built. Section start positions are stored in the Index before the
 * index is written, so the written index holds them. The imageFileInfo and progressManager fields
 * come from OperationBase.
 */
package com.belvirix.backup.engine;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.EndOfImageEntry;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryHeaderFactory;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.provider.backup.IBackupProvider;
import com.belvirix.backup.provider.backup.IBackupProviderContainer;

import java.util.logging.Logger;

public class BackupOperation extends OperationBase implements IBackupOperation {
	/**
	 * Version number stamped into the image header entry, which is the first entry written.
	 */
	private static final short IMAGE_HEADER_ENTRY_VERSION = 2;
	
	private final IBackupProviderContainer container;
	private final Logger logger;

	/**
	 * Set through setIndex; it decides which provider categories are backed up and receives the
	 * section positions.
	 */
	private Index index;
	private IImageWriterBuilder imageWriterBuilder;
	
	@Inject
	public BackupOperation(IOperationActions operationActions, IBackupProviderContainer container, Logger logger) {
		super(operationActions);
		
		this.container = container;
		this.logger = logger;
	}

	@Override
	protected void doOperation() throws Exception {
		// Both dependencies are checked before any writer is built, so nothing is written when
		// either one is missing.
		if (index == null) {
			throw new IllegalStateException("Index must be defined for backup operation");
		}
		
		if (imageWriterBuilder == null) {
			throw new IllegalStateException("Image reader builder must be defined");
		}
		
		// Progress tracking is initialised from the index before any section is written.
		progressManager.initialise(index);
		
		IImageWriter writer = imageWriterBuilder.buildForImageHeader(imageFileInfo);
		logger.finest("Building writer for image header");

        EntryHeader imageHeaderEntry = EntryHeaderFactory.getCurrent().CreateHeaderInternalWithTypeAndVersion(EntryType.ImageHeader, IMAGE_HEADER_ENTRY_VERSION);
        // The entry size counts only the flags integer that follows the header.
        imageHeaderEntry.setEntrySize(4); // Integers are 4 bytes
        imageHeaderEntry.write(writer);        // Write Header
        writer.writeInt32(imageFileInfo.getImageFlags()); // Write out Image Flags
        writer.flush();
        writer.close();
		
        writer = imageWriterBuilder.buildForContent(imageFileInfo);
        // The start of compressible content is stored in the index, which is written near the end
        // of the image.
        index.setCompressibleContentPosition(writer.position());
		logger.finest("Building writer for content @ pos " + index.getCompressibleContentPosition());
        
        // Loop through compressible and add them to the current container
        backupProviders(writer, true);
        
        // If the image file is compressed and there is uncompressible content, switch to an uncompressed writer
        index.setUncompressibleContentPosition(0);
        // The uncompressible position stays zero unless a separate section is opened here. When
        // compression is off, or when no non-compressible category is contained, selected and
        // supported, the non-compressible providers write into the same writer as the compressible
        // ones.
        if (imageFileInfo.isCompressed() && hasUncompressibleContent(index)) {
        	logger.finest("No compression and container compressible data");

            // Switch off compression - write EndOfCompressibleContent marker
            EntryHeader endOfCompressible = EntryHeaderFactory.getCurrent().CreateHeaderInternalWithType(EntryType.EndOfCompressibleContent);
            // The marker goes through the still-open compressed writer, so it sits at the end of
            // the compressible section.
            endOfCompressible.write(writer);
            writer.flush();
            writer.close();

            // Get an uncompressible writer
            writer = imageWriterBuilder.buildForUncompressibleContent(imageFileInfo);
            // The new writer's starting position marks the uncompressed section in the index.
            index.setUncompressibleContentPosition( writer.position());
            logger.fine("Uncompressible content @ pos " + index.getUncompressibleContentPosition());

        }
        
        // Now store all data flagged as not compressible
        backupProviders(writer, false);
        
        // Write an end of content header
        EntryHeader endOfContent = EntryHeaderFactory.getCurrent().CreateHeaderInternalWithType(EntryType.EndOfContent);

		logger.finest("Writing end of EndOfContent @ pos " + writer.position());
        
        // The end marker follows whichever content writer is current, compressed or not.
        endOfContent.write(writer);
        writer.flush();
        
        logger.finest("After flush before index writer @ pos " + writer.position());
        
        writer.close();
        writer = imageWriterBuilder.buildForIndex(imageFileInfo);

        // Now write the index
		long indexPos = writer.position();
        // The index writer's starting position is recorded in the index itself before index.write,
        // so the stored index holds its own location.
        index.setIndexPosition(indexPos);
        
		logger.finest("Building writer for index write @ pos " + indexPos);
        
        index.write(writer);

        // Finally write the end-of-image marker
        EndOfImageEntry endOfImage = new EndOfImageEntry();
        // The size is taken after index.write, once every section position has been set.
        endOfImage.setIndexSize(index.size());
        endOfImage.write(writer);
        
        writer.flush();
        writer.close();
	}
	
	/**
	 * Returns true as soon as a non-compressible provider's category is contained, selected and
	 * supported in the index. These are the same three checks that gate backupProviders, so true
	 * means the second pass has at least one provider to run unless the operation is cancelled.
	 */
	private boolean hasUncompressibleContent(Index index) {
		boolean compressibleDataExists = false;
        
        for (IBackupProvider provider : container) {
            if (!provider.isContentCompressible()) {
                if (index.containsCategory(provider.getCategory()) && index.isCategorySelected(provider.getCategory()) && index.isCategorySupported(provider.getCategory())) {
                    compressibleDataExists = true;
                    break;
                }
            }
        }	
        
        return compressibleDataExists;
	}
	
	/**
	 * Runs the providers whose compressibility matches the flag, in container order, skipping any
	 * category that is not contained, selected and supported. Each provider runs PreBackup, then
	 * Backup into the given writer with the index, then PostBackup. Cancellation is checked only
	 * before a provider starts, so a running provider finishes and the remaining ones are skipped,
	 * while doOperation goes on to write the end markers and the index.
	 */
	private void backupProviders(IImageWriter writer, boolean isCompressible) throws Exception {
        // Loop through all of the providers
    	for (IBackupProvider provider : container) {
	        // Skip all of the providers for the wrong style of data
	        if (provider.isContentCompressible() != isCompressible)
	        {
	            continue;
	        }
	
	        // Skip unselected or unsupported categories
	        if (!index.containsCategory(provider.getCategory()) 
	        		|| !index.isCategorySelected(provider.getCategory())
	        		|| !index.isCategorySupported(provider.getCategory())) {
		        logger.fine("Skipping unselected category for " + provider.getCategory() + "," + provider.getEntryType());
	
	            continue;
	        }
	        
	        if (isCancelled()) {
	        	break;
	        }
	
	        logger.fine("Backup for " + provider.getCategory() + "," + provider.getEntryType() + " @ pos " + writer.position());

            // An exception from any of these three calls leaves doOperation, skipping PostBackup
            // and every later section.
            provider.PreBackup();
            
            // Store for category
            provider.Backup(writer, index);
            
            provider.PostBackup();
    	}
	}

	@Override
	public void setIndex(Index index) {
		this.index = index;
	}

	@Override
	public void setImageWriterBuilder(IImageWriterBuilder imageWriterBuilder) {
		this.imageWriterBuilder = imageWriterBuilder;
	}
}
