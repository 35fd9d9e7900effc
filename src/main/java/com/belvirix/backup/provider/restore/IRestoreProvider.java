/*
 * Contract for a restore provider: hooks before and after the whole restore and each item, an item
 * restore reading an entry from the image reader, and a support check against the index.
 */
package com.belvirix.backup.provider.restore;

import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.provider.IProvider;

public interface IRestoreProvider extends IProvider {
	void restoreItem(EntryHeader entryHeader, IImageReader imageReader) throws Exception; 
	void postRestoreItem();
	void preRestoreItem();
	void preRestore();
	void postRestore();
    boolean isSupported(Index index);
}
