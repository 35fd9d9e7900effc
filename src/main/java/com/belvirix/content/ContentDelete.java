/*
 * Deletes every row of a content URI one at a time. Ids are first read from idColumn into a list
 * and the cursor is closed; then each id is appended to the URI and deleted. The IgnoreUnsupported
 * variant swallows an UnsupportedOperationException whose message starts with "Cannot delete that
 * URL". Any other failure is rethrown and stops the remaining deletes.
 */
package com.belvirix.content;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public class ContentDelete {
	public static void deleteContentUri(IContentResolver resolver, Uri contentUri, String idColumn) {
		deleteContentUri(resolver, contentUri, idColumn, false);
	}

	public static void deleteContentUriIgnoreUnsupported(IContentResolver resolver, Uri contentUri, String idColumn) {
		deleteContentUri(resolver, contentUri, idColumn, true);
	}

	private static void deleteContentUri(IContentResolver resolver, Uri contentUri, String idColumn, boolean ignoreUnsupportedUrls) {

		ArrayList<Long> ids = new ArrayList<Long>();
		
		Cursor c = null;		
		try {			
			c = resolver.query(contentUri);
			if(CursorUtils.moveToFirst(c)) {
				do {
					ids.add(c.getLong(c.getColumnIndex(idColumn)));
				} while(c.moveToNext());
			}
		} finally {
			if(c != null) {
				c.close();
			}			
		}
		
		for(Long id : ids) {			
			try {
				resolver.delete(ContentUris.withAppendedId(contentUri, id));				
			} catch (UnsupportedOperationException e) {
				if(!(e.getMessage().startsWith("Cannot delete that URL") && ignoreUnsupportedUrls)) {
					throw e;
				}
			}
			
		}
	}
}
