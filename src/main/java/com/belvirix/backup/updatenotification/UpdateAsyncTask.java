/*
 * Runs one update check off the UI thread. It builds the query URI, probes the server's host and
 * port, asks UpdateHelper for a release-notes URL, and wraps the outcome in an UpdateResult. The
 * result goes to the registered UpdateCompleteEvent on the UI thread, so setOnPostExecute must be
 * called before the task finishes for anyone to receive it.
 */
package com.belvirix.backup.updatenotification;

import android.os.AsyncTask;

import com.belvirix.diagnostics.UpdateException;
import com.belvirix.network.NetworkHelper;

import java.net.URI;
import java.util.logging.Logger;

public class UpdateAsyncTask extends AsyncTask<UpdateParameters, Integer, UpdateResult> {
	
	private static Logger logger = Logger.getLogger(UpdateAsyncTask.class.getName());
	private UpdateCompleteEvent completeEvent;
	private String updateUrl = null;
	
	@Override
	protected UpdateResult doInBackground(UpdateParameters ... updateParameters) {
		
		UpdateResult result = null;
		// Only the first parameter object is read; any further ones are ignored.
		NetworkHelper networkHelper = updateParameters[0].getNetworkHelper(); 
		UpdateHelper updateHelper = updateParameters[0].getUpdateHelper(); 
		UpdateQueryBuilder updateQueryBuilder = updateParameters[0].getUpdateQueryBuilder();
		
		URI updateURI = updateQueryBuilder.generateQueryURL();
		if (networkHelper.isServerReachable(updateURI.getHost(), updateURI.getPort())) {
			logger.info("Update server available, checking for update");
			try {
				updateUrl = updateHelper.checkForUpdate(updateURI);
				
				// Success with a null URL means the server answered but reported no update.
				result = new UpdateResult(UpdateResult.Status.Success, null);
				result.setUpdateURL(updateUrl);
				
			} catch (UpdateException exception) {
				// The UpdateException itself is dropped; the caller sees only this message.
				result = new UpdateResult(UpdateResult.Status.Failed, new Throwable("Error contacting the update server"));
			}
		} else {
			result = new UpdateResult(UpdateResult.Status.Failed, new Throwable("Update server could not be contacted"));
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(UpdateResult result) {
		
		if(completeEvent != null)
			completeEvent.handle(result);
	}

	public void setOnPostExecute(UpdateCompleteEvent completeEvent) {
		this.completeEvent = completeEvent;
	}
}
