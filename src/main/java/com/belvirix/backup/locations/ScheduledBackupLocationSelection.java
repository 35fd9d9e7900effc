/*
 * Describes the scheduled backup entry in the location selection. Its title and subtitle come from
 * string resources, and choosing it opens the schedule editor, using the compact activity on small
 * screens.
 */
package com.belvirix.backup.locations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.belvirix.backup.layout.SetScheduleActivity;
import com.belvirix.backup.layout.SetScheduleActivitySmall;
import com.belvirix.backup.ui.ScreenManager;
import com.belvirix.backup.version.two.beta.R;

public class ScheduledBackupLocationSelection implements ILocation {

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.location_selection_title_scheduled_backup);
	}
	
	@Override
	public String getSubtitle(Context context) {
		return context.getString(R.string.location_selection_subtitle_scheduled_backup);
	}

	@Override
	public void showFiles(Activity activity) {
		ScreenManager manager = new ScreenManager();
		
		// Only the small screen-layout size selects SetScheduleActivitySmall. Normal, large and
		// any other reported size use SetScheduleActivity.
		if (manager.getScreenSize((activity)) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			activity.startActivity(new Intent(activity, SetScheduleActivitySmall.class));	
		}
		else {
			activity.startActivity(new Intent(activity, SetScheduleActivity.class));
		}
	}
}
