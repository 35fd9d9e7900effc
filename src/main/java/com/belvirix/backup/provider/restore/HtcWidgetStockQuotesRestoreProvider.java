/*
 * Restores stock widget settings rows, each an _id, _name and _value, into
 * HtcWidgets.StockSettings with _id as the id column. Support is judged by a probe insert into
 * HtcWidgets.StockQuotes.
 */
package com.belvirix.backup.provider.restore;

import com.google.inject.Inject;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.content.IdentityUriBuilder;
import com.belvirix.backup.content.IncludePropertyFilter;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.ContentInsertSupported;
import com.belvirix.content.HtcWidgets;
import com.belvirix.content.IContentResolver;

import java.util.logging.Logger;

public class HtcWidgetStockQuotesRestoreProvider extends ContentRestoreProviderBase {

	private static final String[] STOCK_SETTINGS_RESTORE_PROPERTIES = new String[] { "_id", 
		                                                                             "_name",
		                                                                             "_value"};
	
    /**
     * The entry type is the stocks settings entry, matching the StockSettings URI used in the
     * constructor.
     */
    public static final EntryType ENTRY_ID = EntryType.SystemSettingsHtcWidgetsStocksSettings;

    @Inject
    public HtcWidgetStockQuotesRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap,
    		Logger logger) {
        super(Category.SystemSettings, ENTRY_ID, contactResolver, uriMap, new IncludePropertyFilter(STOCK_SETTINGS_RESTORE_PROPERTIES),
                new IdentityUriBuilder(HtcWidgets.StockSettings.CONTENT_URI), HtcWidgets.StockSettings.CONTENT_URI, "_id");
    }
    
    @Override
    public boolean isSupported(Index index) {
    	// The probe sets _id to a placeholder string; a refused insert reports the entry
    	// unsupported.
    	return new ContentInsertSupported(getContentResolver(), HtcWidgets.StockQuotes.CONTENT_URI)
		.withValue("_id", "dummy")
		.isSupported();
    }

}
