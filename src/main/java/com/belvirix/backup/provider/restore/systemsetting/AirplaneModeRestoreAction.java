package com.belvirix.backup.provider.restore.systemsetting;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.belvirix.backup.provider.restore.SystemSettingRestoreActionBase;

/**
 * Handles "airplane_mode_on"; the value is written by the base class, then the change is
 * broadcast.
 */
public class AirplaneModeRestoreAction extends SystemSettingRestoreActionBase {
	public static final String NAME = "airplane_mode_on";

	@Inject
	public AirplaneModeRestoreAction(Context context) {
		super(context);
	}

	@Override
	public void notify(String name, String value) {
    	// Broadcast the airplane mode change
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		// The stored value is passed as the boolean "state" extra ("1" means enabled).
		intent.putExtra("state", "1".equals(value));
    	context.sendBroadcast(intent);    	
	}

}
