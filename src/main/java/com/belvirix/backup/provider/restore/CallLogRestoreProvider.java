/*
 * Restores call log rows into the platform CallLog.Calls provider with no per-row adjustment of
 * its own. The base class, given the include filter, the identity URI builder and the _id key
 * column, handles each row.
 */
package com.belvirix.backup.provider.restore;

import android.provider.CallLog;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.IContentResolver;

public class CallLogRestoreProvider extends ContentRestoreProviderBase{
	public static final EntryType ENTRY_ID = EntryType.CallLogs;
	
	/**
	 * Only these call columns are passed to the include filter.
	 */
	private static final String[] CALL_LOG_RESTORE_PROPERTIES = { "_id", "new", "duration", "number", "type", "date" };

	@Inject
	public CallLogRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap) {
		super(Category.CallLogs, ENTRY_ID, contactResolver, uriMap,
				new IncludePropertyFilter(CALL_LOG_RESTORE_PROPERTIES),
				new IdentityUriBuilder(CallLog.Calls.CONTENT_URI),
				CallLog.Calls.CONTENT_URI,
				"_id");
	}
}
