/*
 * Looks up operation locations by type and iterates over all of them.
 */
package com.belvirix.backup.location;

public interface IOperationLocationManager extends Iterable<IOperationLocation> {
	public IOperationLocation getLocation(OperationLocationType type);
	public int getNumberOfLocations();
}
