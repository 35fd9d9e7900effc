/*
 * Backs up browser bookmarks and saved searches from the two Browser content URIs under the
 * bookmarks category. The bookmarks URI shares the provider's own entry type.
 */
package com.belvirix.backup.provider.backup;

import android.provider.Browser;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class BookmarksBackupProvider extends ContentBackupProviderBase {

	public static final EntryType ENTRY_ID = EntryType.Bookmarks;
	
	public static final ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[] {			
		    new ContentUriBackupDefinition(Browser.BOOKMARKS_URI, EntryType.Bookmarks),
		    new ContentUriBackupDefinition(Browser.SEARCHES_URI, EntryType.BookmarksSearches)};
	
	@Inject
	public BookmarksBackupProvider(IContentResolver contentResolver){
		super(Category.Bookmarks, 
				ENTRY_ID,
				contentResolver,
				CONTENT_URI_ENTRY_TYPE_MAP);
		// Turns off the base's placeholder entry for this provider, as the call-log provider also
		// does.
		this.setCreatePlaceholderEntry(false);
	}
	
}
