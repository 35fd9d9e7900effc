/*
 * Restores rows of the contacts event map into its ContactsExtra content URI. After the base class
 * check, a row is kept only when its person id is in the URI map of restored people. That column
 * is then rewritten to the mapped id; all other rows are skipped.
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
import com.belvirix.content.ContactsExtra;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class ContactsEventMapRestoreProvider extends ContentRestoreProviderBase {
	public static final EntryType ENTRY_ID = EntryType.ContactsEventMap;
	
	/**
	 * Columns passed to the include filter; person must be present for the lookup in
	 * OnContentValues.
	 */
	private static final String[] CONTACTS_EVENT_MAP_RESTORE_PROPERTIES = { "_id", "person", "type", "event_id", "start_time", "checked", "source" };

	private final Logger logger;

	@Inject
	public ContactsEventMapRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap, Logger logger) {
		super(Category.Contacts, ENTRY_ID, contactResolver, uriMap,
				new IncludePropertyFilter(CONTACTS_EVENT_MAP_RESTORE_PROPERTIES),
				new IdentityUriBuilder(ContactsExtra.EventsMap.CONTENT_URI),
				ContactsExtra.EventsMap.CONTENT_URI,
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
		
	    // Unlike the contact-method provider, this reads the raw person column name directly.
	    if (getUriMap().uriExists(Contacts.People.CONTENT_URI, contentValues.getAsString("person"))) {
	    	// update person id
	    	String newId = getUriMap().getNewId(Contacts.People.CONTENT_URI, contentValues.getAsString("person"));
	    	// The log reads the person column before the put, so it shows the old id followed by
	    	// the new one.
	    	logger.fine("Updated Phones.PERSON_ID from " + contentValues.getAsString("person") + " to " + newId);
	    	contentValues.put("person", newId);
			
			return ContentValuesResult.Process;
		}
		
		return ContentValuesResult.Skip;
	}
}
