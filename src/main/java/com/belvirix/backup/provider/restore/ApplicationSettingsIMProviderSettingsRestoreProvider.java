/*
 * Restores IM provider-setting rows into ApplicationSettingsIM.ProviderSettings.CONTENT_URI on top
 * of ContentRestoreProviderBase. The constructor passes the ApplicationSettings category, the
 * listed columns as an IncludePropertyFilter, an IdentityUriBuilder over that URI and "_id" as the
 * id column. Three hooks are overridden: preRestore deletes from the target URI, isSupported runs
 * an insert probe, and OnContentValues saves each row's id in the inherited oldId field.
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
import com.belvirix.content.ContentDelete;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class ApplicationSettingsIMProviderSettingsRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_PROVIDER_SETTINGS_RESTORE_PROPERTIES = new String[] { 
		"_id",
		"provider",
		"name",
		"value"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImProviderSettings;
	
	@Inject
	public ApplicationSettingsIMProviderSettingsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings, ENTRY_ID, 
				contentResolver, contentUriMap, 
				new IncludePropertyFilter(IM_PROVIDER_SETTINGS_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.ProviderSettings.CONTENT_URI),
				ApplicationSettingsIM.ProviderSettings.CONTENT_URI,
			"_id");
	}
	
	@Override
	public void preRestore() {
		// Uses ContentDelete.deleteContentUri, not the IgnoreUnsupported variant that the
		// blocked-contacts and providers-account restores call. The arguments are the inherited
		// resolver, target URI and id column name.
		ContentDelete.deleteContentUri(contentResolver, contentUri, idPropertyName);
	}
	
	@Override
	public boolean isSupported(Index index) {
		// The probe runs when the index is loaded, before preRestore empties the table, so it uses
		// "_id" 9999 rather than an id a setting may already hold.
		return new ContentInsertSupported(getContentResolver(), ApplicationSettingsIM.ProviderSettings.CONTENT_URI)
				.withValue("_id", 9999).isSupported();
	}
	
	/* Remembers the source row id; every row is processed */
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		// When idPropertyName is null, oldId is left unchanged. Otherwise it is overwritten from
		// the current row, or set to null if the row has no such column.
		if (idPropertyName != null) {
			oldId = contentValues.getAsString(idPropertyName);
		}
		
		return ContentValuesResult.Process;
	}
	
}
