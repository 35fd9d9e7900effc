/*
 * Declares the restore provider for the Calendar entry type by extending ObsoleteRestoreProvider.
 * The constructor hands only the Calendar category and that entry type to the base.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class CalendarRestoreProvider extends ObsoleteRestoreProvider {
	public static final EntryType ENTRY_ID = EntryType.Calendar;
	
	@Inject
	public CalendarRestoreProvider(IContentResolver contextResolver, IContentUriMap uriMap) {
		super(Category.Calendar, ENTRY_ID);
	}
}
