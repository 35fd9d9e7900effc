/*
 * Runs the container build as an Android AsyncTask. doInBackground takes the root module from the
 * first provider, counts its bindings, attaches a callback that publishes a progress step on each
 * call, and then creates the injector. Progress and the finished injector reach the listeners
 * through onProgressUpdate and onPostExecute, which AsyncTask runs on the main thread. Either
 * listener may be unset, and then its events are skipped.
 */
package com.belvirix.guice;

import android.os.AsyncTask;
import android.util.Log;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.belvirix.guice.binding.BindingPreperationProcessor;

public class ContainerLoaderAsyncTask extends AsyncTask<IContainerModuleProvider, ContainerLoadProgressEventArgs, Injector> {

	private IContainerLoadCompleteEvent loadCompleteEvent;
	private IContainerLoadProgressEvent loadProgressEvent;

	@Override
	protected Injector doInBackground(IContainerModuleProvider... rootModuleProvider) {
		// Only the first provider passed to execute is used.
		ContainerModule module = rootModuleProvider[0].getRootModule();
		
		Log.d("ContainerLoaderAsyncTask", "Preparing bindings for ROOT module");
		
		BindingPreperationProcessor bindingPreperationProcessor = new BindingPreperationProcessor();
		int numberOfBindindings = bindingPreperationProcessor.prepareBindings(module);
		
		Log.d("ContainerLoaderAsyncTask", numberOfBindindings + " bindings found");
		
		// This has to come before createInjector, because ContainerModule.configure throws
		// IllegalStateException when no binding-complete callback has been set.
		module.onBindingComplete(new BindingComplete(numberOfBindindings));
		
		// Guice calls the module's configure during this call, and that is where the callback is
		// handed to the binding processor.
		return Guice.createInjector(module);
	}
	
	@Override
	protected void onProgressUpdate(ContainerLoadProgressEventArgs... args) {
		if (getLoadProgressEvent() != null) {
			getLoadProgressEvent().onContainerLoadProgress(args[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Injector result) {
		if (getLoadCompleteEvent() != null) {
			getLoadCompleteEvent().onContainerLoadComplete(result);
		}
	}
	
	public void setLoadProgressEvent(IContainerLoadProgressEvent loadProgressEvent) {
		this.loadProgressEvent = loadProgressEvent;
	}
	public IContainerLoadProgressEvent getLoadProgressEvent() {
		return loadProgressEvent;
	}
	
	public void setLoadCompleteEvent(IContainerLoadCompleteEvent loadCompleteEvent) {
		this.loadCompleteEvent = loadCompleteEvent;
	}
	public IContainerLoadCompleteEvent getLoadCompleteEvent() {
		return loadCompleteEvent;
	}
	
	private final class BindingComplete implements IBindingComplete {
		/**
		 * Starts at 1, so with 5 bindings counted the calls report 1 of 5, then 2 of 5, and so on.
		 */
		private int currentBinding = 1;
		private final int numberOfBindindings;
		
		private BindingComplete(int numberOfBindindings) {
			this.numberOfBindindings = numberOfBindindings;
		}

		@Override
		public void onBindingComplete() {
			// Called from the background thread; AsyncTask delivers the step on the main thread
			// through onProgressUpdate.
			publishProgress(
				new ContainerLoadProgressEventArgs(currentBinding++, numberOfBindindings)
			);
		}
	}
}
