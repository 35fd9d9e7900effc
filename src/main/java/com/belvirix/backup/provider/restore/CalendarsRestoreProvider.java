/*
 * Handles the Calendars entry type without restoring any item data: restoreItem is empty, and
 * isSupported returns true for every index. Its work is in preRestore. That method walks every row
 * of the event content URI and deletes each row whose _sync_account is empty, leaving
 * account-synced events untouched.
 */
package com.belvirix.backup.provider.restore;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.imagefile.EntryHeader;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.CalendarEvent;
import com.belvirix.content.CursorUtils;
import com.belvirix.content.IContentResolver;

public class CalendarsRestoreProvider extends RestoreProviderBase {
	public static final EntryType ENTRY_ID = EntryType.Calendars;

	protected IContentResolver contentResolver;
	
	@Inject
	public CalendarsRestoreProvider(IContentResolver contextResolver, IContentUriMap uriMap) {
		super(Category.Calendar, ENTRY_ID);
		
		this.contentResolver = contextResolver;
	}
	
	@Override
	public void preRestore() {
        Cursor c = null;
        try {
            // The cursor is closed in the finally block, so an exception from a delete still
            // releases it.
            c = contentResolver.query(CalendarEvent.CONTENT_URI);
            if (CursorUtils.moveToFirst(c)) {
                do {
        		    // The column index is resolved on each pass; a null or empty account marks the
        		    // event for deletion.
        		    String sync_id = c.getString(c.getColumnIndex("_sync_account"));

        		    // delete only events that are not synced from an account
        		    if (TextUtils.isEmpty(sync_id)) {
        		        String d_id = c.getString(c.getColumnIndex("_id"));
        		        // Each row's URI is the event content URI with its _id appended, so events
        		        // are deleted one at a time.
        		        Uri contactUri = Uri.parse(CalendarEvent.CONTENT_URI + "/" + d_id);

        		        contentResolver.delete(contactUri);
        		    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
	
	@Override
	public boolean isSupported(Index index) {
		return true;
	}

	@Override
	public void restoreItem(EntryHeader header, IImageReader imageReader) throws Exception {
	}
}
