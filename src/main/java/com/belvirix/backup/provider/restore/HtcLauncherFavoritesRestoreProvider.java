/*
 * Restores favorites into HtcLauncher.Favorites, keeping the listed columns with _id as the id
 * column. Each row first goes through the base per-row handling, then its workspace_id is
 * rewritten from the backed-up workspace id to the id that workspace received on restore, read
 * from the shared URI map. Rows whose workspace is not in that map are skipped, so widget
 * workspaces have to be restored before favorites for any favorite to be kept.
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
import com.belvirix.content.HtcLauncher;
import com.belvirix.content.IContentResolver;

public class HtcLauncherFavoritesRestoreProvider extends ContentRestoreProviderBase {

	public static final EntryType ENTRY_ID = EntryType.HtcLauncherFavourites;
	
	private static final String[] HTC_LAUNCHER_FAVORITES_RESTORE_PROPERTIES = new String[] { 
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
		"appWidgetId",
		"isShortcut", 
		"iconType", 
		"iconPackage", 
		"iconResource",
		"icon", 
		"props",
		"workspace_id",
		"orig_id",
		"uri",
		"displayMode"
    };

	@Inject
	public HtcLauncherFavoritesRestoreProvider(IContentResolver contentResolver, IContentUriMap uriMap) {
		super(Category.SystemSettings, ENTRY_ID, contentResolver, 
				uriMap, 
				new IncludePropertyFilter(HTC_LAUNCHER_FAVORITES_RESTORE_PROPERTIES),
				new IdentityUriBuilder(HtcLauncher.Favorites.CONTENT_URI), 
				HtcLauncher.Favorites.CONTENT_URI,
				"_id");
	}
	
    @Override
    public boolean isSupported(Index index) {
    	// Support needs only an insert with a placeholder title to succeed.
    	return new ContentInsertSupported(getContentResolver(), HtcLauncher.Favorites.CONTENT_URI)
		.withValue("title", "dummy")
		.isSupported();
    }
    
    @Override
    public ContentValuesResult OnContentValues(ContentValues contentValues) {
        // Do base processing
        if (super.OnContentValues(contentValues) == ContentValuesResult.Skip)
        {
            return ContentValuesResult.Skip;
        }

        // Remap the workspace to its restored id; skip favorites whose workspace was not restored
        if (getUriMap().uriExists(HtcLauncher.WidgetWorkspaces.CONTENT_URI, contentValues.getAsString("workspace_id")))
        {
            String newId = getUriMap().getNewId(HtcLauncher.WidgetWorkspaces.CONTENT_URI, contentValues.getAsString("workspace_id"));

            contentValues.put("workspace_id", newId);

            return ContentValuesResult.Process;
        }
        else
        {
            return ContentValuesResult.Skip;
        }
    }
}
