/*
 * Shared setup for restoring audio media rows: a subclass supplies the entry type and the
 * MediaStore audio URI, and this class passes them to the media restore base with the Audio
 * category, an audio column list and _ID as the key column. Because it extends the media base, an
 * entry whose file cannot be created is skipped instead of failing the restore.
 */
package com.belvirix.backup.provider.restore;

import android.net.Uri;
import android.provider.MediaStore.Audio;

import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class MediaAudioRestoreProviderBase extends MediaContentRestoreProviderBase
{

	public static final EntryType ENTRY_ID = EntryType.MediaAudio;

	private static final String[] MEDIA_AUDIO_RESTORE_PROPERTIES =
		{ Audio.Media._ID, Audio.Media.DATA, Audio.AudioColumns.SIZE, Audio.Media.DISPLAY_NAME, Audio.Media.MIME_TYPE, 
			Audio.Media.DATE_ADDED, Audio.Media.DATE_MODIFIED, Audio.Media.TITLE, Audio.Media.DURATION, Audio.Media.TRACK, Audio.Media.YEAR,
			Audio.AudioColumns.IS_RINGTONE, Audio.AudioColumns.IS_MUSIC, Audio.AudioColumns.IS_ALARM, Audio.AudioColumns.IS_NOTIFICATION, Audio.Media.DATA,
			Audio.AudioColumns.ALBUM, Audio.AudioColumns.ARTIST};

	/**
	 * The same uri is used both by the identity URI builder and as the content URI, so inserts go
	 * to the table the subclass names.
	 */
	public MediaAudioRestoreProviderBase(EntryType entryType, Uri uri, IContentResolver contentResolver,
			IContentUriMap contentUriMap)
	{
		super(Category.Audio, entryType, contentResolver, contentUriMap,
				new IncludePropertyFilter(MEDIA_AUDIO_RESTORE_PROPERTIES), new IdentityUriBuilder(uri), uri,
				Audio.Media._ID);
	}
}
