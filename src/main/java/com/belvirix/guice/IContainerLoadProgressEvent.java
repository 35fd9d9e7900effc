/*
 * Receives each step of a container load as a current item and a total.
 */
package com.belvirix.guice;

public interface IContainerLoadProgressEvent {
	public void onContainerLoadProgress(ContainerLoadProgressEventArgs args);
}
