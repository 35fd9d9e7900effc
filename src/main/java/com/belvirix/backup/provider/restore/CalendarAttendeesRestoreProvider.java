/*
 * Restores calendar attendee rows. A row is kept only when its event_id has an entry in the URI
 * map of restored events, and that column is then rewritten to the new event id. Rows whose event
 * was not mapped are skipped, so events must be mapped before attendees.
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
import com.belvirix.content.CalendarAttendees;
import com.belvirix.content.CalendarEvent;
import com.belvirix.content.IContentResolver;

public class CalendarAttendeesRestoreProvider extends ContentRestoreProviderBase {
	public static final EntryType ENTRY_ID = EntryType.CalendarAttendees;
	
	/**
	 * Columns given to the include filter; event_id has to be among them because OnContentValues
	 * reads it.
	 */
	private static final String[] CALENDAR_ATTENDEES_RESTORE_PROPERTIES = { "_id", "event_id", "attendeeName", "attendeeEmail", "attendeeRelationship", "attendeeType", "attendeeStatus" };
	
	@Inject
	public CalendarAttendeesRestoreProvider(IContentResolver contextResolver, IContentUriMap uriMap) {
		super(Category.Calendar, ENTRY_ID, contextResolver, uriMap,
				new IncludePropertyFilter(CALENDAR_ATTENDEES_RESTORE_PROPERTIES),
				new IdentityUriBuilder(CalendarAttendees.CONTENT_URI),
				CalendarAttendees.CONTENT_URI,
				"_id");
	}
	
	@Override
	public void preRestore() {
	}
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		if (super.OnContentValues(contentValues) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;
		
	    // Without a mapping there is no new event id to write into the row, so the row ends in
	    // Skip.
	    if (getUriMap().uriExists(CalendarEvent.CONTENT_URI, contentValues.getAsString("event_id"))) {
	    	String newId = getUriMap().getNewId(CalendarEvent.CONTENT_URI, contentValues.getAsString("event_id"));
		    contentValues.put("event_id", newId);
			return ContentValuesResult.Process;
		}
		
		return ContentValuesResult.Skip;
	}

}
