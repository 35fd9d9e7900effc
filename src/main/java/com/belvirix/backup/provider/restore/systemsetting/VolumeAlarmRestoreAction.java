/*
 * Restores "volume_alarm" by setting the alarm stream volume directly through AudioManager; notify
 * is inherited from the base class.
 */
package com.belvirix.backup.provider.restore.systemsetting;

import android.content.Context;
import android.media.AudioManager;

import com.google.inject.Inject;
import com.belvirix.backup.provider.restore.SystemSettingRestoreActionBase;

public class VolumeAlarmRestoreAction extends SystemSettingRestoreActionBase {
	
	public static final String NAME = "volume_alarm";
	
	@Inject
    public VolumeAlarmRestoreAction(Context context) {
        super(context);
    }
	
    @Override
    public void setValue(String name, String value) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A stored "5" sets the alarm stream to index 5. A null or non-numeric value throws
        // NumberFormatException out of setValue.
        mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, Integer.parseInt(value), AudioManager.FLAG_ALLOW_RINGER_MODES);
    }
}
