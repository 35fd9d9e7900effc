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
 * Restores organizations and points each one at the person id assigned when that person was
 * restored.
 */
public class ContactsOrganizationsRestoreProvider extends ContentRestoreProviderBase {
	private static final String[] CONTACTS_ORGANIZATION_RESTORE_PROPERTIES = new String[] {
		BaseColumns._ID,
		Contacts.Organizations.PERSON_ID,
		Contacts.Organizations.TITLE,
		Contacts.Organizations.COMPANY,
		Contacts.Organizations.ISPRIMARY,
		Contacts.Organizations.TYPE,
		Contacts.Organizations.LABEL
		};

	public static final EntryType ENTRY_ID = EntryType.ContactsOrganization;
	private final Logger logger;

	@Inject
	public ContactsOrganizationsRestoreProvider(
			IContentResolver contactResolver,
			IContentUriMap uriMap,
			Logger logger) {
		super(Category.Contacts,
				ENTRY_ID,
				contactResolver,
				uriMap,
				new IncludePropertyFilter(CONTACTS_ORGANIZATION_RESTORE_PROPERTIES),
				new IdentityUriBuilder(Contacts.Organizations.CONTENT_URI),
				Contacts.Organizations.CONTENT_URI, BaseColumns._ID);
		this.logger = logger;
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		ContentValuesResult result = super.OnContentValues(values);

		if (result == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;

		// The person must have been restored in this run; otherwise the organization is skipped,
		// so it is never linked to the wrong or a missing person.
		if (getUriMap().uriExists(Contacts.People.CONTENT_URI,
				values.getAsString(Contacts.Organizations.PERSON_ID))) {
			String newId = getUriMap().getNewId(Contacts.People.CONTENT_URI,
					values.getAsString(Contacts.Organizations.PERSON_ID));

			logger.fine("Updated Phones.PERSON_ID from "
					+ values.getAsString(Contacts.Organizations.PERSON_ID) + " to " + newId);

			// The old person id is replaced with the new one, for example backed-up person 12
			// restored as 40 gives PERSON_ID 40.
			values.put(Contacts.Organizations.PERSON_ID, newId);
		} else {
			return ContentValuesResult.Skip;
		}

		return ContentValuesResult.Process;
	}

	@Override
	public void preRestore() {
	}

}
