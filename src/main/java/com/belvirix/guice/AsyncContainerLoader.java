/*
 * Builds a Guice injector off the main thread and relays its events to whoever is listening.
 * beginLoadContainer stores the caller's listeners, sets isLoading and starts a
 * ContainerLoaderAsyncTask with this loader as the task's own progress and completion listener.
 * The task calls back into this object, which keeps the injector, clears isLoading and forwards
 * each event to the stored listeners. Listeners can be swapped or dropped while a load runs, and
 * getInjector works only after a non-null injector has arrived and before releaseInjector is
 * called.
 */
package com.belvirix.guice;

import com.google.inject.Injector;

import java.util.logging.Logger;

public class AsyncContainerLoader implements IContainerLoader, IContainerLoadCompleteEvent, IContainerLoadProgressEvent {
	private static Logger logger = Logger.getLogger(AsyncContainerLoader.class.getName());
	
	/**
	 * Set only by onContainerLoadComplete and cleared by releaseInjector; whether it is null is
	 * all that isLoaded reports.
	 */
	Injector injector;

	/**
	 * The caller's listeners; either may be null, and then that kind of event is dropped.
	 */
	private IContainerLoadCompleteEvent loadCompleteEvent;
	private IContainerLoadProgressEvent progressEvent;
	
	private final IContainerModuleProvider containerModuleProvider;
	
	/**
	 * True from beginLoadContainer until the completion callback; releaseInjector leaves it
	 * unchanged.
	 */
	boolean isLoading;
	
	public AsyncContainerLoader(IContainerModuleProvider containerModuleProvider) {
		this.containerModuleProvider = containerModuleProvider;
		isLoading = false;
	}
	
	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoader#isLoaded()
	 */
	@Override
	public boolean isLoaded() {
		// A load that finished with a null injector still reads as not loaded.
		return injector != null;
	}
	
	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoader#isLoading()
	 */
	@Override
	public boolean isLoading() {
		return isLoading;
	}
	
	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoader#beginLoadContainer(com.belvirix.guice.IContainerLoadProgressEvent, com.belvirix.guice.IContainerLoadCompleteEvent)
	 */
	@Override
	public void beginLoadContainer(IContainerLoadProgressEvent progressEvent, IContainerLoadCompleteEvent loadCompleteEvent) {
		// The listeners are kept here rather than handed to the task, so registerLoadEvents or
		// unregisterLoadEvents made during a running load still decide who gets its events.
		registerLoadEvents(progressEvent, loadCompleteEvent);
		
		ContainerLoaderAsyncTask asyncTask = new ContainerLoaderAsyncTask();
		asyncTask.setLoadProgressEvent(this);
		asyncTask.setLoadCompleteEvent(this);
		
		// Set before execute, so isLoading already reports true once the background work is
		// running.
		isLoading = true;
		
		asyncTask.execute(containerModuleProvider);
	}

	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoadCompleteEvent#onContainerLoadComplete(com.google.inject.Injector)
	 */
	@Override
	public void onContainerLoadComplete(Injector injector) {
		// The task's onPostExecute calls this, so it runs on the main thread.
		isLoading = false;
		
		this.injector = injector;
		
		logger.info("onContainerLoadComplete: injector is " + ((this.injector != null)?"not null":"null"));
		
		if (loadCompleteEvent != null) {
			loadCompleteEvent.onContainerLoadComplete(injector);
		}
	}

	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoadProgressEvent#onContainerLoadProgress(com.belvirix.guice.ContainerLoadProgressEventArgs)
	 */
	@Override
	public void onContainerLoadProgress(ContainerLoadProgressEventArgs args) {
		if (progressEvent != null) {
			progressEvent.onContainerLoadProgress(args);
		}
	}

	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoader#registerLoadEvents(com.belvirix.guice.IContainerLoadProgressEvent, com.belvirix.guice.IContainerLoadCompleteEvent)
	 */
	@Override
	public void registerLoadEvents(IContainerLoadProgressEvent progressEvent, IContainerLoadCompleteEvent loadCompleteEvent) {
		this.progressEvent = progressEvent;
		this.loadCompleteEvent = loadCompleteEvent;
	}

	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoader#unregisterLoadEvents()
	 */
	@Override
	public void unregisterLoadEvents() {
		progressEvent = null;
		loadCompleteEvent = null;
	}
	
	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoader#getInjector()
	 */
	@Override
	public Injector getInjector() {
		if (!isLoaded()) {
			throw new IllegalStateException("Cannot access the injector before the container is loaded");
		}
		return injector;
	}

	/* (non-Javadoc)
	 * @see com.belvirix.guice.IContainerLoader#releaseInjector()
	 */
	@Override
	public void releaseInjector() {
		// After this, isLoaded returns false and getInjector throws until another load completes.
		injector = null;
	}
	
}
