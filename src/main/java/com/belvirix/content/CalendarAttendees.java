package com.belvirix.content;

import android.net.Uri;

// Provides URI and column information for the Calendar provider's attendees table
public class CalendarAttendees {

	public static final String CONTENT_DIRECTORY = "attendees";

	/**
	 * The content:// style URL for this table, under the same "calendar" authority as
	 * Calendar.AUTHORITY
	 */
	public static final Uri CONTENT_URI =
		Uri.parse("content://" + Calendar.AUTHORITY + "/" + CONTENT_DIRECTORY);

	public static final String _ID = "_id";
	/**
	 * The id of the event the attendee belongs to
	 */
	public static final String EVENT_ID = "event_id";
	public static final String ATTENDEE_NAME = "attendeeName";
	public static final String ATTENDEE_EMAIL = "attendeeEmail";
	public static final String ATTENDEE_STATUS = "attendeeStatus";
	public static final String ATTENDEE_RELATIONSHIP = "attendeeRelationship";
	public static final String ATTENDEE_TYPE = "attendeeType";
}
