/*
 * Restores IM account rows into ApplicationSettingsIM.Accounts.CONTENT_URI on top of
 * ContentRestoreProviderBase. The constructor passes the ApplicationSettings category, the listed
 * columns as an IncludePropertyFilter, an IdentityUriBuilder over the same URI and "_id" as the id
 * column. Two hooks are overridden: isSupported probes that URI with an insert, and
 * OnContentValues saves each incoming row's id in the inherited oldId field before letting the row
 * through.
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

public class ApplicationSettingsIMAccountsRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_ACCOUNTS_RESTORE_PROPERTIES = new String[] { 
		"_id", 
		"name", 
		"provider",
		"username", 
		"pw",
		"active", 
		"locked",
		"keep_signed_in",
		"last_login_state"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImAccounts;
	
	@Inject
	public ApplicationSettingsIMAccountsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings,ENTRY_ID, 
				contentResolver, contentUriMap, new IncludePropertyFilter(IM_ACCOUNTS_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.Accounts.CONTENT_URI),
				ApplicationSettingsIM.Accounts.CONTENT_URI,
			"_id");
	}
	
	@Override
	public boolean isSupported(Index index) {
		// The Index argument is not read, so support depends only on a ContentInsertSupported
		// probe of the accounts URI with "_id" 9999. The providers table instead probes with 10001
		// and adds a delete.
		return new ContentInsertSupported(getContentResolver(), ApplicationSettingsIM.Accounts.CONTENT_URI)
				.withValue("_id", 9999).isSupported();
	}
	
	/* Remembers the source row id; every row is processed */
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		if (idPropertyName != null) {
			// ContentValues.getAsString returns null when the row has no such column. Each call
			// overwrites oldId, so it holds only the latest row's id.
			oldId = contentValues.getAsString(idPropertyName);
		}
		
		return ContentValuesResult.Process;
	}
	
}
