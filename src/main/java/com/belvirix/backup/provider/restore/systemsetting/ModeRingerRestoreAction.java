/*
 * Handles "mode_ringer" by setting the ringer mode through AudioManager instead of the base
 * class's setValue; notify is inherited.
 */
package com.belvirix.backup.provider.restore.systemsetting;

import android.content.Context;
import android.media.AudioManager;

import com.google.inject.Inject;
import com.belvirix.backup.provider.restore.SystemSettingRestoreActionBase;

public class ModeRingerRestoreAction extends SystemSettingRestoreActionBase {
	public static final String NAME = "mode_ringer";
	
	@Inject
	public ModeRingerRestoreAction(Context context) {
		super(context);
	}
	
	@Override
	public void setValue(String name, String value) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The stored string must be an integer ringer mode; a null or non-numeric value throws
        // NumberFormatException, which restoreItem does not catch.
        mAudioManager.setRingerMode(Integer.parseInt(value));        
	}
}
