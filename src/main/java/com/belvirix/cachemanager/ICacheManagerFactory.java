/*
 * Contract for obtaining a cache manager for a named location.
 */
package com.belvirix.cachemanager;

public interface ICacheManagerFactory {
	ICacheManager createCacheManager(String locationName);
}
