/*
 * Restores launcher favorites with _id as the id column, keeping the listed layout, intent and
 * icon columns. The content URI comes from LauncherFavorites.getContentUri with the resolver,
 * called twice in the constructor. Neither the support check nor per-row handling is overridden,
 * so both come from the base class.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;
import com.belvirix.content.LauncherFavorites;

public class LauncherFavoritesRestoreProvider extends ContentRestoreProviderBase {

	public static final EntryType ENTRY_ID = EntryType.LauncherFavorites;
	
	private static final String[] LAUNCHER_FAVORITES_RESTORE_PROPERTIES = new String[] { 
		"_id", 
		"title",
		"intent", 
		"container",
		"screen", 
		"cellX", 
		"cellY", 
		"spanX",
		"spanY", 
		"itemType", 
		"isShortcut", 
		"iconType", 
		"iconPackage", 
		"iconResource",
		"icon", 
		"appWidgetId",
		"uri",
		"displayMode"
    };

	/**
	 * Column set for reading a favorite's id, type, widget id and icon; the trailing comments give
	 * each column's index in a cursor built from this projection.
	 */
	static final String[] BIND_PROJECTION = new String[] {
        "_id",          // 0
        "itemType",     // 1
        "appWidgetId",  // 2
        "icon"          // 3
    };
	
	@Inject
	public LauncherFavoritesRestoreProvider(IContentResolver contentResolver, IContentUriMap uriMap) {
		super(Category.SystemSettings, ENTRY_ID, contentResolver, 
				uriMap, 
				new IncludePropertyFilter(LAUNCHER_FAVORITES_RESTORE_PROPERTIES),
				new IdentityUriBuilder(LauncherFavorites.getContentUri(contentResolver)), 
				LauncherFavorites.getContentUri(contentResolver), 
				"_id");
	}
}
