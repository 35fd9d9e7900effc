/*
 * Restores footprint category rows, made of keyword, name and icon_id, into their content table.
 * The id property is null, so rows keep no old id, and restoreItem adds nothing to the URI map and
 * sends no change notice. The inherited preRestore still deletes at the table URI first. Support
 * is decided by a test insert of placeholder values, followed by deleting rows whose keyword is
 * "dummy".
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

public class HtcApplicationSettingsFootprintsCategoryRestoreProvider extends
		ContentRestoreProviderBase {
	
	/**
	 * No id column is listed, which matches the null id property passed to the base.
	 */
	private static final String[] FOOTPRINTS_CATEGORY_RESTORE_PROPERTIES = new String[] {
		"keyword",
		"name",
		"icon_id"
	};
	
	public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettingsFootprintsCategory;
	
	@Inject
	public HtcApplicationSettingsFootprintsCategoryRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap, Logger logger) {
		super(Category.ApplicationSettings, ENTRY_ID, contactResolver, uriMap,
				new IncludePropertyFilter(FOOTPRINTS_CATEGORY_RESTORE_PROPERTIES),
				new IdentityUriBuilder(HtcApplicationSettings.FootprintCategory.CONTENT_URI),
				HtcApplicationSettings.FootprintCategory.CONTENT_URI, null);
	}
	
	@Override
	public boolean isSupported(Index index) {
		// The probe fills all three restored columns. The result of the whole insert-then-delete
		// check is returned, and the index is ignored.
		return new ContentInsertSupported(this.getContentResolver(), HtcApplicationSettings.FootprintCategory.CONTENT_URI)
			.withValue("name", "dummy")
			.withValue("keyword", "dummy")
			.withValue("icon_id", 2130837708l)
			.deleteWhere("keyword=?", new String[] { "dummy" }).isSupported();	
	}
}
