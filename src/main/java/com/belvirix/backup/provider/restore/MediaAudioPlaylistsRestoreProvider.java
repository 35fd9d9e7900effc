/*
 * Restores audio playlist rows into the external MediaStore playlists table. It configures the
 * generic content restore base with the Audio category, a fixed column list, an identity URI
 * builder and _ID as the key column. It extends ContentRestoreProviderBase directly rather than
 * the media base, so a failed file creation is not skipped here.
 */
package com.belvirix.backup.provider.restore;

import android.provider.MediaStore.Audio.Playlists;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class MediaAudioPlaylistsRestoreProvider extends ContentRestoreProviderBase {
    public static EntryType ENTRY_ID = EntryType.MediaAudioPlaylists;

    /**
     * These four column names are handed to the IncludePropertyFilter used for restored playlist
     * values.
     */
    private static final String[] MEDIA_AUDIO_PLAYLISTS_RESTORE_PROPERTIES =
    {
        Playlists._ID,
        Playlists.NAME,
        Playlists.DATE_ADDED,
        Playlists.DATE_MODIFIED
    };

    @Inject
    public MediaAudioPlaylistsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap) {
        super(Category.Audio, ENTRY_ID, contentResolver, contentUriMap,
                new IncludePropertyFilter(MEDIA_AUDIO_PLAYLISTS_RESTORE_PROPERTIES),
                new IdentityUriBuilder(Playlists.EXTERNAL_CONTENT_URI), Playlists.EXTERNAL_CONTENT_URI,
                Playlists._ID);
    }
}
