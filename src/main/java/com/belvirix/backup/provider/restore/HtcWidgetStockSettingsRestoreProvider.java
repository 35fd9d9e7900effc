/*
 * Restores stock widget quote rows into HtcWidgets.StockQuotes with _id as the id column, under
 * the stocks quotes entry type. The property array keeps each quote's symbol, price fields,
 * sequence and update time. Support is judged by a probe insert of a placeholder _id into the same
 * StockQuotes URI that the rows are written to.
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

public class HtcWidgetStockSettingsRestoreProvider extends ContentRestoreProviderBase {

	/**
	 * Columns kept from each backed-up quote row; _sequence and _updatetime are restored as
	 * stored, with no recalculation in this provider.
	 */
	private static final String[] STOCK_QUOTES_RESTORE_PROPERTIES = new String[] { "_id", 
		                                                                           "_name",
		                                                                           "_symbol",
		                                                                           "_price",
		                                                                           "_change",
		                                                                           "_percent",
		                                                                           "_open",
		                                                                           "_high",
		                                                                           "_low",
		                                                                           "_volume",
		                                                                           "_link",
		                                                                           "_type",
		                                                                           "_sequence",
		                                                                           "_updatetime"};
	
    public static final EntryType ENTRY_ID = EntryType.SystemSettingsHtcWidgetsStocksQuotes;

    @Inject
    public HtcWidgetStockSettingsRestoreProvider(IContentResolver contactResolver, IContentUriMap uriMap,
    		Logger logger) {
        // The IdentityUriBuilder and the content URI are both built from StockQuotes.CONTENT_URI,
        // so each restored row is written to StockQuotes.
        super(Category.SystemSettings, ENTRY_ID, contactResolver, uriMap, new IncludePropertyFilter(STOCK_QUOTES_RESTORE_PROPERTIES),
                new IdentityUriBuilder(HtcWidgets.StockQuotes.CONTENT_URI), HtcWidgets.StockQuotes.CONTENT_URI, "_id");
    }

    @Override
    public boolean isSupported(Index index) {
    	// _id is set to the placeholder string, and the outcome of that single insert decides
    	// support.
    	return new ContentInsertSupported(getContentResolver(), HtcWidgets.StockQuotes.CONTENT_URI)
		.withValue("_id", "dummy")
		.isSupported();
    }

}
