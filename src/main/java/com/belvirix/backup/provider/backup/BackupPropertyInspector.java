/*
 * Callback that receives a namespaced property value with its entry type and may throw any
 * exception.
 */
package com.belvirix.backup.provider.backup;

import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.PropertyValue;

public interface BackupPropertyInspector {
	void onProperty(String namespaceName, PropertyValue value, EntryType entryType) throws Exception;
}
