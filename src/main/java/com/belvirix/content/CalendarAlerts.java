package com.belvirix.content;

import android.net.Uri;

// Provides URI and column information for the Calendar provider's alerts table
public class CalendarAlerts {

	public static final String CONTENT_DIRECTORY = "calendar_alerts";

	/**
	 * The content:// style URL for this table, under the same "calendar" authority as
	 * Calendar.AUTHORITY
	 */
	public static final Uri CONTENT_URI =
		Uri.parse("content://" + Calendar.AUTHORITY + "/" + CONTENT_DIRECTORY);

	public static final String _ID = "_id";
	/**
	 * The id of the event the alert belongs to
	 */
	public static final String EVENT_ID = "event_id";
	public static final String BEGIN = "begin";
	public static final String END = "end";
	/**
	 * When the alarm fires, in milliseconds since the epoch
	 */
	public static final String ALARM_TIME = "alarmTime";
	public static final String CREATION_TIME = "creationTime";
	public static final String RECEIVED_TIME = "receivedTime";
	public static final String NOTIFY_TIME = "notifyTime";
	public static final String STATE = "state";
	public static final String MINUTES = "minutes";
}
