/*
 * Restores meeting message rows into Mail.MeetingMsg.CONTENT_URI; these carry mail fields plus
 * event fields such as start and end times, location, organizer and recurrence settings.
 * ContentRestoreProviderBase is configured with the Mail category, the MailMeetingMsg entry type,
 * an include filter over the columns below, an identity URI builder and "_id" as the id column.
 * Each row passes the base OnContentValues first, and kept rows then get "_account" replaced by
 * the new account id from the shared IContentUriMap.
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

public class MailMeetingMsgRestoreProvider extends ContentRestoreProviderBase {
	private static Logger logger = Logger.getLogger(MailMeetingMsgRestoreProvider.class.getName());

	/**
	 * Only "_account" among these is remapped below; "_mailbox", "_mailboxId" and "_refMsgId" are
	 * not touched by this class.
	 */
	private static final String[] MAIL_MEETINGMSG_RESTORE_PROPERTIES = new String[] {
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
		"_repsonseRequested",
		"_sensitivity",
		"_IntdBusyStatus",
		"_timezone",
		"_globalObjId",
		"_category",
		"_recurrence_type",
		"_recurrence_occurrences",
		"_recurrence_interval",
		"_recurrence_dayofweek",
		"_recurrence_dayofmonth",
		"_recurrence_weekofmonth",
		"_recurrence_mothofyear",
		"_recurrence_until",
		"_synckey"
	};

	public static final EntryType ENTRY_ID = EntryType.MailMeetingMsg;

	@Inject
	public MailMeetingMsgRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap, Logger logger) {
		super(Category.Mail, ENTRY_ID, contentResolver, contentUriMap, new IncludePropertyFilter(MAIL_MEETINGMSG_RESTORE_PROPERTIES), new IdentityUriBuilder(Mail.MeetingMsg.CONTENT_URI), Mail.MeetingMsg.CONTENT_URI, "_id");
	}

    @Override
    public ContentValuesResult OnContentValues(ContentValues contentValues) {
    	// Returning Skip before touching "_account" leaves rejected rows unchanged and avoids an
    	// id lookup for them.
    	if (super.OnContentValues(contentValues) == ContentValuesResult.Skip) {
    		return ContentValuesResult.Skip;
    	}

        // Lookup keyed by the accounts URI: a row stored with "_account" = "5" gets the id the map
        // holds for "5", and a row without the key sends null into the lookup.
        String newPartId = getUriMap().getNewId(Mail.Accounts.CONTENT_URI, contentValues.getAsString("_account"));
        logger.finest("Updating meetingmsg account id from " + contentValues.getAsString("_account") + " to " + newPartId);
        contentValues.put("_account", newPartId);

        return ContentValuesResult.Process;
    }

	@Override
	public boolean isSupported(Index index) {
		// Probes with only "_from" = "dummy"; the Index argument does not affect the answer.
		return new ContentInsertSupported(getContentResolver(), Mail.MeetingMsg.CONTENT_URI)
			.withValue("_from", "dummy")
			.isSupported();
	}

}
