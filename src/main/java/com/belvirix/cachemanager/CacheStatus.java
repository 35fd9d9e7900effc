/*
 * Turns the integer status codes stored by CacheManagerEntries into enum values.
 */
package com.belvirix.cachemanager;

public enum CacheStatus {
	Uploading, Complete, Failed;

	public static CacheStatus fromInt(int status) {
		CacheStatus result = null; 
		
		if(status == CacheManagerEntries.STATUS_UPLOADING ) {
			result = CacheStatus.Uploading;
		} else if( status == CacheManagerEntries.STATUS_COMPLETE) {
			result = CacheStatus.Complete;
		} else if( status == CacheManagerEntries.STATUS_FAILED) {
			result = CacheStatus.Failed;
		} else {
			// Any other code, e.g. 0, throws, so a row with an unknown status makes getEntries
			// fail.
			throw new IllegalStateException("CacheStatus not defined for " + status);
		}
		
		return result;
	}
}
