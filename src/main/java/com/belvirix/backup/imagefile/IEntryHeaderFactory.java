package com.belvirix.backup.imagefile;

import com.belvirix.backup.index.Category;

/**
 * Creates the entry headers written into images.
 */
public interface IEntryHeaderFactory {
	EntryHeader CreateHeader();
	EntryHeader CreateHeaderWithType(Category category, EntryType entryType);
	EntryHeader CreateHeaderWithTypeAndVersion(Category category, EntryType entryType, short version);
	EntryHeader CreateHeaderInternalWithType(EntryType entryType);
	EntryHeader CreateHeaderInternalWithTypeAndVersion(EntryType entryType, short version);
}
