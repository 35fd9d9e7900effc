package com.belvirix.content;

import android.net.Uri;

public class MmsSmsThread {

	public static final String AUTHORITY = "mms-sms/conversations";
	
	/**
	 * The date when the latest message in the conversation was sent.
	 */
	public static final String DATE = "date";   
	/**
	 * The snippet text of the latest message in the conversation.
	 */
	public static final String SNIPPET = "snippet";    
	/**
	 * The recipients of the conversation.
	 */
	public static final String RECIPIENT_IDS = "recipient_ids"; 
	public static final String SNIPPET_CS = "snippet_cs"; 
	public static final String READ = "read";
	public static final String MESSAGE_COUNT = "message_count"; 
	/**
	 * The unread count.
	 */
	public static final String UNREAD_COUNT = "unread_count";
		
	public static final String RECIPIENT_ADDRESS = "recipient_address";
	public static final String _ID = "_id";
	
	/**
	 * Built without a separate directory segment because the path is already part of the authority
	 * string.
	 */
	public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
}
