/*
 * Restores widget item type rows into HtcLauncher.WidgetItemTypes, keeping _id, item_type,
 * package_name and widget_name, with _id as the id column given to the base class.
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
import com.belvirix.content.HtcLauncher;
import com.belvirix.content.IContentResolver;

public class HtcLauncherWidgetItemTypesRestoreProvider extends ContentRestoreProviderBase {

	public static final EntryType ENTRY_ID = EntryType.HtcLauncherWidgetItemTypes;
	
	private static final String[] HTC_LAUNCHER_WIDGET_ITEM_TYPES_RESTORE_PROPERTIES = new String[] { 
		"_id", 
		"item_type",
		"package_name",
		"widget_name"
    };

	@Inject
	public HtcLauncherWidgetItemTypesRestoreProvider(IContentResolver contentResolver, IContentUriMap uriMap) {
		// Uses Category.SystemSettings, whereas the Plurks and tweet account providers use
		// Category.ApplicationSettings.
		super(Category.SystemSettings, ENTRY_ID, contentResolver, 
				uriMap, 
				new IncludePropertyFilter(HTC_LAUNCHER_WIDGET_ITEM_TYPES_RESTORE_PROPERTIES),
				new IdentityUriBuilder(HtcLauncher.WidgetItemTypes.CONTENT_URI), 
				HtcLauncher.WidgetItemTypes.CONTENT_URI, 
				"_id");
	}
	
    @Override
    public boolean isSupported(Index index) {
    	// Support is decided by whether a row holding only a placeholder package_name can be
    	// inserted.
    	return new ContentInsertSupported(getContentResolver(), HtcLauncher.WidgetItemTypes.CONTENT_URI)
		.withValue("package_name", "dummy")
		.isSupported();
    }
}
