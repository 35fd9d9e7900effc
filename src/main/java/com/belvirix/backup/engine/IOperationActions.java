/*
 * Hooks around an operation; DefaultOperationActions acquires a wake lock in begin and releases it
 * in cleanup.
 */
package com.belvirix.backup.engine;

public interface IOperationActions {
	void begin();
	
	void end();
	
	void cleanup();
}
