/*
 * Creates configured engine operations: four index variants (build, load, build-and-load,
 * build-and-merge) returned as IIndexOperation, plus backup and restore operations that take an
 * index with a writer or reader builder. Every method takes the image file info.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;

public interface IEngineOperationFactory {

	IIndexOperation createIndexOperationForBuild(ImageFileInfo imageFileInfo);

	IIndexOperation createIndexOperationForLoad(ImageFileInfo imageFileInfo,
			IImageReader imageReader);

	IIndexOperation createIndexOperationForBuildAndLoad(
			ImageFileInfo imageFileInfo, IImageReader imageReader);

	IIndexOperation createIndexOperationForBuildAndMerge(ImageFileInfo imageFileInfo, Index index);

	IBackupOperation createBackupOperation(ImageFileInfo imageFileInfo, Index index, IImageWriterBuilder imageWriterBuilder);

	IRestoreOperation createRestoreOperation(ImageFileInfo imageFileInfo, Index index, IImageReaderBuilder imageReaderBuilder);

}
