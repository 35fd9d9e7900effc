package com.belvirix.content;

import android.net.Uri;

/**
 * Every nested class is static, so callers reach members as Mail.Accounts.CONTENT_URI without
 * creating a Mail. The outer class adds nothing but the shared authority string.
 */
public class Mail {

	/**
	 * Private, so only Mail and its nested classes can read it. It fills the authority position of
	 * every CONTENT_URI below, so changing this one value moves all fourteen URIs to a new
	 * authority at once. It is a compile-time constant, so the concatenations that use it see its
	 * value even before Mail is initialized.
	 */
	private static final String MAIL = "mail";

	/**
	 * {@code Accounts} table
	 */
	public static final class Accounts {

		public static final String CONTENT_DIRECTORY = "accounts";
		/**
		 * Every class here except AllUnreadMail declares ID as _id. Android's CursorAdapter needs
		 * a column with exactly that name in any Cursor it binds.
		 */
		public static final String ID = "_id";
		public static final String PROTOCOL = "_protocol";
		/**
		 * The six connection strings _inserver, _inport, _useSSLin, _outserver, _outport and
		 * _useSSLout also appear in Providers and ProviderSettings, with the same values, so one
		 * constant serves all three tables.
		 */
		public static final String INSERVER = "_inserver";
		public static final String INPORT = "_inport";
		public static final String USESSLIN = "_useSSLin";
		public static final String OUTSERVER = "_outserver";
		public static final String OUTPORT = "_outport";
		public static final String USESSLOUT = "_useSSLout";
		public static final String OUTUSERNAME = "_outusername";
		public static final String OUTPASSWORD = "_outpassword";
		public static final String USERNAME = "_username";
		public static final String PASSWORD = "_password";
		public static final String PROVIDER = "_provider";
		public static final String SMTPAUTH = "_smtpauth";
		public static final String USESIGNATURE = "_useSignature";
		public static final String SIGNATURE = "_signature";
		public static final String INITALSCALE = "_initalscale";
		public static final String FLAGS = "_flags";
		public static final String NAME = "_name";
		public static final String EMAILADDRESS = "_emailaddress";
		public static final String DESC = "_desc";
		public static final String SORTBY = "_sortby";
		public static final String SENTFOLDER = "_sentfolder";
		public static final String DRAFTFOLDER = "_draftfolder";
		public static final String TRASHFOLDER = "_trashfolder";
		public static final String SENTFOLDERID = "_sentfolderId";
		public static final String DRAFTFOLDERID = "_draftfolderId";
		public static final String TRASHFOLDERID = "_trashfolderId";
		public static final String DEFAULTFOLDERID = "_defaultfolderId";
		public static final String OUTFOLDERID = "_outfolderId";
		public static final String FONTSIZE = "_fontSize";
		public static final String ENABELSDSAVE = "_enableSDsave";
		public static final String ASKBEFOREDELETE = "_askBeforeDelete";
		public static final String DELETEFROMSERVER = "_deleteFromServer";
		public static final String ALWAYSBCCMYSELF = "_alwaysBccMyself";
		public static final String DEFAULTACCOUNT = "_defaultaccount";
		public static final String SOUND = "_sound";
		public static final String VIBRATE = "_vibrate";
		public static final String EMAILNOTIFICATIONS = "_emailnotifications";
		public static final String DEL = "_del";
		public static final String REPLYWITHTEXT= "_replyWithText";
		public static final String SIZELIMIT= "_sizelimit";
		public static final String PREVIEWLINESNUMBER = "_previewLinesNumber";
		public static final String FETCHMAILTYPE = "_fetchMailType";
		public static final String FETCHMAILDAYS = "_fetchMailDays";
		public static final String FETCHMAILNUM = "_fetchMailNum";
		public static final String LASTUPDATETIME = "_lastupdatetime";
		public static final String NEXTFETCHTIME = "_nextfetchtime";
		public static final String POLL_FREQUENCY_NUMBER= "_poll_frequency_number";
		public static final String PROVIDERID = "_providerid";
		public static final String SENTFOLDERTEXT= "_sentfoldertext";
		public static final String DRAFTFOLDERTEXT= "_draftfoldertext";
		public static final String TRASHFOLDERTEXT= "_trashfoldertext";
		public static final String EASSVRPROTOCOL= "_easSvrProtocol";
		public static final String EASDOMAIN = "_easDomain";
		public static final String EASDEVICEID= "_easDeviceID";
		public static final String EASDEVICETYPE= "_easDeviceType";
		public static final String EASHEARTBEATINTERNAL= "_easHeartBeatInternal";
		
		/**
		 * Uri is not a compile-time constant, so this field is built when Accounts is first
		 * initialized, which happens on the first read of CONTENT_URI. Reading a String constant
		 * such as ID does not trigger it, because javac copies such values into the calling class.
		 * For the same reason, changing a String value here takes effect in callers only after
		 * they are recompiled. Uri.parse does not validate its input, so a misspelt directory
		 * gives a different URI, not an exception.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
		/**
		 * Unlike the column names in this class, this value has no leading underscore and starts
		 * with a capital letter. It takes no part in building CONTENT_URI.
		 */
		public static final String ACCOUNTVERIFY = "AccountVerify";
	}

	/**
	 * {@code AllSummary} table
	 */
	public static final class AllSummary {

		public static final String ID = "_id";
		public static final String SUBJECT = "_subject";
		public static final String DATE = "_date";
		public static final String FROM = "_from";
		public static final String FLAGS = "_flags";
		public static final String READ = "_read";
		public static final String MAILACT = "_mailAct";
		public static final String MESSAGEID = "_messageid";
		public static final String FROMEMAIL = "_fromEmail";
		public static final String CHARSET = "_charset";
		public static final String MESSAGESIZE = "_messagesize";
		public static final String TO = "_to";
		public static final String TOSTRING = "_toString";
		public static final String READSIZE = "_readsize";
		public static final String SUBJTYPE = "_subjtype";
		public static final String DEL = "_del";
		public static final String THREADTOPIC = "_threadtopic";
		public static final String THREADINDEX = "_threadindex";
		public static final String READTOTALSIZE = "_readtotalsize";
		public static final String MAILBOXID = "_mailboxId";
		public static final String INTERNALDATE = "_internaldate";
		public static final String INCATTACHMENT = "_incAttachment";
		public static final String DOWNLOADTOTALSIZE = "_downloadtotalsize";
		public static final String PREVIEW = "_preview";

		public static final String CONTENT_DIRECTORY = "allsummary";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
		/**
		 * These three constants come after CONTENT_URI. That is harmless, because no initializer
		 * refers to them. Only CONTENT_DIRECTORY has to stay above the URI.
		 */
		public static final String UID = "_uid";
		public static final String ACCOUNT = "_account";
		/**
		 * _exchange is declared only in AllSummary, AllMessages and AllParts. None of the
		 * per-table classes (Messages, MessageIds, MeetingMsg, Parts, MessagesSummary) carries it.
		 */
		public static final String EXCHANGE = "_exchange";		
	}

	/**
	 * {@code AllMessages} table
	 */
	public static final class AllMessages {

		public static final String ID = "_id";
		public static final String SUBJECT = "_subject";
		public static final String DATE = "_date";
		public static final String FROM = "_from";
		public static final String FLAGS = "_flags";
		public static final String READ = "_read";
		public static final String MAILACT = "_mailAct";
		public static final String MESSAGEID = "_messageid";
		public static final String FROMEMAIL = "_fromEmail";
		public static final String CHARSET = "_charset";
		public static final String TO = "_to";
		public static final String TOSTRING = "_toString";
		public static final String READSIZE = "_readsize";
		public static final String SUBJTYPE = "_subjtype";
		public static final String DEL = "_del";
		public static final String THREADTOPIC = "_threadtopic";
		public static final String THREADINDEX = "_threadindex";
		public static final String READTOTALSIZE = "_readtotalsize";
		public static final String MAILBOXID = "_mailboxId";
		public static final String INTERNALDATE = "_internaldate";
		public static final String SYNC = "_sync";
		public static final String BCC = "_bcc";
		public static final String CC = "_cc";
		public static final String BCCSTRING = "_bccString";
		public static final String CCSTRING = "_ccString";
		public static final String GROUP = "_group";
		public static final String DONE = "_done";
		public static final String INCATTACHMENT = "_incAttachment";
		public static final String TAG = "_tag";
		public static final String UID = "_uid";
		public static final String ACCOUNT = "_account";
		public static final String HEADERS = "_headers";
		public static final String REFERENCES = "_references";
		public static final String MAILBOX = "_mailbox";
		public static final String EXCHANGE = "_exchange";		
		public static final String PREVIEW = "_preview";


		public static final String CONTENT_DIRECTORY = "allmessages";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
	}

	/**
	 * {@code MessagesSummary} table
	 */
	public static final class MessagesSummary {

		/**
		 * Unlike AllSummary, this class declares no DATE constant; INTERNALDATE is its only
		 * date-named column.
		 */
		public static final String ID = "_id";
		public static final String SUBJECT = "_subject";
		public static final String FROM = "_from";
		public static final String FLAGS = "_flags";
		public static final String READ = "_read";
		public static final String MAILACT = "_mailAct";
		public static final String MESSAGEID = "_messageid";
		public static final String FROMEMAIL = "_fromEmail";
		public static final String TO = "_to";
		public static final String TOSTRING = "_toString";
		public static final String SUBJTYPE = "_subjtype";
		public static final String THREADTOPIC = "_threadtopic";
		public static final String THREADINDEX = "_threadindex";
		public static final String MESSAGESIZE = "_messagesize";
		public static final String MAILBOXId = "_mailboxId";
		public static final String INTERNALDATE = "_internaldate";
		public static final String CC = "_cc";
		public static final String CCSTRING = "_ccString";
		public static final String GROUP = "_group";
		public static final String GROUPPSEUDO = "_groupPseudo";
		public static final String DOWNLOADTOTALSIZE = "_downloadtotalsize";
		public static final String INCATTACHMENT = "_incAttachment";
		public static final String UID = "_uid";
		public static final String ACCOUNT = "_account";
		public static final String REFERENCES = "_references";
		public static final String IMPORTANCE = "_importance";
		public static final String MESSAGECLASS = "_messageClass";
		public static final String MESSAGECLASSINT = "_messageClassInt";

		public static final String CONTENT_DIRECTORY = "messages/summary";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
	}

	/**
	 * {@code MessageIds} table
	 */
	public static final class MessageIds {
		/**
		 * Several of the meeting and recurrence strings here, such as _allDayEvent, _startTime,
		 * _location and _organizer, are also declared in Messages and MeetingMsg. This class's URI
		 * still addresses its own table.
		 */
		public static final String ALLDAYEVENT = "_allDayEvent";
		public static final String ENDTIME = "_endTime";
		public static final String GLOBALOBJID = "_globalObjId";
		public static final String INSTANCETYPE = "_instanceType";
		public static final String INTDBUSYSTATUS = "_IntdBustStatus";
		public static final String LOCAL = "_local";
		public static final String LOCATION = "_location";
		public static final String NOTADDTRACK = "_notaddTrack";
		public static final String DTSTAMP = "_dtstamp";
		public static final String DISPLAYMODE = "_displayMode";
		public static final String RESPONSEREQUESTED = "_responseRequested";
		public static final String RECURRENCEID = "_recurrenceId";
		public static final String REFMSGID = "_refMsgId";
		public static final String SENSITIVITY = "_sensitivity";
		public static final String SMARTCOMMAND = "_smartCommand";
		public static final String STARTTIME = "_startTime";
		public static final String SYNCKEY = "_synckey";
		public static final String TIMEZONE = "_timezone";
		public static final String HTMLTEXT = "_htmlText";

		public static final String ORGANIZER = "_organizer";

		public static final String RECURRENCE_TYPE = "_recurrence_type";

		// number of this recurrence
		public static final String RECURRENCE_OCCURRENCES = "_recurrence_occurrences";

		public static final String RECURRENCE_MONTHOFYEAR = "_recurrence_monthofyear";

		public static final String RECURRENCE_DAYOFWEEK = "_recurrence_dayofweek";

		public static final String RECURRENCE_UNTIL = "_recurrence_until";

		public static final String CONTENT_DIRECTORY = "messageIds";
		// message id

		public static final String ID = "_id";

		// Content URI
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);

		// The mail id
		public static final String UID = "_uid";

		// The mail content
		public static final String TEXT = "_text";

		// To mail address

		public static final String TO = "_to";

		// Mailbox id
		public static final String MAILBOXID = "_mailboxId";

		// Date when email arrived
		public static final String DATE = "_date";

		// The mail's subject
		public static final String SUBJECT = "_subject";

		// To mail string
		public static final String TOSTRING = "_toString";

		// From mail address
		 public static final String FROM = "_from";

		// Length of read email content
		public static final String READSIZE = "_readsize";

		// Subject type
		public static final String SUBJTYPE = "_subjtype";

		// The mail's flag
		public static final String FLAGS = "_flags";

		// Executing action about the email
		public static final String MAILACT = "_mailAct";

		// Deleted flag
		public static final String DEL = "_del";

		// Read flag
		public static final String READ = "_read";

		// Bcc mail address
		public static final String BCC = "_bcc";

		// Cc mail address
		public static final String CC = "_cc";
		
		
		public static final String BCCSTRING = "_bccString";
		// Cc mail string
		public static final String CCSTRING = "_ccString";
		
		// Email has done or not
		public static final String DONE = "_done";

		// Group belong to
		public static final String GROUP = "_group";

		// Whether this email has attachments
		public static final String INCATTACHMENT = "_incAttachment";

		// Mailbox
		public static final String MAILBOX = "_mailbox";

		public static final String ACCOUNT = "_account";
		// From mail address
		public static final String FROMEMAIL = "_fromEmail";

		//TAG associated with the email
		public static final String TAG = "_tag";

		// Header information of email
		public static final String HEADERS = "_headers";

		// The mail references
		public static final String REFERENCES = "_references";

		// Charset of this mail
		public static final String CHARSET = "_charset";

		// Length of all mail content
		public static final String MESSAGESIZE = "_messagesize";

		// Total downloaded size
		public static final String DOWNLOADTOTALSIZE = "_downloadtotalsize";

		public static final String GROUPPSEUDO = "_groupPseudo";

		// importance of message
		public static final String IMPORTANCE = "_importance";
		public static final String MESSAGECLASS = "_messageClass";
		public static final String MESSAGECLASSINT = "_messageClassInt";
		public static final String MESSAGEID = "_messageid";
		public static final String PREVIEW = "_preview";
		public static final String READTOTALSIZE = "_readtotalsize";
		public static final String THREADINDEX = "_threadindex";
		public static final String THREADTOPIC = "_threadtopic";

		/**
		 * SYNC, INTERNALDATE, REMINDER, the three recurrence fields and CATEGORY carry the same
		 * strings as the constants of the same names in MeetingMsg and Messages.
		 */
		public static final String SYNC = "_sync";
		public static final String INTERNALDATE = "_internaldate";
		public static final String REMINDER = "_reminder";
		public static final String RECURRENCE_INTERVAL = "_recurrence_interval";
		public static final String RECURRENCE_WEEKOFMONTH = "_recurrence_weekofmonth";
		public static final String RECURRENCE_DAYOFMONTH = "_recurrence_dayofmonth";
		public static final String CATEGORY = "_category";
	}

	/**
	 * {@code MeetingMsg} table
	 */
	public static final class MeetingMsg {
		/**
		 * Declares both plain message columns (subject, recipients, flags, sizes) and meeting
		 * columns (times, recurrence, organizer) in one class. Its URI is separate from those of
		 * Messages and MessageIds.
		 */
		public static final String TO = "_to";
		public static final String TOSTRING = "_toString";
		public static final String BCC = "_bcc";
		public static final String CC = "_cc";
		public static final String BCCSTRING = "_bccString";
		public static final String CCSTRING = "_ccString";
		public static final String DTSTAMP = "_dtstamp";
		public static final String ALLDAYEVENT = "_allDayEvent";
		public static final String DISPLAYMODE = "_displayMode";
		public static final String RESPONSEREQUESTED = "_repsonseRequested";
		public static final String RECURRENCEID = "_recurrenceId";
		public static final String LOCATION = "_location";
		public static final String TIMEZONE = "_timezone";
		public static final String SENSITIVITY = "_sensitivity";
		public static final String ENDTIME = "_endTime";
		public static final String NOTADDTRACK = "_notaddTrack";
		public static final String LOCAL = "_local";
		public static final String SMARTCOMMAND = "_smartCommand";
		public static final String REMINDER = "_reminder";
		public static final String RECURRENCE_INTERVAL = "_recurrence_interval";
		public static final String RECURRENCE_WEEKOFMONTH = "_recurrence_weekofmonth";
		public static final String RECURRENCE_DAYOFMONTH = "_recurrence_dayofmonth";
		public static final String RECURRENCE_OCCURRENCES = "_recurrence_occurrences";
		public static final String CATEGORY = "_category";
		public static final String CHARSET = "_charset";
		public static final String INTERNALDATE = "_internaldate";
		public static final String SYNCKEY = "_synckey";
		public static final String SUBJECT = "_subject";
		public static final String DATE = "_date";
		public static final String HEADERS = "_headers";
		public static final String MAILACT = "_mailAct";
		public static final String FROM = "_from";
		public static final String REFERENCES = "_references";
		public static final String IMPORTANCE = "_importance";
		public static final String MESSAGECLASS = "_messageClass";
		public static final String MESSAGECLASSINT = "_messageClassInt";
		public static final String FLAGS = "_flags";
		public static final String ACCOUNT = "_account";
		public static final String READ = "_read";
		public static final String MESSAGEID = "_messageid";
		public static final String FROMEMAIL = "_fromEmail";
		public static final String SUBJTYPE = "_subjtype";
		public static final String THREADTOPIC = "_threadtopic";
		public static final String THREADINDEX = "_threadindex";
		public static final String MESSAGESIZE = "_messagesize";
		public static final String MAILBOXID = "_mailboxId";
		public static final String GROUP = "_group";
		public static final String GROUPPSEUDO = "_groupPseudo";
		public static final String DONE = "_done";
		public static final String INCATTACHMENT = "_incAttachment";
		public static final String UID = "_uid";
		public static final String TEXT = "_text";
		public static final String DEL = "_del";
		public static final String DOWNLOADTOTALSIZE = "_downloadtotalsize";
		public static final String GLOBALOBJID = "_globalObjId";
		public static final String HTMLTEXT = "_htmlText";
		public static final String ID = "_id";
		public static final String INSTANCETYPE = "_instanceType";
		public static final String INTDBUSYSTATUS = "_IntdBusyStatus";
		public static final String MAILBOX = "_mailbox";
		public static final String ORGANIZER = "_organizer";
		public static final String PREVIEW = "_preview";
		public static final String READSIZE = "_readsize";
		public static final String READTOTALSIZE = "_readtotalsize";
		public static final String RECURRENCE_DAYOFWEEK = "_recurrence_dayofweek";
		public static final String RECURRENCE_MONTHOFYEAR = "_recurrence_mothofyear";
		public static final String RECURRENCE_TYPE = "_recurrence_type";
		public static final String RECURRENCE_UNTIL = "_recurrence_until";
		public static final String REFMSGID = "_refMsgId";
		public static final String STARTTIME = "_startTime";
		public static final String SYNC = "_sync";
		public static final String TAG = "_tag";

		public static final String CONTENT_DIRECTORY = "meetingMsg";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
	}

	/**
	 * {@code Messages} table
	 */
	public static final class Messages {
		public static final String DTSTAMP = "_dtStamp";
		public static final String ALLDAYEVENT = "_allDayEvent";
		public static final String DISPLAYMODE = "_displayMode";
		public static final String RESPONSEREQUESTED = "_responseRequested";
		public static final String RECURRENCEID = "_recurrenceId";
		public static final String LOCATION = "_location";
		public static final String TIMEZONE = "_timezone";
		public static final String SENSITIVITY = "_sensitivity";
		public static final String ENDTIME = "_endTime";
		public static final String NOTADDTRACK = "_notaddTrack";
		public static final String LOCAL = "_local";
		public static final String SMARTCOMMAND = "_smartCommand";
		public static final String REMINDER = "_reminder";
		/**
		 * The interval, week-of-month and day-of-month recurrence strings match those in
		 * MeetingMsg and MessageIds.
		 */
		public static final String RECURRENCE_INTERVAL = "_recurrence_interval";
		public static final String RECURRENCE_WEEKOFMONTH = "_recurrence_weekofmonth";
		public static final String RECURRENCE_DAYOFMONTH = "_recurrence_dayofmonth";
		public static final String RECURRENCE_MONTHOFYEAR = "_recurrence_monthofyear";
		public static final String RECURRENCE_OCCURRENCES = "_recurrence_occurrences";

		/**
		 * Messages table
		 */
		public static final String CONTENT_DIRECTORY = "messages";
		// message id

		public static final String ID = "_id";

		// Content URI
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);

		// The mail id
		public static final String UID = "_uid";

		// The mail content
		public static final String TEXT = "_text";

		// To mail address

		public static final String TO = "_to";

		// Mailbox id
		public static final String MAILBOXID = "_mailboxId";

		// Date when email arrived
		public static final String DATE = "_date";

		// The mail's subject
		public static final String SUBJECT = "_subject";

		// To mail string
		public static final String TOSTRING = "_toString";

		// From mail address
		public static final String FROM = "_from";

		// Length of read email content
		public static final String READSIZE = "_readsize";

		// Subject type
		public static final String SUBJTYPE = "_subjtype";

		// The mail's flag
		public static final String FLAGS = "_flags";

		// Executing action about the email
		public static final String MAILACT = "_mailAct";

		// Deleted flag
		public static final String DEL = "_del";

		// Read flag
		public static final String READ = "_read";

		// Bcc mail address
		public static final String BCC = "_bcc";

		// Cc mail address
		public static final String CC = "_cc";
		
		
		public static final String BCCSTRING = "_bccString";
		// Cc mail string
		public static final String CCSTRING = "_ccString";
		
		// Email has done or not
		public static final String DONE = "_done";

		// Group belong to
		public static final String GROUP = "_group";

		// Whether this email has attachments
		public static final String INCATTACHMENT = "_incAttachment";

		// Mailbox
		public static final String MAILBOX = "_mailbox";

		public static final String ACCOUNT = "_account";
		// From mail address
		public static final String FROMEMAIL = "_fromEmail";

		//TAG associated with the email
		public static final String TAG = "_tag";

		// Header information of email
		public static final String HEADERS = "_headers";

		// The mail references
		public static final String REFERENCES = "_references";

		// Charset of this mail
		public static final String CHARSET = "_charset";

		// Length of all mail content
		public static final String MESSAGESIZE = "_messagesize";

		// Total downloaded size
		public static final String DOWNLOADTOTALSIZE = "_downloadtotalsize";

		public static final String GROUPPSEUDO = "_groupPseudo";

		// importance of message
		public static final String IMPORTANCE = "_importance";
		public static final String MESSAGECLASS = "_messageClass";
		public static final String MESSAGECLASSINT = "_messageClassInt";
		public static final String MESSAGEID = "_messageid";
		public static final String PREVIEW = "_preview";
		public static final String READTOTALSIZE = "_readtotalsize";
		public static final String THREADINDEX = "_threadindex";
		public static final String THREADTOPIC = "_threadtopic";
		/**
		 * REFMSGID, SYNCKEY and HTMLTEXT also appear, with these values, in MessageIds and
		 * MeetingMsg. That lets one constant name serve any of the three.
		 */
		public static final String REFMSGID = "_refMsgId";
		public static final String SYNCKEY = "_synckey";
		public static final String HTMLTEXT = "_htmlText";

		public static final String SYNC = "_sync";
		public static final String INTERNALDATE = "_internaldate";
		public static final String INSTANCETYPE = "_instanceType";
		public static final String GLOBALOBJID = "_globalObjId";
		public static final String INTDBUSYSTATUS = "_IntdBusyStatus";
		public static final String STARTTIME = "_startTime";
		public static final String ORGANIZER = "_organizer";
		public static final String RECURRENCE_TYPE = "_recurrence_type";
		public static final String RECURRENCE_UNTIL = "_recurrence_until";
		public static final String RECURRENCE_DAYOFWEEK = "_recurrence_dayofweek";
		public static final String CATEGORY = "_category";
	}

	/**
	 * {@code Parts} table
	 */
	public static final class Parts {

		public static final String CONTENT_DIRECTORY = "parts";
		public static final String ID = "_id";
		public static final String MESSAGE = "_message";
		public static final String TEXT = "_text";
		public static final String ENCODE = "_encode";
		public static final String CONTENTTYPE = "_contenttype";
		public static final String MEETINGMAILBODY = "_meetingMailBody";
		public static final String NATIVETYPE = "_nativeType";
		/**
		 * _contentid and _cid below are two distinct column strings, so a caller must use the
		 * constant that matches the column it means.
		 */
		public static final String CONTENTID = "_contentid";
		public static final String FLAGS = "_flags";
		public static final String CID = "_cid";
		public static final String INLINE = "_inline";
		public static final String INDEX = "_index";
		public static final String CHARSET = "_charset";
		public static final String MIMETYPE = "_mimetype";
		public static final String FILENAME = "_filename";
		/**
		 * Inside Parts and AllParts, the simple name UUID denotes this String field. Java lets a
		 * variable name obscure a type of the same name, so code placed in these classes must
		 * write java.util.UUID fully qualified.
		 */
		public static final String UUID = "_uuid";
		public static final String FILESIZE = "_filesize";
		public static final String FILEPATH = "_filepath";
		public static final String ACCOUNT = "_account";
		public static final String FILEREFERENCE = "_filereference";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
	}

	/**
	 * {@code AllParts} table
	 */
	public static final class AllParts {

		public static final String CONTENT_DIRECTORY = "allparts";
		public static final String ID = "_id";
		public static final String MESSAGE = "_message";
		public static final String TEXT = "_text";
		public static final String ENCODE = "_encode";
		public static final String CONTENTTYPE = "_contenttype";
		public static final String CID = "_cid";
		public static final String INLINE = "_inline";
		public static final String INDEX = "_index";
		public static final String CHARSET = "_charset";
		public static final String MIMETYPE = "_mimetype";
		public static final String FILENAME = "_filename";
		public static final String UUID = "_uuid";
		public static final String FILESIZE = "_filesize";
		public static final String FILEPATH = "_filepath";
		public static final String FLAGS = "_flags";
		public static final String ACCOUNT = "_account";
		/**
		 * The only column here that Parts lacks.
		 */
		public static final String EXCHANGE = "_exchange";		
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
	}

	/**
	 * {@code Email_History} table
	 */
	public static final class Email_History {

		public static final String CONTENT_DIRECTORY = "email_history";
		public static final String ID = "_id";
		public static final String LABEL = "label";
		public static final String NAME = "name";
		public static final String DATA = "data";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
	}

	/**
	 * {@code AllUnreadMail} table
	 */
	public static final class AllUnreadMail {

		public static final String CONTENT_DIRECTORY = "allUnreadMail";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);

		/**
		 * No leading underscore, like the Email_History columns.
		 */
		public static final String TOTAL = "total";
	}

	/**
	 * {@code MailBoxs} table
	 */
	public static final class MailBoxs {

		public static final String CONTENT_DIRECTORY = "mailboxs";
		public static final String ID = "_id";
		public static final String TYPE = "_type";
		public static final String PARENTID = "_parentid";
		public static final String SHORTNAME = "_shortname";
		public static final String UNDECODENAME = "_undecodename";
		public static final String ACCOUNT = "_account";
		public static final String DECODENAME = "_decodename";
		public static final String DISPLAYNAME = "_displayname";
		public static final String EXISTSIZE = "_existsize";
		public static final String LASTUID = "_lastuid";
		public static final String SERVERFOLDER = "_serverfolder";
		public static final String SERVERID = "_serverid";
		public static final String NOSELECT = "_noselect";
		public static final String DEFAULTFOLDER = "_defaultfolder";
		public static final String HASCHILD = "_haschild";
		public static final String MOVEGROUP = "_movegroup";
		public static final String SHOWSENDER = "_showsender";
		public static final String SYNCKEY = "_synckey";

		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
		/**
		 * Declared after CONTENT_URI, which is fine, because no initializer refers to it.
		 */
		public static final String ENABLESYNC = "_enablesync";
	}

	/**
	 * {@code Providers} table
	 */
	public static final class Providers {

		public static final String CONTENT_DIRECTORY = "providers";
		public static final String ID = "_id";
		public static final String INPROTOCOL = "_inprotocol";
		public static final String INSERVER = "_inserver";
		public static final String INPORT = "_inport";
		public static final String USESSLIN = "_useSSLin";
		public static final String OUTSERVER = "_outserver";
		public static final String OUTPORT = "_outport";
		public static final String USESSLOUT = "_useSSLout";
		public static final String DOMAIN = "_domain";
		public static final String PROVIDER = "_provider";
		public static final String RESID = "_resid";
		public static final String CHECKDOMAIN = "_checkdomain";
		public static final String DESCRIPTION = "_description";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
	}

	/**
	 * {@code ProviderSettings} table
	 */
	public static final class ProviderSettings {

		public static final String CONTENT_DIRECTORY = "providersettings";
		public static final String ID = "_id";
		public static final String INPROTOCOL = "_inprotocol";
		public static final String INSERVER = "_inserver";
		public static final String INPORT = "_inport";
		public static final String USESSLIN = "_useSSLin";
		public static final String OUTSERVER = "_outserver";
		public static final String OUTPORT = "_outport";
		public static final String USESSLOUT = "_useSSLout";
		public static final String DOMAIN = "_domain";
		public static final String PROVIDER = "_provider";
		public static final Uri CONTENT_URI = Uri.parse("content://" + MAIL
				+ "/" + CONTENT_DIRECTORY);
	}
}
