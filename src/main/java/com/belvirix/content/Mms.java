package com.belvirix.content;

import android.net.Uri;

// Provides URI and column information for the MMS provider's messages table; a message's
// addresses and parts are the "addr" and "part" paths under its own URI
public class Mms {

	public static final String AUTHORITY = "mms";

	public static final String _ID = "_id";
	/**
	 * The conversation thread the message belongs to
	 */
	public static final String THREAD_ID = "thread_id";
	/**
	 * The date of the message, in seconds since the epoch
	 */
	public static final String DATE = "date";
	/**
	 * The message box
	 */
	public static final String MESSAGE_BOX = "msg_box";
	public static final String READ = "read";

	public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
}
