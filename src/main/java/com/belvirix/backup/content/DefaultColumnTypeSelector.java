/*
 * Reads every column as a string unless reading it fails with the blob conversion error, which
 * marks it as a byte array; any other SQLiteException is rethrown.
 */
package com.belvirix.backup.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public class DefaultColumnTypeSelector implements IColumnTypeSelector {
	private static final String BLOB_CONVERSION_ERROR = "Unable to convert BLOB to string";

	@Override
	public ColumnType getType(Cursor c, int column) {
		ColumnType type;
		
		try
		{
			c.getString(column);

			type = ColumnType.StringType;
		}
		catch (SQLiteException sqle)
		{
			if (sqle.getMessage().contains(BLOB_CONVERSION_ERROR)) {
				type = ColumnType.ByteArrayType;
			}
			else
			{
				throw sqle;
			}
		}
		
		return type;
	}
}
