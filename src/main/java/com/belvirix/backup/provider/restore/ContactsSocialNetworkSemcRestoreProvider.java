/*
 * Restores social-network link rows into a contacts extra table and rewrites each row's "cid" to
 * the new id of the restored person. The base class removes and remembers "_id" and records the
 * old-to-new URI. This class adds a lookup in the shared URI map under the People URI. People must
 * therefore be restored and mapped before these rows, or every row is skipped. Rows already in the
 * table are kept, because preRestore does nothing here.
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

public class ContactsSocialNetworkSemcRestoreProvider extends ContentRestoreProviderBase {
	
	/**
	 * These are the columns kept by the include filter. "_id" is also the id property named to the
	 * base, which reads and removes it.
	 */
	private static final String[] CONTACTS_SOCIAL_NETWORK_SEMC_RESTORE_PROPERTIES = new String[] {
		"_id",
		"sid",
		"sns",
		"cid"
	};
	
	public static final EntryType ENTRY_ID = EntryType.ContactsSocialNetworkSemc;
	/**
	 * Injected logger used for the "cid" rewrite message, separate from the base class's static
	 * logger.
	 */
	private final Logger logger;
	
	@Inject
	public ContactsSocialNetworkSemcRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap, Logger logger) {
		super(Category.Contacts, ENTRY_ID, contactResolver, uriMap,
				new IncludePropertyFilter(CONTACTS_SOCIAL_NETWORK_SEMC_RESTORE_PROPERTIES),
				new IdentityUriBuilder(ContactsExtra.SocialNetworkSemc.CONTENT_URI), 
				ContactsExtra.SocialNetworkSemc.CONTENT_URI,
				"_id");
		
		this.logger = logger;
	}
	
	@Override
	public void preRestore() {
		// No contacts should be deleted
	} 
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		// The base call runs first, so "_id" is saved as oldId and removed before "cid" is
		// touched. A Skip from the base is passed on unchanged.
		if (super.OnContentValues(contentValues) == ContentValuesResult.Skip) {
			return ContentValuesResult.Skip;
		}
		
		// For example, a row with cid "12" whose person was restored as id 57 has a mapping, so
		// cid becomes "57". A row whose cid has no mapping returns Skip and is not processed.
		if(this.getUriMap().uriExists(Contacts.People.CONTENT_URI, contentValues.getAsString("cid"))) {
			String newPersonId = this.getUriMap().getNewId(Contacts.People.CONTENT_URI, contentValues.getAsString("cid"));
			
			logger.fine("Updated SocialNetworkSemc.PERSON_ID from " + contentValues.getAsString("cid") + " to " + newPersonId);
			contentValues.put("cid", newPersonId);
		} else {
			
			return ContentValuesResult.Skip;
		}
		
		return ContentValuesResult.Process;
	}
}
