/*
 * Restores selected content from an image file by streaming its entries to the matching restore
 * providers. After checking that a reader builder and an index are set, it validates the image
 * header through one reader. It then reads content entries through a second reader, switching to a
 * third for uncompressible content when that marker appears. Each provider gets preRestore once
 * before its first entry, then preRestoreItem, restoreItem and postRestoreItem for every entry it
 * handles. After the loop, postRestore runs only for providers that were started.
 */
package com.belvirix.backup.engine;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.provider.restore.IRestoreProvider;
import com.belvirix.backup.provider.restore.IRestoreProviderContainer;

import java.io.EOFException;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RestoreOperation extends OperationBase implements IRestoreOperation {
    private final IRestoreProviderContainer restoreProviderContainer;
    private final Logger logger;
    private IImageReaderBuilder imageReaderBuilder;
    /**
     * Entry types whose provider has not yet had preRestore. It is filled from the container at
     * the start and emptied as entries are met, and it also decides which providers get
     * postRestore.
     */
    private HashSet<EntryType> providerNotStarted;
    private Index index;

    @Inject
    public RestoreOperation(IOperationActions operationActions, IRestoreProviderContainer restoreProviderContainer, Logger logger) {
		super(operationActions);
        this.restoreProviderContainer = restoreProviderContainer;
        this.logger = logger;
    }

	@Override
	protected void doOperation() throws Exception {
        if (imageReaderBuilder == null) {
            throw new IllegalStateException("Image reader reader must be defined");
        }

        if (index == null) {
            throw new IllegalStateException("index must be defined");
        }

        // Seeds the per-category totals that the progress handlers look up when item events
        // arrive.
        progressManager.initialise(index);

        providerNotStarted = new HashSet<EntryType>();

        for (IRestoreProvider restoreProvider : restoreProviderContainer) {
            providerNotStarted.add(restoreProvider.getEntryType());
        }

        // Open image file
        IImageReader imageReader = imageReaderBuilder.buildForImageHeader(imageFileInfo);

        // Verify its an image file
        EntryHeader header = new EntryHeader();
        header.Read(imageReader);
        // The first entry must be the image header, and anything else aborts before any provider
        // is touched.
        if (header.getEntryType() != EntryType.ImageHeader.getValue()) {
            logger.severe("Found entry type " + header.getEntryType() + " expected " + EntryType.ImageHeader);
            throw new ImageFileFormatException("First entry is not an ImageHeader");
        }

        // Read image header data
        int entrySize = (int)header.getEntrySize();
        // Header data is either absent or a single 4-byte integer, which is read and discarded.
        // Any other size is a format error.
        if (entrySize > 0) {
            if (entrySize != 4) {
                throw new ImageFileFormatException("Unexpected image header data size");
            }
            imageReader.readInt32();
        }

        // Close the image header reader
        imageReader.close();

        // Reopen to read contents
        imageReader = imageReaderBuilder.buildForContent(imageFileInfo);
        // The finally closes whichever reader is current, including the uncompressible-content
        // reader swapped in below.
        try {

        boolean endOfFile = false;

        while(!endOfFile) {
            header = new EntryHeader();
            // These defaults are replaced by a successful header read. They remain only if end of
            // file is hit, and then the entry is not processed.
            EntryType entryType = EntryType.EndOfImage;
            Category entryCategory = Category.Internal;

            if (!endOfFile) {
                // Read the entry header
                try{
                    header.Read(imageReader);

                    // An unknown entry type or category code aborts the restore as a format error.
                    entryType = EntryType.fromOrdinal(header.getEntryType());
                    if (entryType == null) {
                        logger.severe("Undefined entrytype " + header.getEntryType());
                        throw new ImageFileFormatException("Undefined entrytype in header");
                    }

                    entryCategory = Category.fromOrdinal(header.getCategory());
                    if (entryCategory == null) {
                        logger.severe("Undefined category " + header.getCategory());
                        throw new ImageFileFormatException("Undefined category in header");
                    }

                    logger.fine("EntryHeader type: " + entryType.toString());
                    logger.fine("EntryHeader category: " + entryCategory.toString());
                    logger.fine("EntryHeader size: " + header.getEntrySize());
                } catch (EOFException ex) {
                    // Premature end of file found
                    logger.log(Level.WARNING, "Premature end of file found", ex);
                    // An end of file while reading a header ends the loop without an error, so a
                    // truncated image still reaches the postRestore calls.
                    endOfFile = true;
                }
            }

            if (endOfFile) {
                continue;
            }

            // EndOfContent is the normal terminator, and nothing after it is read.
            if (entryType == EntryType.EndOfContent) {
                logger.finest("EndOfContent entry found");
                endOfFile = true;
                continue; // We are not supposed to do anything more
            }

            if (entryType == EntryType.EndOfCompressibleContent) {
                // Close reader
                logger.finest("EndOfCompressibleContent entry found");
                // Compressible content is read first. This marker closes that reader and opens one
                // for the uncompressible section, and reading continues with the next header
                // there.
                imageReader.close();

                // Reopen image reader for the uncompressible content
                logger.finest("Reopening image for uncompressible content @ pos " + index.getUncompressibleContentPosition());
                imageReader = imageReaderBuilder.buildForUncompressibleContent(imageFileInfo);
                continue; // We are not supposed to do anything more
            }

            // Get a restore provider for this entrytype
            IRestoreProvider restoreProvider = restoreProviderContainer.getProvider(entryType);

            // Internal-category entries are not subject to selection checks. Other entries are
            // skipped when their category is unselected or the entry is removed or unsupported.
            if (entryCategory != Category.Internal) {
                // Check if this entry is selected
                // If the entry is not selected then skip the entire entry
                if (!index.isCategorySelected(entryCategory) || index.isEntryRemoved(entryCategory, entryType) || !index.isEntrySupported(entryCategory, entryType)) {
                    logger.finer(entryCategory + "/" + entryType + " not selected/supported, skipping " + header.getEntrySize() + " bytes");

                    // The whole entry body is skipped so that the next read lands on the following
                    // header.
                    long bytesSkipped = imageReader.skip(header.getEntrySize());
                    logger.finer("Actually skipped " + bytesSkipped + " bytes");
                    continue;
                }
            }

            // Cancellation is checked once per entry, after skipping. Returning here skips
            // postRestore for the providers already started, while the finally still closes the
            // reader.
            if (isCancelled()) {
                return;
            }

            // A missing provider is fatal only for an entry about to be restored, since skipped
            // entries never need one.
            if (restoreProvider == null)  {
                logger.severe("Null restore provider for entryType " + entryType);
                throw new IllegalStateException("Restore provider definition is missing");
            }

            // Check if the preRestore() has happened on restoreProvider, if not then
            // do it now
            if (this.providerNotStarted.contains(entryType)) {
                // preRestore runs once per entry type on its first entry, so providers with no
                // entries in the image are never started.
                logger.fine("Performing preRestore() for " + entryType);
                restoreProvider.preRestore();
                this.providerNotStarted.remove(entryType);
            }

            // Perform the preRestoreItem() operation on the restoreProvider
            restoreProvider.preRestoreItem();

            // Read the item
            restoreProvider.restoreItem(header, imageReader);

            // Finish the operation of the item
            restoreProvider.postRestoreItem();
        }

        // Loop through all providers in the container and call restore semantics
        for (IRestoreProvider restoreProvider : restoreProviderContainer) {
            // If the item was not in the list of not-started then we need to call postRestore()
            if (!this.providerNotStarted.contains(restoreProvider.getEntryType())) {
                // Only providers that handled at least one entry are finished, which pairs each
                // postRestore with an earlier preRestore.
                restoreProvider.postRestore();
            }
        }
        } finally {
            imageReader.close();
        }

        logger.finest("EndOfFile - restore complete");
    }

    @Override
    public void setImageReaderBuilder(IImageReaderBuilder builder) {
        this.imageReaderBuilder = builder;
    }

    @Override
    public void setIndex(Index index) {
        this.index = index;
    }
}
