/*
 * Restores mail message summary rows into Mail.MessagesSummary through ContentRestoreProviderBase,
 * passing on only the listed columns. For each row the base class accepts, it replaces the
 * backed-up _account and _mailboxId with the new ids the uri map holds for Mail.Accounts and
 * Mail.MailBoxs. Unlike the full messages provider, no column probe or stripping happens here.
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

public class MailMessagesSummaryRestoreProvider extends ContentRestoreProviderBase {
	private static Logger logger = Logger.getLogger(MailMessagesSummaryRestoreProvider.class.getName());

	private static final String[] MAIL_MESSAGES_SUMMARY_RESTORE_PROPERTIES = {
		"_id",
		"_to",
		"_toString",
		"_cc",
		"_ccString",
		"_uid",
		"_from",
		"_fromEmail",
		"_subject",
		"_mailboxId",
		"_internaldate",
		"_flags",
		"_read",
		"_downloadtotalsize",
		"_messagesize",
		"_account",
		"_incAttachment",
		"_threadindex",
		"_threadtopic",
		"_messageid",
		"_references",
		"_group",
		"_groupPseudo",
		"_mailAct",
		"_subjtype",
		"_importance",
		"_messageClass",
		"_messageClassInt",
	};

	public static final EntryType ENTRY_ID = EntryType.MailMessagesSummary;

	@Inject
	public MailMessagesSummaryRestoreProvider(IContentResolver contactResolver, IContentUriMap contentUriMap, Logger logger) {
		super(
			Category.Mail,
			ENTRY_ID,
			contactResolver,
			contentUriMap,
			new IncludePropertyFilter(MAIL_MESSAGES_SUMMARY_RESTORE_PROPERTIES),
			new IdentityUriBuilder(Mail.MessagesSummary.CONTENT_URI),
			Mail.MessagesSummary.CONTENT_URI,
			"_id");
	}

	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		// A Skip from the base class returns before either id is remapped.
		if(super.OnContentValues(values) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip; 
		else {
			// The account and mailbox lookups are independent of each other. Each reads the old
			// value before put overwrites it, which lets each log line show both the old and new
			// id.
			String newAccountId = getUriMap().getNewId(Mail.Accounts.CONTENT_URI, values.getAsString("_account"));
			logger.finest("Updating messages/summary account id from " + values.getAsString("_account") + " to " + newAccountId);
			values.put("_account", newAccountId);
			
			String newMailboxId = getUriMap().getNewId(Mail.MailBoxs.CONTENT_URI, values.getAsString("_mailboxId"));
			logger.finest("Updating messages/summary mailboxid id from " + values.getAsString("_mailboxId") + " to " + newMailboxId);
			values.put("_mailboxId", newMailboxId);
		}
		
		return ContentValuesResult.Process;
	}

	/**
	 * Ignores the Index argument and probes with a single _from value; this probe row sets no _id
	 * or _account.
	 */
	@Override
	public boolean isSupported(Index index) {
		return new ContentInsertSupported(getContentResolver(), Mail.MessagesSummary.CONTENT_URI)
			.withValue("_from", "dummy")
			.isSupported();
	}
}
