/*
 * Restores IM contact rows into ApplicationSettingsIM.Contacts.CONTENT_URI on top of
 * ContentRestoreProviderBase. The constructor passes the ApplicationSettings category, the listed
 * columns as an IncludePropertyFilter, an IdentityUriBuilder over the same URI and "_id" as the id
 * column. It also overrides isSupported, which runs an insert probe on that URI, and
 * OnContentValues, which saves each incoming row's id in the inherited oldId field.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.ApplicationSettingsIM;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class ApplicationSettingsIMContactsRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_CONTACTS_RESTORE_PROPERTIES = new String[] {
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
		"chats_contact_id",
		"rejected"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImContacts;
	
	@Inject
	public ApplicationSettingsIMContactsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings,ENTRY_ID, 
				contentResolver, contentUriMap, new IncludePropertyFilter(IM_CONTACTS_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.Contacts.CONTENT_URI),
				ApplicationSettingsIM.Contacts.CONTENT_URI,
				"_id");
	}
	
	/**
	 * The Index parameter is ignored, so the answer depends only on the probe run against the
	 * contacts URI at call time.
	 */
	@Override
	public boolean isSupported(Index index) {
		// The insert probe uses "_id" 9999, as the accounts probe does, so that a row already in the
		// table doesn't make the insert fail.
		return new ContentInsertSupported(getContentResolver(), ApplicationSettingsIM.Contacts.CONTENT_URI)
				.withValue("_id", 9999).isSupported();
	}
	
	/* Remembers the source row id; every row is processed */
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		// idPropertyName is the inherited id column name. When it is null, nothing is read and
		// oldId keeps whatever the previous row left there.
		if (idPropertyName != null) {
			// getAsString yields null if the row lacks the id column. Each call overwrites oldId,
			// so only the latest row's id is kept.
			oldId = contentValues.getAsString(idPropertyName);
		}
		
		return ContentValuesResult.Process;
	}
	
}
