/*
 * Binds the video restore base to MediaStore's external video URI and the MediaVideoExternal entry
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

public class MediaVideoExternalRestoreProvider extends MediaVideoRestoreProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.MediaVideoExternal;
	
	@Inject
	public MediaVideoExternalRestoreProvider(IContentResolver contentResolver,
			IContentUriMap contentUriMap,
			Logger logger)
	{
		super(ENTRY_ID, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentResolver, contentUriMap);		
	}
}
