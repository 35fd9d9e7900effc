/*
 * Gives every OnWalkListener callback an empty body, so a subclass overrides only the callbacks it
 * needs. Values of any type it does not override are dropped without effect. Being abstract, it is
 * only used through a subclass.
 */
package com.belvirix.backup.content;

public abstract class WalkListenerBase implements OnWalkListener {
	public void NewRow(Object context) throws Exception {	}

	public void NewData(Object context, String columnName, boolean columnValue) throws Exception { }

	public void NewData(Object context, String columnName, byte columnValue) throws Exception { }

	public void NewData(Object context, String columnName, short columnValue) throws Exception {	}

	public void NewData(Object context, String columnName, int columnValue) throws Exception {	}

	public void NewData(Object context, String columnName, long columnValue) throws Exception {	}

	public void NewData(Object context, String columnName, String columnValue) throws Exception { }

	public void NewData(Object context, String columnName, byte[] columnValue) throws Exception { }

	public void EndRow(Object context) throws Exception {	}

}
