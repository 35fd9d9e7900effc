package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.provider.Contacts;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContactsExtra;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

/**
 * Restores high-resolution photos kept in the "person" column and points each at the restored
 * person's new id.
 */
public class ContactsPhotosHiResSemcRestoreProvider extends ContentRestoreProviderBase {
	private static final String[] CONTACTS_PHOTO_HI_RES_SEMC_RESTORE_PROPERTIES = new String[] {
		"data",
		"person"
		};

	public static final EntryType ENTRY_ID = EntryType.ContactsPhotoHiResSemc;
	private final Logger logger;

	@Inject
	public ContactsPhotosHiResSemcRestoreProvider(
			IContentResolver contactResolver,
			IContentUriMap uriMap,
			Logger logger) {
		super(Category.Contacts,
				ENTRY_ID,
				contactResolver,
				uriMap,
				new IncludePropertyFilter(CONTACTS_PHOTO_HI_RES_SEMC_RESTORE_PROPERTIES),
				new IdentityUriBuilder(ContactsExtra.PhotosHiResSemc.CONTENT_URI),
				ContactsExtra.PhotosHiResSemc.CONTENT_URI, BaseColumns._ID);
		this.logger = logger;
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		ContentValuesResult result = super.OnContentValues(values);

		if (result == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;

		// A photo whose person was not restored in this run is skipped.
		if (getUriMap().uriExists(Contacts.People.CONTENT_URI,
				values.getAsString("person"))) {
			String newId = getUriMap().getNewId(Contacts.People.CONTENT_URI,
					values.getAsString("person"));

			logger.fine("Updated PhotosHiResSemc from "
					+ values.getAsString("person") + " to " + newId);

			// The backed-up person id is replaced with the new one, for example 12 becomes 40.
			values.put("person", newId);
		} else {
			return ContentValuesResult.Skip;
		}

		return ContentValuesResult.Process;
	}

	@Override
	public void preRestore() {
	}

}
