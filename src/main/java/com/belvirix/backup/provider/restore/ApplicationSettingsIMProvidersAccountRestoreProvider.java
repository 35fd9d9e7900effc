/*
 * Restores IM provider-account rows into ApplicationSettingsIM.ProvidersAccount.CONTENT_URI
 * through ContentRestoreProviderBase. The constructor passes the ApplicationSettings category, the
 * listed columns as an IncludePropertyFilter, an IdentityUriBuilder over that URI and "_id" as the
 * id column. Its one override, preRestore, passes the inherited resolver, target URI and id column
 * name to ContentDelete.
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

public class ApplicationSettingsIMProvidersAccountRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_PROVIDERS_ACCOUNT_RESTORE_PROPERTIES = new String[] {
		"_id", 
		"account_connStatus", 
		"account_username", 
		"account_pw",
		"fullname",
		"name",
		"account_locked",
		"account_id",
		"category",
		"account_presenceStatus"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImProvidersAccount;
	
	@Inject
	public ApplicationSettingsIMProvidersAccountRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings,ENTRY_ID, 
				contentResolver, contentUriMap, 
				new IncludePropertyFilter(IM_PROVIDERS_ACCOUNT_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.ProvidersAccount.CONTENT_URI),
				ApplicationSettingsIM.ProvidersAccount.CONTENT_URI,
			"_id");
	}
	
	@Override
	public void preRestore() {
		// Calls the IgnoreUnsupported delete variant, as the blocked-contacts restore does.
		// Provider settings use plain deleteContentUri.
		ContentDelete.deleteContentUriIgnoreUnsupported(contentResolver, contentUri, idPropertyName);
	}
	
}
