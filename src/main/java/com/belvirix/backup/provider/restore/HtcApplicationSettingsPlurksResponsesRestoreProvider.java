/*
 * Restores response rows into HtcApplicationSettings.PlurksResponses, keeping the listed columns
 * and giving _id to the base class as the id column. Support is judged by one probe insert.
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

public class HtcApplicationSettingsPlurksResponsesRestoreProvider extends ContentRestoreProviderBase {

	/**
	 * Columns handed to the include filter for each backed-up row; _id is among them so the base
	 * class can read the id column it was given.
	 */
	private static final String[] PLURKS_RESPONSES_RESTORE_PROPERTIES = new String[] { "_id",
		"pid",
		"qualifier", 		   
		"no_comments",
		"lang",
		"content_raw",
		"content",
		"user_id",
		"posted",
		"owner_id",
		"avastar",
		"user_name",
		"nick_name",
		"qualifier_translated"};

    public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettingsPlurksResponses;

    @Inject
    public HtcApplicationSettingsPlurksResponsesRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap,
    		Logger logger) {
        super(Category.ApplicationSettings, ENTRY_ID, contactResolver, uriMap, new IncludePropertyFilter(PLURKS_RESPONSES_RESTORE_PROPERTIES),
                new IdentityUriBuilder(HtcApplicationSettings.PlurksResponses.CONTENT_URI), HtcApplicationSettings.PlurksResponses.CONTENT_URI,  "_id");
    }
    
    @Override
    public boolean isSupported(Index index) {
    	// The probe row sets only content to a placeholder string; if the provider refuses that
    	// insert the entry is reported unsupported.
    	return new ContentInsertSupported(getContentResolver(), HtcApplicationSettings.PlurksResponses.CONTENT_URI)
		.withValue("content", "dummy")
		.isSupported();
    }
}
