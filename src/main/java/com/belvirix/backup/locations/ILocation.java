/*
 * Contract for a selectable entry: a localized title and subtitle, plus the action run when it is
 * chosen.
 */
package com.belvirix.backup.locations;

import android.app.Activity;
import android.content.Context;

public interface ILocation {
	String getTitle(Context context);
	String getSubtitle(Context context);
	void showFiles(Activity activity);
}
