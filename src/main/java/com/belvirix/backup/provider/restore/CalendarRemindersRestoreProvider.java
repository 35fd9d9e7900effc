/*
 * Restores calendar reminder rows. After the base class check, a reminder is kept only if its
 * event_id is in the URI map of events, and that column is rewritten to the mapped id. Reminders
 * whose event is not in the map are skipped.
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
import com.belvirix.content.CalendarEvent;
import com.belvirix.content.CalendarReminders;
import com.belvirix.content.IContentResolver;

public class CalendarRemindersRestoreProvider extends ContentRestoreProviderBase {
	public static final EntryType ENTRY_ID = EntryType.CalendarReminders;
	
	/**
	 * Columns given to the include filter; event_id must be present for the lookup in
	 * OnContentValues.
	 */
	private static final String[] CALENDAR_REMINDERS_RESTORE_PROPERTIES = { "_id", "event_id", "minutes", "method" };
	
	@Inject
	public CalendarRemindersRestoreProvider(IContentResolver contextResolver, IContentUriMap uriMap) {
		super(Category.Calendar, ENTRY_ID, contextResolver, uriMap,
				new IncludePropertyFilter(CALENDAR_REMINDERS_RESTORE_PROPERTIES),
				new IdentityUriBuilder(CalendarReminders.CONTENT_URI),
				CalendarReminders.CONTENT_URI,
				"_id");
	}
	
	@Override
	public void preRestore() {
	}
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		if (super.OnContentValues(contentValues) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;
		
	    // uriExists is tested before getNewId, so an unmapped event ends in Skip instead of being
	    // passed to the lookup.
	    if (getUriMap().uriExists(CalendarEvent.CONTENT_URI, contentValues.getAsString("event_id"))) {
	    	String newId = getUriMap().getNewId(CalendarEvent.CONTENT_URI, contentValues.getAsString("event_id"));
		    contentValues.put("event_id", newId);
			return ContentValuesResult.Process;
		}
		
		return ContentValuesResult.Skip;
	}

}
