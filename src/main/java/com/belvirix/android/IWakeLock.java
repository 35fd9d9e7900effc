package com.belvirix.android;

/**
 * A lock that keeps the device awake between acquire and release.
 */
public interface IWakeLock {
	void acquire();

	void release();
}
