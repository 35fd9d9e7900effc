package com.belvirix.backup.provider.restore;

import com.belvirix.backup.imagefile.EntryType;

/**
 * Only holds the entry type for the contacts entries.
 */
public class ContactsRestoreProvider {
	public static final EntryType ENTRY_ID = EntryType.Contacts;
}
