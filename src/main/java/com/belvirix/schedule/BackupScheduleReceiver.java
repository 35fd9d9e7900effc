/*
 * Turns the scheduled broadcast into a launch of the SpriteBackup activity marked as a scheduled
 * run, after first taking SpriteBackup's static lock.
 */
package com.belvirix.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvirix.backup.SpriteBackup;

public class BackupScheduleReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {			
			SpriteBackup.acquireStaticLock(context);

			Log.d("Sprite", "BackupScheduleReceiver.onReceive() scheme: "
					+ intent.getScheme() + " action: " + intent.getAction()
					+ " flags: " + intent.getFlags());

			// NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
			// clears activities above an existing SpriteBackup.
			context.startActivity(new Intent(context, SpriteBackup.class)
					.putExtra("isScheduled", true)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			// Any exception is logged and swallowed, so onReceive returns normally.
			Log.e("Sprite","Schedule error in BroadcastReceiver",e);
		}
	}
}
