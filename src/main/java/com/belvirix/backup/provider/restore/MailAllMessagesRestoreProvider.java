/*
 * Restores mail message rows into Mail.AllMessages.CONTENT_URI by configuring
 * ContentRestoreProviderBase with the Mail category, the MailAllMessages entry type, an include
 * filter over the columns below, an identity URI builder and "_id" as the id column. Unlike the
 * summary, mailbox and meeting providers, it has no OnContentValues override, so this class does
 * not remap "_account" or "_mailbox".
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
import com.belvirix.content.IContentResolver;
import com.belvirix.content.Mail;

import java.util.logging.Logger;

public class MailAllMessagesRestoreProvider extends ContentRestoreProviderBase {
	/**
	 * Column names for IncludePropertyFilter; "_account", "_mailbox" and "_mailboxId" carry ids as
	 * they were on the backed-up device.
	 */
	private static final String[] MAIL_ALL_MESSAGES_RESTORE_PROPERTIES = new String[] {
		"_id",
		"_uid",
		"_from",
		"_fromEmail",
		"_subject",
		"_to",
		"_cc",
		"_bcc",
		"_threadindex",
		"_threadtopic",
		"_headers",
		"_date",
		"_internaldate",
		"_preview",
		"_flags",
		"_read",
		"_del",
		"_readsize",
		"_readtotalsize",
		"_incAttachment",
		"_account",
		"_mailbox",
		"_mailboxId",
		"_mailAct",
		"_toString",
		"_bccString",
		"_messageid",
		"_references",
		"_group",
		"_charset",
		"_subjtype",
		"_sync",
		"_done",
		"_tag",
		"_exchange"
	};

	public static final EntryType ENTRY_ID = EntryType.MailAllMessages;

	@Inject
	public MailAllMessagesRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_ALL_MESSAGES_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.AllMessages.CONTENT_URI), Mail.AllMessages.CONTENT_URI, "_id");
	}

	@Override
	public boolean isSupported(Index index) {
		// A single "_from" value of "dummy" is the whole probe, so support means only that this
		// URI accepts an insert with that column.
		return new ContentInsertSupported(getContentResolver(), Mail.AllMessages.CONTENT_URI)
			.withValue("_from", "dummy")
			.isSupported();
	}

}
