/*
 * Restores calendar event rows while leaving account-synced events out. After the base class
 * check, a row is skipped if it carries a _sync_account or if its sync_source is "0". Other rows
 * get calendar_id rewritten through the URI map of calendars, and sync_source is dropped before
 * the row is processed. A missing calendar mapping does not skip the row; the old calendar_id is
 * kept.
 */
package com.belvirix.backup.provider.restore;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentValuesResult;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.Calendar;
import com.belvirix.content.CalendarEvent;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class CalendarEventRestoreProvider extends ContentRestoreProviderBase {
	private static Logger logger = Logger.getLogger(ContentRestoreProviderBase.class.getName());
	public static final EntryType ENTRY_ID = EntryType.CalendarEvent;
	
	/**
	 * Columns the include filter lets through; _sync_account and sync_source are read here only to
	 * decide whether to skip.
	 */
	private static final String[] CALENDAR_EVENT_RESTORE_PROPERTIES = { "_id", "calendar_id", "title", "description",
        "eventLocation", "eventStatus", "dtstart", "dtend", "duration", "eventTimezone", "allDay", "visibility", "transparency", "hasAlarm",  
        "hasExtendedProperties", "rrule", "rdate", "exrule", "exdate", "originalEvent",  
        "originalInstanceTime", "originalAllDay", "lastDate", "_sync_account", "sync_source" };
	
	@Inject
	public CalendarEventRestoreProvider(IContentResolver contextResolver, IContentUriMap uriMap) {
		super(Category.Calendar, ENTRY_ID, contextResolver, uriMap,
				new IncludePropertyFilter(CALENDAR_EVENT_RESTORE_PROPERTIES),
				new IdentityUriBuilder(CalendarEvent.CONTENT_URI),
				CalendarEvent.CONTENT_URI,
				"_id");
	}
	
	@Override
	public void preRestore() {
	}
	
	@Override
	public ContentValuesResult OnContentValues(ContentValues contentValues) {
		if (super.OnContentValues(contentValues) == ContentValuesResult.Skip)
			return ContentValuesResult.Skip;
		
		// If our _sync_account is set, don't restore this.
	    String sync_id = contentValues.getAsString("_sync_account");
	    String sync_source = contentValues.getAsString("sync_source");

	    // TextUtils.isEmpty treats null and "" alike, so only a non-empty account name causes a
	    // skip.
	    if (!TextUtils.isEmpty(sync_id)) {
			logger.fine("Skipping syncd calendar event for account " + sync_id);
			return ContentValuesResult.Skip;
	    }

		// This is a string comparison, so a null sync_source or any value other than "0" passes
		// the check.
		if ("0".equals(sync_source)) {
			logger.fine("Skipping syncd calendar event for source " + sync_source);
			return ContentValuesResult.Skip;
	    }

	    // Starts as the backed-up calendar_id so that the catch path below writes the value back
	    // unchanged.
	    String newId = contentValues.getAsString("calendar_id");
	    try {
	    	// An IllegalStateException from the lookup is treated as "calendar not mapped", and the
	    	// row is restored with its old calendar_id.
	    	newId = getUriMap().getNewId(Calendar.CONTENT_URI, contentValues.getAsString("calendar_id"));
	    } catch (IllegalStateException ne) {
	    	// keep the original calendar_id
	    	logger.fine("Calendar not found " + newId);
	    }
	    contentValues.put("calendar_id", newId);
	    // sync_source is needed only for the check above, so it is removed before the row is
	    // handed on.
	    contentValues.remove("sync_source");
	    return ContentValuesResult.Process;
	}

}
