/*
 * Fills footer text views with the two newest backups and the time of the next scheduled backup.
 * getLatestBackups loads the backup history and sorts it newest first by modified date. It formats
 * the top entries through getRecentFileFormat, which uses getDateString. getNextScheduledBackup
 * formats the schedule manager's next time with the same getDateString, so every date follows the
 * device's 12/24-hour setting.
 */
package com.belvirix.backup.layout;

import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.progress.RecentBackupHistory;
import com.belvirix.backup.scheduling.IScheduleManager;
import com.belvirix.backup.version.two.beta.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

public class StatusFooter {
	private static Logger logger = Logger.getLogger(StatusFooter.class.getName());
	
	/**
	 * Supplies the enabled flag and next due time read by getNextScheduledBackup.
	 */
	private final IScheduleManager scheduleManager;
	
	public StatusFooter(IScheduleManager scheduleManager) {
		this.scheduleManager = scheduleManager;
	}
	
	public void getLatestBackups(final Context context, TextView line1, TextView line2) throws OperationLocationException {
		RecentBackupHistory recentBackupHistory = new RecentBackupHistory(context);
		
		List<ImageFileInfo> fileList = recentBackupHistory.getBackupHistory();
		
		// Returns 1 when the first entry is older, so larger modified dates come first; dates 100
		// and 200 end up ordered 200, 100.
		Collections.sort(fileList, new Comparator<ImageFileInfo>() {
			public int compare(ImageFileInfo entry1, ImageFileInfo entry2) {
				return entry1.getModifiedDate() < entry2.getModifiedDate() ? 1
						: entry1.getModifiedDate() > entry2.getModifiedDate() ? -1
								: 0;
			}
		});
		
		// Both lines are blanked first so no text from an earlier call is left behind; line2 is
		// optional and may be null throughout.
		line1.setText("");
		
		if(line2 != null){
			line2.setText("");
		}
		
		// An empty history shows the no-backups message on line1 and leaves line2 blank.
		if (fileList.size() == 0) {
			logger.info("No backup files found");
			line1.setText(R.string.footer_no_backup_files_found);
		} else {
			line1.setText("");
			
			if(line2 != null){
				line2.setText("");
			}
			
			if(fileList.size() > 0){
				ImageFileInfo item = fileList.get(0);
				line1.setText(getRecentFileFormat(context, item.getDisplayName(), item.getModifiedDate(), item.isScheduled()));
			}
			
			// The second newest entry goes to line2 only when that view exists; entries from the
			// third onward are never shown.
			if(fileList.size() > 1){
				ImageFileInfo item = fileList.get(1);
				
				if(line2 != null){
					line2.setText(getRecentFileFormat(context, item.getDisplayName(), item.getModifiedDate(), item.isScheduled()));
				}
			}
		}
	}

	private String getRecentFileFormat(Context context, String displayName, long date, boolean isScheduled) {
		StringBuilder entry = new StringBuilder();
		entry.append(getDateString(context, date));
		entry.append(" ");
		
		// Scheduled backups show the default schedule name in brackets instead of their own
		// display name, giving "<date> [name]" rather than "<date> <displayName>".
		if(isScheduled){
			entry.append("[");
			entry.append(context.getString(R.string.schedule_default_file_name));
			entry.append("]");
		}else{
			entry.append(displayName);
		}
		
		return entry.toString();
	}

	private String getDateString(Context context, long date) {
		// TIME_12_24 is "12", "24" or null when unset; null and "12" give an hh:mm clock with an
		// AM/PM marker, and any other value gives a 24-hour HH:mm clock.
		String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
		
		SimpleDateFormat dateFormat;
		if(timeFormat == null
				|| timeFormat.equals("12")){
			dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault());
		}else{
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		}
		
		// The java.sql.Date is built from epoch milliseconds and formatted like any
		// java.util.Date.
		Date modifiedDate = new Date(date);
		return dateFormat.format(modifiedDate);
	}

	public void getNextScheduledBackup(Context context, TextView line1){
		line1.setText("");
		
		// When scheduling is disabled, line1 stays empty.
		if(scheduleManager.isEnabled()){
			long nextBackup = scheduleManager.current();
			logger.finest("Next backup is due at " + nextBackup);
			line1.setText(getDateString(context, nextBackup));
		}

	}
}
