/*
 * Adds one behaviour to the generic content restore for media rows. An item restore that fails
 * with an IllegalStateException whose message starts with "Unable to create new file" is
 * swallowed, so the restore moves on to the next entry. Any other IllegalStateException, and every
 * other exception type, still propagates. The constructor only forwards its arguments.
 */
package com.belvirix.backup.provider.restore;

import android.net.Uri;

import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IPropertyFilter;
import com.belvirix.backup.content.IUriBuilder;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class MediaContentRestoreProviderBase extends ContentRestoreProviderBase
{

	public MediaContentRestoreProviderBase(Category category, EntryType entryType, IContentResolver contentResolver,
			IContentUriMap contentUriMap,
			IPropertyFilter restorePropertyFilter,
			IUriBuilder newUriBuilder, Uri contentUri, String idPropertyName)
	{
		super(category, entryType, contentResolver, contentUriMap, restorePropertyFilter, newUriBuilder, contentUri,
				idPropertyName);
	}

	@Override
	public void restoreItem(EntryHeader entryHeader, IImageReader imageReader) throws Exception
	{
		try
		{
			super.restoreItem(entryHeader, imageReader);
		}
		catch(IllegalStateException e)
		{
			// Matching is by message prefix, so a change to the wording thrown during the base
			// restore would make these failures propagate.
			if(e.getMessage().startsWith("Unable to create new file"))
			{
				// The file could not be created - ignore this entry
			}
			else
			{
				// Rethrow
				throw e;
			}
		}
	}
}
