/*
 * Contract for uploading one cache entry; failures surface as IOException.
 */
package com.belvirix.cachemanager;

import java.io.IOException;

public interface IUploadManager {
	void uploadFile(CacheEntry cacheEntry) throws IOException;
}
