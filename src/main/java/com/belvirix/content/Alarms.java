package com.belvirix.content;

import android.database.Cursor;
import android.net.Uri;

/**
 * Column names and content URIs for the alarm clock providers.
 */
public class Alarms {
	private static final String AUTHORITY1 = "com.android.alarmclock";
	private static final String AUTHORITY2 = "com.android.deskclock";
	
	private static final Uri CONTENT_URI1 = Uri.parse("content://" + AUTHORITY1 + "/alarm");
	private static final Uri CONTENT_URI2 = Uri.parse("content://" + AUTHORITY2 + "/alarm");

	/**
	 * The order matters: the first URI whose provider returns a cursor is the one cached.
	 */
	private static final Uri[] CONTENT_URIS = {CONTENT_URI1, CONTENT_URI2};
	
	public static final String CONTENT_DIRECTORY = "alarm";


	public static final String _ID = "_id";
	public static final String HOUR = "hour";
	public static final String MINUTES = "minutes";
	public static final String DAYS_OF_WEEK = "daysofweek";
	public static final String ALARM_TIME = "alarmtime";
	public static final String ENABLED = "enabled";
	public static final String VIBRATE = "vibrate";
	public static final String MESSAGE = "message";
	public static final String ALERT = "alert";

	/**
	 * Set once per process and never reset, so later calls skip the probe even if the providers
	 * change.
	 */
	private static Uri CONTENT_URI = null; // Cache the detected CONTENT_URI
	
	/**
	 * Throws IllegalArgumentException when no candidate answers. IllegalArgumentException or
	 * UnsupportedOperationException from one probe just moves on to the next URI.
	 */
	public static Uri getContentUri(IContentResolver cr) {
		if(CONTENT_URI == null) { // Detect the correct ContentUri
			for(Uri contentUri : CONTENT_URIS) {
				Cursor cursor = null;
				try {
					cursor = cr.query(contentUri, null, null, null, null);
					// A null cursor means the provider did not answer. A non-null one is closed at
					// once, since only its existence is tested.
					if(cursor != null) {
						cursor.close();
	
						CONTENT_URI = contentUri;
						return CONTENT_URI;
					}
				} catch (IllegalArgumentException e) {
					// Ignore this error
				} catch (UnsupportedOperationException e) {
					// Ignore this error
				}
			}
	
			// Got to the end of the loop without finding a valid Uri
			throw new IllegalArgumentException("No Alarms Provider supported");
		} else { // Return the stored Uri
			return CONTENT_URI;
		}
	}
}
