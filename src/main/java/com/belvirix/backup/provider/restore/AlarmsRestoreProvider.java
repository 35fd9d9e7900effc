/*
 * Sets up the restore of alarm rows. It sets no behaviour of its own and passes
 * ContentRestoreProviderBase the SystemSettings category, this entry type, the listed columns as
 * an IncludePropertyFilter, an IdentityUriBuilder and "_id" as the id column.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.Alarms;
import com.belvirix.content.IContentResolver;

public class AlarmsRestoreProvider extends ContentRestoreProviderBase {
	
	public final static EntryType ENTRY_ID = EntryType.Alarms;	
	private final static String[] ALARM_RESTORE_PROPERTIES = new String[] {
		"_id",
		"hour",
		"minutes", 
		"daysofweek",
		"alarmtime",
		"enabled",
		"vibrate",
		"message",
		"alert"
	};
	
	@Inject
	public AlarmsRestoreProvider(IContentResolver contentResolver, IContentUriMap contentUriMap) {
		// Alarms.getContentUri is called twice with the same injected resolver: once for the
		// IdentityUriBuilder and once as the target URI. Unlike the IM restores, the category here
		// is SystemSettings and the constructor takes no Logger.
		super(Category.SystemSettings,ENTRY_ID, contentResolver, contentUriMap, 
				new IncludePropertyFilter(ALARM_RESTORE_PROPERTIES), 
				new IdentityUriBuilder(Alarms.getContentUri(contentResolver)),
				Alarms.getContentUri(contentResolver),
				"_id");
	}
}
