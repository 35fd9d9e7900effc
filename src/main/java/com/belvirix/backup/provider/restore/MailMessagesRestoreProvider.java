/*
 * Restores backed-up mail message rows into Mail.Messages by giving ContentRestoreProviderBase a
 * column list and the target uri, then adjusting each row in OnContentValues. The base class
 * judges each row first. For each row it lets through, a one-time insert probe, cached in
 * deviceSupportsHtcMailFields, decides whether a set of extended columns is stripped. The row's
 * _account is then swapped for the id the uri map holds for Mail.Accounts. isSupported runs its
 * own simpler insert probe each time it is called and caches nothing.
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

public class MailMessagesRestoreProvider extends ContentRestoreProviderBase {
	private static Logger logger = Logger.getLogger(MailMessagesRestoreProvider.class.getName());

	/**
	 * Column names handed to the IncludePropertyFilter that the base class receives. Several of
	 * them, such as _displayMode and the _recurrence_ columns, are also removed in OnContentValues
	 * when the probe fails, so a column added here that the probe should govern needs a matching
	 * removal there.
	 */
	private static final String[] MAIL_MESSAGES_RESTORE_PROPERTIES = {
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
        "_dtStamp",
        "_endTime",
        "_instanceType",
        "_location",
        "_organizer",
        "_recurrenceId",
        "_reminder",
        "_responseRequested",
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
        "_recurrence_monthofyear",
        "_recurrence_until",
        "_synckey"
	};

	public static final EntryType ENTRY_ID = EntryType.MailMessages;

	/**
	 * The same Mail.Messages uri goes both to the IdentityUriBuilder and to the base class as the
	 * direct target, with "_id" as the last argument.
	 */
	@Inject
	public MailMessagesRestoreProvider(IContentResolver contactResolver, IContentUriMap contentUriMap, Logger logger) {
		super(
			Category.Mail,
			ENTRY_ID,
			contactResolver,
			contentUriMap,
			new IncludePropertyFilter(MAIL_MESSAGES_RESTORE_PROPERTIES),
			new IdentityUriBuilder(Mail.Messages.CONTENT_URI),
			Mail.Messages.CONTENT_URI,
			"_id");
	}
	
	/**
	 * Cached probe answer for this instance. It is null until the first row the base class lets
	 * through, then stays true or false for every later row, so the probe insert runs at most once
	 * per provider object.
	 */
	Boolean deviceSupportsHtcMailFields = null;
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues values) {
		// A Skip from the base class returns at once, so a skipped row neither triggers the probe
		// nor has its account remapped.
		if(super.OnContentValues(values) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip; 
		else {
			if(deviceSupportsHtcMailFields == null) {
				// The probe row sets _id, _account and _recurrence_monthofyear, one of the columns
				// stripped below, and its boolean answer is what gets cached. Example: the first
				// accepted row arrives with the field null and the probe answers false, so that
				// row and every later one lose the columns below without another probe.
				deviceSupportsHtcMailFields = new ContentInsertSupported(getContentResolver(), Mail.Messages.CONTENT_URI)
					.withValue("_id", "100")
					.withValue("_account", "100")
					.withValue("_recurrence_monthofyear", "1")
					.isSupported(true);
				logger.fine("HTC Mail Message fields supported: " + deviceSupportsHtcMailFields);
			}
			
			// When the probe failed, each column named in this block is taken out of the row
			// before it is handed back, so the insert doesn't carry it; keys the row lacks are
			// passed over.
			if(!deviceSupportsHtcMailFields) {
				if(values.containsKey("_displayMode"))
					values.remove("_displayMode");
				if(values.containsKey("_text"))
					values.remove("_text");
				if(values.containsKey("_htmlText"))
					values.remove("_htmlText");
				if(values.containsKey("_groupPseudo"))
					values.remove("_groupPseudo");
				if(values.containsKey("_importance"))
					values.remove("_importance");
				if(values.containsKey("_notaddTrack"))
					values.remove("_notaddTrack");
				if(values.containsKey("_messageClass"))
					values.remove("_messageClass");
				if(values.containsKey("_messageClassInt"))
					values.remove("_messageClassInt");
				if(values.containsKey("_smartCommand"))
					values.remove("_smartCommand");
				if(values.containsKey("_refMsgId"))
					values.remove("_refMsgId");
				if(values.containsKey("_allDayEvent"))
					values.remove("_allDayEvent");
				if(values.containsKey("_startTime"))
					values.remove("_startTime");
				if(values.containsKey("_dtStamp"))
					values.remove("_dtStamp");
				if(values.containsKey("_endTime"))
					values.remove("_endTime");
				if(values.containsKey("_instanceType"))
					values.remove("_instanceType");
				if(values.containsKey("_location"))
					values.remove("_location");
				if(values.containsKey("_organizer"))
					values.remove("_organizer");
				if(values.containsKey("_recurrenceId"))
					values.remove("_recurrenceId");
				if(values.containsKey("_reminder"))
					values.remove("_reminder");
				if(values.containsKey("_responseRequested"))
					values.remove("_responseRequested");
				if(values.containsKey("_sensitivity"))
					values.remove("_sensitivity");
				if(values.containsKey("_IntdBusyStatus"))
					values.remove("_IntdBusyStatus");
				if(values.containsKey("_timezone"))
					values.remove("_timezone");
				if(values.containsKey("_globalObjId"))
					values.remove("_globalObjId");
				if(values.containsKey("_category"))
					values.remove("_category");
				if(values.containsKey("_recurrence_type"))
					values.remove("_recurrence_type");
				if(values.containsKey("_recurrence_occurrences"))
					values.remove("_recurrence_occurrences");
				if(values.containsKey("_recurrence_interval"))
					values.remove("_recurrence_interval");
				if(values.containsKey("_recurrence_dayofweek"))
					values.remove("_recurrence_dayofweek");
				if(values.containsKey("_recurrence_dayofmonth"))
					values.remove("_recurrence_dayofmonth");
				if(values.containsKey("_recurrence_weekofmonth"))
					values.remove("_recurrence_weekofmonth");
				if(values.containsKey("_recurrence_monthofyear"))
					values.remove("_recurrence_monthofyear");
				if(values.containsKey("_recurrence_until"))
					values.remove("_recurrence_until");
				if(values.containsKey("_synckey"))
					values.remove("_synckey");
			}
			
			logger.finest("Finding new id for message " + values.getAsString("_account"));
			// This runs whether or not columns were stripped. The old _account string is looked up
			// against Mail.Accounts in the uri map, and the log line reads the old value before
			// put replaces it.
			String newAccountId = getUriMap().getNewId(Mail.Accounts.CONTENT_URI, values.getAsString("_account"));
			logger.finest("Updating message account from " + values.getAsString("_account") + " to " + newAccountId);
			values.put("_account", newAccountId);
		}
		
		return ContentValuesResult.Process;
	}

	/**
	 * Ignores the Index argument and runs a fresh insert probe on Mail.Messages with only _id and
	 * _account, without the true flag that the cached probe in OnContentValues passes.
	 */
	@Override
	public boolean isSupported(Index index) {
		return new ContentInsertSupported(getContentResolver(), Mail.Messages.CONTENT_URI)
			.withValue("_id", "100")
			.withValue("_account", "100")
			.isSupported();
	}
}
