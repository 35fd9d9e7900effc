/*
 * Backs up videos from the MediaStore external and internal video tables. It gives the shared
 * media base class the Video category, the MediaVideo entry type, FileVideo as the type for video
 * files, and a two-entry URI map.
 */
package com.belvirix.backup.provider.backup;

import android.provider.MediaStore;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class MediaVideoBackupProvider extends MediaBackupProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.MediaVideo;

	/**
	 * Each definition pairs one MediaStore video table with the entry type its rows are recorded
	 * under.
	 */
	public final static ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[]
			{
					new ContentUriBackupDefinition(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, EntryType.MediaVideoExternal),
					new ContentUriBackupDefinition(MediaStore.Video.Media.INTERNAL_CONTENT_URI, EntryType.MediaVideoInternal),
			};

	@Inject
	public MediaVideoBackupProvider(IContentResolver contentResolver)
	{
		super(Category.Video, ENTRY_ID, EntryType.FileVideo, contentResolver, CONTENT_URI_ENTRY_TYPE_MAP, null);
	}
}
