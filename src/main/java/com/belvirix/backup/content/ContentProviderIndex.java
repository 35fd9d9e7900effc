/*
 * Records in an Index how many items a content URI holds for one category and entry type. IndexUri
 * uses the resolver's row count. IndexUriByContent sums a per-row count from an IContentIndexer.
 * IndexSubUri runs IndexUri on a child path under each parent row id. An IllegalArgumentException
 * whose message starts with "Unknown URL" marks the entry unsupported instead of failing, and any
 * other such exception is rethrown.
 */
package com.belvirix.backup.content;

import android.database.Cursor;
import android.net.Uri;

import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.content.IContentResolver;
import com.belvirix.diagnostic.ArgumentNullException;

import java.util.logging.Logger;

public class ContentProviderIndex {
	private static Logger logger = Logger.getLogger(ContentProviderIndex.class.getName());
	
	private final IContentResolver contentResolver;

	private Index index;

	private final Category category;
	
	/**
	 * The index and the resolver are required, but the category is stored without a null check.
	 */
	public ContentProviderIndex(Index index, IContentResolver contentResolver, Category category) throws ArgumentNullException {
		if (index == null) {
			throw new ArgumentNullException("index");
		}
		
		if (contentResolver == null) {
			throw new ArgumentNullException("contentResolver");
		}
		
		this.index = index;
		this.contentResolver = contentResolver;
		this.category = category;
	}
	
	public void IndexUri(Uri contentUri, EntryType entryType)
	{
		int count = 0;
		try
		{
			count = contentResolver.getCount(contentUri);
		}
		catch (IllegalArgumentException iae)
		{
			// The message prefix is what tells a URI that no provider serves apart from other
			// argument errors.
			if (iae.getMessage().startsWith("Unknown URL"))
			{
				index.setCategoryEntryItemUnsupported(category, entryType);
				
				logger.fine("Set index item " + category + "/" + entryType + " unsupported");
			}
			else
			{
				throw iae;
			}
			
			// Returning here keeps the unsupported mark from being followed by an update with a
			// count of zero.
			return;
		}

		index.updateCategoryEntryItem(category, entryType, count);
	}
	
	public void IndexUriByContent(Uri contentUri, EntryType entryType, IContentIndexer contentIndexer)
	{
		int count = 0;
		
		try 
		{
			Cursor c = contentResolver.query(contentUri);
			if (c != null && c.moveToFirst())
			{
				do {
					// Each row adds its own count; for example, three rows reporting 2, 0 and 5
					// give a total of 7.
					count += contentIndexer.getIndexCount(c);
				} while(c.moveToNext());
			}
			
			if (c != null)
			{
				c.close();
			}
		}
		catch (IllegalArgumentException iae)
		{
			if (iae.getMessage().startsWith("Unknown URL"))
			{
				index.setCategoryEntryItemUnsupported(category, entryType);
			}
			else
			{
				throw iae;
			}
			
			// Skips the count update, as in IndexUri, once the entry is marked unsupported.
			return;
		}
		
		index.updateCategoryEntryItem(category, entryType, count);
	}

	/**
	 * Indexes each parent row's child URI in turn; every call adds to the same category entry, so
	 * it holds the total of all the rows' children.
	 */
	public void IndexSubUri(Uri contentUri, String subContentUri, EntryType entryType) {
        try {
            Cursor c = contentResolver.query(contentUri, new String[]{
                    "_id"
            }, null, null, null);

            if (c != null && c.moveToFirst()) {
                do {
                    String _id = c.getString(c.getColumnIndex("_id"));
                    Uri.Builder uriBuilder = contentUri.buildUpon();
                    uriBuilder.appendEncodedPath(_id);
                    uriBuilder.appendEncodedPath(subContentUri);
                    Uri indexUri = uriBuilder.build();

                    logger.finest("IndexSubUri " + indexUri );

                    // IndexUri handles an unknown child URL itself by marking the entry
                    // unsupported, so the loop goes on to the next parent row.
                    IndexUri(indexUri, entryType);
                } while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }
        } catch (IllegalArgumentException iae) {
            // Only reached for errors from the parent query or those that IndexUri rethrows.
            if (iae.getMessage().startsWith("Unknown URL")) {
                index.setCategoryEntryItemUnsupported(category, entryType);
            } else {
                throw iae;
            }
        }
	}
}
