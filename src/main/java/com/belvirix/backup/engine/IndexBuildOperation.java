/*
 * Builds a new in-memory index by passing one shared Index to each backup provider in the
 * container, in iteration order, so each provider adds its own entries. getIndex returns null
 * until the operation has run.
 */
package com.belvirix.backup.engine;

import com.google.inject.Inject;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.provider.backup.IBackupProvider;
import com.belvirix.backup.provider.backup.IBackupProviderContainer;

import java.util.logging.Logger;

public class IndexBuildOperation extends OperationBase implements IIndexBuildOperation {
	Index index;
    private final IBackupProviderContainer container;
    protected final Logger logger;

	@Inject
	public IndexBuildOperation(IOperationActions operationActions, IBackupProviderContainer container, Logger logger) {
        super(operationActions);
        this.container = container;
        this.logger = logger;
    }
	
	protected void doOperation() throws Exception {
        // A new Index is created on each run, so repeated runs don't accumulate entries.
        index = new Index();

        for (IBackupProvider backupProvider : container ){
            logger.fine("Building index for " + backupProvider.getCategory() + "," + backupProvider.getEntryType());
            backupProvider.BuildIndex(index);
        }
	}

	@Override
	public Index getIndex() {
		return index;
	}
}
