/*
 * Shared setup for restoring image rows: subclasses pick the entry type and the images URI, and
 * this class supplies the Photos category, an image column list and _ID as the key. It overrides
 * preRestore to delete the rows at the target URI before any item is restored. Item restores then
 * run through the media base.
 */
package com.belvirix.backup.provider.restore;

import android.net.Uri;
import android.provider.MediaStore.Images;

import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContentDelete;
import com.belvirix.content.IContentResolver;

public class MediaImagesRestoreProviderBase extends MediaContentRestoreProviderBase
{

	public static final EntryType ENTRY_ID = EntryType.MediaImage;

	private static final String[] MEDIA_IMAGES_RESTORE_PROPERTIES =
	{ Images.Media._ID, Images.Media.DISPLAY_NAME, Images.Media.MIME_TYPE, Images.Media.TITLE,
			Images.Media.DATE_ADDED, Images.Media.DATE_MODIFIED, Images.Media.DATA, Images.Media.SIZE, 
			Images.Media.DATE_TAKEN, Images.Media.BUCKET_ID, Images.Media.DESCRIPTION, Images.Media.IS_PRIVATE, 
			Images.Media.LATITUDE, Images.Media.LONGITUDE, Images.Media.MINI_THUMB_MAGIC, Images.Media.ORIENTATION, 
			Images.Media.PICASA_ID, };

	public MediaImagesRestoreProviderBase(EntryType entryType, Uri uri, IContentResolver contentResolver,
			IContentUriMap contentUriMap)
	{
		super(Category.Photos, entryType, contentResolver, contentUriMap,
				new IncludePropertyFilter(MEDIA_IMAGES_RESTORE_PROPERTIES), new IdentityUriBuilder(uri), uri,
				Images.Media._ID);
	}

	/**
	 * Uses the same contentUri and idPropertyName given to the constructor, so the delete targets
	 * exactly the table that items are inserted into. It has to run before restoreItem, or freshly
	 * restored rows would be removed as well.
	 */
	@Override
	public void preRestore()
	{
		// NOTE: Delete all items from the content provider (only ones in the backup should remain)
		ContentDelete.deleteContentUri(contentResolver, contentUri, idPropertyName);
	}
}
