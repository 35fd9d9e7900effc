/*
 * Abstracts the per-screen-size home layouts: each implementation hands out the three action
 * views, fills the status footer and starts the backup flow.
 */
package com.belvirix.backup.ui.home;

import android.view.View;

import com.belvirix.backup.layout.StatusFooter;

public interface IHomeActivityViewFactory
{
	public abstract View getBackupButton();
	public abstract View getRestoreButton();
	public abstract View getScheduleButton();
	public abstract void refreshFooter(StatusFooter backupManager );
	public abstract void backup();
}
