/*
 * Adapts a plain Action into an IOperation that runs the action on each runOperation call and
 * ignores the progress manager.
 */
package com.belvirix.backup.engine;

import com.belvirix.util.Action;

public class ActionOperation implements IOperation {
	private final Action action;
	
	public ActionOperation(Action action) {
		super();
		
		this.action = action;
	}
	
	@Override
	public void cancelOperation() {
		// The operation cannot be cancelled, so isCancelled stays false.
		throw new IllegalStateException("Cancel not supported on simple operation");
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public void runOperation(ProgressManager progressManager) throws Exception {
		action.execute();
	}

}
