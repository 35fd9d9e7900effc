/*
 * Declares callbacks for a walk over rows of named columns: a row start, a value in one of seven
 * Java types, and a row end. Each callback receives a caller-supplied context object and may throw
 * any Exception.
 */
package com.belvirix.backup.content;

public interface OnWalkListener {
	public void NewRow(Object context) throws Exception;
	public void NewData(Object context, String columnName, int columnValue) throws Exception; 
	public void NewData(Object context, String columnName, long columnValue) throws Exception;
	public void NewData(Object context, String columnName, short columnValue) throws Exception;
	public void NewData(Object context, String columnName, boolean columnValue) throws Exception;
	public void NewData(Object context, String columnName, byte columnValue) throws Exception;
	public void NewData(Object context, String columnName, byte[] columnValue) throws Exception;
	public void NewData(Object context, String columnName, String columnValue) throws Exception;
	public void EndRow(Object context) throws Exception;
}
