package com.belvirix.backup.provider.restore;

import android.provider.BaseColumns;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ContactsExtra;
import com.belvirix.content.ContentDelete;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

/**
 * Restores the my-contact-card rows under the Contacts category.
 */
public class ContactsMyContactCardRestoreProvider extends ContentRestoreProviderBase {
	private static final String[] CONTACTS_MY_CONTACT_CARD_RESTORE_PROPERTIES = new String[] {
		BaseColumns._ID,
		"blobdata",
		"data2",
		"type",
		"subtype"
		};

	public static final EntryType ENTRY_ID = EntryType.ContactsMyContactCard;

	@Inject
	public ContactsMyContactCardRestoreProvider(
			IContentResolver contactResolver,
			IContentUriMap uriMap,
			Logger logger) {
		super(Category.Contacts,
				ENTRY_ID, contactResolver,
				uriMap,
				new IncludePropertyFilter(CONTACTS_MY_CONTACT_CARD_RESTORE_PROPERTIES),
				new IdentityUriBuilder(ContactsExtra.MyContactCard.CONTENT_URI),
				ContactsExtra.MyContactCard.CONTENT_URI, BaseColumns._ID);
	}

	@Override
	public void preRestore() {
		// Existing card rows are cleared first so that the restore replaces them; a device that
		// does not support this URI is ignored rather than failing.
		ContentDelete.deleteContentUriIgnoreUnsupported(this.contentResolver,
				ContactsExtra.MyContactCard.CONTENT_URI, BaseColumns._ID);
	}

}
