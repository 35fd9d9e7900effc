/*
 * Binds the home screen's controls for a layout whose backup, restore and schedule entries are
 * LinearLayouts. It fills the status footer with two latest-backup lines plus the next scheduled
 * backup. Views are looked up on the wrapped activity at each call, so its content view must
 * already be set, and the StatusFooter writes into the TextViews it is handed.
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

public class HomeActivityLargeScreen implements IHomeActivityViewFactory
{
	private Activity activity;
	
	public HomeActivityLargeScreen(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public View getBackupButton()
	{
		// The cast requires home_backup to be a LinearLayout in this layout; the same holds for
		// the restore and schedule entries below.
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
			backupManager.getLatestBackups(
					this.activity,
					largeLatestBackup1, 
					largeLatestBackup2);
			
			TextView largeNextScheduledBackup = (TextView) activity.findViewById(R.id.home_next_scheduled_backup);			
			
			backupManager.getNextScheduledBackup(
					this.activity,
					largeNextScheduledBackup);
		}
		catch (OperationLocationException e)
		{
			// Reached if either footer call throws; the next-scheduled view keeps whatever text it
			// had.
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
