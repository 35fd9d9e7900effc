/*
 * Backs up the stock widget quotes and settings content URIs under the SystemSettings category. It
 * relies entirely on the base class for indexing, the placeholder entry and writing, and adds no
 * file handling or property inspection.
 */
package com.belvirix.backup.provider.backup;

import com.google.inject.Inject;
import com.belvirix.backup.content.ContentUriBackupDefinition;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.content.HtcWidgets;
import com.belvirix.content.IContentResolver;

public class HtcWidgetsBackupProvider extends ContentBackupProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.SystemSettingsHtcWidgets;
	public static final ContentUriBackupDefinition[] CONTENT_URI_ENTRY_TYPE_MAP =
		{
			new ContentUriBackupDefinition(HtcWidgets.StockQuotes.CONTENT_URI, EntryType.SystemSettingsHtcWidgetsStocksQuotes),
			new ContentUriBackupDefinition(HtcWidgets.StockSettings.CONTENT_URI, EntryType.SystemSettingsHtcWidgetsStocksSettings)
		};
	
	@Inject
	public HtcWidgetsBackupProvider(IContentResolver contentResolver){
		super(Category.SystemSettings, ENTRY_ID, contentResolver, CONTENT_URI_ENTRY_TYPE_MAP);		
	}
}
