/*
 * Restores IM provider rows into ApplicationSettingsIM.Providers.CONTENT_URI on top of
 * ContentRestoreProviderBase. The constructor passes the ApplicationSettings category, the listed
 * columns as an IncludePropertyFilter, an IdentityUriBuilder over that URI and "_id" as the id
 * column. isSupported is decided by an insert probe that also names a delete, and OnContentValues
 * saves each row's id in the inherited oldId field.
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

public class ApplicationSettingsIMProvidersRestoreProvider extends ContentRestoreProviderBase {
	
	private final static String[] IM_PROVIDERS_RESTORE_PROPERTIES = new String[] { 
		"_id",
		"name",
		"fullname",
		"category",
		"signup_url"
	};
	
	public final static EntryType ENTRY_ID = EntryType.ApplicationSettingsImProviders;
	
	@Inject
	public ApplicationSettingsIMProvidersRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.ApplicationSettings,ENTRY_ID, 
				contentResolver, contentUriMap, new IncludePropertyFilter(IM_PROVIDERS_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(ApplicationSettingsIM.Providers.CONTENT_URI),
				ApplicationSettingsIM.Providers.CONTENT_URI,
				"_id");
	}
	
	@Override
	public boolean isSupported(Index index) {
		// Unlike the other IM probes, this one inserts with "_id" 10001 and gives deleteWhere the
		// selection "_id=?" with argument "10001". That string must equal the integer id for the
		// selection to match the probe row, so change both together.
		return new ContentInsertSupported(getContentResolver(), ApplicationSettingsIM.Providers.CONTENT_URI)
				.withValue("_id", 10001)
				.deleteWhere("_id=?", new String[] { "10001" } )
				.isSupported();
	}
	
	/* Remembers the source row id; every row is processed */
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		// With a null idPropertyName, oldId keeps its previous value. Otherwise getAsString
		// overwrites it, giving null if the row lacks the column.
		if (idPropertyName != null) {
			oldId = contentValues.getAsString(idPropertyName);
		}
		
		return ContentValuesResult.Process;
	}
	
}
