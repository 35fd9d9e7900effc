/*
 * Holds one cached image's database row in memory: its row id, server location id, file name,
 * upload status, and the local file named after the row id inside the cache folder.
 * CacheManagerEntries builds these instances and CacheManager reads them during sync.
 */
package com.belvirix.cachemanager;

import java.io.File;

public class CacheEntry {
	private static final String FILE_EXTENTION = ".sbf";

	private long id;
	private String locationId;
	private String locationName;
	private final CacheStatus status;
	private final File localFile;
	
	public CacheEntry(long id, String locationId, String locationName, CacheStatus status, File cacheDir) {
		// The path is fixed at construction, e.g. id 42 gives cacheDir/42.sbf.
		this.localFile = new File(cacheDir, Long.toString(id) + FILE_EXTENTION);
		this.id = id;
		this.locationId = locationId;
		this.locationName = locationName;
		this.status = status;
	}

	public File getLocalFile() {
		return localFile;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLocationId() {
		return locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public CacheStatus getStatus() {
		return status;
	}
		
	public void delete() {
		if(getLocalFile().exists()) {
			getLocalFile().delete();
		}
	}

	@Override
	public String toString() {
		return "CacheEntry [id=" + id + ", localFile=" + localFile
				+ ", locationId=" + locationId + ", locationName="
				+ locationName + ", status=" + status + "]";
	}
}
