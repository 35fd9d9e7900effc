/*
 * Application base that creates one AsyncContainerLoader with itself as the module provider;
 * subclasses supply getRootModule, and getInjector reads from the loader, which throws until a
 * load completes.
 */
package com.belvirix.guice;

import android.app.Application;

import com.google.inject.Injector;

public abstract class GuiceApplication extends Application implements IInjectorProvider, IContainerModuleProvider {
	protected Injector guiceInjector;
	protected AsyncContainerLoader containerLoader;
	
	public GuiceApplication() {
		containerLoader = new AsyncContainerLoader(this);
	}
	
	public AsyncContainerLoader getContainerLoader() {
		return containerLoader;
	}
	
	@Override
	public Injector getInjector() {
		return containerLoader.getInjector();
	}
	
}
