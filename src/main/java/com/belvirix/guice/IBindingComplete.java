/*
 * Callback that ContainerLoaderAsyncTask turns into one published progress step per call.
 */
package com.belvirix.guice;

public interface IBindingComplete {
	public void onBindingComplete();
}
