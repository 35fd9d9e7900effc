/*
 * Restores audio media on the internal volume by handing MediaAudioRestoreProviderBase this entry
 * type, MediaStore's internal audio uri, the resolver and the uri map; every other behaviour is
 * inherited from that base class.
 */
package com.belvirix.backup.provider.restore;

import android.provider.MediaStore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class MediaAudioInternalRestoreProvider extends MediaAudioRestoreProviderBase {

	public static final EntryType ENTRY_ID = EntryType.MediaAudioInternal;

	@Inject
	public MediaAudioInternalRestoreProvider(IContentResolver contentResolver, IContentUriMap uriMap, Logger logger) {
		super(ENTRY_ID, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, contentResolver, uriMap);
	}
}
