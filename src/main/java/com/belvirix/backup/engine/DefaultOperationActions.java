/*
 * Holds a wake lock for the span of an operation: begin creates a new lock through
 * PowerStateManager and acquires it, cleanup releases it, and end does nothing.
 */
package com.belvirix.backup.engine;

import android.content.Context;

import com.google.inject.Inject;
import com.belvirix.android.IWakeLock;
import com.belvirix.android.PowerStateManager;

public class DefaultOperationActions implements IOperationActions {
	private Context context;
	private PowerStateManager powerStateManager;
	private IWakeLock wakeLock;

	@Inject
	public DefaultOperationActions(Context context, PowerStateManager powerStateManager) {
		this.context = context;
		this.powerStateManager = powerStateManager;
	}

	@Override
	public void begin() {
		wakeLock = this.powerStateManager.createWakeLock(this.context);
		this.wakeLock.acquire();
	}

	@Override
	public void cleanup() {
		// Calling cleanup before begin throws NullPointerException, because wakeLock is assigned
		// only in begin.
		this.wakeLock.release();
	}

	@Override
	public void end() {
	}
}
