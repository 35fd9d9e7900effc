/*
 * Binds the home screen for the normal-size layout, behaving like the large-screen binder:
 * LinearLayout entries, two latest-backup lines and the next scheduled backup. All of these are
 * found on the activity's current content view at each call.
 */
package com.belvirix.backup.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.backup.layout.LocationSelectionActivity;
import com.belvirix.backup.layout.StatusFooter;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.version.two.beta.R;

public class HomeActivityNormalScreen implements IHomeActivityViewFactory
{
	private Activity activity;
	
	public HomeActivityNormalScreen(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public View getBackupButton()
	{
		// The cast requires home_backup to be a LinearLayout; restore and schedule below carry the
		// same requirement.
		return (LinearLayout) this.activity.findViewById(R.id.home_backup);
	}

	@Override
	public View getRestoreButton()
	{
		return (LinearLayout)this.activity.findViewById(R.id.home_restore);
	}

	@Override
	public View getScheduleButton()
	{
		return (LinearLayout)this.activity.findViewById(R.id.home_schedule);
	}

	@Override
	public void refreshFooter(StatusFooter backupManager)
	{	
		TextView largeLatestBackup1 = (TextView) this.activity.findViewById(R.id.home_last_backup_1);
		TextView largeLatestBackup2 = (TextView) this.activity.findViewById(R.id.home_last_backup_2);
		
		try
		{
			// The footer helper fills both latest-backup views in one call; if it throws, the
			// next-scheduled lookup below is skipped.
			backupManager.getLatestBackups(this.activity, largeLatestBackup1, largeLatestBackup2);
			
			TextView largeNextScheduledBackup = (TextView) activity.findViewById(R.id.home_next_scheduled_backup);			
			
			backupManager.getNextScheduledBackup(this.activity, largeNextScheduledBackup);
		}
		catch (OperationLocationException e)
		{
			// Only the latest-backup lines show the error; the next-scheduled field keeps its
			// previous text.
			largeLatestBackup1.setText("Error");
			largeLatestBackup2.setText("Error");
		}
	}

	@Override
	public void backup()
	{
		this.activity.startActivity(new Intent(this.activity.getApplicationContext(),LocationSelectionActivity.class));
	}

}
