/*
 * Restores IM message rows into ApplicationSettingsIM.Messages.CONTENT_URI only by configuring
 * ContentRestoreProviderBase. It passes the ApplicationSettings category, this entry type, the
 * listed columns as an IncludePropertyFilter, an IdentityUriBuilder over the same URI and "_id" as
 * the id column. No hook is overridden, so the support check and row handling are the base
 * class's.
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

public class ApplicationSettingsIMMessagesRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_MESSAGES_RESTORE_PROPERTIES = new String[] {
		"_id", 
		"packet_id", 
		"contact",
		"provider",
		"account", 
		"body",
		"date",
		"type",
		"err_code",
		"err_msg"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImMessages;
	
	@Inject
	public ApplicationSettingsIMMessagesRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings, ENTRY_ID, 
				contentResolver, contentUriMap,
				new IncludePropertyFilter(IM_MESSAGES_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.Messages.CONTENT_URI),
				ApplicationSettingsIM.Messages.CONTENT_URI, 
			"_id");
	}
	
}
