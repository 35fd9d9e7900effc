/*
 * Restores key/value preference rows into HtcApplicationSettings.PlurksPrefs. The base class
 * receives the columns to keep, an identity URI builder and a null id column, so rows are not
 * matched by id. isSupported tries a sample key/value insert, and preRestore clears the rows at
 * the content URI before any restored row is written.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.ContentDelete;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.HtcApplicationSettings;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class HtcApplicationSettingsPlurksPrefsRestoreProvider extends ContentRestoreProviderBase {

	/**
	 * Only the key and value columns are handed to the include filter for each restored row.
	 */
	private static final String[] PLURKS_PREFS_RESTORE_PROPERTIES = new String[] { "key",
		"value" };

    public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettingsPlurksPrefs;

    @Inject
    public HtcApplicationSettingsPlurksPrefsRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap,
    		Logger logger) {
        // The final null is the id column name; preRestore later passes this same null to the
        // delete call.
        super(Category.ApplicationSettings, ENTRY_ID, contactResolver, uriMap, new IncludePropertyFilter(PLURKS_PREFS_RESTORE_PROPERTIES),
                new IdentityUriBuilder(HtcApplicationSettings.PlurksPrefs.CONTENT_URI), HtcApplicationSettings.PlurksPrefs.CONTENT_URI, null);
    }
    
    @Override
    public boolean isSupported(Index index) {
    	// The probe row is the key enableFullNames with the boolean value true; a refused insert
    	// makes the entry unsupported.
    	return new ContentInsertSupported(getContentResolver(), HtcApplicationSettings.PlurksPrefs.CONTENT_URI)
		.withValue("key", "enableFullNames")
		.withValue("value", true)
		.isSupported();
    }
    
    @Override
    public void preRestore() {
    	ContentDelete.deleteContentUriIgnoreUnsupported(contentResolver, contentUri, idPropertyName);
    }
}
