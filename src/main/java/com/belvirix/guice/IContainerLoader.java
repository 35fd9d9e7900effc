/*
 * Contract for loading an injector in the background: start a load with listeners, check its
 * state, swap or drop the listeners, and get or release the finished injector.
 */
package com.belvirix.guice;

import com.google.inject.Injector;

public interface IContainerLoader {

	public abstract boolean isLoaded();

	public abstract boolean isLoading();

	public abstract void beginLoadContainer(IContainerLoadProgressEvent progressEvent,
			IContainerLoadCompleteEvent loadCompleteEvent);

	public abstract void registerLoadEvents(IContainerLoadProgressEvent progressEvent, 
			IContainerLoadCompleteEvent loadCompleteEvent);

	public abstract void unregisterLoadEvents();

	public abstract Injector getInjector();

	public abstract void releaseInjector();

}
