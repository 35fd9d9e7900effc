/*
 * Builds engine operations by taking an instance from the matching injected Provider and filling
 * in its setters before returning it, so callers receive an operation ready to run. Each create
 * method sets the image file info, plus what that operation needs: an image reader, an index to
 * merge, or an index with a writer or reader builder.
 */
package com.belvirix.backup.engine;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;

public class EngineOperationFactory implements IEngineOperationFactory {
	/**
	 * One Provider per operation type; get is called inside each create method, so the factory
	 * holds no operation object itself.
	 */
	private final Provider<IIndexBuildOperation> indexBuildOperationProvider;
	private final Provider<IIndexLoadOperation> indexLoadOperationProvider;
	private final Provider<IIndexBuildAndLoadOperation> indexBuildAndLoadOperationProvider;
	private final Provider<IIndexBuildAndMergeOperation> buildMergeOperationProvider;
	private final Provider<IBackupOperation> backupOperationProvider;
	private final Provider<IRestoreOperation> restoreOperationProvider;

	@Inject
	public EngineOperationFactory(Provider<IIndexBuildOperation> indexBuildOperationProvider,
			Provider<IIndexLoadOperation> indexLoadOperationProvider,
			Provider<IIndexBuildAndLoadOperation> indexBuildAndLoadOperationProvider,
			Provider<IIndexBuildAndMergeOperation> buildMergeOperationProvider,
			Provider<IBackupOperation> backupOperationProvider,
			Provider<IRestoreOperation> restoreOperationProvider) {
		super();

		this.indexBuildOperationProvider = indexBuildOperationProvider;
		this.indexLoadOperationProvider = indexLoadOperationProvider;
		this.indexBuildAndLoadOperationProvider = indexBuildAndLoadOperationProvider;
		this.buildMergeOperationProvider = buildMergeOperationProvider;
		this.backupOperationProvider = backupOperationProvider;
		this.restoreOperationProvider = restoreOperationProvider;
	}

	@Override
	public IIndexOperation createIndexOperationForBuild(
			ImageFileInfo imageFileInfo) {
		IIndexBuildOperation indexOperation = indexBuildOperationProvider.get();
		indexOperation.setImageFileInfo(imageFileInfo);
		return indexOperation;
	}

	@Override
	public IIndexOperation createIndexOperationForLoad(
			ImageFileInfo imageFileInfo, IImageReader imageReader) {
		IIndexLoadOperation indexOperation = indexLoadOperationProvider.get();
		indexOperation.setImageFileInfo(imageFileInfo);
		indexOperation.setImageReader(imageReader);
		return indexOperation;
	}

	@Override
	public IIndexOperation createIndexOperationForBuildAndLoad(
			ImageFileInfo imageFileInfo, IImageReader imageReader) {
		// Build-and-load also needs the reader, because IndexBuildAndLoadOperation loads the
		// image's index after building its own.
		IIndexBuildAndLoadOperation indexOperation = indexBuildAndLoadOperationProvider.get();
		indexOperation.setImageFileInfo(imageFileInfo);
		indexOperation.setImageReader(imageReader);
		return indexOperation;
	}

	@Override
	public IIndexOperation createIndexOperationForBuildAndMerge(
			ImageFileInfo imageFileInfo, Index index) {
		IIndexBuildAndMergeOperation indexOperation = buildMergeOperationProvider.get();
		indexOperation.setImageFileInfo(imageFileInfo);
		// The caller's index is passed straight to the operation as the index to merge.
		indexOperation.setIndexToMerge(index);
		return indexOperation;
	}

	@Override
	public IBackupOperation createBackupOperation(ImageFileInfo imageFileInfo,
			Index index, IImageWriterBuilder imageWriterBuilder) {
		IBackupOperation operation = backupOperationProvider.get();
		operation.setImageFileInfo(imageFileInfo);
		// Both setters must run before returning, because BackupOperation.doOperation throws
		// IllegalStateException if its index or writer builder is null.
		operation.setIndex(index);
		operation.setImageWriterBuilder(imageWriterBuilder);
		return operation;
	}

	@Override
	public IRestoreOperation createRestoreOperation(
			ImageFileInfo imageFileInfo, Index index,
			IImageReaderBuilder imageReaderBuilder) {
		// Same shape as the backup case, with a reader builder in place of the writer builder.
		IRestoreOperation operation = restoreOperationProvider.get();
		operation.setImageFileInfo(imageFileInfo);
		operation.setIndex(index);
		operation.setImageReaderBuilder(imageReaderBuilder);
		return operation;
	}
}
