/*
 * Gives the number of index items that one cursor row counts for.
 */
package com.belvirix.backup.content;

import android.database.Cursor;

public interface IContentIndexer {
	int getIndexCount(Cursor c);
}
