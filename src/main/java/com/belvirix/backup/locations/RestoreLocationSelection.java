/*
 * Describes the restore entry in the location selection. Its title and subtitle come from string
 * resources, and choosing it starts RestoreFileListActivity, with the calling activity as the
 * intent's context and no result requested.
 */
package com.belvirix.backup.locations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvirix.backup.layout.RestoreFileListActivity;
import com.belvirix.backup.version.two.beta.R;

public class RestoreLocationSelection implements ILocation {
	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.location_selection_title_restore);
	}

	@Override
	public String getSubtitle(Context context) {
		return context.getString(R.string.location_selection_subtitle_restore);
	}

	@Override
	public void showFiles(Activity activity) {
		activity
				.startActivity(new Intent(activity, RestoreFileListActivity.class));
	}
}
