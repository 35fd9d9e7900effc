/*
 * Receives the injector when a container load finishes; AsyncContainerLoader implements it to
 * store the result.
 */
package com.belvirix.guice;

import com.google.inject.Injector;

public interface IContainerLoadCompleteEvent {
	public void onContainerLoadComplete(Injector injector);
}
