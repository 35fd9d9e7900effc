/*
 * Looks at built content values and decides whether the entry is processed or skipped.
 */
package com.belvirix.backup.content;

import android.content.ContentValues;

public interface IContentValuesInspector {
	ContentValuesResult OnContentValues(ContentValues contentValues);
}
