/*
 * Creates a CacheManager per location name for Guice injection. The path server and context
 * providers are asked on each call, and every call builds a new manager, which creates its cache
 * folder and database helper.
 */
package com.belvirix.cachemanager;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.belvirix.io.IPathServer;

public class CacheManagerFactory implements ICacheManagerFactory {
	private final Provider<Context> contextProvider;
	private final Provider<IPathServer> pathServerProvider;

	@Inject
	public CacheManagerFactory(Provider<IPathServer> pathServerProvider, Provider<Context> contextProvider) {
		this.pathServerProvider = pathServerProvider;
		this.contextProvider = contextProvider;
	}


	public ICacheManager createCacheManager(String locationName) {
		ICacheManager cacheManager = new CacheManager(this.pathServerProvider.get(), this.contextProvider.get(), locationName);
		return cacheManager;
	}
}
