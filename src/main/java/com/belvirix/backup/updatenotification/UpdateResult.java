/*
 * Outcome of one update check: a status, an optional cause on failure, and a release-notes URL
 * that UpdateAsyncTask sets only after a successful check.
 */
package com.belvirix.backup.updatenotification;

public class UpdateResult {

	public enum Status {
		Success,
		Failed
	};
	
	private Status status = Status.Failed;
    private Throwable throwable;
    private String updateUrl = null;
	
    public UpdateResult(Status status, Throwable throwable){
		
		this.status = status;
		this.throwable = throwable;
	}
	
	public boolean isSuccessfull()
	{
		return status == Status.Success;
	}
	
	public Throwable getException()
	{
		return throwable;
	}

	public Status getStatus() {
		return status;
	}

	public void setUpdateURL(String url) {
		updateUrl = url;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}
}
