/*
 * Restores widget workspace rows into HtcLauncher.WidgetWorkspaces with _id as the id column. Its
 * support check also edits the index: when workspaces can be restored, the FileWallpaper entry
 * under SystemSettings is marked removed.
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

public class HtcLauncherWidgetWorkspacesRestoreProvider extends ContentRestoreProviderBase {

	public static final EntryType ENTRY_ID = EntryType.HtcLauncherWidgetWorkspaces;
	
	/**
	 * ancestor_id is copied as stored; nothing in this provider remaps it to a restored id.
	 */
	private static final String[] HTC_LAUNCHER_WIDGET_WORKSPACES_RESTORE_PROPERTIES = new String[] { 
		"_id", 
		"display_name",
	    "status",
	    "ancestor_id"
    };

	@Inject
	public HtcLauncherWidgetWorkspacesRestoreProvider(IContentResolver contentResolver, IContentUriMap uriMap) {
		super(Category.SystemSettings, ENTRY_ID, contentResolver, 
				uriMap, 
				new IncludePropertyFilter(HTC_LAUNCHER_WIDGET_WORKSPACES_RESTORE_PROPERTIES),
				new IdentityUriBuilder(HtcLauncher.WidgetWorkspaces.CONTENT_URI), 
				HtcLauncher.WidgetWorkspaces.CONTENT_URI, 
				"_id");
	}
	
    @Override
    public boolean isSupported(Index index) {
    	boolean isSupported = new ContentInsertSupported(getContentResolver(), HtcLauncher.WidgetWorkspaces.CONTENT_URI)
		.withValue("display_name", "dummy")
		.isSupported();
    	
    	// Workspaces carry their own wallpaper, so the plain wallpaper file entry is dropped
    	if (isSupported) {
    		index.setCategoryEntryItemRemoved(Category.SystemSettings, EntryType.FileWallpaper);
    	}
    	
    	return isSupported;
    }
}
