/*
 * Decides when to run an update check and records when one ran, keeping the last check time and a
 * launch counter in the private "belvirix.backup" preferences. Each construction counts one
 * launch. isCheckRequired reloads both values and asks for a check after seven days or twenty
 * launches, and checkNow starts the asynchronous query. recordCheckTime stamps the time and resets
 * the counter; until it is called, isCheckRequired keeps returning true once a limit is hit.
 */
package com.belvirix.backup.updatenotification;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirix.network.NetworkHelper;

import java.util.Date;

public class UpdateManager {
	
	private static final int UPDATE_INTERVAL_IN_DAYS = 7;
	private static final int LAUNCH_COUNT_MAX = 20;
	
	private Context context;
	private long lastCheckDate = 0;
	private long launchCount = 0;
	
	public UpdateManager(Context context){
		this.context = context;
		
		incrementLauchCount();
	}
	
	public boolean isCheckRequired(){
		
		Date currentTime = new Date();
		
		getLastUpdateTime();
		
		// Difference in milliseconds since the last recorded check, where seven days is
		// 604,800,000 ms. With nothing stored, lastCheckDate is 0 and the difference is the whole
		// current epoch time, so the first check is required.
		long daysDiff = (currentTime.getTime() - lastCheckDate);
		if (daysDiff > ( UPDATE_INTERVAL_IN_DAYS * 1000l * 60 * 60 * 24 ))
			return true;
		
		if (launchCount >= LAUNCH_COUNT_MAX)
			return true;
		
		return false;
	}
	
	private void setLastUpdateData(){
		SharedPreferences.Editor editor = context.getSharedPreferences("belvirix.backup", 0).edit();
		editor.putLong("last_update_time", lastCheckDate);
		editor.putLong("lauch_count", launchCount);
		editor.commit();
	}
	
	private void incrementLauchCount(){
		
		launchCount = context.getSharedPreferences("belvirix.backup", 0).getLong("lauch_count", 0);
		launchCount++;
		
		SharedPreferences.Editor editor = context.getSharedPreferences("belvirix.backup", 0).edit();
		editor.putLong("lauch_count", launchCount);
		editor.commit();
	}
	
	private void getLastUpdateTime(){
		SharedPreferences timePreferences = context.getSharedPreferences("belvirix.backup", 0);
		lastCheckDate = timePreferences.getLong("last_update_time", 0);
		launchCount = timePreferences.getLong("lauch_count", 0);
	}

	public void checkNow(Context context, UpdateCompleteEvent completeEvent) {
		
		UpdateAsyncTask task = new UpdateAsyncTask();
		task.setOnPostExecute(completeEvent);
		
		UpdateParameters updateParameters = new UpdateParameters(
				new NetworkHelper(context), 
				new UpdateHelper(), 
				new UpdateQueryBuilder(context));
		
		task.execute(updateParameters);	
	}

	public void recordCheckTime() {
		Date currentTime = new Date();
		lastCheckDate = currentTime.getTime();
		launchCount = 0;
		
		setLastUpdateData();
	}

}
