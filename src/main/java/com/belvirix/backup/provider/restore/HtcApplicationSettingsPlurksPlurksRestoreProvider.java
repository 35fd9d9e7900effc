/*
 * Restores post rows into their content table and keeps each row's original "_id" instead of
 * letting the insert assign one. OnContentValues is replaced rather than extended: it records the
 * old id for the URI map but leaves it in the values. The inherited preRestore deletes at the
 * table URI before items are inserted. Support is tested by inserting a row with _id 10001 and
 * limited_to 0, then deleting where _id is "10001".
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
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.HtcApplicationSettings;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class HtcApplicationSettingsPlurksPlurksRestoreProvider extends
ContentRestoreProviderBase {
	
	private static final String[] PLURKS_PLURKS_RESTORE_PROPERTIES = new String[] {
		"_id",
		"pid",
		"response_seen",
		"qualifier",
		"response_count",
		"limited_to",
		"no_comments",
		"is_unreaded",
		"lang",
		"content_raw",
		"content",
		"user_id",
		"plurk_type",
		"posted",
		"owner_id",
		"avastar",
		"user_name",
		"nick_name",
		"qualifier_translated"
	};
	
	public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettingsPlurksPlurks;
	
	@Inject
	public HtcApplicationSettingsPlurksPlurksRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap, Logger logger) {
		super(Category.ApplicationSettings, ENTRY_ID, contactResolver, uriMap,
				new IncludePropertyFilter(PLURKS_PLURKS_RESTORE_PROPERTIES),
				new IdentityUriBuilder(HtcApplicationSettings.PlurksPlurks.CONTENT_URI), 
				HtcApplicationSettings.PlurksPlurks.CONTENT_URI, "_id");
	}
	
	@Override
	public boolean isSupported(Index index) {
		// The delete matches the probe row by the same id it was inserted with, written as a
		// string for the selection argument.
		return new ContentInsertSupported(this.getContentResolver(), HtcApplicationSettings.PlurksPlurks.CONTENT_URI)
			.withValue("_id", 10001l)
			.withValue("limited_to", 0)			
			.deleteWhere("_id=?", new String[] { "10001" })
			.isSupported();	
	}
		
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		// Does not call super, so "_id" stays in the values. For example, a row with "_id"="42"
		// keeps 42 in its insert values, and oldId becomes "42".
		if(this.idPropertyName != null) {
			// Remember the old ID but keep it in the values
			this.oldId = contentValues.getAsString(this.idPropertyName);
		}
		
		return ContentValuesResult.Process;
	}
}
