/*
 * Restores playlist membership rows, acting as its own content values inspector and uri builder
 * for ContentProviderRestore. restoreItem checks the entry type, then lets ContentProviderRestore
 * read rows from the image. For each row, OnContentValues remaps the audio id, stores the remapped
 * playlist id in newPlaylistId and drops it from the row. getUri then turns that stored id into
 * the members uri of that playlist, so for any row getUri has to follow OnContentValues.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentProviderRestore;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IContentValuesInspector;
import com.belvirix.backup.content.IUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.ImageFileFormatException;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class MediaAudioPlaylistsMembersRestoreProvider extends RestoreProviderBase implements IContentValuesInspector, IUriBuilder {
	public static EntryType ENTRY_ID = EntryType.MediaAudioPlaylistsMembers;

	private final IContentResolver contentResolver;
	private final IContentUriMap uriMap;
	private final Logger logger;

	private static final String[] MEDIA_AUDIO_PLAYLISTS_MEMBERS_RESTORE_PROPERTIES = {
	    MediaStore.Audio.Playlists.Members.PLAYLIST_ID,
	    MediaStore.Audio.Playlists.Members.AUDIO_ID,
	    MediaStore.Audio.Playlists.Members.PLAY_ORDER,
	};

	@Inject
	public MediaAudioPlaylistsMembersRestoreProvider(IContentResolver contentResolver, IContentUriMap uriMap, Logger logger) {
		super(Category.Audio, ENTRY_ID);

		this.contentResolver = contentResolver;
		this.uriMap = uriMap;
		this.logger = logger;
	}

	@Override
	public void restoreItem(EntryHeader header, IImageReader imageReader) throws Exception {
		// A header of any other entry type throws before a reader is built, so nothing from a
		// foreign entry is inserted.
		if(header.getEntryType() != ENTRY_ID.getValue()) {
			logger.severe("EntryType " + header.getEntryType() + " is not MediaAudioPlaylistsMembers");
			throw new ImageFileFormatException("EntryType does not match");
		}
		
		ContentProviderRestore reader = new ContentProviderRestore(
				imageReader,
				new IncludePropertyFilter(MEDIA_AUDIO_PLAYLISTS_MEMBERS_RESTORE_PROPERTIES),
				this);
		
		// This object serves here as the uri builder and above as the inspector, which is how
		// OnContentValues and getUri share newPlaylistId.
		reader.RestoreUri(this, this.contentResolver, header);
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		// Audio ids are looked up only under the external audio media uri. The old value is read
		// for the log before put replaces it.
		String newAudioId = uriMap.getNewId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues.getAsString(MediaStore.Audio.Playlists.Members.AUDIO_ID));
		logger.fine("Updated Members.AUDIO_ID from " +contentValues.getAsString(MediaStore.Audio.Playlists.Members.AUDIO_ID) + " to " + newAudioId);
		contentValues.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, newAudioId);

		// The playlist id leaves the row and travels in the uri instead. For example, a row with
		// PLAYLIST_ID "3" mapped to "12" is written to the members uri of external playlist 12,
		// with no PLAYLIST_ID column.
		newPlaylistId = uriMap.getNewId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, contentValues.getAsString(MediaStore.Audio.Playlists.Members.PLAYLIST_ID));
		logger.fine("Mapped Members.PLAYLIST_ID from " + contentValues.getAsString(MediaStore.Audio.Playlists.Members.PLAYLIST_ID) + " to " + newPlaylistId);
		contentValues.remove(MediaStore.Audio.Playlists.Members.PLAYLIST_ID);
		
		return ContentValuesResult.Process;
	}

	private String newPlaylistId;

	@Override
	public void preRestore() 
	{
	}

	@Override
	public Uri getUri() {
		// newPlaylistId is null before any row has been inspected, and Long.parseLong then throws
		// NumberFormatException; a mapped id that isn't numeric fails the same way.
		long playlistId = Long.parseLong(newPlaylistId);
		return MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
	}

	/**
	 * Always reports support, with no probe insert, whatever the Index.
	 */
	@Override
	public boolean isSupported(Index index) {
		return true;
	}
}
