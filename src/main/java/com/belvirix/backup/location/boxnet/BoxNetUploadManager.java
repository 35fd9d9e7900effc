/*
 * Hands an upload off to BoxNetUploadService by starting it with an intent that carries the file
 * path, display name, credentials and target folder; the upload itself runs in the service.
 */
package com.belvirix.backup.location.boxnet;

import android.content.Context;
import android.content.Intent;

import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.cachemanager.CacheEntry;

import java.io.IOException;
import java.util.logging.Logger;

public class BoxNetUploadManager {
	private static Logger logger = Logger.getLogger(BoxNetUploadManager.class.getName());
	private static String[] SCHEDULE_TAGS = { "scheduled" };
	
	private Context context;
	
	public BoxNetUploadManager(Context context) {
		this.context = context;
	}
	
	public void uploadFile(ImageFileInfo imageFileInfo, CacheEntry cacheEntry, String apiKey, String authToken, String folderId) throws IOException {		
		Intent intent = new Intent(Intent.ACTION_MAIN, null, context, BoxNetUploadService.class);
		intent.putExtra(BoxNetUploadService.EXTRA_DISPLAYNAME, cacheEntry.getLocationName());
		// Resolving the canonical path can throw IOException, which reaches the caller before the
		// service is started.
		intent.putExtra(BoxNetUploadService.EXTRA_LOCAL_FILE_PATH, cacheEntry.getLocalFile().getCanonicalPath());
		intent.putExtra(BoxNetUploadService.EXTRA_API_KEY, apiKey);
		intent.putExtra(BoxNetUploadService.EXTRA_AUTH_TOKEN, authToken);
		intent.putExtra(BoxNetUploadService.EXTRA_FOLDER_ID, folderId);
		
		// Only scheduled backups get the tag list, which makes the service tag the uploaded file.
		if (imageFileInfo.isScheduled())
			intent.putExtra(BoxNetUploadService.EXTRA_TAGS, SCHEDULE_TAGS);
		
		logger.fine("Starting box.net upload service with intent: " + intent);
		context.startService(intent);
	}
}
