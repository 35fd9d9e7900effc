/*
 * When it receives a broadcast, it restores the saved backup schedule by building a
 * ScheduleManager over BackupIntentScheduleRunner and calling reschedule.
 */
package com.belvirix.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvirix.backup.scheduling.ScheduleManager;
import com.belvirix.backup.scheduling.SchedulePrefs;
import com.belvirix.backup.scheduling.ScheduleType;
import com.belvirix.io.PathServer;

import java.util.logging.Logger;

public class OnBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("OnBootReceiver", "OnBootReceiver call started");

		// If the stored type is Never, nothing is rescheduled and only the two log lines are
		// written; otherwise the manager is built by hand with a new PathServer and the
		// ScheduleManager logger.
		if (SchedulePrefs.getSchedulingType(context) != ScheduleType.Never) {
			ScheduleManager scheduleManager = new ScheduleManager(
					new BackupIntentScheduleRunner(context), context,
					new PathServer(), Logger
							.getLogger(ScheduleManager.class.getName()));

			scheduleManager.reschedule();
		}

		Log.d("OnBootReceiver", "OnBootReceiver call complete");
	}
}
