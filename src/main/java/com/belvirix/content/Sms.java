package com.belvirix.content;

import android.net.Uri;

// Provides URI and column information for the SMS provider's messages table
public class Sms {

	public static final String AUTHORITY = "sms";

	public static final String _ID = "_id";
	/**
	 * The conversation thread the message belongs to
	 */
	public static final String THREAD_ID = "thread_id";
	public static final String ADDRESS = "address";
	/**
	 * The date the message was sent or received, in milliseconds since the epoch
	 */
	public static final String DATE = "date";
	public static final String PROTOCOL = "protocol";
	public static final String READ = "read";
	public static final String STATUS = "status";
	/**
	 * The message box: 1 inbox, 2 sent, and so on
	 */
	public static final String TYPE = "type";
	public static final String REPLY_PATH_PRESENT = "reply_path_present";
	public static final String SUBJECT = "subject";
	public static final String BODY = "body";

	public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
}
