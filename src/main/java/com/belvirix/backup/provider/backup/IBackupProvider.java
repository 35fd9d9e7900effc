/*
 * Contract each backup provider offers: build its index entries, write its items to an image
 * writer, pre/post hooks, and a compressibility flag.
 */
package com.belvirix.backup.provider.backup;

import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.provider.IProvider;

public interface IBackupProvider extends IProvider
{
	void BuildIndex(Index index) throws Exception;
	void Backup(IImageWriter imageFileWriter, Index index) throws Exception;

	void PreBackup();

	void PostBackup();

	boolean isContentCompressible();
}
