/*
 * Sends app usage statistics to Flurry through FlurryAgent, gated by a user preference. Only
 * onStart, onStop, onError and the two onEvent overloads call the agent. Each send* method turns a
 * domain value into a small string map and passes it to onEvent(String, HashMap), so the opt-out
 * check and the exception handling live there. The only state is the context: the preference is
 * reread on every call. File sizes and schedule hours are grouped into fixed range labels before
 * sending.
 */
package com.belvirix.reporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;
import com.belvirix.backup.index.CategoryIndexItem;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.scheduling.DailySchedule;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.backup.scheduling.MonthlySchedule;
import com.belvirix.backup.scheduling.NeverSchedule;
import com.belvirix.backup.scheduling.WeeklySchedule;
import com.belvirix.backup.version.two.beta.R;
import com.belvirix.operationcontext.OperationType;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FlurryAnalytics implements IAnalytics {
	private static Logger logger = Logger.getLogger(FlurryAnalytics.class
			.getName());
	/**
	 * Used to open preferences, to read the key resource in onStart, and to start or end Flurry
	 * sessions.
	 */
	private Context context;

	@Inject
	public FlurryAnalytics(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		// The session starts only if reporting is enabled at this moment, using the key from
		// getKey.
		if (isReportingEnabled())
			FlurryAgent.onStartSession(context, this.getKey(context));
	}

	@Override
	public void onStop() {
		if (isReportingEnabled())
			FlurryAgent.onEndSession(context);
	}

	@Override
	public void onEvent(String itemName) {
		if (isReportingEnabled()) {
			logger.finest("onEvent " + itemName);
			// Failures from the agent are logged at WARNING and swallowed, so a reporting error
			// does not reach the caller.
			try {
				FlurryAgent.onEvent(itemName);
			} catch (Exception ex) {
				logger.log(Level.WARNING, itemName
						+ " details could not be sent to Flurry", ex);
			}
		}
	}

	@Override
	public void onEvent(String itemName, HashMap<String, String> data) {
		if (isReportingEnabled()) {
			// data must not be null while reporting is enabled, because its toString is called
			// here, outside the try.
			logger.finest("onEvent " + itemName + " with data "
					+ data.toString());
			try {
				FlurryAgent.onEvent(itemName, data);
			} catch (Exception ex) {
				logger.log(Level.WARNING, itemName
						+ " details could not be sent to Flurry", ex);
			}
		}
	}

	public void onError(String errorId, String message, String errorClass) {
		if (isReportingEnabled()) {
			FlurryAgent.onError(errorId, message, errorClass);
		}
	}

	/**
	 * Reads the Flurry key from a string resource, using the passed context rather than the field.
	 */
	public String getKey(Context context) {
		return context.getResources().getString(R.string.flurry_code);
	}

	private String replaceSpaces(String str) {
		return str.replace(" ", "_");
	}

	@Override
	public void sendOperationType(OperationType operationType, boolean isEncrypted) {
		// This method does no preference check itself, so this log line is written either way; the
		// opt-out is applied inside onEvent.
		logger.finest("sendOperation " + operationType.name());

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("Type", operationType.name());
		onEvent("Operation_Details", data);

		// A fresh map lets the second event carry only Security, not Type; a Restore sends just
		// the first event.
		data = new HashMap<String, String>();
		if (operationType != OperationType.Restore) {
			if(isEncrypted)
				data.put("Security", "Encrypted_Backup");
			else
				data.put("Security", "Unencrypted_Backup");
			onEvent("Operation_Details", data);
		}

	}

	@Override
	public void sendOperationLocation(OperationType operationType, OperationLocationType locationType) {
		logger.finest("sendOperationLocation "+locationType.name());
		
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("Operation Location", replaceSpaces(locationType.name()));
		
		// There is no default branch, so any operation type other than these three sends nothing.
		switch(operationType)
		{
			case Backup:
				onEvent("Backup_Locations", data);
				break;
			case Restore:
				onEvent("Restore_Locations", data);
				break;
			case ScheduledBackup:
				onEvent("Scheduled_Backup_Locations", data);
				break;
		}
	}

	@Override
	public void sendOperationCategories(OperationType operationtype, Index index) {
		HashMap<String, String> data = new HashMap<String, String>();
		// Each selected item sends its own one-entry event, unselected items are skipped, and an
		// index with none selected sends nothing.
		for(CategoryIndexItem item : index){
			if(item.isSelected()){
				logger.finest("sendOperationCategories "+item.toString());
				data = new HashMap<String, String>();
				data.put("Category", replaceSpaces(item.getCategory().name()));
				// Any type other than Backup or ScheduledBackup, Restore included, is reported as
				// a restore category.
				if(operationtype == OperationType.Backup || operationtype == OperationType.ScheduledBackup){
					onEvent("Backup_Category", data);
				} else {
					onEvent("Restore_Category", data);					
				}
			}
		}
	}

	/**
	 * Reads the default preferences file (package name plus "_preferences") on each call, so a
	 * change to prefReporting applies to the next send; a missing key counts as enabled.
	 */
	private boolean isReportingEnabled() {
		SharedPreferences prefs = context.getSharedPreferences(context
				.getPackageName() + "_preferences", Context.MODE_PRIVATE);

		boolean canSendData = prefs.getBoolean("prefReporting", true);
		
		return canSendData;
	}

	@Override
	public void sendFileSize(long fileSize) {
		logger.finest("sendFileSize "+fileSize);
		HashMap<String, String> data = new HashMap<String, String>();
		String size = "";
		
		// Bounds are decimal and each range includes its low end only: 7,340,032 bytes fails the
		// first two tests and gets "5 - 9.99MB". From 3,000,000,000 the literals need L because
		// the value exceeds int.
		if(fileSize > 0  && fileSize < 1000000)
			size = "< 1MB"; 
		else if(fileSize >= 1000000 && fileSize < 5000000)
			size = "1 - 4.99MB";
		else if(fileSize >= 5000000 && fileSize < 10000000)
			size = "5 - 9.99MB";
		else if(fileSize >= 10000000 && fileSize < 20000000)
			size = "10 - 19.99MB";
		else if(fileSize >= 20000000  && fileSize < 50000000)
			size = "20 - 49.99MB";
		else if(fileSize >= 50000000 && fileSize < 100000000)
			size = "50 - 99.99MB";
		else if(fileSize >= 100000000 && fileSize < 500000000)
			size = "100 - 499.99MB";
		else if(fileSize >= 500000000 && fileSize < 1000000000)
			size = "500 - 999MB";
		else if(fileSize >= 1000000000 && fileSize < 2000000000)
			size = "1GB - 1.99GB";
		else if(fileSize >= 2000000000 && fileSize < 3000000000L)
			size = "2GB - 2.99GB";
		else if(fileSize >= 3000000000L && fileSize < 4000000000L)
			size = "3GB - 3.99GB";
		else if(fileSize >= 4000000000L && fileSize < 5000000000L)
			size = "4GB - 4.99GB";
		else
			size = "> 5GB";
		
		data.put("File_Size", size);
		onEvent("File_Details", data);
	}

	@Override
	public void sendScheduleDetails(IScheduleManager scheduleManager) {
		logger.log(Level.FINEST, "sendScheduleDetails");
		// The current schedule is fetched again for each test; a NeverSchedule sends no event at
		// all.
		if(!(scheduleManager.getCurrentSchedule() instanceof NeverSchedule)){
			HashMap<String, String> data = new HashMap<String, String>();
			// A schedule of any other type leaves Frequency out of the map.
			if(scheduleManager.getCurrentSchedule() instanceof DailySchedule)
				data.put("Frequency", "Daily");
			else if (scheduleManager.getCurrentSchedule() instanceof WeeklySchedule)
				data.put("Frequency", "Weekly");
			else if (scheduleManager.getCurrentSchedule() instanceof MonthlySchedule)
				data.put("Frequency", "Monthly");
			
			String hour = "";
			// Hours fall into two-hour slots, so 13 passes only the 12–14 test and gives "12:00 -
			// 13:59". An hour outside 0–23 leaves Time as the empty string.
			int tempHour = scheduleManager.getCurrentSchedule().getHour();
			
			if(tempHour >= 0 && tempHour < 2)
				hour = "00:00 - 01:59";
			if(tempHour >= 2 && tempHour < 4)
				hour = "02:00 - 03:59";
			if(tempHour >= 4 && tempHour < 6)
				hour = "04:00 - 05:59";
			if(tempHour >= 6 && tempHour < 8)
				hour = "06:00 - 07:59";
			if(tempHour >= 8 && tempHour < 10)
				hour = "08:00 - 09:59";
			if(tempHour >= 10 && tempHour < 12)
				hour = "10:00 - 11:59";
			if(tempHour >= 12 && tempHour < 14)
				hour = "12:00 - 13:59";
			if(tempHour >= 14 && tempHour < 16)
				hour = "14:00 - 15:59";
			if(tempHour >= 16 && tempHour < 18)
				hour = "16:00 - 17:59";
			if(tempHour >= 18 && tempHour < 20)
				hour = "18:00 - 19:59";
			if(tempHour >= 20 && tempHour < 22)
				hour = "20:00 - 21:59";
			if(tempHour >= 22 && tempHour < 24)
				hour = "22:00 - 23:59";
			
			data.put("Time", hour);
			onEvent("Schedule_Details", data);
		}
	}

	@Override
	public void sendScreenSize(WindowManager windowManager) {
		logger.log(Level.FINEST, "sendScreenSize");
		String resolution = "";
		
		HashMap<String, String> data = new HashMap<String, String>();
		
		// Width first, then height, of the default display, giving a value such as "480x800".
		resolution = windowManager.getDefaultDisplay().getWidth() + "x" + windowManager.getDefaultDisplay().getHeight();
		data.put("Screen_Resolution", resolution);
		
		onEvent("Device_Details", data);
	}
}
