/*
 * Backs up images from the MediaStore external and internal image tables. It gives the shared
 * media base class the Photos category, the MediaImage entry type, FileImage as the type for image
 * files, and a two-entry URI map.
 */
package com.belvirix.backup.provider.backup;

import android.provider.MediaStore;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class MediaImagesBackupProvider extends MediaBackupProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.MediaImage;

	/**
	 * Each definition pairs one MediaStore image table with the entry type its rows are recorded
	 * under.
	 */
	public final static ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[]
			{
					new ContentUriBackupDefinition(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, EntryType.MediaImageExternal),
					new ContentUriBackupDefinition(MediaStore.Images.Media.INTERNAL_CONTENT_URI, EntryType.MediaImageInternal),
			};

	@Inject
	public MediaImagesBackupProvider(IContentResolver contentResolver)
	{
		super(Category.Photos, ENTRY_ID, EntryType.FileImage, contentResolver, CONTENT_URI_ENTRY_TYPE_MAP, null);
	}
}
