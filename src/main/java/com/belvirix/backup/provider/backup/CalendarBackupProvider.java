/*
 * Backs up calendars, events, attendees, reminders and alerts from five content URIs under the
 * calendar category. Each URI is tagged with its own entry type. The inherited base does the
 * reading and keeps its default placeholder setting, since this class never changes it.
 */
package com.belvirix.backup.provider.backup;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.Calendar;
import com.belvirix.content.CalendarAlerts;
import com.belvirix.content.CalendarAttendees;
import com.belvirix.content.CalendarEvent;
import com.belvirix.content.CalendarReminders;
import com.belvirix.content.IContentResolver;

public class CalendarBackupProvider extends ContentBackupProviderBase {
    public static final EntryType ENTRY_ID = EntryType.Calendars;

    /**
     * The first row uses the Calendar entry type, which is distinct from the top-level Calendars
     * id passed as ENTRY_ID.
     */
    public static final ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[] {
            new ContentUriBackupDefinition(Calendar.CONTENT_URI, EntryType.Calendar),
            new ContentUriBackupDefinition(CalendarEvent.CONTENT_URI, EntryType.CalendarEvent),
            new ContentUriBackupDefinition(CalendarAttendees.CONTENT_URI, EntryType.CalendarAttendees),
            new ContentUriBackupDefinition(CalendarReminders.CONTENT_URI, EntryType.CalendarReminders),
            new ContentUriBackupDefinition(CalendarAlerts.CONTENT_URI, EntryType.CalenderAlerts) };

    @Inject
    public CalendarBackupProvider(IContentResolver contentResolver) {
        super(Category.Calendar, ENTRY_ID, contentResolver, CONTENT_URI_ENTRY_TYPE_MAP);
    }
}
