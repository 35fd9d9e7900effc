/*
 * Placeholder provider for an entry type that is no longer restored. isSupported always returns
 * false, and preRestore and restoreItem do nothing, so entries of that type produce no writes.
 */
package com.belvirix.backup.provider.restore;

import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;

public class ObsoleteRestoreProvider extends RestoreProviderBase
{
	public ObsoleteRestoreProvider(Category category, EntryType entryType)
	{
		super(category, entryType);		
	}

	@Override
	public boolean isSupported(Index index)
	{
		return false;
	}

	@Override
	public void preRestore()
	{
	}

	@Override
	public void restoreItem(EntryHeader entryHeader, IImageReader imageReader) throws Exception
	{		
	}
}
