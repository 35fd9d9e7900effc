/*
 * Gives IntentScheduleRunner a broadcast PendingIntent aimed at BackupScheduleReceiver, so
 * whatever the base runner schedules with it is delivered there.
 */
package com.belvirix.schedule;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.belvirix.backup.scheduling.IntentScheduleRunner;

public class BackupIntentScheduleRunner extends IntentScheduleRunner {
	@Inject 
	public BackupIntentScheduleRunner(Context context) {
		super(context, createIntent(context));		
	}
	
	/**
	 * Static because it runs in the super(...) argument, before the instance exists. Request code
	 * and flags are both 0.
	 */
	protected static PendingIntent createIntent(Context context) {
		Intent alarmReceiverIntent = new Intent(context, BackupScheduleReceiver.class);
		return PendingIntent.getBroadcast(context, 0, alarmReceiverIntent, 0);
	}
}
