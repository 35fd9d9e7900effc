/*
 * Restores message summary rows into Mail.AllSummary.CONTENT_URI through
 * ContentRestoreProviderBase, then rewrites each row's account reference. For every row the base
 * OnContentValues runs first, and a row it skips stays skipped. A kept row has its "_account"
 * value replaced by the id that the shared IContentUriMap returns for the old value under
 * Mail.Accounts.CONTENT_URI. isSupported test-inserts a placeholder row.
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
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mail;

import java.util.logging.Logger;

public class MailAllSummaryRestoreProvider extends ContentRestoreProviderBase {
	/**
	 * Static class logger used for the remap trace; it is separate from the Logger the constructor
	 * receives.
	 */
	private static Logger logger = Logger.getLogger(MailAllSummaryRestoreProvider.class.getName());
	
	private static final String[] MAIL_ALL_SUMMARY_RESTORE_PROPERTIES = new String[] {
		"_id",
		"_to",
		"_toString",
		"_uid",
		"_from",
		"_fromEmail",
		"_subject",
		"_preview",
		"_date",
		"_internaldate",
		"_flags",
		"_read",
		"_readsize",
		"_readtotalsize",
		"_downloadtotalsize",
		"_messagesize",
		"_account", // This relationship should be mapped.
		"_del",
		"_incAttachment",
		"_threadindex",
		"_threadtopic",
		"_messageid",
		"_mailAct",
		"_charset",
		"_subjtype",
		"_mailboxId",
		"_exchange"
	};

	public static final EntryType ENTRY_ID = EntryType.MailAllSummary;

	@Inject
	public MailAllSummaryRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_ALL_SUMMARY_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.AllSummary.CONTENT_URI), Mail.AllSummary.CONTENT_URI, "_id");
	}

    @Override
    public ContentValuesResult OnContentValues(ContentValues contentValues) {
    	// Base filtering runs before the remap so that skipped rows never reach the id lookup.
    	if (super.OnContentValues(contentValues) == ContentValuesResult.Skip) {
    		return ContentValuesResult.Skip;
    	}

        // Example: a backed-up row with "_account" = "3" is looked up as "3" under the accounts
        // URI, and the id the map returns replaces the value in place; a row with no "_account"
        // passes null into the lookup, because getAsString returns null for a missing key.
        String newPartId = getUriMap().getNewId(Mail.Accounts.CONTENT_URI, contentValues.getAsString("_account"));
        // Reads "_account" again before the put, so the log shows the old value next to the new
        // one.
        logger.finest("Updating allsummary account id from " + contentValues.getAsString("_account") + " to " + newPartId);
        contentValues.put("_account", newPartId);

        return ContentValuesResult.Process;
    }

	@Override
	public boolean isSupported(Index index) {
		return new ContentInsertSupported(getContentResolver(), Mail.AllSummary.CONTENT_URI)
			.withValue("_from", "dummy")
			.isSupported();
	}

}
