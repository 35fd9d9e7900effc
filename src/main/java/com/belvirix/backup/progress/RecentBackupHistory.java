/*
 * Keeps the two most recent backup image files in the app's private SharedPreferences as one
 * delimited string. addToBackupHistory reads the stored list, updates or appends the new file,
 * trims the oldest entries and writes the list back. getBackupHistory returns the parsed list,
 * which is empty before the first backup.
 */
package com.belvirix.backup.progress;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirix.backup.location.ImageFileInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentBackupHistory {

	//Number of files kept in the history
	public static final int HISTORY_SIZE = 2;
	
	/**
	 * Preference key for the serialized list. Fields are joined by %,% and each record ends with
	 * %#%.
	 */
	public static final String FILES = "recent_files";
	
	private Context context;
	
	public RecentBackupHistory(Context context) {
		this.context = context;
	}

	public void addToBackupHistory(ImageFileInfo newFile) throws Exception {
		
		// This sets the caller's object to the current time, so the caller sees the new timestamp
		// too, and it is the value a matching entry receives.
		newFile.setModifiedDate(System.currentTimeMillis());
		
		List<ImageFileInfo> recentList = getRecentList();
		
		boolean match = false;
		
		// The loop iterates over a copy because it removes and re-adds items in recentList. On a
		// match only the date changes: the old display name, size and scheduled flag are kept, and
		// newFile itself is not stored.
		for (ImageFileInfo item : new ArrayList<ImageFileInfo>(recentList)) {
			// Matches on location id only. A match updates the date in place and moves it
			// to the end of the list as the most recent entry.
			if (item.getLocationId().equals(newFile.getLocationId())) {
				item.setModifiedDate(newFile.getModifiedDate());
				recentList.remove(item);
				recentList.add(item);
				match = true;
			}
		}
		
		if (!match) {
			recentList.add(newFile);
		}
		
		// Entries are dropped from the front, where the oldest sit. Example: [A, B] plus a new C
		// becomes [A, B, C], then [B, C].
		while( recentList.size() > HISTORY_SIZE) {
			recentList.remove(0);
		}
		
		setRecentList(recentList);
	}
	
	public List<ImageFileInfo> getBackupHistory() {
		
		return getRecentList();
		
	}
	
	private List<ImageFileInfo> getRecentList() {
		
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		
		String list = prefs.getString(FILES, null);
		
		List<ImageFileInfo> fileList = new ArrayList<ImageFileInfo>();
		
		//Nothing is stored before the first backup
		if (list != null) {
			
			// The trailing %#% leaves an empty last piece, which split discards, so no blank
			// record is parsed.
			String[] items = list.split("%#%");
	
			for (String item : items) {
				
				String[] fileItems = item.split("%,%");
				
				// Fields are read back in the order setRecentList writes them: name, modified
				// date, location id, size, scheduled flag.
				ImageFileInfo file = new ImageFileInfo();
				file.setDisplayName(fileItems[0]);
				file.setModifiedDate(Long.parseLong(fileItems[1]));
				file.setLocationId(fileItems[2]);
				file.setSize(Long.parseLong(fileItems[3]));
				file.setScheduled(Boolean.parseBoolean(fileItems[4]));
				
				fileList.add(file);
				
			}
		}
		
		return fileList;
	}
	
	private void setRecentList(List<ImageFileInfo> recentList) throws Exception {
		
		StringBuilder storageList = new StringBuilder();
		
		// An empty list writes nothing, so any previously stored value stays as it is.
		if (recentList.size() != 0) {
			for (ImageFileInfo item : recentList) {
				storageList.append(item.getDisplayName() + "%,%");
				storageList.append(item.getModifiedDate() + "%,%");
				storageList.append(item.getLocationId() + "%,%");
				storageList.append(item.getSize() + "%,%");
				storageList.append(item.isScheduled() + "%#%");
			}
			
			SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(FILES, storageList.toString());
			// commit writes synchronously before returning.
			editor.commit();
		}
		
	}
	
}
