/*
 * Contract for syncing, adding and removing one location's cache entries.
 */
package com.belvirix.cachemanager;

import com.belvirix.backup.location.ImageFileInfo;

import java.util.List;

public interface ICacheManager {
	void syncServerEntries(List<ImageFileInfo> entries);
	CacheEntry insertEntry(ImageFileInfo imageFileInfo);
	void deleteEntry(CacheEntry cacheEntry);
}
