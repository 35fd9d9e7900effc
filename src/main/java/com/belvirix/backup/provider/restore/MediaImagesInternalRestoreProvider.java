/*
 * Binds the image restore base to MediaStore's internal images URI and the MediaImageInternal
 * entry type through an injectable constructor, so existing internal image rows are deleted by
 * preRestore before backup items are inserted.
 */
package com.belvirix.backup.provider.restore;

import android.provider.MediaStore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class MediaImagesInternalRestoreProvider extends MediaImagesRestoreProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.MediaImageInternal;

	@Inject
	public MediaImagesInternalRestoreProvider(IContentResolver contentResolver,
			IContentUriMap contentUriMap,
			Logger logger)
	{
		super(ENTRY_ID, MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentResolver, contentUriMap);
	}
}
