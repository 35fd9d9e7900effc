/*
 * Declares the category and the entry type that a provider reports.
 */
package com.belvirix.backup.provider;

import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.index.Category;

public interface IProvider {
	Category getCategory();
	EntryType getEntryType();
}
