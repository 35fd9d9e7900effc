/*
 * Backs up audio media rows from external and internal storage plus external playlists. Through
 * the media base class, it also backs up the audio files named in the _data column, stored as
 * FileAudio entries.
 */
package com.belvirix.backup.provider.backup;

import android.provider.MediaStore;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

import java.util.Arrays;

public class MediaAudioBackupProvider extends MediaBackupProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.MediaAudio;
	/**
	 * Rows of these types are excluded from _data file collection in the media base class.
	 */
	public static final EntryType[] DONT_EXTRACT_FILE_NAME = new EntryType[] {EntryType.MediaAudioPlaylists, EntryType.MediaAudioPlaylistsMembers};
	private static final String[] PLAYLIST_MEMBER_COLS = { "_id", "playlist_id", "audio_id", "play_order" };
	
	public static final ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP =
		{
			new ContentUriBackupDefinition(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, EntryType.MediaAudioExternal),
			new ContentUriBackupDefinition(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, EntryType.MediaAudioInternal),
			new ContentUriBackupDefinition(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "members", PLAYLIST_MEMBER_COLS, EntryType.MediaAudioPlaylists)
		};
	
	@Inject
	public MediaAudioBackupProvider(IContentResolver contentResolver){	
		
		super(Category.Audio, ENTRY_ID, EntryType.FileAudio, contentResolver, CONTENT_URI_ENTRY_TYPE_MAP, Arrays.asList(DONT_EXTRACT_FILE_NAME));
	}
}
