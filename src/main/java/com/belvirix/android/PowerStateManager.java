package com.belvirix.android;

import android.content.Context;
import android.os.PowerManager;

/**
 * Makes wake locks through the system's PowerManager.
 */
public class PowerStateManager {

	private static final String WAKE_LOCK_TAG = "SpriteBackupOperation";

	/**
	 * A partial wake lock: the CPU keeps running while the screen may turn off.
	 */
	public IWakeLock createWakeLock(Context context) {
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);

		return new IWakeLock() {
			public void acquire() {
				wakeLock.acquire();
			}

			public void release() {
				wakeLock.release();
			}
		};
	}
}
