/*
 * Handles the "auto_time" setting: setValue comes from the base class, and notify then broadcasts
 * ACTION_TIME_CHANGED without carrying the restored value.
 */
package com.belvirix.backup.provider.restore.systemsetting;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.belvirix.backup.provider.restore.SystemSettingRestoreActionBase;

public class AutoTimeRestoreAction extends SystemSettingRestoreActionBase {
	public static final String NAME = "auto_time";
	
	@Inject
	public AutoTimeRestoreAction(Context context) {
		super(context);
	}
	
	@Override
	public void notify(String name, String value) {
		// Broadcast that the time setting changed
		Intent intent = new Intent(Intent.ACTION_TIME_CHANGED);
		context.sendBroadcast(intent);
	}
}
