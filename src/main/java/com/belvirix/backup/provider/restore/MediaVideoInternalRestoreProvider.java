/*
 * Binds the video restore base to MediaStore's internal video URI and the MediaVideoInternal entry
 * type through an injectable constructor; item restore and the skip on failed file creation come
 * from the media base.
 */
package com.belvirix.backup.provider.restore;

import android.provider.MediaStore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class MediaVideoInternalRestoreProvider extends MediaVideoRestoreProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.MediaVideoInternal;
	
	@Inject
	public MediaVideoInternalRestoreProvider(IContentResolver contentResolver,
			IContentUriMap contentUriMap,
			Logger logger)
	{
		super(ENTRY_ID, MediaStore.Video.Media.INTERNAL_CONTENT_URI, contentResolver, contentUriMap);		
	}
}
