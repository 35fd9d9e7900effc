/*
 * Drives one backup or restore through a series of states held in a shared OperationCurrentState.
 * The caller picks an operation type, then a location (whose session begins on a background task),
 * then initialises with an ImageFileInfo. Next it builds, loads or merges an index on a background
 * task, and finally starts the engine's backup or restore operation on another task. Most steps
 * check the current state first and throw IllegalStateException when called out of order, and
 * operationChoosen resets everything. The inner handler classes wrap the caller's callbacks: when
 * a task finishes they move the context to its next state, tell the location and then forward the
 * result.
 */
package com.belvirix.operationcontext;

import com.google.inject.Inject;
import com.belvirix.backup.engine.ActionOperation;
import com.belvirix.backup.engine.IBackupOperation;
import com.belvirix.backup.engine.IEngineOperationFactory;
import com.belvirix.backup.engine.IIndexOperation;
import com.belvirix.backup.engine.IOperation;
import com.belvirix.backup.engine.IRestoreOperation;
import com.belvirix.backup.engine.OperationAsyncTask;
import com.belvirix.backup.engine.OperationCompleteEvent;
import com.belvirix.backup.engine.OperationProgressEvent;
import com.belvirix.backup.engine.OperationProgressEventArgs;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.DefaultPurgeStrategy;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.IOperationLocationComplete;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.ImageFileInfoFilter;
import com.belvirix.backup.location.OperationLocationAction;
import com.belvirix.backup.location.OperationLocationAsyncHelper;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.diagnostic.ArgumentNullException;
import com.belvirix.util.Action;

import java.util.logging.Logger;

/**
 * The isLocationAvailable, isInitialised, isIndexAvailable and purgeLocation checks compare
 * OperationState ordinals, so they depend on the declaration order of that enum as well as on the
 * transitions made here.
 */
public class SpriteOperationContext implements IOperationContext {

    //region Event handler classes


    public final class OperationOperationCompleteEvent implements OperationCompleteEvent {

        /**
         * The caller's completion handler, or null. registerOperationComplete and
         * unregisterOperationComplete swap it while the task keeps this wrapper.
         */
        private OperationCompleteEvent onComplete;

        public OperationOperationCompleteEvent(OperationCompleteEvent onComplete) {
            setOnComplete(onComplete);
        }

        /**
         * Handle the operation completing
         * @param args the result of the operation
         */
        @Override
        public void handle(OperationResult args) {
            // A completion from a task started before a reset, or a second completion after the
            // state has already reached COMPLETE, FAILED or CANCELLED, is ignored here. The
            // location is told the status before the state changes, and an
            // OperationLocationException from it is rethrown unchecked.
            try {
                if(current.getState() != OperationState.INPROGRESS && current.getState() != OperationState.CANCELLING) {
                    return;
                }

                // Notify the location that the operation has finished
                if(current.getOperationType() == OperationType.Restore) {
                    // Restore operations go to restoreComplete, and both Backup and
                    // ScheduledBackup go to backupComplete.
                    current.getLocation().restoreComplete(current.getImageFileInfo(), args.getStatus());
                }
                else {
                    current.getLocation().backupComplete(current.getImageFileInfo(), args.getStatus());
                }

                // complete() and failed() accept INPROGRESS or CANCELLING and cancelled() requires
                // CANCELLING. A Success or Failed result that arrives while cancelling is recorded
                // as that result.
                switch(args.getStatus()) {
                    case Success:
                        complete();

                        // Update the image file info for the backup so that it can be used after the operation
                        if(current.getOperationType() != OperationType.Restore) {
                            // complete() clears the index and operation but not the ImageFileInfo,
                            // so the backup's file info can still be copied into the result here.
                            args.setImageFileInfo(current.getImageFileInfo());
                        }

                        break;
                    case Failed:
                        failed();
                        break;
                    case Cancelled:
                        cancelled();
                        // A status not matched by these cases leaves the state as it is, though
                        // the caller's handler and endSession still run.
                        break;
                }

                // The caller is notified after the state change, so inside its handler
                // isComplete() is true and the register and unregister methods throw because the
                // operation is no longer in progress.
                if(onComplete != null) {
                    onComplete.handle(args);
                }

                current.getLocation().endSession();

            } catch (OperationLocationException e) {
                throw new IllegalStateException("Unable to end operation location session", e);
            }
        }

        /**
         * Sets the on complete event handler
         * @param onComplete the on complete event handler
         */
        public void setOnComplete(OperationCompleteEvent onComplete) {
            this.onComplete = onComplete;
        }
    }

    /**
     * A helper class for handling the IndexComplete event
     */
    public final class IndexOperationCompleteEvent implements OperationCompleteEvent {
        /**
         * The callback that receives the index (or null) once indexing ends.
         */
        private final IIndexComplete indexComplete;
        /**
         * The operation whose index is read on success. It is held here because
         * currentIndexOperation may already have been cleared.
         */
        private final IIndexOperation operation;

        public IndexOperationCompleteEvent(IIndexComplete indexComplete, IIndexOperation operation) {
            this.indexComplete = indexComplete;
            this.operation = operation;
        }

        @Override
        public void handle(OperationResult args) {
            // Hasnt been cancelled in the meantime
            if(current.getState() == OperationState.INDEXING) {
                // The index comes from the operation given to this handler, not from
                // currentIndexOperation, which is cleared below. A failed task leaves no index: the
                // context goes back to INITIALISED and the caller is handed null.
                current.setIndex(args.isSuccessfull() ? this.operation.getIndex() : null);
                current.setState(args.isSuccessfull() ? OperationState.INDEXED : OperationState.INITIALISED);
                currentIndexOperation = null;
                // State and index are set before the callback, so on success the callback can call
                // getCurrentIndex() or start the backup or restore straight away. If the state is
                // no longer INDEXING, for example after operationChoosen reset the context, the
                // result is dropped and the callback never runs.
                indexComplete.indexComplete(current.getIndex());
            }
        }
    }

    /**
     * A helper class for handling the OperationProgress event
     */
    private final class OperationOperationProgressEvent implements OperationProgressEvent {

        /**
         * The caller's progress handler, or null. Events still update the category when no handler
         * is set.
         */
        private OperationProgressEvent onProgress;

        public OperationOperationProgressEvent(OperationProgressEvent onProgress) {
            setOnProgress(onProgress);
        }

        @Override
        public void handle(OperationProgressEventArgs args) {
            // The category is stored before forwarding, so getCurrentCategory() inside the
            // caller's handler already returns the new category.
            if(args.getType() == OperationProgressEventArgs.EventType.CategoryChange) {
                current.setCategory(args.getCategory());
            }
            if(this.onProgress != null) {
                this.onProgress.handle(args);
            }
        }

        /**
         * Sets the on progress event handler
         * @param onProgress the on progress event handler, or null to remove it
         */
        public void setOnProgress(OperationProgressEvent onProgress) {
            this.onProgress = onProgress;
        }
    }

    /**
     * Turns a task's OperationResult into a call on IOperationLocationComplete. purgeLocation uses
     * it so that a success calls complete() and a failure passes the result's exception to
     * failed().
     */
    public final class OperationLocationCompleteEvent implements OperationCompleteEvent {

        private final IOperationLocationComplete operationLocationComplete;

        public OperationLocationCompleteEvent(IOperationLocationComplete operationLocationComplete) {
            super();
            this.operationLocationComplete = operationLocationComplete;
        }

        @Override
        public void handle(OperationResult args) {
            if(args.isSuccessfull()) {
                this.operationLocationComplete.complete();
            }
            else {
                this.operationLocationComplete.failed(args.getException());
            }
        }
    }

    //endregion

    private final IEngineOperationFactory engineOperationFactory;
    private final Logger logger;
    /**
     * The task last started by locationChoosen, purgeLocation or processIndex. processOperation
     * uses a local task instead, so this field still refers to an earlier task while a backup or
     * restore runs.
     */
    private OperationAsyncTask operationAsyncTaskInProgress;
    /**
     * The wrappers exist only after processOperation. Until then they are null, and the
     * inProgress() checks in the register methods keep them from being used.
     */
    private OperationOperationProgressEvent onProgress;
    private OperationOperationCompleteEvent onComplete;
    /**
     * Created once and reset in place. The inner handlers read this field when their task
     * finishes, not when they are built.
     */
    private OperationCurrentState current;
    /**
     * The index operation currently running. registerIndexCompleteEvent builds its handler from
     * it, and it is cleared when indexing ends successfully or not.
     */
    private IIndexOperation currentIndexOperation;

    @Inject
    public SpriteOperationContext(IEngineOperationFactory engineOperationFactory, Logger logger) {
        this.engineOperationFactory = engineOperationFactory;
        this.logger = logger;

        this.current = new OperationCurrentState();
        // Puts the new context into its starting state with no wrappers, task or index operation.
        reset();
    }

    /**
     * Reset the current operation context to the starting state
     */
    protected void reset() {
        // Resets the shared state in place, so handlers from older tasks see the new state and
        // ignore their results.
        current.reset();
        onComplete = null;
        onProgress = null;
        currentIndexOperation = null;
        operationAsyncTaskInProgress = null;
    }

    @Override
    public void operationChoosen(OperationType operation) {
        // Any earlier operation is discarded, including its wrappers. Choosing an operation is
        // therefore the only way back out of the end states.
        reset();
        current.setOperationType(operation);
        current.setState(OperationState.BEGIN);
    }

    @Override
    public void locationChoosen(final IOperationLocation location, IOperationLocationComplete operationComplete) throws OperationLocationException {
        if (current.getState() != OperationState.BEGIN) {
            logger.severe("Current state " + current.getState() + " is not Begin");
            throw new IllegalStateException("Not in valid state Begin");
        }

        current.setLocation(location);
        // The state moves to LOCATION at once. The session begins on the helper's task and its
        // outcome reaches only operationComplete, so later steps do not wait for it.
        current.setState(OperationState.LOCATION);

        // Create the helper that begins the location session asynchronously
        OperationLocationAsyncHelper helper =
                OperationLocationAsyncHelper.create(
                        new OperationLocationAction() {
                            @Override
                            public void execute(IOperationLocation loc) throws Exception {
                                loc.beginSession();
                            }
                        },
                        location,
                        operationComplete
                );

        // Keep track of the async task in progress
        operationAsyncTaskInProgress = helper.getOperationAsyncTask();

        // Run the operation
        helper.run();
    }

    @Override
    public void initialiseBackup(ImageFileInfo imageFileInfo) throws OperationLocationException {
        // A scheduled file entry is accepted only for a ScheduledBackup. The reverse, a
        // ScheduledBackup with an unscheduled entry, is not checked here.
        if (imageFileInfo.isScheduled() && current.getOperationType() != OperationType.ScheduledBackup) {
            throw new IllegalStateException("Cannot initialise the backup with a schedule backup file entry when operation type is not ScheduleBackup");
        }

        // The location is initialised before processInitialise checks for the LOCATION state, so
        // the location call happens even when that check then throws.
        current.getLocation().initialiseBackup(imageFileInfo);
        processInitialise(imageFileInfo);
    }

    @Override
    public void initialiseRestore(ImageFileInfo imageFileInfo) throws OperationLocationException {
        current.getLocation().initialiseRestore(imageFileInfo);
        processInitialise(imageFileInfo);
    }

    @Override
    public void buildIndex(IIndexComplete indexComplete) throws Exception {
        // Only backups may build an index. For an existing file this delegates to
        // buildAndLoadIndex, which accepts only Backup, so a ScheduledBackup whose file is not new
        // gets the IllegalStateException from there.
        if(current.getOperationType() != OperationType.Backup && current.getOperationType() != OperationType.ScheduledBackup) {
            throw new IllegalStateException("buildIndex() can only be called for a backup");
        }

        // The file already exists so lets load it instead
        if (!current.getImageFileInfo().isNew()) {
            buildAndLoadIndex(indexComplete);
        }
        else {
            processIndex(indexComplete, engineOperationFactory.createIndexOperationForBuild(current.getImageFileInfo()));
        }
    }

    @Override
    public void loadIndex(IIndexComplete indexComplete) throws Exception {
        if(current.getOperationType() != OperationType.Restore) {
            throw new IllegalStateException("buildIndex() can only be called for a restore");
        }

        // Java evaluates the arguments first, so the index reader and the index operation are
        // created before processIndex checks for the INITIALISED state.
        processIndex(
                indexComplete,
                engineOperationFactory.createIndexOperationForLoad(
                        current.getImageFileInfo(),
                        current.getImageReaderBuilder().buildForIndex(current.getImageFileInfo())
                )
        );
    }

    @Override
    public void buildAndLoadIndex(IIndexComplete indexComplete) throws Exception {
        if(current.getOperationType() != OperationType.Backup) {
            throw new IllegalStateException("buildAndLoadIndex() can only be called for a backup");
        }

        processIndex(
                indexComplete,
                engineOperationFactory.createIndexOperationForBuildAndLoad(
                        current.getImageFileInfo(),
                        current.getImageReaderBuilder().buildForIndex(current.getImageFileInfo())
                )
        );
    }

    @Override
    public void buildAndMergeIndex(IIndexComplete indexComplete, Index previousRevisionIndex) throws Exception {
        if(current.getOperationType() != OperationType.ScheduledBackup) {
            throw new IllegalStateException("buildAndMergeIndex() can only be called for a scheduled backup");
        }

        // The previous revision's index is passed to the factory as given, with no null check
        // here.
        processIndex(
                indexComplete,
                engineOperationFactory.createIndexOperationForBuildAndMerge(current.getImageFileInfo(), previousRevisionIndex)
        );
    }

    @Override
    public void purgeLocation(int numberOfFilesToKeep, IOperationLocationComplete operationComplete) {

        // Any state at or after LOCATION in declaration order passes, including the end states.
        if(current.getState().ordinal() < OperationState.LOCATION.ordinal()) {
            throw new IllegalStateException("Must be in LOCATION state or greater to purge location");
        }

        // Keeps numberOfFilesToKeep entries of the Scheduled filter and purges the rest through
        // the default strategy.
        final DefaultPurgeStrategy purgeStrategy = new DefaultPurgeStrategy(ImageFileInfoFilter.Scheduled, numberOfFilesToKeep);

        // This replaces the tracked task, so a registerIndexCompleteEvent call made afterwards
        // would attach its handler to the purge task.
        operationAsyncTaskInProgress = new OperationAsyncTask();
        operationAsyncTaskInProgress.setOnPostExecute(new OperationLocationCompleteEvent(operationComplete));
        operationAsyncTaskInProgress.execute(new ActionOperation(new Action() {
            @Override
            public void execute() throws Exception {
                // getCurrentLocation() runs on the task when it executes and checks the state
                // again at that point, not when the purge was requested.
                purgeStrategy.purge(getCurrentLocation());
            }
        }));
    }

    @Override
    public void cancelOperation() {
        // Only an INPROGRESS operation can be cancelled. A second call throws because the state is
        // already CANCELLING.
        if(!inProgress()) {
            throw new IllegalStateException("Operation not in progress");
        }

        // The state is set before the engine is asked to cancel. A completion that arrives during
        // the call is then still accepted from CANCELLING.
        current.setState(OperationState.CANCELLING);
        logger.finest("OperationState set to CANCELLING");
        // The operation stored by processOperation is asked to stop. The final state comes later,
        // through OperationOperationCompleteEvent.
        current.getOperationInProgress().cancelOperation();
    }

    @Override
    public void cancelCurrentSetting() {
        logger.info("Cancelling from current state of " + current.getState().name());

        // Steps back one stage, undoing only the choice made last. Running, indexing and finished
        // operations cannot be stepped back and throw.
        switch(current.getState()) {
            case CREATED:
                throw new IllegalStateException("Cannot cancel from CREATED state");
            case BEGIN:
                current.setOperationType(OperationType.NotSet);
                current.setState(OperationState.CREATED);
                break;
            case LOCATION:
                current.setLocation(null);
                current.setState(OperationState.BEGIN);
                break;
            case INITIALISED:
                switch(current.getOperationType()) {
                    case ScheduledBackup:
                        // A scheduled backup goes back to BEGIN and skips LOCATION. Its location
                        // and ImageFileInfo are left set.
                        current.setState(OperationState.BEGIN);
                        break;
                    case Backup:
                    case Restore:
                        current.setState(OperationState.LOCATION);
                        // An operation type with no case here, such as NotSet, leaves the state
                        // unchanged.
                        break;
                }
                break;
            case INDEXING:
                throw new IllegalStateException("Cannot cancel from INDEXING state");
            case INDEXED:
                switch(current.getOperationType()) {
                    case ScheduledBackup:
                        // A scheduled backup keeps its index and ImageFileInfo and only returns to
                        // INITIALISED, so it can be indexed again.
                        current.setState(OperationState.INITIALISED);
                        break;
                    case Backup:
                    case Restore:
                        // Backup and Restore drop both the index and the file info, since
                        // returning to LOCATION means initialising again.
                        current.setIndex(null);
                        current.setImageFileInfo(null);
                        current.setState(OperationState.LOCATION);
                        break;
                }
                break;
            case INPROGRESS:
                throw new IllegalStateException("Cannot cancel from INPROGRESS state");
            case CANCELLING:
                throw new IllegalStateException("Cannot cancel from CANCELLING state");
            case COMPLETE:
                throw new IllegalStateException("Cannot cancel from COMPLETE state");
            case FAILED:
                throw new IllegalStateException("Cannot cancel from FAILED state");
            case CANCELLED:
                throw new IllegalStateException("Cannot cancel from CANCELED state");
        }

        logger.info("New state is " + current.getState().name());
    }

    @Override
    public boolean isLocationAvailable() {
        int ord = current.getState().ordinal();
        // True for every state declared after BEGIN, end states included.
        return ord > OperationState.BEGIN.ordinal();
    }

    @Override
    public boolean isInitialised() {
        int ord = current.getState().ordinal();
        return ord >= OperationState.INITIALISED.ordinal();
    }

    @Override
    public boolean isIndexAvailable() {
        int ord = current.getState().ordinal();
        // True for states declared after INDEXING, except the three end states. So
        // getCurrentIndex() fails once an operation has completed, failed or been cancelled.
        return ord > OperationState.INDEXING.ordinal() && !endState();
    }

    @Override
    public boolean isIndexing() {
        return current.getState() == OperationState.INDEXING;
    }

    @Override
    public boolean isComplete() {
        return endState();
    }

    @Override
    public boolean isCancelling() {
        return current.getState() == OperationState.CANCELLING;
    }

    @Override
    public boolean inProgress() {
        return current.getState() == OperationState.INPROGRESS;
    }

    @Override
    public void registerIndexCompleteEvent(IIndexComplete indexComplete) {
        if(!isIndexing()) {
            throw new IllegalStateException("Index not being built");
        }

        // The handler reads the index from currentIndexOperation, which processIndex set to the
        // same operation the task is running.
        operationAsyncTaskInProgress.setOnPostExecute(new IndexOperationCompleteEvent(indexComplete, currentIndexOperation));
    }

    @Override
    public void registerOnProgress(OperationProgressEvent onProgress) {
        if(!inProgress()) {
            throw new IllegalStateException("Operation not in progress");
        }

        // Only the delegate inside the wrapper changes. The wrapper stays attached to the running
        // task, so progress keeps updating the category.
        this.onProgress.setOnProgress(onProgress);
    }

    @Override
    public void unregisterOnProgress() {
        if(!inProgress()) {
            throw new IllegalStateException("Operation not in progress");
        }

        // With the delegate removed, progress events still update the current category.
        this.onProgress.setOnProgress(null);
    }

    @Override
    public void registerOperationComplete(OperationCompleteEvent onComplete) {
        if(!inProgress()) {
            throw new IllegalStateException("Operation not in progress");
        }

        // Takes effect for the completion that has not yet arrived. The state transitions in the
        // wrapper happen either way.
        this.onComplete.setOnComplete(onComplete);
    }

    @Override
    public void unregisterOperationComplete() {
        if(!inProgress()) {
            throw new IllegalStateException("Operation not in progress");
        }
        // The wrapper still completes the operation and ends the location session without a caller
        // handler.
        this.onComplete.setOnComplete(null);
    }


    @Override
    public void startBackup(OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {
        // No salt means no encryption, so the password and key are passed as null.
        processBackupOperation(null, null, null, progressEvent, completeEvent);
    }

    @Override
    public void startBackupWithEncryption(byte[] salt, String password, OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {
        // The salt selects encryption, and the non-null password makes processBackupOperation use
        // the password form.
        processBackupOperation(salt, password, null, progressEvent, completeEvent);
    }

    @Override
    public void startBackupWithEncryption(byte[] salt, byte[] key, OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {
        // With a null password, processBackupOperation falls through to the key form.
        processBackupOperation(salt, null, key, progressEvent, completeEvent);
    }

    @Override
    public void startRestore(OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {
        // Compression for a restore follows the flag stored in the image's file info, not a caller
        // choice.
        processRestoreOperation(null, null, null, current.getImageFileInfo().isCompressed(), progressEvent, completeEvent);
    }

    @Override
    public void startRestoreWithEncryption(byte[] salt, String password, OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {
        processRestoreOperation(salt, password, null, current.getImageFileInfo().isCompressed(), progressEvent, completeEvent);
    }

    @Override
    public void startRestoreWithEncryption(byte[] salt, byte[] key, OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {
        processRestoreOperation(salt, null, key, current.getImageFileInfo().isCompressed(), progressEvent, completeEvent);
    }

    /**
     * Only reachable after cancelOperation. The ImageFileInfo is kept while the running operation
     * and index are dropped.
     */
    protected void cancelled() {
        if(current.getState() != OperationState.CANCELLING) {
            logger.severe("Current state " + current.getState() + " is not CANCELLING");
            throw new IllegalStateException("Operation not cancelling");
        }

        current.setState(OperationState.CANCELLED);
        current.setOperationInProgress(null);
        current.setIndex(null);
    }

    /**
     * Accepts CANCELLING too, so an operation that finishes successfully after a cancel request is
     * still recorded as COMPLETE.
     */
    protected void complete() {
        if(!inProgress() && !isCancelling()) {
            throw new IllegalStateException("Operation not in progresss");
        }

        current.setState(OperationState.COMPLETE);
        current.setOperationInProgress(null);
        current.setIndex(null);
    }

    /**
     * Like complete(), a failure reported during CANCELLING is recorded as FAILED.
     */
    protected void failed() {
        if(!inProgress() && !isCancelling()) {
            throw new IllegalStateException("Operation not in progresss");
        }

        current.setState(OperationState.FAILED);
        current.setOperationInProgress(null);
        current.setIndex(null);
    }

    private void processInitialise(ImageFileInfo imageFileInfo) throws OperationLocationException {
        if(current.getState() != OperationState.LOCATION) {
            logger.severe("Must be in Location state to initialise");
            throw new IllegalStateException("Must be in Location state to initialise, current state is " + current.getState().name());
        }

        // The state changes before the file info is stored. Both happen only after the LOCATION
        // check passes.
        current.setState(OperationState.INITIALISED);
        current.setImageFileInfo(imageFileInfo);
    }

    private void processIndex(IIndexComplete indexComplete, IIndexOperation operation) throws Exception {

        if(current.getState() != OperationState.INITIALISED) {
            logger.severe("Must be in Initialised state to index");
            throw new IllegalStateException("Must be in Initialised state to index, current state is " + current.getState().name());
        }

        // The null check comes after the state check, so a call in the wrong state reports the
        // state error first.
        if(indexComplete == null) throw new ArgumentNullException("indexComplete");


        // The operation is recorded and the state set to INDEXING before the task starts, so a
        // fast completion finds INDEXING and is accepted.
        this.currentIndexOperation = operation;
        current.setState(OperationState.INDEXING);
        operationAsyncTaskInProgress = new OperationAsyncTask();
        operationAsyncTaskInProgress.setOnPostExecute(new IndexOperationCompleteEvent(indexComplete, operation));
        operationAsyncTaskInProgress.execute(operation);
    }

    private void processBackupOperation(byte[] salt, String decryptionPassword, byte[] decryptionKey, OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {
        if(!isIndexAvailable()) {
            logger.severe("Current state " + current.getState() + " is not valid for operation");
            throw new IllegalStateException("Not valid in current state");
        }
        // Backups are always compressed. The password flag is set whenever a salt is given, for
        // both the password and the key variants, since only the salt is tested.
        current.getImageFileInfo().setCompressed(true);
        current.getImageFileInfo().setEncryptedWithPassword(salt != null);

        // The location begins the backup before the writer is configured and before the state
        // moves to INPROGRESS.
        current.getLocation().beginBackup(current.getImageFileInfo());
        current.getImageWriterBuilder().useCompression(true);

        if(salt != null) {
            if (decryptionPassword != null) {
                current.getImageWriterBuilder().encryptWith(salt, decryptionPassword);
            }
            else {
                current.getImageWriterBuilder().encryptedWithKey(salt, decryptionKey);
            }
        }

        // getCurrentIndex() checks isIndexAvailable() again. The state is still INDEXED here,
        // because processOperation sets INPROGRESS later.
        IBackupOperation backupOperation = engineOperationFactory.createBackupOperation(
                current.getImageFileInfo(),
                this.getCurrentIndex(),
                current.getImageWriterBuilder()
        );
        processOperation(backupOperation, progressEvent, completeEvent);
    }

    private void processRestoreOperation(byte[] salt, String decryptionPassword, byte[] decryptionKey, boolean isCompressed, OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {
        if(!isIndexAvailable()) {
            logger.severe("Current state " + current.getState() + " is not valid for operation");
            throw new IllegalStateException("Not valid in current state");
        }

        // The location is told a restore is starting before the reader builder is configured.
        current.getLocation().beginRestore(current.getImageFileInfo());

        if(salt != null) {
            if(decryptionPassword != null) {
                current.getImageReaderBuilder().encryptedWith(salt, decryptionPassword);
            }
            else {
                current.getImageReaderBuilder().encryptedWithKey(salt, decryptionKey);
            }
        }
        if(isCompressed) {
            current.getImageReaderBuilder().useCompression();
        }

        // The reader is given the index, and the same index is passed to the restore operation
        // below.
        current.getImageReaderBuilder().withIndex(this.getCurrentIndex());

        IRestoreOperation restoreOperation = engineOperationFactory.createRestoreOperation(
                current.getImageFileInfo(),
                this.getCurrentIndex(),
                current.getImageReaderBuilder()
        );
        processOperation(restoreOperation, progressEvent, completeEvent);
    }

    private void processOperation(IOperation operation, OperationProgressEvent progressEvent, OperationCompleteEvent completeEvent) throws Exception {

        // The null check runs before any state change, so a null operation leaves the context
        // INDEXED.
        if(operation == null) throw new ArgumentNullException("operation");

        // INPROGRESS is set before the wrappers exist, so the register methods can pass their
        // check while onProgress and onComplete still hold the previous wrappers or null. The
        // wrappers are kept in fields so those methods can reach them once built.
        current.setState(OperationState.INPROGRESS);
        OperationAsyncTask asyncTask = new OperationAsyncTask();

        this.onProgress = new OperationOperationProgressEvent(progressEvent);
        asyncTask.setOnProgressUpdate(this.onProgress);

        this.onComplete = new OperationOperationCompleteEvent(completeEvent);
        asyncTask.setOnPostExecute(this.onComplete);

        // The operation is stored before the task runs so that cancelOperation can reach it as
        // soon as the state is INPROGRESS.
        current.setOperationInProgress(operation);
        asyncTask.execute(operation);

    }


    private boolean startState() {
        return current.getState() == OperationState.CREATED;
    }

    /**
     * The three states from which no further transition is made until operationChoosen resets the
     * context.
     */
    private boolean endState() {
        return current.getState() == OperationState.COMPLETE ||
                current.getState() == OperationState.FAILED ||
                current.getState() == OperationState.CANCELLED;
    }

    @Override
    public Index getCurrentIndex() {
        // Also throws after an operation ends, since complete(), failed() and cancelled() lead to
        // end states.
        if(!isIndexAvailable()) {
            throw new IllegalStateException("Index has not been created");
        }
        return current.getIndex();
    }

    @Override
    public Category getCurrentCategory() {
        // The category is set only by CategoryChange progress events, so it reflects the last such
        // event of the running operation.
        if(!this.inProgress()) {
            throw new IllegalStateException("The operation must be in progress");
        }
        return current.getCategory();
    }

    @Override
    public ImageFileInfo getCurrentImageFileInfo() {
        // Passes for every state declared from INITIALISED on, including the end states that keep
        // the file info.
        if(!isInitialised()) {
            logger.severe("Must be in Initialised state to get current ImageFileInfo");
            throw new IllegalStateException("Must be in Initialised state to get current ImageFileInfo");
        }

        return current.getImageFileInfo();
    }

    @Override
    public IOperationLocation getCurrentLocation() {

        // Passes for any state declared after BEGIN, which in the transitions made here is first
        // LOCATION.
        if (!this.isLocationAvailable()) {
            throw new IllegalStateException("Must be in Begin state or further to get current location");
        }

        return current.getLocation();
    }

    @Override
    public OperationType getCurrentOperationType() {
        // Returns the type without a state check, and NotSet after cancelCurrentSetting steps back
        // from BEGIN.
        return current.getOperationType();
    }

    @Override
    public String toString() {
        // Reports only the current state, not the operation type or location.
        String s = "Status = " + current.getState();
        return s + "";
    }
}
