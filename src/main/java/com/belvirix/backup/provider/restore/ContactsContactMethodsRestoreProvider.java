/*
 * Restores contact-method rows for the legacy Contacts provider. Each row is kept only if its
 * person column maps to a restored person in the URI map. The person id is then rewritten to the
 * new one, and aux_data is removed unless the row's kind is 3. The injected logger records each id
 * change at fine level.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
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

public class ContactsContactMethodsRestoreProvider extends ContentRestoreProviderBase {
	public static final EntryType ENTRY_ID = EntryType.ContactsContactMethod;
	
	/**
	 * Columns passed to the include filter; person and kind must be present because
	 * OnContentValues reads both.
	 */
	private static final String[] CONTACTS_CONTACT_METHODS_RESTORE_PROPERTIES = { "_id", "person", "data", "isprimary", "kind", "aux_data", "type", "label" };

	private final Logger logger;

	@Inject
	public ContactsContactMethodsRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap, Logger logger) {
		super(Category.Contacts, ENTRY_ID, contactResolver, uriMap,
				new IncludePropertyFilter(CONTACTS_CONTACT_METHODS_RESTORE_PROPERTIES),
				new IdentityUriBuilder(Contacts.ContactMethods.CONTENT_URI),
				Contacts.ContactMethods.CONTENT_URI,
				"_id");
		
		this.logger = logger;
	}
	
	@Override
	public void preRestore() {
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		if (super.OnContentValues(contentValues) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;
		
	    // Rows whose person was not restored are skipped, because there is no new person id to
	    // attach them to.
	    if (getUriMap().uriExists(Contacts.People.CONTENT_URI, contentValues.getAsString(Contacts.ContactMethods.PERSON_ID))) {
	    	// update person id
	    	String newId = getUriMap().getNewId(Contacts.People.CONTENT_URI, contentValues.getAsString(Contacts.ContactMethods.PERSON_ID));
	    	// Logged before the put below, so the message shows the backed-up id next to the new
	    	// one.
	    	logger.fine("Updated Phones.PERSON_ID from " + contentValues.getAsString(Contacts.ContactMethods.PERSON_ID) + " to " + newId);
	    	contentValues.put(Contacts.ContactMethods.PERSON_ID, newId);

	    	int kind = contentValues.getAsInteger(Contacts.ContactMethods.KIND);
	    	// Only rows of kind 3 keep aux_data. For any other kind, for example 1 or 2, the
	    	// column is dropped before insertion.
	    	if (kind != 3) {
				logger.fine("Removing AUX_DATA");
	    		contentValues.remove(Contacts.ContactMethods.AUX_DATA);
	    	}
	    	
			return ContentValuesResult.Process;
		}
		
		return ContentValuesResult.Skip;
	}
}
