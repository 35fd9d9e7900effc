/*
 * Handles the "date_format" setting: setValue comes from the base class, and notify then
 * broadcasts ACTION_TIME_CHANGED, carrying neither name nor value.
 */
package com.belvirix.backup.provider.restore.systemsetting;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.belvirix.backup.provider.restore.SystemSettingRestoreActionBase;

public class DateFormatRestoreAction extends SystemSettingRestoreActionBase {

	public static final String NAME = "date_format";
	
	@Inject
	public DateFormatRestoreAction(Context context) {
		super(context);
	}
	
	@Override
	public void notify(String name, String value) {
		Intent intent = new Intent(Intent.ACTION_TIME_CHANGED);
    	context.sendBroadcast(intent);
	}
}
