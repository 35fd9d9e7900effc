/*
 * Holds the entry header shared by container entries; new containers get a factory-made header
 * stamped with category and type, and readers replace it via setHeader.
 */
package com.belvirix.backup.imagefile;

import com.belvirix.backup.index.Category;

public abstract class ContainerBase {
	private EntryHeader header;

	protected ContainerBase(Category category, EntryType entryType) {
		this();

		this.header.setCategory(category.getValue());
		this.header.setEntryType(entryType.getValue());
	}

	protected ContainerBase() {
		setHeader(EntryHeaderFactory.getCurrent().CreateHeader());
	}

	protected void setHeader(EntryHeader header) {
		this.header = header;
	}

	public EntryHeader getHeader() {
		return header;
	}
}
