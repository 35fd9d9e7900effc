/*
 * Restores IM chat rows into ApplicationSettingsIM.Chats.CONTENT_URI only by configuring
 * ContentRestoreProviderBase. It passes the ApplicationSettings category, this entry type, the
 * listed columns as an IncludePropertyFilter, an IdentityUriBuilder over the same URI and "_id" as
 * the id column. No hook is overridden, so the support check and row handling come from the base
 * class.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.ApplicationSettingsIM;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class ApplicationSettingsIMChatsRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_CHATS_RESTORE_PROPERTIES = new String[] {
		"_id",
		"contact_id",
		"jid_resource",
		"groupchat",
		"last_unread_message",
		"last_message_date",
		"unsent_composed_message",
		"shortcut"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImChats;
	
	@Inject
	public ApplicationSettingsIMChatsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings, ENTRY_ID, 
				contentResolver, contentUriMap,
				new IncludePropertyFilter(IM_CHATS_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.Chats.CONTENT_URI),
				ApplicationSettingsIM.Chats.CONTENT_URI, 
			"_id");
	}
	
}
