package com.belvirix.content;

import android.net.Uri;

// Provides URI and column information for the Calendar provider's reminders table
public class CalendarReminders {

	public static final String CONTENT_DIRECTORY = "reminders";

	/**
	 * The content:// style URL for this table, under the same "calendar" authority as
	 * Calendar.AUTHORITY
	 */
	public static final Uri CONTENT_URI =
		Uri.parse("content://" + Calendar.AUTHORITY + "/" + CONTENT_DIRECTORY);

	public static final String _ID = "_id";
	/**
	 * The id of the event the reminder belongs to
	 */
	public static final String EVENT_ID = "event_id";
	/**
	 * How many minutes before the event the reminder fires
	 */
	public static final String MINUTES = "minutes";
	public static final String METHOD = "method";
}
