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
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

/**
 * Restores phone numbers and points each one at the person id assigned when that person was
 * restored.
 */
public class ContactsPhonesRestoreProvider extends ContentRestoreProviderBase {
	private static final String[] CONTACTS_PHONE_RESTORE_PROPERTIES = new String[] {
		BaseColumns._ID,
		Contacts.Phones.PERSON_ID,
		Contacts.Phones.NUMBER,
		Contacts.Phones.TYPE,
		Contacts.Phones.ISPRIMARY,
		Contacts.Phones.LABEL,
		Contacts.Phones.NUMBER_KEY
		};
	
	public static final EntryType ENTRY_ID = EntryType.ContactsPhone;
	private final Logger logger;

	@Inject
	public ContactsPhonesRestoreProvider(
			IContentResolver contactResolver,
			IContentUriMap uriMap,
			Logger logger) {
		super(Category.Contacts,
				ENTRY_ID,
				contactResolver,
				uriMap,
				new IncludePropertyFilter(CONTACTS_PHONE_RESTORE_PROPERTIES),
				new IdentityUriBuilder(Contacts.Phones.CONTENT_URI),
				Contacts.Phones.CONTENT_URI,
				BaseColumns._ID);
		this.logger = logger;
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		ContentValuesResult result = super.OnContentValues(values);

		if (result == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;

		// A phone whose person was not restored in this run is skipped, so it does not point at a
		// missing or wrong person.
		if (getUriMap().uriExists(Contacts.People.CONTENT_URI,
				values.getAsString(Contacts.Phones.PERSON_ID))) {
			String newId = getUriMap().getNewId(Contacts.People.CONTENT_URI,
					values.getAsString(Contacts.Phones.PERSON_ID));

			logger.fine("Updated Phones.PERSON_ID from "
					+ values.getAsString(Contacts.Phones.PERSON_ID) + " to " + newId);

			// The old person id is replaced with the new one before the insert; the log message
			// names Phones.PERSON_ID.
			values.put(Contacts.Phones.PERSON_ID, newId);
		} else {
			return ContentValuesResult.Skip;
		}

		return ContentValuesResult.Process;
	}

	@Override
	public void preRestore() {
	}

}
