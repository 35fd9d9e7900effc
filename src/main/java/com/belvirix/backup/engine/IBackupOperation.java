/*
 * Backup operation contract; BackupOperation requires the index and writer builder to be set
 * before it runs.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;

public interface IBackupOperation extends IOperation {

	void setIndex(Index index);

	void setImageWriterBuilder(IImageWriterBuilder imageWriterBuilder);

	void setImageFileInfo(ImageFileInfo imageFileInfo);

}
