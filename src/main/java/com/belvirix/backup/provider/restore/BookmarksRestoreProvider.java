/*
 * Restores browser bookmarks into Browser.BOOKMARKS_URI by configuring ContentRestoreProviderBase.
 * It passes the Bookmarks category, an IncludePropertyFilter of Android Browser.BookmarkColumns
 * names, an IdentityUriBuilder over the same URI and BookmarkColumns._ID as the id column. No hook
 * is overridden.
 */
package com.belvirix.backup.provider.restore;

import android.provider.Browser;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class BookmarksRestoreProvider extends ContentRestoreProviderBase {
	
	/**
	 * The names come from android.provider.Browser.BookmarkColumns constants rather than string
	 * literals. BOOKMARK is among them, so that column is listed alongside URL and TITLE.
	 */
	private final static String[] BOOKMARKS_RESTORE_PROPERTIES = new String[] { 
		Browser.BookmarkColumns._ID, 
		Browser.BookmarkColumns.CREATED, 
		Browser.BookmarkColumns.DATE, 
		Browser.BookmarkColumns.FAVICON, 
		Browser.BookmarkColumns.TITLE, 
		Browser.BookmarkColumns.URL, 
		Browser.BookmarkColumns.VISITS, 
		Browser.BookmarkColumns.BOOKMARK };
	
	public final static EntryType ENTRY_ID = EntryType.Bookmarks;	
	
	@Inject
	public BookmarksRestoreProvider(IContentResolver contactResolver, IContentUriMap contentUriMap) {
		super(Category.Bookmarks,ENTRY_ID, 
				contactResolver, contentUriMap, new IncludePropertyFilter(BOOKMARKS_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(Browser.BOOKMARKS_URI),				
				Browser.BOOKMARKS_URI,
				Browser.BookmarkColumns._ID);
	}
}
