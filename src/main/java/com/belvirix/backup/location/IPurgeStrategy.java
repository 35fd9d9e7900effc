package com.belvirix.backup.location;

/**
 * Rule for deleting old backups at a location.
 */
public interface IPurgeStrategy {

	/**
	 * Performs expired backup archive removal.
	 * @throws OperationLocationException
	 */
	void purge(IOperationLocation location) throws OperationLocationException;
}
