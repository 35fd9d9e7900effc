/*
 * Runs an OperationLocationAction against one location through an OperationAsyncTask and reports
 * the outcome to an IOperationLocationComplete. The constructor creates the task and registers a
 * wrapper as its post-execute handler before run can be called, so the callback is already in
 * place when the task finishes. run wraps the action in a single ActionOperation and executes the
 * task. The wrapper then turns the OperationResult status into a call to complete, failed or
 * cancelled.
 */
package com.belvirix.backup.location;

import com.belvirix.backup.engine.ActionOperation;
import com.belvirix.backup.engine.IOperation;
import com.belvirix.backup.engine.OperationAsyncTask;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.util.Action;

public class OperationLocationAsyncHelper {

    /**
     * Created in the constructor, one per helper, and exposed through getOperationAsyncTask.
     */
    OperationAsyncTask operationAsyncTask;
    private final OperationLocationAction operationLocationAction;
    private final IOperationLocation location;

    protected OperationLocationAsyncHelper(OperationLocationAction operationLocationAction, IOperationLocation location, IOperationLocationComplete locationComplete) {
        this.operationLocationAction = operationLocationAction;
        this.location = location;
        operationAsyncTask = new OperationAsyncTask();
        operationAsyncTask.setOnPostExecute(new OperationCompleteEventWrapper(locationComplete));
    }

    public static OperationLocationAsyncHelper create(OperationLocationAction operationLocationAction, IOperationLocation location, IOperationLocationComplete locationComplete) {
        return new OperationLocationAsyncHelper(operationLocationAction, location, locationComplete);
    }

    public void run() {
        // The action is held inside an anonymous Action, so the location is touched only when the
        // task executes the operation.
        operationAsyncTask.execute(new IOperation[] { new ActionOperation(new Action() {
            public void execute() throws Exception {
                operationLocationAction.execute(location);
            }
        }) });
    }

    public OperationAsyncTask getOperationAsyncTask() {
        return operationAsyncTask;
    }

    private final class OperationCompleteEventWrapper implements OperationCompleteEvent {
        private final IOperationLocationComplete locationComplete;

        public OperationCompleteEventWrapper(IOperationLocationComplete locationComplete) {
            this.locationComplete = locationComplete;
        }

        @Override
        public void handle(OperationResult result) {
            switch (result.getStatus()) {
                case Success:
                    locationComplete.complete();
                    break;
                case Failed:
                    locationComplete.failed(result.getException());
                    break;
                // With OperationLocationCompleteBase as the callback, this throws unless the
                // subclass overrides cancelled.
                case Cancelled:
                    locationComplete.cancelled();
                    break;
                // Any status other than these three is rejected with an exception instead of being
                // silently ignored.
                default:
                    throw new IllegalStateException("Unhandled operation result status " + result.getStatus());
            }
        }
    }
}
