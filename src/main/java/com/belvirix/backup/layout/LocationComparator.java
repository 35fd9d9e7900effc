/*
 * Orders operation locations for the location list. The device filesystem comes first and the SD
 * card second. Every other location is ordered by its enum name, compared without case.
 */
package com.belvirix.backup.layout;

import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.OperationLocationType;

import java.util.Comparator;

public class LocationComparator implements Comparator<IOperationLocation> {

	@Override
	public int compare(IOperationLocation object1, IOperationLocation object2) {
		int result = 0;
		if(object1.getType() == OperationLocationType.FilesystemDevice) {
			result = -1; // Always first
		} else if(object2.getType() == OperationLocationType.FilesystemDevice) {
			result = 1; // Always last
		} else if(object1.getType() == OperationLocationType.FilesystemSdCard) {
			result = -1; // Always second
		} else if(object2.getType() == OperationLocationType.FilesystemSdCard) {
			result = 1; // Always last
		} else {
			// compareToIgnoreCase returns a character difference that can be any int, so it is
			// reduced to -1, 0 or 1 below.
			result = object1.getType().name().compareToIgnoreCase(object2.getType().name());
			if(result < 0) {
				result = -1;
			} else if(result > 0) {
				result = 1;
			}
		}
		return result;
	}

}
