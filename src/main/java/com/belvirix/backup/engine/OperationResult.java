/*
 * Outcome of running an operation: a status, the throwable for a failure, and image file info that
 * can be attached afterwards through its setter.
 */
package com.belvirix.backup.engine;

import com.belvirix.backup.location.ImageFileInfo;

public class OperationResult {
	public enum Status {
		Success,
		Failed,
		Cancelled
	}
	
	private Status status;
	private Throwable throwable;
	private ImageFileInfo ImageFileInfo;
	
	public OperationResult(Status status, Throwable throwable)
	{
		this.status = status;
		this.throwable = throwable;
	}

	/**
	 * True only for Success, so Cancelled counts as not successful.
	 */
	public boolean isSuccessfull() {
		return this.status == Status.Success;
	}

	public Throwable getException() {
		return throwable;
	}
	
	public Status getStatus() {
		return status;
	}

	public void setImageFileInfo(ImageFileInfo ImageFileInfo) {
		this.ImageFileInfo = ImageFileInfo;
	}
	
	public ImageFileInfo getImageFileInfo()
	{
		return this.ImageFileInfo;
	}
}
