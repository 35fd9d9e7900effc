/*
 * Restores account rows for the accounts content table, seven columns in all. The base removes
 * "_id" and records it in the URI map against the new URI. The inherited preRestore deletes at the
 * table URI first. Support is tested by an insert that carries only a placeholder user_id, with no
 * delete condition set on the probe.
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

public class HtcApplicationSettingsPlurksAccountsRestoreProvider extends
		ContentRestoreProviderBase {

	/**
	 * "_id" is listed here and also named as the id property, so the base can read it before
	 * removing it.
	 */
	private static final String[] PLURKS_ACCOUNTS_RESTORE_PROPERTIES = new String[] {
		"_id",
		"user_id",
		"username",
		"password",
		"default_account",
		"latestSyncMessageTime",
		"latestSyncUserTime"
	};
	
	public static final EntryType ENTRY_ID = EntryType.HtcApplicationSettingsPlurksAccounts;
	
	@Inject
	public HtcApplicationSettingsPlurksAccountsRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap, Logger logger) {
		super(Category.ApplicationSettings, ENTRY_ID, contactResolver, uriMap,
				new IncludePropertyFilter(PLURKS_ACCOUNTS_RESTORE_PROPERTIES),
				new IdentityUriBuilder(HtcApplicationSettings.PlurksAccounts.CONTENT_URI), 
				HtcApplicationSettings.PlurksAccounts.CONTENT_URI, "_id");
	}
	
	@Override
	public boolean isSupported(Index index) {
		// A table that accepts a row with only user_id counts as supported. The index is not
		// consulted.
		return new ContentInsertSupported(this.getContentResolver(), HtcApplicationSettings.PlurksAccounts.CONTENT_URI)
			.withValue("user_id", "dummy")
			.isSupported();	
	}
}
