/*
 * Restore operation contract: it takes an index, an image reader builder and image file info
 * through setters.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;

public interface IRestoreOperation extends IOperation {
	void setIndex(Index index);

	void setImageReaderBuilder(IImageReaderBuilder imageReaderBuilder);

	void setImageFileInfo(ImageFileInfo imageFileInfo);
}
