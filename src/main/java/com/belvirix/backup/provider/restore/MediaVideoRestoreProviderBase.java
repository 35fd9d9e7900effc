/*
 * Shared setup for restoring video rows. A subclass chooses the entry type and the internal or
 * external video URI. This class hands the media restore base the Video category, a column list
 * and _ID as the key column. Item restore then goes through the media base, so an entry whose file
 * cannot be created is skipped.
 */
package com.belvirix.backup.provider.restore;

import android.net.Uri;
import android.provider.MediaStore.Video;

import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class MediaVideoRestoreProviderBase extends MediaContentRestoreProviderBase {
    public static final EntryType ENTRY_ID = EntryType.MediaVideo;

    /**
     * The first ten names are the core file and catalogue columns; the names after the Extras
     * marker add bookmark, bucket, category, location, resolution and tag columns to the include
     * filter.
     */
    private static final String[] MEDIA_VIDEO_RESTORE_PROPERTIES = {
        Video.Media._ID
                , Video.Media.DISPLAY_NAME
                , Video.Media.DATE_ADDED
                , Video.Media.DATE_MODIFIED
                , Video.Media.MIME_TYPE
                , Video.Media.SIZE
                , Video.Media.TITLE
                , Video.Media.DATA
                , Video.Media.ALBUM
                , Video.Media.ARTIST
                // Extras
                , Video.Media.BOOKMARK
                , Video.Media.BUCKET_DISPLAY_NAME
                , Video.Media.BUCKET_ID
                , Video.Media.CATEGORY
                , Video.Media.DATE_TAKEN
                , Video.Media.DESCRIPTION
                , Video.Media.DURATION
                , Video.Media.IS_PRIVATE
                , Video.Media.LANGUAGE
                , Video.Media.LATITUDE
                , Video.Media.LONGITUDE
                , Video.Media.MINI_THUMB_MAGIC
                , Video.Media.RESOLUTION
                , Video.Media.TAGS
    };

    /**
     * Not injectable itself; each concrete subclass supplies its own entry type and URI.
     */
    public MediaVideoRestoreProviderBase(EntryType entryType, Uri uri, IContentResolver contentResolver,
            IContentUriMap contentUriMap)
    {
        super(Category.Video, entryType, contentResolver, contentUriMap,
                new IncludePropertyFilter(MEDIA_VIDEO_RESTORE_PROPERTIES), new IdentityUriBuilder(uri), uri,
                Video.Media._ID);
    }
}
