/*
 * Restores IM session-cookie rows into ApplicationSettingsIM.SessionCookies.CONTENT_URI only by
 * configuring ContentRestoreProviderBase. It passes the ApplicationSettings category, this entry
 * type, the listed columns as an IncludePropertyFilter, an IdentityUriBuilder over the same URI
 * and "_id" as the id column. Nothing is overridden, so the support check, the pre-restore step
 * and row handling are the base class's.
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

public class ApplicationSettingsIMSessionCookiesRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_SESSION_COOKIES_RESTORE_PROPERTIES = new String[] { 
		"_id",
		"provider",
		"account",
		"name",
		"value"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImSessionCookies;
	
	@Inject
	public ApplicationSettingsIMSessionCookiesRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings,ENTRY_ID, 
				contentResolver, contentUriMap, 
				new IncludePropertyFilter(IM_SESSION_COOKIES_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.SessionCookies.CONTENT_URI),
				ApplicationSettingsIM.SessionCookies.CONTENT_URI,
			"_id");
	}
	
}
