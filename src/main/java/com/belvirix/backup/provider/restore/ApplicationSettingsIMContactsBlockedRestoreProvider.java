/*
 * Restores blocked IM contact rows into ApplicationSettingsIM.ContactsBlocked.CONTENT_URI through
 * ContentRestoreProviderBase. The constructor passes the ApplicationSettings category, the listed
 * columns as an IncludePropertyFilter, an IdentityUriBuilder over that URI and "_id" as the id
 * column. The one hook it overrides, preRestore, hands the inherited resolver, target URI and id
 * column name to ContentDelete.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ApplicationSettingsIM;
import com.belvirix.content.ContentDelete;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class ApplicationSettingsIMContactsBlockedRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_CONTACTS_BLOCKED_RESTORE_PROPERTIES = new String[] {
		"_id",
		"last_unread_message",
		"shortcut",
		"jid_resource",
		"avatars_data",
		"qc",
		"username",
		"groupchat",
		"contact_id",
		"contactList",
		"mode",
		"unsent_composed_message",
		"account",
		"nickname",
		"client_type",
		"subscriptionStatus",
		"last_message_date",
		"provider",
		"status",
		"avatars_hash",
		"subscriptionType",
		"type",
		"chat_contact_id",
		"rejected"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImContactsBlocked;
	
	@Inject
	public ApplicationSettingsIMContactsBlockedRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings, ENTRY_ID, 
				contentResolver, contentUriMap, new IncludePropertyFilter(IM_CONTACTS_BLOCKED_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.ContactsBlocked.CONTENT_URI),
				ApplicationSettingsIM.ContactsBlocked.CONTENT_URI,
			"_id");
	}
	
	@Override
	public void preRestore() {
		// This calls deleteContentUriIgnoreUnsupported, as the providers-account restore does,
		// whereas the provider-settings restore calls plain deleteContentUri. All three arguments
		// are fields inherited from ContentRestoreProviderBase.
		ContentDelete.deleteContentUriIgnoreUnsupported(contentResolver, contentUri, idPropertyName);
	}
	
}
