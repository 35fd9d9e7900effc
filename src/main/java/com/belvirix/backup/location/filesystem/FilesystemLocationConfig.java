/*
 * Settings for a file-system location, stored under the caller's context name, with null passed
 * for the required keys.
 */
package com.belvirix.backup.location.filesystem;

import android.content.Context;

import com.belvirix.backup.location.LocationConfigBase;

public class FilesystemLocationConfig extends LocationConfigBase {
	public FilesystemLocationConfig(Context context, String contextName) {
		super(context, contextName, null);
	}
}
