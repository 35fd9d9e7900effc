/*
 * Builds an index as IndexBuildOperation does, then loads the index stored in the image through
 * the reader and merges the two with IndexBuildAndMergeOperation.mergeIndex. The loaded index is
 * passed first and the built one second. The reader is available only through setImageReader.
 */
package com.belvirix.backup.engine;

import com.google.inject.Inject;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.provider.backup.IBackupProviderContainer;
import com.belvirix.backup.provider.restore.IRestoreProviderContainer;

import java.util.logging.Logger;

public class IndexBuildAndLoadOperation extends IndexBuildOperation implements
		IIndexBuildAndLoadOperation {
	private final IRestoreProviderContainer restoreContainer;
	private IImageReader imageReader;
	
	@Inject
	public IndexBuildAndLoadOperation(IOperationActions operationActions, IBackupProviderContainer container, IRestoreProviderContainer restoreContainer, Logger logger) {
		super(operationActions, container, logger);
		
		this.restoreContainer = restoreContainer;
	}

	@Override
	protected void doOperation() throws Exception {
		// The build runs first so that getIndex holds the newly built index that the loaded one is
		// merged with.
		super.doOperation();
		
		Index imageFileIndex = IndexLoadOperation.loadIndex(imageReader, restoreContainer, logger);
		IndexBuildAndMergeOperation.mergeIndex(imageFileIndex, getIndex());
	}

	@Override
	public void setImageReader(IImageReader imageReader) {
		this.imageReader = imageReader;
	}
}
