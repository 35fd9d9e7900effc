/*
 * Restores rows into Mail.MessageIds.CONTENT_URI by configuring ContentRestoreProviderBase with
 * the Mail category, the MailMessageIds entry type, an include filter over the columns below, an
 * identity URI builder and "_id" as the id column. It defines no OnContentValues override, so this
 * class does not remap "_account" as the summary, mailbox and meeting providers do. Any change to
 * rows before insertion comes from the base. isSupported test-inserts a row with a placeholder
 * sender.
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

public class MailMessageIdsRestoreProvider extends ContentRestoreProviderBase {
	/**
	 * Mirrors the meeting message column list except for a few names spelled differently, such as
	 * "_responseRequested"; the filter uses each name exactly as written, so the two lists are not
	 * interchangeable.
	 */
	private static final String[] MAIL_MESSAGE_IDS_RESTORE_PROPERTIES = new String[] {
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
		"_downloadtotalsize",
		"_messagesize",
		"_incAttachment",
		"_account",
		"_mailbox",
		"_mailboxId",
		"_mailAct",
		"_toString",
		"_ccString",
		"_bccString",
		"_displayMode",
		"_text",
		"_htmlText",
		"_messageid",
		"_references",
		"_group",
		"_groupPseudo",
		"_charset",
		"_subjtype",
		"_sync",
		"_done",
		"_local",
		"_tag",
		"_importance",
		"_notaddTrack",
		"_messageClass",
		"_messageClassInt",
		"_smartCommand",
		"_refMsgId",
		"_allDayEvent",
		"_startTime",
		"_dtstamp",
		"_endTime",
		"_instanceType",
		"_location",
		"_organizer",
		"_recurrenceId",
		"_reminder",
		"_responseRequested",
		"_sensitivity",
		"_IntdBustStatus",
		"_timezone",
		"_globalObjId",
		"_category",
		"_recurrence_type",
		"_recurrence_occurrences",
		"_recurrence_interval",
		"_recurrence_dayofweek",
		"_recurrence_dayofmonth",
		"_recurrence_weekofmonth",
		"_recurrence_monthofyear",
		"_recurrence_until",
		"_synckey"
	};

	public static final EntryType ENTRY_ID = EntryType.MailMessageIds;

	@Inject
	public MailMessageIdsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_MESSAGE_IDS_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.MessageIds.CONTENT_URI), Mail.MessageIds.CONTENT_URI, "_id");
	}

	@Override
	public boolean isSupported(Index index) {
		// Support depends only on this URI accepting an insert with "_from" = "dummy".
		return new ContentInsertSupported(getContentResolver(), Mail.MessageIds.CONTENT_URI)
			.withValue("_from", "dummy")
			.isSupported();
	}

}
