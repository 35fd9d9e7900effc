package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.Contacts;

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

/**
 * Restores contact photos by updating each restored person's photo URI rather than inserting rows.
 */
public class ContactsPhotosRestoreProvider extends RestoreProviderBase implements IContentValuesInspector, IUriBuilder {

private static final String[] CONTACTS_PHOTO_RESTORE_PROPERTIES = new String[] {
		"data",
		"person",
		"exists_on_server",
		"local_version",
		"sync_error",
		"_sync_account",
		"_sync_version",
		"_sync_time",		
		"_sync_id"
		};

	public static final EntryType ENTRY_ID = EntryType.ContactsPhoto;
	/**
	 * Set by OnContentValues while the content values are built and read afterwards by restoreItem
	 * and getUri, so the order of those calls matters and the provider holds state between them.
	 */
	private String personId;
	private final Logger logger;
	private final IContentResolver contentResolver;
	private final IContentUriMap uriMap;

	@Inject
	public ContactsPhotosRestoreProvider(
			IContentResolver contentResolver,
			IContentUriMap uriMap,
			Logger logger) {
		super(Category.Contacts, ENTRY_ID);
		this.contentResolver = contentResolver;
		this.uriMap = uriMap;
		this.logger = logger;
	}

	@Override
	public boolean isSupported(Index index) {
		return true;
	}
	
	@Override
	public void restoreItem(EntryHeader header, IImageReader imageReader)
			throws Exception {
		
		// Check the header is of the correct type
		if (header.getEntryType() != ContactsPhotosRestoreProvider.ENTRY_ID.getValue())
		{
			logger.severe("EntryType " + header.getEntryType() + " is not ContactsPhoto");
			throw new ImageFileFormatException("EntryType does not match");
		}

		ContentProviderRestore reader = new ContentProviderRestore(
				imageReader, 
				new IncludePropertyFilter(CONTACTS_PHOTO_RESTORE_PROPERTIES),
				this);

		// Building the values calls back into OnContentValues, which sets personId before the
		// check below.
		ContentValues contentValues = reader.BuildContentValues(contentResolver, header);
			
		// Only update the photo if the person was restored
		
		if (uriMap.uriExists(Contacts.People.CONTENT_URI, personId))
		{
			contentResolver.update(getUri(), contentValues);
		}
	}
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		// Pull out person id into field so know which photo we're adding.
		personId = values.getAsString("person");

		// We've got what we were looking for so don't insert it.
		values.remove("person");

		return ContentValuesResult.Process;
	}

	@Override
	public Uri getUri() {
		// Builds the path of the restored person plus "photo", for example ".../people/40/photo".
		return Uri.withAppendedPath(uriMap.getNewUri(Contacts.People.CONTENT_URI,
					personId), "photo");
	}

	@Override
	public void preRestore() {
	}

}
