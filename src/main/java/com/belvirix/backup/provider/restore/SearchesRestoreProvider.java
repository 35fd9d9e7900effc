/*
 * Restores browser search history rows for the BookmarksSearches entry, in the Bookmarks category,
 * by configuring the generic content restore base with the searches URI, a column list and the _ID
 * key column.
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

public class SearchesRestoreProvider extends ContentRestoreProviderBase
{
  /**
   * Column list given to IncludePropertyFilter for restored rows: the row id, the search text and
   * its date.
   */
  private static final String[] SEARCHES_RESTORE_PROPERTIES = {
    Browser.SearchColumns._ID,
    Browser.SearchColumns.SEARCH,
    Browser.SearchColumns.DATE
  };

  /**
   * Key under which RestoreProviderModule binds this provider.
   */
  public static final EntryType ENTRY_ID = EntryType.BookmarksSearches;

  @Inject
  public SearchesRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap)
  {
      // Browser.SEARCHES_URI serves both as the identity URI builder's base and as the target
      // table, with _ID as the id column.
      super(Category.Bookmarks, ENTRY_ID, contactResolver, uriMap,
              new IncludePropertyFilter(SEARCHES_RESTORE_PROPERTIES),
              new IdentityUriBuilder(Browser.SEARCHES_URI),
              Browser.SEARCHES_URI, Browser.SearchColumns._ID);
  }
}
