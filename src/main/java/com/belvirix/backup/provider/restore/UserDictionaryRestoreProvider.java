/*
 * Restores user dictionary words into UserDictionary.Words.CONTENT_URI through
 * ContentRestoreProviderBase, filed under the SystemSettings category. Only the listed word
 * columns are kept, and _ID also serves as the id column.
 */
package com.belvirix.backup.provider.restore;

import android.provider.UserDictionary;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class UserDictionaryRestoreProvider extends ContentRestoreProviderBase {
    public static final EntryType ENTRY_ID = EntryType.UserDictionary;

    /**
     * Columns passed to the IncludePropertyFilter: id, word, frequency, locale and app id.
     */
    private static final String[] USER_DICTIONARY_RESTORE_PROPERTIES = new String[] {
    	UserDictionary.Words._ID, UserDictionary.Words.WORD, UserDictionary.Words.FREQUENCY, UserDictionary.Words.LOCALE, UserDictionary.Words.APP_ID
    };
    
    @Inject
    public UserDictionaryRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap) {
        super(Category.SystemSettings, ENTRY_ID, contentResolver, contentUriMap,
            new IncludePropertyFilter(USER_DICTIONARY_RESTORE_PROPERTIES),
            new IdentityUriBuilder(UserDictionary.Words.CONTENT_URI),
            UserDictionary.Words.CONTENT_URI,
            UserDictionary.Words._ID);
    }
}
