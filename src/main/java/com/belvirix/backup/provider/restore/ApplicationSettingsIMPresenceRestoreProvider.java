/*
 * Restores IM presence rows into ApplicationSettingsIM.Presence.CONTENT_URI through
 * ContentRestoreProviderBase. The constructor passes the ApplicationSettings category, the listed
 * columns as an IncludePropertyFilter, an IdentityUriBuilder over that URI and "_id" as the id
 * column. The only override is isSupported, which bases support on an insert probe.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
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

public class ApplicationSettingsIMPresenceRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_PRESENCE_RESTORE_PROPERTIES = new String[] {
		"_id", 
		"contact_id",
		"jid_resource",
		"client_type",
		"priority", 
		"mode", 
		"status"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImPresence;
	
	@Inject
	public ApplicationSettingsIMPresenceRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings,ENTRY_ID, 
				contentResolver, contentUriMap, new IncludePropertyFilter(IM_PRESENCE_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.Presence.CONTENT_URI),
				ApplicationSettingsIM.Presence.CONTENT_URI,
				"_id");
	}
	
	@Override
	public boolean isSupported(Index index) {
		// The Index argument is unused, and the result comes from the ContentInsertSupported probe
		// on the presence URI with "_id" 9999. The accounts and contacts restores use the same
		// probe value.
		return new ContentInsertSupported(getContentResolver(), ApplicationSettingsIM.Presence.CONTENT_URI)
				.withValue("_id", 9999).isSupported();
	}
	
}
