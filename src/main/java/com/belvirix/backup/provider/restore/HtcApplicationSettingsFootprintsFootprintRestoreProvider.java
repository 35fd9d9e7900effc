/*
 * Restores footprint rows, twenty columns including "_id", into their content table. The base
 * takes "_id" out of each row, keeps it as the old id and maps it to the inserted URI in the
 * shared URI map. Support is decided by the same insert-and-delete probe on the footprint category
 * table that the category provider uses.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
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

public class HtcApplicationSettingsFootprintsFootprintRestoreProvider extends
		ContentRestoreProviderBase {
	
	/**
	 * Includes "_id", which is also the id property passed to the base, so it is captured and then
	 * removed before insertion.
	 */
	private static final String[] FOOTPRINTS_FOOTPRINT_RESTORE_PROPERTIES = new String[] {
		"_id",
		"name",
		"tel",
		"addr",
		"comment",
		"category",
		"create_time",
		"latitude",
		"longitude",
		"site",
		"rate",
		"drawable_id",
		"version",
		"audio_path",
		"pic_path",
		"accuracy",
		"pic_name",
		"audio_name",
		"audio_length",
		"short_date"
	};
	
	public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettingsFootprintsFootPrint;
	
	@Inject
	public HtcApplicationSettingsFootprintsFootprintRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap, Logger logger) {
		super(Category.ApplicationSettings, ENTRY_ID, contactResolver, uriMap,
				new IncludePropertyFilter(FOOTPRINTS_FOOTPRINT_RESTORE_PROPERTIES),
				new IdentityUriBuilder(HtcApplicationSettings.FootprintFootprint.CONTENT_URI), 
				HtcApplicationSettings.FootprintFootprint.CONTENT_URI, "_id");		
	}
	
	@Override
	public boolean isSupported(Index index) {
		// The probe values are the category table's columns, name, keyword and icon_id, because
		// the insert targets that table's URI.
		return new ContentInsertSupported(this.getContentResolver(), HtcApplicationSettings.FootprintCategory.CONTENT_URI)
			.withValue("name", "dummy")
			.withValue("keyword", "dummy")
			.withValue("icon_id", 2130837708l)
			.deleteWhere("keyword=?", new String[] { "dummy" }).isSupported();
	}
}
