/*
 * Runs Box.net uploads in a background service. Each start request is queued as a message to a
 * handler on its own low-priority thread, so uploads run one at a time off the main thread. The
 * handler checks the intent extras and uploads the single local file under the display name plus
 * .sbf. It then optionally tags the file and records the outcome in the boxnet cache entries. A
 * completed request calls stopSelf with its start id, which stops the service only if no later
 * request has arrived.
 */
package com.belvirix.backup.location.boxnet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.belvirix.cachemanager.CacheManager;
import com.belvirix.cachemanager.CacheManagerEntries;
import com.belvirix.diagnostic.LogCatHandler;
import com.belvirix.io.PathServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.tellarel.BoxExternalAPI;
import net.tellarel.factories.BoxRequestFactory;
import net.tellarel.functions.AddToTagRequest;
import net.tellarel.functions.AddToTagResponse;
import net.tellarel.functions.UploadRequest;
import net.tellarel.functions.UploadResponse;
import net.tellarel.impl.simple.SimpleBoxImpl;
import net.tellarel.objects.UploadResult;

public class BoxNetUploadService extends Service {
	private static final String FILE_EXTENTION = ".sbf";
	private static final String LOG_TAG = "BoxNetUploadService";
	static final int NOTIFICATION_SCHEDULE_FAIL = 1;
	
	public static final String EXTRA_DISPLAYNAME = "displayname";
	public static final String EXTRA_LOCAL_FILE_PATH = "local_file_path";
	public static final String EXTRA_API_KEY = "api_key";
	public static final String EXTRA_AUTH_TOKEN = "auth_token";
	public static final String EXTRA_FOLDER_ID = "folder_id";
	public static final String EXTRA_TAGS = "tags";
	
	private volatile Looper serviceLooper;
	private volatile UploadServiceHandler uploadServiceHandler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The dedicated HandlerThread gives the handler a looper that processes queued uploads in
		// order.
		HandlerThread thread = new HandlerThread(LOG_TAG, Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		
		serviceLooper = thread.getLooper();
		uploadServiceHandler = new UploadServiceHandler(serviceLooper, this);
		
		setupLogging();		
	}
	
	@Override
	public void onDestroy() {
		Log.i(LOG_TAG, "BoxNetUploadService stopped");
		// Quitting the looper ends the worker thread, and any messages still queued are dropped.
		serviceLooper.quit();
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent carries no extras to process, so the start request is simply released.
		if (intent == null) {
			stopSelf(startId);
			return;
		}
		Message msg = uploadServiceHandler.obtainMessage();
		// The start id travels with the message so the handler can stop the service for this
		// request.
		msg.arg1 = startId;
		msg.obj = intent.getExtras(); 
		uploadServiceHandler.sendMessage(msg);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only, so clients cannot bind to it.
		return null;
	}

    /**
     * Replaces every handler on the root logger with one LogCat handler and logs all levels, so
     * java.util.logging output from this process goes to logcat.
     */
    private void setupLogging() {
		Logger spriteLogger = Logger.getLogger("");
		Handler[] handlers = spriteLogger.getHandlers();
		for (int j = 0; j < handlers.length; j++)
			spriteLogger.removeHandler(handlers[j]);

		spriteLogger.addHandler(new LogCatHandler("Sprite Backup"));
		spriteLogger.setLevel(Level.ALL);
    }
	
	private final class UploadServiceHandler extends android.os.Handler {
		private final Context context; 
		
		public UploadServiceHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}
		
		@Override
		public void handleMessage(Message msg) {
			Bundle arguments = (Bundle)msg.obj;
			
            String displayName = arguments.getString(EXTRA_DISPLAYNAME);
            // Each required extra must be non-empty; a missing one throws on the handler thread
            // before any upload or stopSelf call.
            if (TextUtils.isEmpty(displayName))
            	throw new IllegalStateException("DisplayName cannot be null");
            
            String localFilePath = arguments.getString(EXTRA_LOCAL_FILE_PATH);
            if (TextUtils.isEmpty(localFilePath))
            	throw new IllegalStateException("LocalFilePath cannot be null");
            
            String apiKey = arguments.getString(EXTRA_API_KEY);
            if (TextUtils.isEmpty(apiKey))
            	throw new IllegalStateException("ApiKey cannot be null");
            
            String authToken = arguments.getString(EXTRA_AUTH_TOKEN);
            if (TextUtils.isEmpty(authToken))
            	throw new IllegalStateException("AuthToken cannot be null");

            String folderId = arguments.getString(EXTRA_FOLDER_ID);
            if (TextUtils.isEmpty(folderId))
            	throw new IllegalStateException("FolderId cannot be null");

            // Tags are optional, and null means the uploaded file is not tagged.
            String[] tags = arguments.getStringArray(EXTRA_TAGS);
            
            String fileName = displayName + FILE_EXTENTION;
            
            Log.i(LOG_TAG, "Uploading " + fileName + " from " + localFilePath + " to box.net (" + msg.arg1 + ")");

            // The upload request takes a map from the remote file name to the local file.
            HashMap<String, File> files = new HashMap<String, File>();
            files.put(fileName, new File(localFilePath));
            
            upload(displayName, fileName, files, apiKey, authToken, folderId, tags);
            Log.i(LOG_TAG, "Upload complete (" + msg.arg1 + ")");
            stopSelf(msg.arg1);
		}
		
		private void upload(String displayName, String fileName, Map<String, File> files, String apiKey, String authToken, String folderId, String[] tags) {
			PowerManager.WakeLock wl = null;
			try {
		        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		        // A partial wake lock keeps the CPU running through the network upload and is
		        // released in finally whatever the outcome.
		        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG);
		        wl.acquire();
				
				BoxExternalAPI boxExternalAPI = new SimpleBoxImpl(); 
				
		        UploadRequest uploadRequest = BoxRequestFactory.createUploadRequest(authToken, true, folderId, files);
		        UploadResponse uploadResponse = boxExternalAPI.upload(uploadRequest);
		
				// Opens the boxnet cache entries so the result can be recorded against the display
				// name.
				CacheManagerEntries cacheManagerEntries = new CacheManagerEntries(context, "boxnet", CacheManager.makeCacheFolder(new PathServer(), context, "boxnet"));
				
				if (!uploadResponse.getStatus().equals("upload_ok")) {
					cacheManagerEntries.uploadFailed(displayName);
					throw new IllegalStateException("upload failed: " + uploadResponse.getStatus());
				}
		
				// One file was sent, so exactly one result is expected; its file id is used for
				// tagging and is stored.
				if (uploadResponse.getUploadResultList().size() != 1)
					throw new IllegalStateException("Only expected 1 upload result");
		
				UploadResult uploadResult = (UploadResult) uploadResponse.getUploadResultList().get(0);
				
				Log.d(LOG_TAG, "Upload of " + uploadResult.getFile().getFileName() + " complete");
						
				// Tagging runs only after the upload status was upload_ok, and a failed tag marks
				// the upload as failed.
				if (tags != null) {
					AddToTagRequest addToTagRequest = BoxRequestFactory.createAddToTagRequest(apiKey, authToken, tags, "file", uploadResult.getFile().getFileId());
					AddToTagResponse addToTagResponse = boxExternalAPI.addToTag(addToTagRequest);
						
					if (!addToTagResponse.getStatus().equals("addtotag_ok")) {				
						cacheManagerEntries.uploadFailed(displayName);
						throw new IllegalStateException("add_to_tag failed: " + addToTagResponse.getStatus());
					}
				}
				
				// Only when both upload and tagging succeed is the remote file id recorded as
				// complete.
				cacheManagerEntries.uploadComplete(displayName, uploadResult.getFile().getFileId());
			}
			catch (Exception e) {
				// Every failure inside the upload, including the status errors thrown above, ends
				// here. It is reported under a fixed notification id, so a newer failure replaces
				// an older one.
				Log.e(LOG_TAG, "Exception caught uploading to box.net", e);
	
					NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					Notification notification = new Notification(android.R.drawable.stat_notify_error, "Backup upload failed", System.currentTimeMillis());
					Intent notificationIntent = null;
					
					PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, 0);
					notification.setLatestEventInfo(getBaseContext(), "Uploading backup failed", "Uploading backup to Box.net failed", contentIntent);
					notifyMgr.notify(NOTIFICATION_SCHEDULE_FAIL, notification);
			}
			finally {
				if (wl != null)
					wl.release();
			}
		}
		
	}

}
