/*
 * Binds the home screen for the small layout, where the three entries are Buttons. The footer
 * shows a single latest-backup line and no next-scheduled field. Views are found on the activity's
 * current content view at each call.
 */
package com.belvirix.backup.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvirix.backup.layout.LocationSelectionActivity;
import com.belvirix.backup.layout.StatusFooter;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.version.two.beta.R;

public class HomeActivitySmallScreen implements IHomeActivityViewFactory
{
	private Activity activity;
	
	public HomeActivitySmallScreen(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public View getBackupButton()
	{
		return (Button)this.activity.findViewById(R.id.home_backup);
	}

	@Override
	public View getRestoreButton()
	{
		return (Button)this.activity.findViewById(R.id.home_restore);
	}

	@Override
	public View getScheduleButton()
	{
		return (Button)this.activity.findViewById(R.id.home_schedule);
	}

	@Override
	public void refreshFooter(StatusFooter backupManager)
	{	
		TextView smallLatestBackup = (TextView) this.activity.findViewById(R.id.home_last_backup_1);
		
		try
		{
			// Passes null where the other layouts give a second view, since the small footer has
			// only one line.
			backupManager.getLatestBackups(this.activity, smallLatestBackup, null);
		}
		catch (OperationLocationException e)
		{
			smallLatestBackup.setText("Error");
		}
	}

	@Override
	public void backup()
	{
		// Same navigation as the other layouts: the intent is built from the application context
		// and started from the activity.
		this.activity.startActivity(new Intent(this.activity.getApplicationContext(),LocationSelectionActivity.class));
	}
}
