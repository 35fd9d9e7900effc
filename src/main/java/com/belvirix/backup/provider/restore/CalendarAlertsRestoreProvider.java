/*
 * Restores calendar alert rows from a backup into the CalendarAlerts content URI. The base class
 * handles the row first. OnContentValues then keeps an alert only if its event_id has an entry in
 * the URI map and its alarm time has not passed, and it rewrites event_id to the mapped id.
 * Because of that lookup, any alert whose event was not mapped earlier is skipped.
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
import com.belvirix.content.CalendarAlerts;
import com.belvirix.content.CalendarEvent;
import com.belvirix.content.IContentResolver;

public class CalendarAlertsRestoreProvider extends ContentRestoreProviderBase {
	public static final EntryType ENTRY_ID = EntryType.CalenderAlerts;
	
	/**
	 * Columns handed to the include filter; event_id and alarmTime must be among them because
	 * OnContentValues reads both.
	 */
	private static final String[] CALENDAR_ALERT_RESTORE_PROPERTIES = { "_id", "event_id", "begin", "end", "alarmTime", "creationTime", "receivedTime", "notifyTime", "state", "minutes" };
	
	@Inject
	public CalendarAlertsRestoreProvider(IContentResolver contextResolver, IContentUriMap uriMap) {
		super(Category.Calendar, ENTRY_ID, contextResolver, uriMap,
				new IncludePropertyFilter(CALENDAR_ALERT_RESTORE_PROPERTIES),
				new IdentityUriBuilder(CalendarAlerts.CONTENT_URI),
				CalendarAlerts.CONTENT_URI,
				"_id");
	}
	
	@Override
	public void preRestore() {
	}
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		// The base class's verdict comes first; a Skip there ends processing before any URI map
		// lookup.
		if (super.OnContentValues(contentValues) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;
		
	    if (getUriMap().uriExists(CalendarEvent.CONTENT_URI, contentValues.getAsString("event_id"))) {
	    	long cd = System.currentTimeMillis();
	    	long at = contentValues.getAsLong("alarmTime");
	    	
	    	// The comparison is strict: with cd 1000 and at 900 the alert is skipped, while with
	    	// at equal to cd (1000) it is kept.
	    	if (cd > at) {
	    		// alarm time is in the past, don't restore
	    		return ContentValuesResult.Skip;
	    	}
	    	
	    	// Asked only after uriExists has confirmed the event has a mapping, so this always
	    	// looks up a known id.
	    	String newId = getUriMap().getNewId(CalendarEvent.CONTENT_URI, contentValues.getAsString("event_id"));
		    contentValues.put("event_id", newId);
			return ContentValuesResult.Process;
		} else {
			return ContentValuesResult.Skip;
		}
	}

}
