/*
 * Reads an index from an image reader and marks which entries can be restored by consulting the
 * restore providers. doOperation delegates to the static loadIndex, which can also be called
 * directly without running an operation. setImageReader must be called before the operation runs,
 * and the loaded index is available through getIndex afterwards.
 */
package com.belvirix.backup.engine;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.EntryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.provider.restore.IRestoreProvider;
import com.belvirix.backup.provider.restore.IRestoreProviderContainer;

import java.io.IOException;
import java.util.logging.Logger;

public class IndexLoadOperation extends OperationBase implements IIndexLoadOperation {

	private IImageReader reader;
    private final IRestoreProviderContainer restoreProviderContainer;
    private final Logger logger;
    private Index index;

    @Inject
	public IndexLoadOperation(IOperationActions operationActions, IRestoreProviderContainer restoreProviderContainer, Logger logger) {
        super(operationActions);
        this.restoreProviderContainer = restoreProviderContainer;
        this.logger = logger;
    }
	
	@Override
	protected void doOperation() throws Exception {
		this.index = loadIndex(reader, restoreProviderContainer, logger);
	}
	
	public static Index loadIndex(
			IImageReader reader,
			IRestoreProviderContainer restoreProviderContainer,
			Logger logger) throws IOException, ImageFileFormatException {
		// Load the index into memory
		Index index = new Index();
		index.Read(reader);
		
		// Inspect the index and mark any entries that are not supported
		if (index.supportsEntryIndexItems())
		{
			// Support flags are only adjusted when the index carries entry items. Otherwise the
			// index is returned with whatever flags Read produced.
			for (CategoryIndexItem categoryItem : index) {
				for (EntryIndexItem entryItem : categoryItem) {
					IRestoreProvider provider = restoreProviderContainer.getProvider(entryItem.getEntryType());
					// An entry type with no registered provider is marked unsupported whether or
					// not it was removed. A removed entry that has a provider keeps its existing
					// supported flag, because the provider is not asked about it.
					if (provider == null){
						// Not supported since we don't have a provider
						entryItem.setSupported(false);
					}
					else {
						// Entry has a provider so ask the provider if its supported for this index
						if (!entryItem.isRemoved()) {
							// The provider decides support against the whole loaded index, not
							// just this entry.
							entryItem.setSupported(provider.isSupported(index));
						}
					}
					logger.finest("Set entry " + 
							categoryItem.getCategory() + "/" + 
							entryItem.getEntryType() + " supported: " +
							entryItem.isSupported());
				}
			}
		}
		
		return index;
	}

	@Override
	public Index getIndex() {
		return index;
	}

	@Override
	public void setImageReader(IImageReader reader) {
		this.reader = reader;
	}
}
