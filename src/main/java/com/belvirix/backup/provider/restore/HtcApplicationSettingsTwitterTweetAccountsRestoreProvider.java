/*
 * Restores tweet account rows into HtcApplicationSettings.TweetAccounts, keeping the listed
 * columns, password among them, and giving id rather than _id to the base class as the id column.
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

public class HtcApplicationSettingsTwitterTweetAccountsRestoreProvider extends ContentRestoreProviderBase {

	private static final String[] TWEET_ACCOUNTS_RESTORE_PROPERTIES = new String[] { "id",
		"username",
		"password",
		"apiurl",
		"enablessl",
		"user_id",
		"defaultaccount",
		"finish_setup"};

    public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettingsTwitterTweetAccounts;

    @Inject
    public HtcApplicationSettingsTwitterTweetAccountsRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap,
    		Logger logger) {
        // The last argument has to name the column this table uses for row ids, which here is id.
        super(Category.ApplicationSettings, ENTRY_ID, contactResolver, uriMap, new IncludePropertyFilter(TWEET_ACCOUNTS_RESTORE_PROPERTIES),
                new IdentityUriBuilder(HtcApplicationSettings.TweetAccounts.CONTENT_URI), HtcApplicationSettings.TweetAccounts.CONTENT_URI, "id");
    }
    
    @Override
    public boolean isSupported(Index index) {
    	// Probes with placeholder id, username, password and user_id; id 9999 is passed as an int
    	// while user_id 9999L is a long. If the insert is refused the entry is reported
    	// unsupported.
    	return new ContentInsertSupported(getContentResolver(), HtcApplicationSettings.TweetAccounts.CONTENT_URI)
		.withValue("id", 9999)
		.withValue("username", "dummy")
		.withValue("password", "dummy")
		.withValue("user_id", 9999L)
		.isSupported();
    }
}
