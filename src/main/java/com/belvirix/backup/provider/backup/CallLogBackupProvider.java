/*
 * Backs up the call log from a single content URI and turns off the base placeholder entry.
 */
package com.belvirix.backup.provider.backup;

import android.provider.CallLog;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class CallLogBackupProvider extends ContentBackupProviderBase{

	public static final EntryType ENTRY_ID = EntryType.CallLogs;
	
	/**
	 * The only row reuses ENTRY_ID, so the call data is stored under the same entry type the
	 * provider is registered by.
	 */
	public static final ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP = new ContentUriBackupDefinition[] {			
		    new ContentUriBackupDefinition(CallLog.Calls.CONTENT_URI, ENTRY_ID)};
	
	@Inject
	public CallLogBackupProvider(IContentResolver contentResolver){
		super(Category.CallLogs, 
				ENTRY_ID, 
				contentResolver, 
				CONTENT_URI_ENTRY_TYPE_MAP);
		this.setCreatePlaceholderEntry(false);
	}
	
}
