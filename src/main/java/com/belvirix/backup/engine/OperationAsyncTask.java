/*
 * Runs a single IOperation on an Android background thread and relays its lifecycle to optional
 * listeners on the UI thread. The started listener fires before execution, progress events are
 * forwarded through publishProgress, and the OperationResult is delivered on completion. Listeners
 * must be set before execute is called to receive the early callbacks.
 */
package com.belvirix.backup.engine;

import android.os.AsyncTask;

import com.belvirix.events.EmptyArgs;

public class OperationAsyncTask extends AsyncTask<IOperation, OperationProgressEventArgs, OperationResult> {
	
	private OperationStartedEvent startedEvent;
	private OperationProgressEvent progressEvent;
	private OperationCompleteEvent completeEvent;

	@Override
	protected OperationResult doInBackground(IOperation... params) {
		// Only the first operation passed to execute is run.
		OperationRunner runner = new OperationRunner(params[0]);
		runner.setOnProgressUpdate(new OperationProgressEvent() {
			
			@Override
			public void handle(OperationProgressEventArgs args) {
				publishProgress(args);
			}
		});
		
		return runner.run();
	}
	
	@Override
	protected void onPreExecute() {
		if (startedEvent != null) {
			startedEvent.handle(new EmptyArgs());
		}
	}
	
	@Override
	protected void onProgressUpdate(OperationProgressEventArgs... progress) {
		if (progressEvent != null){
			progressEvent.handle(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(OperationResult result) {
		if (completeEvent != null){
			completeEvent.handle(result);
		}
	}

	public void setOnPreExecute(OperationStartedEvent event) {
		startedEvent = event;
	}
	
	public void setOnProgressUpdate(OperationProgressEvent event) {
		progressEvent = event;
	}
	
	public void setOnPostExecute(OperationCompleteEvent event) {
		completeEvent = event;
	}
}
