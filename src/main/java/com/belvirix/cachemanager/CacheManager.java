/*
 * Keeps one location's local image cache in step with the server's listing. The constructor
 * creates the cache folder and a CacheManagerEntries store for the same location name.
 * syncServerEntries reads the stored rows, marks matching server entries as cached, and drops rows
 * whose file is gone or whose image is no longer listed on the server. insertEntry adds a single
 * row; deleteEntry removes a row and its file.
 */
package com.belvirix.cachemanager;

import android.content.Context;

import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.io.IPathServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class CacheManager implements ICacheManager {
	private static final String CACHE_FOLDER = "cache";
	private static final String SPRITE_BACKUP_FOLDER = "spritebackup";

	private static Logger logger = Logger.getLogger(CacheManager.class.getName());
	
	private final File cacheLocation;

	private final CacheManagerEntries cacheManagerEntries;

	public CacheManager(IPathServer pathServer, Context context, String locationName) {
		this.cacheLocation = makeCacheFolder(pathServer, context, locationName);
		this.cacheManagerEntries = new CacheManagerEntries(context, locationName, cacheLocation);
	}
	
	public void syncServerEntries(List<ImageFileInfo> entries) {
		List<CacheEntry> cacheEntries = cacheManagerEntries.getEntries();
		
		logger.fine("Syncing cache " + cacheEntries.size() + " entries with " + entries.size() + " server entries");

		// Server entries are keyed by display name, so if two share a name the later one wins.
		HashMap<String, ImageFileInfo> onServer = new HashMap<String, ImageFileInfo>();
		for(ImageFileInfo entry: entries) {
			logger.finest("Server entry " + entry);
			onServer.put(entry.getDisplayName(), entry);
		}

		for(CacheEntry cacheEntry: cacheEntries) {
			if(cacheEntry.getLocalFile().exists()) {
				 logger.finest("Checking cache entry " + cacheEntry);

				// Cache entries are matched by the file name stored for them, which getEntries
				// places in locationName.
				if(onServer.containsKey(cacheEntry.getLocationName())) {
					ImageFileInfo serverEntry = onServer.get(cacheEntry.getLocationName());

					serverEntry.setIsCached(true);
					serverEntry.setLocalFile(cacheEntry.getLocalFile());
					serverEntry.setLocationData(cacheEntry);
					// Only a finished upload counts as remote; Uploading or Failed entries stay
					// local-only.
					serverEntry.setIsRemote(cacheEntry.getStatus() == CacheStatus.Complete);
				} else if(cacheEntry.getStatus() != CacheStatus.Uploading) {
					logger.info("Not on server removing cache entry " + cacheEntry);

					cacheManagerEntries.remove(cacheEntry.getId());
					cacheEntry.delete();
				} else {
					logger.fine("Skipping uploading entry " + cacheEntry);
				}
			} else {
				 logger.fine("Remove cache entry " + cacheEntry.getLocationName() + " as local file is missing");

				// A missing file means the row is dropped whatever its status, and any matching
				// server entry is flagged as not cached.
				if(onServer.containsKey(cacheEntry.getLocationName())) {
					ImageFileInfo serverEntry = onServer.get(cacheEntry.getLocationName());
					serverEntry.setIsCached(false);
				}

				cacheManagerEntries.remove(cacheEntry.getId());
			}
		}
	}

	public CacheEntry insertEntry(ImageFileInfo imageFileInfo) {
		return cacheManagerEntries.insert(imageFileInfo);
	}
	
	public void deleteEntry(CacheEntry cacheEntry) {
		cacheManagerEntries.remove(cacheEntry.getId());
		cacheEntry.delete();
	}

	/**
	 * Builds sdcard/spritebackup/cache/<locationName>, creating any missing parent folders.
	 */
	public static File makeCacheFolder(IPathServer pathServer, Context context, String locationName) {
		File spriteBackupFolder = new File(pathServer.getSdCardDirectory(context), SPRITE_BACKUP_FOLDER);
		final File cacheFolder = new File(spriteBackupFolder, CACHE_FOLDER);
		final File location = new File(cacheFolder, locationName);
		if(!location.exists()) {
			location.mkdirs();
		}
		
		return location;
	}
}
