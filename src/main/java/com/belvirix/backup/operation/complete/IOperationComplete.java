package com.belvirix.backup.operation.complete;

/**
 * Will use this interface to differentiate the backup and 
 * restore final screen messages.
 */

public interface IOperationComplete {
	public String getTitle();
	public String getSubtitle();
	public String getDetailsHeading();
	/**
	 * engineCode is the engine's result code; an implementation may return an empty string for it.
	 */
	public String getDetails(int engineCode);
}
