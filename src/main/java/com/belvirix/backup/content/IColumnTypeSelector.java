/*
 * Chooses how a cursor column's value is read during a walk.
 */
package com.belvirix.backup.content;

import android.database.Cursor;

public interface IColumnTypeSelector {
	public ColumnType getType(Cursor c, int column);
}
