/*
 * Describes the plain backup entry in the location selection. Its title and subtitle come from
 * string resources, and choosing it starts BackupFileListActivity through an explicit intent.
 */
package com.belvirix.backup.locations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvirix.backup.layout.BackupFileListActivity;
import com.belvirix.backup.version.two.beta.R;

public class BackupLocationSelection implements ILocation {
	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.location_selection_title_backup);
	}
	
	@Override
	public String getSubtitle(Context context) {
		return context.getString(R.string.location_selection_subtitle_backup);
	}
	
	/**
	 * Uses startActivity rather than startActivityForResult, so the caller gets nothing back when
	 * the list closes.
	 */
	@Override
	public void showFiles(Activity activity) {
		activity.startActivity(new Intent(activity, BackupFileListActivity.class));
	}
}
