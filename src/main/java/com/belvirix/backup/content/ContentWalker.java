/*
 * Walks every row of a content query and reports each column value to a listener, using the type
 * chosen by a column type selector. For each row it calls NewRow, then NewData once per column in
 * column order, then EndRow. The listener must be set before Walk is called. A SQLiteException
 * while reading a column is rethrown as an IllegalStateException naming the URI and column.
 */
package com.belvirix.backup.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.belvirix.content.IContentResolver;

public class ContentWalker {
	private IContentResolver resolver;
	private OnWalkListener onWalkListener;
	private IColumnTypeSelector columnTypeSelector;

	public ContentWalker(IContentResolver contentResolver, IColumnTypeSelector columnTypeSelector) {
		this.resolver = contentResolver;
		this.columnTypeSelector = columnTypeSelector;
	}
	
	public void setOnWalkListener(OnWalkListener onWalkListener)
	{
		this.onWalkListener = onWalkListener;
	}
	
	public void Walk(Uri contentUri, String[] projections, String sortOrder, Object context) throws Exception {
		if (onWalkListener == null) {
			throw new IllegalArgumentException("onWalkListener cannot be null");
		}
		
		// The selection and its arguments are null, so the walk covers every row the URI returns.
		Cursor c = resolver.query(contentUri, projections, null, null, sortOrder);
		if (c != null && c.moveToFirst())
		{
			do {
				onWalkListener.NewRow(context);

				for (int i = 0; i < c.getColumnCount(); i++) {
					String	columnName = c.getColumnName(i);
					
					try
					{
						// The type is chosen for each row and column, so the same column can be
						// read differently on different rows.
						switch (columnTypeSelector.getType(c, i)) {
							case BooleanType:
								// The value is read as a short, so any non-zero value, for example
								// 2, becomes true.
								onWalkListener.NewData(context, columnName, c.getShort(i) != 0);
								break;

							case ByteType:
								// Narrowed from a short, so 300 becomes 44.
								onWalkListener.NewData(context, columnName, (byte)c.getShort(i));
								break;
								
							case ShortType:
								onWalkListener.NewData(context, columnName, c.getShort(i));
								break;
	
							case IntType:
								onWalkListener.NewData(context, columnName, c.getInt(i));
								break;
	
							case LongType:
								onWalkListener.NewData(context, columnName, c.getLong(i));
								break;
	
							case StringType:
								onWalkListener.NewData(context, columnName, c.getString(i));
								break;
	
							case ByteArrayType:
								onWalkListener.NewData(context, columnName, c.getBlob(i));
								break;
						}
					}
					catch (SQLiteException sqle)
					{
						throw new IllegalStateException("Datatype conversion error: " + contentUri.toString() + " col: " + columnName, sqle);
					}
				}
	
				onWalkListener.EndRow(context);
			} while (c.moveToNext());
		}
		
		if (c != null)
		{
			c.close();
		}
	}
}
